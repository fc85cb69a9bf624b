/*
 * Static shortcuts to the application context and its resources. Every call goes through
 * BinderApp.getAppContext, so these work only after the Application has been created.
 */
package com.belrazo.binder;

import android.content.Context;

public class ResourceUtils {

    public static Context getAppContext() {
        return BinderApp.getAppContext();
    }

    public static int getColor(int resId) {
        return getAppContext().getColor(resId);
    }

    /**
     * quantity picks the plural form, and formatArgs fill that form's placeholders.
     */
    public static String getQuantityString(int resId, int quantity, Object[] formatArgs) {
        return getAppContext().getResources().getQuantityString(resId, quantity, formatArgs);
    }
}
