/*
 * Control surface for a meeting video session: joining and leaving with a config, proxy and view
 * container, driving the local camera video, reporting roster changes, and adjusting rotation,
 * window mode and layout. MXAVProvider implements it by passing each call to native code.
 */
package com.belrazo.mxvideo;

import android.view.ViewGroup;

import com.belrazo.util.OnServerLogListener;

public interface IAVProvider {
    /**
     * Each mode carries a fixed int code (0, 1 or 2) that getValue exposes; MXAVProvider passes
     * that code, not the enum, to native code.
     */
    static enum E_AVVideoWindowMode {
        kAVVideoWindowModeNormal(0),
        kAVVideoWindowModePresenting(1),
        kAVVideoWindowModeThumbs(2);

        private int mValue;

        private E_AVVideoWindowMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }

    boolean joinVideo(MXAVConfig.MXVideoConfConfig cfg, MXAVConfig.MXNetworkProxy proxy,
            ViewGroup container);

    boolean leaveVideo();

    boolean previewCapture(long captureFrame);

    boolean updateContainer(ViewGroup container);

    void setDeviceRotation(int orientation);

    int getCurrentCameraType();

    boolean setCurrentCameraType(int cameraId);

    boolean startMyVideo(int cameraId);

    boolean stopMyVideo();

    boolean isMyVideoStarted();

    boolean pauseMyVideo();

    boolean resmueMyVideo();

    boolean appRosterJoined(MXAVConfig.MXRoster roster);

    boolean appRosterUpdated(MXAVConfig.MXRoster roster);

    boolean appRosterLeft(MXAVConfig.MXRoster roster);

    void onUIContainerChanged(int thumbsViewBottomMargin);

    void setVideoWindowMode(E_AVVideoWindowMode videoMode);

    void setOnServerLogListener(OnServerLogListener listener);
}
