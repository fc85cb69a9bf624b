/*
 * Wraps fragment and activity navigation: popping back, adding a fragment over the content
 * container, and starting a host activity for a result.
 */
package com.belrazo.binder.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.belrazo.binder.activity.MXStackActivity;
import com.nqsky.betalk.R;

public class NavigationUtils {

    /** Pops the activity's back stack, or, when it is empty, leaves the activity. */
    public static void goBack(Activity activity) {
        // popBackStackImmediate pops at once and reports whether there was an entry, so the
        // activity's back handling runs only when nothing was popped.
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.onBackPressed();
        }
    }

    public static void showFragment(Activity activity, Fragment fragment, Bundle args,
            boolean addToBackStack) {
        // Delegates with no tag, so the fragment is added untagged and its back stack entry has no
        // name.
        showFragment(activity, fragment, args, addToBackStack, null);
    }

    /** Adds the fragment over the activity's content, on the back stack when asked. */
    public static void showFragment(Activity activity, Fragment fragment, Bundle args,
            boolean addToBackStack, String tag) {
        // Must happen before the fragment is added; arguments cannot be set once its state has
        // been saved.
        fragment.setArguments(args);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction()
                .add(R.id.content, fragment, tag);
        if (addToBackStack) {
            // The tag doubles as the back stack entry's name.
            ft.addToBackStack(tag);
        }
        // commit only schedules the transaction, which runs later on the main thread, not before
        // this method returns.
        ft.commit();
    }

    /** The host activity shows the named fragment; its result reaches the caller's onActivityResult. */
    public static void startFragmentForResult(Activity activity, Fragment caller, int requestCode,
            Class<?> host, String fragmentClassName, Bundle args) {
        Intent intent = MXStackActivity.newIntent(activity, fragmentClassName, args);
        // Keeps the extras MXStackActivity builds but sends the intent to host instead.
        intent.setClass(activity, host);
        // Started through the caller fragment so the result comes back to its onActivityResult
        // with requestCode.
        caller.startActivityForResult(intent, requestCode);
    }
}
