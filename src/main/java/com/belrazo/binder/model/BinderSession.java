/*
 * Process-wide holder of the binder the user has open. It is null until setCurrentBinder is
 * called, and each call replaces it.
 */
package com.belrazo.binder.model;

/** The binder the user has open. */
public class BinderSession {
    private static final BinderSession INSTANCE = new BinderSession();
    private Binder currentBinder;

    public static BinderSession getInstance() {
        return INSTANCE;
    }

    public Binder getCurrentBinder() {
        return currentBinder;
    }

    public void setCurrentBinder(Binder binder) {
        currentBinder = binder;
    }
}
