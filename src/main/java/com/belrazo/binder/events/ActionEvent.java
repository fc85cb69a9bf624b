/*
 * Message posted on the shared bus, made of an action id and an optional Bundle of arguments.
 */
package com.belrazo.binder.events;

import android.os.Bundle;

public class ActionEvent {
    private final int id;
    private final Bundle args;

    public ActionEvent(int id, Bundle args) {
        this.id = id;
        this.args = args;
    }

    public int getId() {
        return id;
    }

    public Bundle getArgs() {
        return args;
    }
}
