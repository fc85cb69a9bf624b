/*
 * Process-wide bridge to the native video provider in the mxvideo library. createInst loads the
 * library once and builds the single instance. Its constructor creates the native provider and
 * keeps the int handle that every later native call takes, and releaseInst tears it down and
 * clears the instance. Each IAVProvider method logs where useful and passes the call to its native
 * counterpart with that handle. The IAVProviderSink methods relay status, error and broadcast
 * events to the application sink in mProviderSink, and drop them when it is null.
 */
package com.belrazo.mxvideo;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.belrazo.util.MXServerLogTracer;
import com.belrazo.util.OnServerLogListener;

public class MXAVProvider implements IAVProvider, IAVProviderSink {
    private final static String MXVIDEO_SO = "mxvideo";
    /**
     * Handle of the native provider; 0 means none exists, either before creation succeeds or after
     * Release.
     */
    private int mNativeProviderHandle = 0;
    private static MXAVProvider g_inst;
    private Object mContext;
    private final static String TAG = MXAVProvider.class.getSimpleName();
    private IAVProviderSink mProviderSink;
    private static boolean gIsLibraryLoaded = false;
    private int mDeviceRotation;
    private OnServerLogListener mServerLogListener;
    private MXServerLogTracer mServerLogTracer;

    /**
     * A second call while an instance exists keeps the old instance and ignores the new arguments.
     * The constructor throws on a null context or a failed native create, which leaves g_inst
     * null; so whenever this returns, it returns true.
     */
    public static boolean createInst(Context context, IAVProviderSink sink, ViewGroup container)
            throws Exception {
        loadSharedLibrary();
        if (g_inst == null)
            g_inst = new MXAVProvider(context, sink, container);

        return g_inst != null;
    }

    public static MXAVProvider getInst() {
        return g_inst;
    }

    /**
     * Release runs before the reference is dropped, so the native provider is destroyed; a later
     * call finds null and does nothing.
     */
    public static void releaseInst() {
        if (g_inst != null)
            g_inst.Release();

        g_inst = null;
    }

    /**
     * The flag is set only after loadLibrary returns, so if loading throws, the next call tries
     * again.
     */
    public static void loadSharedLibrary() {
        if (!gIsLibraryLoaded) {
            Log.w(TAG, "System.loadLibrary");
            System.loadLibrary(MXVIDEO_SO);
            gIsLibraryLoaded = true;
        }
    }

    private MXAVProvider(Context context, IAVProviderSink providerSink, ViewGroup container)
            throws Exception {
        if (context == null)
            throw new Exception("Invalid Context");

        mServerLogTracer = new MXServerLogTracer();
        mContext = context;
        mProviderSink = providerSink;
        Log.w(TAG, "MXAVProvider packageName=" + context.getPackageName());
        // The log tracer is handed to native code here, and setOnServerLogListener later attaches
        // listeners to this same tracer.
        mNativeProviderHandle = CreateNativeAVProvider(context, context.getPackageName(), container,
                mServerLogTracer);
        if (mNativeProviderHandle == 0)
            throw new Exception("Can't Create Native AVProvider");
    }

    /**
     * The sink is cleared first, so any status event relayed after this point reaches no
     * application sink. The session is left before the native provider is destroyed, and the
     * handle is zeroed last.
     */
    private void Release() {
        mProviderSink = null;
        leaveVideo();
        DestroyNativeAVProvider(mNativeProviderHandle);
        mNativeProviderHandle = 0;
    }

    public Object getContext() {
        return mContext;
    }

    /**
     * Replaces the sink that receives relayed events; passing null silences them.
     */
    public void setSink(IAVProviderSink providerSink) {
        mProviderSink = providerSink;
    }

    @Override
    public void setOnServerLogListener(OnServerLogListener listener) {
        mServerLogTracer.setOnServerLogListener(listener);
    }

    @Override
    public boolean joinVideo(MXAVConfig.MXVideoConfConfig cfg, MXAVConfig.MXNetworkProxy proxy,
            ViewGroup container) {
        // cfg must be non-null, since its serverAddr is read for the log before the native call.
        Log.d(TAG, "joinVideo cfg.serverAddr=" + cfg.serverAddr);
        return NJoinVideo(mNativeProviderHandle, cfg, proxy, container);
    }

    @Override
    public boolean leaveVideo() {
        Log.d(TAG, "leaveVideo");
        return NLeaveVideo(mNativeProviderHandle);
    }

    @Override
    public boolean previewCapture(long captureFrame) {
        Log.d(TAG, "previewCapture");
        // Nothing goes to native code; every call reports failure whatever frame it is given.
        return false;
    }

    @Override
    public boolean startMyVideo(int cameraId) {
        Log.d(TAG, "startMyVideo");
        return NStartMyVideo(mNativeProviderHandle, cameraId);
    }

    @Override
    public boolean stopMyVideo() {
        Log.d(TAG, "stopMyVideo");
        return NStopMyVideo(mNativeProviderHandle);
    }

    public boolean pauseMyVideo() {
        return NPauseMyVideo(mNativeProviderHandle);
    }

