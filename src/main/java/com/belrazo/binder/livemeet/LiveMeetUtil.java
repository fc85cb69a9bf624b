package com.belrazo.binder.livemeet;

import com.belrazo.mxvideo.MXAVProvider;

public class LiveMeetUtil {

    /** True while a video session exists. The caller's flag changes nothing here. */
    public static boolean checkActiveMeet(boolean alert) {
        return MXAVProvider.getInst() != null;
    }
}
