/*
 * Holds the single event Bus that the whole process posts to.
 */
package com.belrazo.binder;

import com.event.bus.Bus;

public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