    public boolean resmueMyVideo() {
        return NResumeMyVideo(mNativeProviderHandle);
    }

    @Override
    public boolean isMyVideoStarted() {
        Log.d(TAG, "isMyVideoStarted");
        return NIsMyVideoStarted(mNativeProviderHandle);
    }

    @Override
    public boolean appRosterJoined(MXAVConfig.MXRoster roster) {
        // A null roster is rejected here and never reaches native code.
        if (roster == null)
            return false;

        Log.d(TAG, "appRosterJoined roster=" + roster);
        return NAppRosterJoined(mNativeProviderHandle, roster);
    }

    @Override
    public boolean appRosterUpdated(MXAVConfig.MXRoster roster) {
        if (roster == null)
            return false;

        Log.d(TAG, "appRosterUpdated");
        return NAppRosterUpdated(mNativeProviderHandle, roster);
    }

    @Override
    public boolean appRosterLeft(MXAVConfig.MXRoster roster) {
        Log.d(TAG, "appRosterLeave");
        if (roster == null) {
            Log.e(TAG, "Invalid roster=" + roster);
            return false;
        }

        return NAppRosterLeft(mNativeProviderHandle, roster);
    }

    @Override
    public boolean updateContainer(ViewGroup container) {
        return NUpdateContainer(mNativeProviderHandle, container);
    }

    @Override
    public void setDeviceRotation(int rotation) {
        // The rotation is cached so getDeviceRotation can answer without a native call.
        mDeviceRotation = rotation;
        NSetDeviceRotation(mNativeProviderHandle, rotation);
    }

    public int getDeviceRotation() {
        return mDeviceRotation;
    }

    @Override
    public int getCurrentCameraType() {
        return NGetGetCurrentCameraId(mNativeProviderHandle);
    }

    @Override
    public boolean setCurrentCameraType(int cameraId) {
        return NSetCurrentCameraId(mNativeProviderHandle, cameraId);
    }

    @Override
    public void setVideoWindowMode(E_AVVideoWindowMode videoMode) {
        // A null mode is ignored; otherwise the enum's int code (0 to 2) is what native code
        // receives.
        if (videoMode != null)
            NSetVideoWindowMode(mNativeProviderHandle, videoMode.getValue());
    }

    @Override
    public void onUIContainerChanged(int thumbsViewBottomMargin) {
        Log.d(TAG, "onUIContainerChanged thumbsBottomMargin=" + thumbsViewBottomMargin);
        NOnUIContainerChanged(mNativeProviderHandle, thumbsViewBottomMargin);
    }

    // sink functions
    @Override
    public void onAVStatusNotification(int status, boolean isVideoSent) {
        Log.d(TAG, "onAVStatusNotification" + " status=" + status + " broadcasted=" + isVideoSent);
        // Status events are dropped when no sink is set, which includes the time after Release.
        if (mProviderSink != null)
            mProviderSink.onAVStatusNotification(status, isVideoSent);
    }

    @Override
    public void OnAVStatusErrorNotification(int errorCode, int errorCodeType) {
        Log.d(TAG, "OnAVStatusErrorNotification" + " code=" + errorCode + " codetype="
                + errorCodeType);
        if (mProviderSink != null)
            mProviderSink.OnAVStatusErrorNotification(errorCode, errorCodeType);
    }

    @Override
    public void onAVVideoBroadcasted(boolean broadcasted) {
        if (mProviderSink != null)
            mProviderSink.onAVVideoBroadcasted(broadcasted);
    }

    /**
     * Returns the handle that every other native method here takes; the constructor treats 0 as
     * failure.
     */
    private native int CreateNativeAVProvider(Object context, String packageName,
            ViewGroup container, Object log);

    private native void DestroyNativeAVProvider(int avProvider);

    private native boolean NJoinVideo(int avProvider, MXAVConfig.MXVideoConfConfig cfg,
            MXAVConfig.MXNetworkProxy proxy, ViewGroup container);

    private native boolean NLeaveVideo(int avProvider);

    private native boolean NPreviewCatpure(int avProvider, long captureFrame);

    private native boolean NStartMyVideo(int avProvider, int cameraId);

    private native boolean NStopMyVideo(int avProvider);

    private native boolean NPauseMyVideo(int avProvider);

    private native boolean NResumeMyVideo(int avProvider);

    private native boolean NUpdateContainer(int avProvider, ViewGroup container);

    private native void NSetDeviceRotation(int avProvider, int rotation);

    private native int NGetGetCurrentCameraId(int avProvider);

    private native boolean NIsMyVideoStarted(int avProvider);

    private native boolean NSetCurrentCameraId(int avProvider, int cameraId);

    private native boolean NToogleCamera(int avProvider);

    private native void NSetVideoWindowMode(int avProvider, int videoMode);

    private native void NOnUIContainerChanged(int avProvider, int thumbsViewBottomMargin);

    private native boolean NAppRosterJoined(int avProvider, MXAVConfig.MXRoster roster);

    private native boolean NAppRosterUpdated(int avProvider, MXAVConfig.MXRoster roster);

    private native boolean NAppRosterLeft(int avProvider, MXAVConfig.MXRoster roster);
}
