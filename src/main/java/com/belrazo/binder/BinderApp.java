/*
 * Application subclass that stores itself in a static field when created, so code without a
 * Context can reach the application context.
 */
package com.belrazo.binder;

import android.app.Application;
import android.content.Context;

public class BinderApp extends Application {
    private static BinderApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }
}
