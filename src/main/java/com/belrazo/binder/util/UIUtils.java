/*
 * Thin helpers for navigation, opening links and toasts; fragment display goes through
 * NavigationUtils.
 */
package com.belrazo.binder.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.net.URL;

public class UIUtils {

    public static void dismiss(Activity activity) {
        activity.finish();
    }

    public static void pushFragment(Activity activity, Fragment fragment, Bundle args,
            boolean addToBackStack) {
        // Same as NavigationUtils.showFragment with no tag.
        NavigationUtils.showFragment(activity, fragment, args, addToBackStack);
    }

    public static void showFragment(Activity activity, Class<? extends Fragment> fragmentClass,
            Bundle args, boolean addToBackStack, String tag) {
        // Created from the class name by reflection, so the class needs a public no-argument
        // constructor.
        NavigationUtils.showFragment(activity, Fragment.instantiate(activity, fragmentClass.getName()),
                args, addToBackStack, tag);
    }

    public static void startActivity(Activity activity, Class<?> activityClass, Bundle extras,
            String action, boolean newTask) {
        Intent intent = new Intent(activity, activityClass);
        // A null action leaves the intent without one.
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask) {
            // When asked, the activity starts as the root of a task instead of in the caller's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openUrl(Context context, URL url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        // Needed because the context may not be an activity, and a non-activity context can start
        // activities only with this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast but stays for the long duration.
     */
    public static void showErrorToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
