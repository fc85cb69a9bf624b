/*
 * Reports whether a video session exists by checking MXAVProvider's shared instance, optionally
 * telling the user with a toast.
 */
package com.belrazo.binder.livemeet;

import com.belrazo.binder.BinderApp;
import com.belrazo.binder.util.UIUtils;
import com.belrazo.mxvideo.MXAVProvider;
import com.nqsky.betalk.R;

public class LiveMeetUtil {

    /** True while a video session exists; with alert set, the user is then told so in a toast. */
    public static boolean checkActiveMeet(boolean alert) {
        // Any non-null instance counts as an active session.
        boolean active = MXAVProvider.getInst() != null;
        if (active && alert) {
            UIUtils.showToast(BinderApp.getAppContext(), R.string.Meeting_in_progress);
        }
        return active;
    }
}
