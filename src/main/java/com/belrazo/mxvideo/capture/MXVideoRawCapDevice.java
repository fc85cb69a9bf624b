/*
 * Feeds android.hardware.Camera preview frames into a native capture object identified by an int
 * handle. Construction opens the camera and starts an orientation listener that reports a rotation
 * of 0, 90, 180 or 270 to native code. setFormat stores the requested size, fits it to a supported
 * preview size and reports the fitted size back. startCapture then queues buffers sized for that
 * fit, so it expects setFormat to have run first. Each preview frame goes to UpdateCaptureData and
 * its buffer is requeued; a null frame marks the current size invalid and rebuilds the camera with
 * the next candidate size.
 */
package com.belrazo.mxvideo.capture;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.belrazo.mxvideo.MXCPUMemoryUtil;

import java.util.ArrayList;
import java.util.List;

// android.hardware.Camera use to capture the video data and active via the native method
public class MXVideoRawCapDevice implements Camera.PreviewCallback {
    static final String TAG = MXVideoRawCapDevice.class.getSimpleName();
    // buffer count to capture the video
    private static final int NUM_CAPTURE_BUFFERS = 3;

    // rotation for each 15 degree step of the device orientation
    static final int[] ROTATION_QUERYTABLE = { 0, 0, 0,
            90, 90, 90, 90, 90, 90,
            180, 180, 180, 180, 180, 180,
            270, 270, 270, 270, 270, 270,
            0, 0, 0 };

    private int mCameraId;
    // request data frame width
    private int mWidth;
    // request data frame height
    private int mHeight;
    // request data frame width from native
    private int mNativeWidth;
    // request data frame height from native
    private int mNativeHeight;
    // request type of the format for video (such as : YCbCr420SP)
    private int mVideoType;
    /**
     * After init or setFormat this holds the core-count value, 5 or 24.
     */
    private int mFrameRate;
    private boolean mStartPreview;
    private Camera mCamera;
    private OrientationEventListener mOrientationEventListener;
    private Context mAppContext;
    int mNativeRawDeviceHandle;
    int mScreenOrientation;
    private SurfaceTexture mDummySurfaceTexture;
    /**
     * Target time per frame in ms, set to 1000 / mFrameRate by setFormat and raised by onFrameData
     * when native processing runs slow.
     */
    private int mIntervalMS;
    private long mLastTick;
    private long mAvgUpdateTicks;
    /**
     * Sizes as "width_height" strings whose frames arrived null; getOptimalCaptureSize skips them,
     * and entries stay for the life of this object.
     */
    private List<String> mInvalidSizes = new ArrayList<String>();

    public MXVideoRawCapDevice(int cameraId, Context context, int nativeRawDeviceHandle) {
        Log.d(TAG, "MXVideoRawCapDevice cameraId=" + cameraId + " nativeHandle="
                + nativeRawDeviceHandle);
        mCameraId = cameraId;
        mStartPreview = false;
        mAppContext = context;
        mNativeRawDeviceHandle = nativeRawDeviceHandle;
        mIntervalMS = 0;
        mLastTick = 0;
        mAvgUpdateTicks = 0;
        // If init cannot open the camera, mCamera stays null and startCapture later tries to open
        // it again.
        init();
    }

    private void onFrameData(byte[] frame) {
        if (frame == null) {
            Log.w(TAG, "onFrameData, can't capture frame data");
            return;
        }

        long startTicks = System.currentTimeMillis();
        UpdateCaptureData(mNativeRawDeviceHandle, frame, mWidth, mHeight, mVideoType);
        long tickTake = System.currentTimeMillis() - startTicks;
        Log.w(TAG, "onFrameData, tickTake=" + tickTake);
        // The average moves halfway to each new sample: from 20 with a 60 ms call it becomes 40.
        // Once it reaches the interval, the interval is set 50 ms above it, e.g. 41 ms becomes 95
        // ms when the average hits 45.
        mAvgUpdateTicks += tickTake;
        mAvgUpdateTicks /= 2;
        
        if (mAvgUpdateTicks >= mIntervalMS) {
            Log.w(TAG, "onFrameData, need update IntervalMS take=" + tickTake 
                    + " mIntervalMS=" + mIntervalMS + " mAvgUpdateTicks=" + mAvgUpdateTicks);
            mIntervalMS = (int) (mAvgUpdateTicks + 50);
        }
    }
    
    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        long curTicks = System.currentTimeMillis();
        onFrameData(data);
        mLastTick = curTicks;
        
        // With setPreviewCallbackWithBuffer the camera fills only queued buffers, so each buffer
        // is handed back once onFrameData returns; without this the three buffers would run out
        // and frames would stop.
        mCamera.addCallbackBuffer(data);
        // A null frame is taken to mean the current preview size does not work: the size is
        // recorded as invalid and the camera is rebuilt with the next candidate from
        // getOptimalCaptureSize.
        if (data == null) {
            String invalidSize = mWidth + "_" + mHeight;
            Log.w(TAG, "onPreviewFrame invalid capture size" + invalidSize + " try next one");
            mInvalidSizes.add(invalidSize);
            tryNextAvailableFormat();
        }
    }


    /**
     * Reports the device's natural orientation. A display that is landscape at rotation 0 or 180,
     * or portrait at 90 or 270, means the device is landscape-first; every other case returns
     * portrait.
     */
    public int getDeviceDefaultOrientation() {

        WindowManager windowManager = (WindowManager) mAppContext
                .getSystemService(Context.WINDOW_SERVICE);

        Configuration config = mAppContext.getResources().getConfiguration();

        int rotation = windowManager.getDefaultDisplay().getRotation();

        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {

            return Configuration.ORIENTATION_LANDSCAPE;

        } else {

            return Configuration.ORIENTATION_PORTRAIT;

        }

    }

    public boolean init() {
        Log.w(TAG, "init camera: " + mCameraId);
        
        setFrameRateByCPU();
        // The camera needs a preview target before startPreview; this texture receives frames that
        // nothing draws, while frame data arrives through the preview callback.
        mDummySurfaceTexture = new SurfaceTexture(42);
        if (openCamera(mCameraId)) {
            mOrientationEventListener = new OrientationEventListener(mAppContext) {

                @Override
                public void onOrientationChanged(int orientation) {

                    if (orientation == ORIENTATION_UNKNOWN)
                        return;

                    // convert orientation to rotation
                    int index = (orientation / 15) % ROTATION_QUERYTABLE.length;

                    // Orientation runs from 0 to 359, so orientation / 15 is 0 to 23 and indexes
                    // the 24-entry table; e.g. 50 gives index 3 and rotation 90, and 350 gives
                    // index 23 and rotation 0. The modulo keeps the index in range.
                    mScreenOrientation = ROTATION_QUERYTABLE[index];
                    SetScreenOrientation(mNativeRawDeviceHandle,
                            mScreenOrientation);

                }
            };
            if (mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.enable();
            }
            return true;
        }
        return false;
    }

    public void uninit() {
        Log.w(TAG, "uninit1 mCameraId=" + mCameraId);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        // stopCapture releases the camera only if preview was running, so the camera is released
        // here for the case where capture never started.
        stopCapture();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        if (mDummySurfaceTexture != null) {
            mDummySurfaceTexture.release();
        }
        Log.w(TAG, "uninit End");
    }

    public synchronized boolean startCapture() {
        Log.w(TAG, "startCapture mStartPreview=" + mStartPreview);
        if (mStartPreview) {
            Log.w(TAG, "startCapture already started");
            return true;
        }

        if (mCamera == null) {
            if (!openCamera(mCameraId)) {
                Log.e(TAG, "startCapture Fali to open camera!!!");
                return false;
            }
            // A reopened camera starts from its own defaults, so the requested format is applied
            // again.
            setFormatInternal(mNativeWidth, mNativeHeight);
        }

        try {
            mCamera.setPreviewTexture(mDummySurfaceTexture);
            // Each buffer holds one frame with bits per pixel rounded up to whole bytes; for NV21
            // at 12 bits this is width * height * 2, e.g. 640 x 480 gives 614400 bytes.
            int bufSize = mWidth
                    * mHeight
                    * ((ImageFormat.getBitsPerPixel(mVideoType) + 7) / 8);

            for (int i = 0; i < NUM_CAPTURE_BUFFERS; i++) {
                mCamera.addCallbackBuffer(new byte[bufSize]);
            }

            mCamera.setPreviewCallbackWithBuffer(this);
            mCamera.startPreview();
            mStartPreview = true;
            Log.w(TAG, "startCapture successfully started");

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean stopCapture() {
        Log.w(TAG, "stopCapture mStartPreview=" + mStartPreview);
        if (mStartPreview) {
            mStartPreview = false;
            if (mCamera != null) {
                try {
                    // The callback is cleared before the camera is stopped and released; mCamera
                    // is then null, so the next startCapture opens the camera again.
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            Log.w(TAG, "stopCapture done");
            return true;
        } else
            return false;
    }

    private void setFrameRateByCPU() {
        if (MXCPUMemoryUtil.getNumCores() <= 2) {
            mFrameRate = 5;
        } else {
            mFrameRate = 24;
        }
    }

    /**
     * Reads the preview sizes and needs an open camera. An index past the end returns null.
     */
    public MXCameraCapability getCameraCapability(int index) {
        MXCameraCapability videoCapability = new MXCameraCapability();

        List<Camera.Size> supportedSizes = mCamera.getParameters()
                .getSupportedPreviewSizes();

        if (supportedSizes.size() > index) {
            videoCapability.height = supportedSizes.get(index).height;
            videoCapability.width = supportedSizes.get(index).width;
            // fps comes from the stored frame rate, not from the camera's supported ranges.
            videoCapability.fps = mFrameRate;
        } else
            videoCapability = null;

        return videoCapability;
    }

    public void setFormat(int videoType, int width, int height, int fps) {
        Log.w(TAG, "setFormat videoType=" + videoType + " width=" + width
                + " height=" + height + " frameRate=" + fps);
        // The requested size is kept apart from mWidth and mHeight so that a reopened camera can
        // be fitted again from the original request.
        mNativeWidth = width;
        mNativeHeight = height;
        mVideoType = videoType;
        mFrameRate = fps;

        if (mFrameRate == 0)
            mFrameRate = 15;

        // This replaces the rate just stored, including the 15 fallback for 0, with 5 or 24 by
        // core count; on four cores the interval below is 1000 / 24 = 41 ms.
        setFrameRateByCPU();
        mIntervalMS = 1000 / mFrameRate;
        setFormatInternal(mNativeWidth, mNativeHeight);
    }

    // set the format for the video (width and height) and set to the preview setter of the camera
    // (width and height)
    private void setFormatInternal(int width, int height) {
        mWidth = width;
        mHeight = height;

        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();

            List<Integer> supportedFormats = parameters
                    .getSupportedPictureFormats();
            Log.d(TAG, "setFormat supportedFormats=" + supportedFormats);

            // The format is applied whether or not the device lists it; this check only logs.
            if (supportedFormats.contains(mVideoType)) {
                Log.d(TAG, "The type=" + mVideoType
                        + " is included by current device");

            }
            parameters.setPreviewFormat(mVideoType);

            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            for (int[] range : fpsRanges) {
                Log.d(TAG, "L=" + range[0]);
            }

            Camera.Size optimalSize = null;
            List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
            for (Camera.Size s : supportedSizes) {
                Log.d(TAG, "setFormat supportedSize width=" + s.width + " height=" + s.height);
            }

            // Tries the best remaining size; if setParameters throws, that size is removed and the
            // next best is tried. The loop ends on success or when no candidate is left to remove,
            // and the size last tried stays in mWidth and mHeight.
            do {
                optimalSize = getOptimalCaptureSize(supportedSizes, mWidth, mHeight);

                if (optimalSize != null) {
                    mWidth = optimalSize.width;
                    mHeight = optimalSize.height;
                }
                Log.d(TAG, "setFormat last mWidth=" + mWidth + " mHeight=" + mHeight
                        + " frameRate=" + mFrameRate);

                parameters.setPreviewSize(mWidth, mHeight);
                try {
                    mCamera.setParameters(parameters);
                    break;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (supportedSizes.contains(optimalSize)) {
                        supportedSizes.remove(optimalSize);
                    } else {
                        break;
                    }
                }

            } while (true);

            // Native code learns the fitted size, which may differ from the request, e.g. 320 x
            // 240 for a 320 x 180 request.
            SetActualCaptureFormat(mNativeRawDeviceHandle, mWidth, mHeight, mVideoType);
        }

    }
    
    private void tryNextAvailableFormat() {
        // The full teardown and init give a fresh camera and listener. The refit then skips sizes
        // now in mInvalidSizes, and startCapture restarts preview because stopCapture cleared
        // mStartPreview.
        stopCapture();
        uninit();
        init();
        setFormatInternal(mNativeWidth, mNativeHeight);
        startCapture();        
    }

    // get the optimal size for the video capture
    private Camera.Size getOptimalCaptureSize(List<Camera.Size> sizes, int w, int h) {
        Camera.Size optimalSize = null;
        // A size qualifies when its width or height reaches the larger requested side, and among
        // those the narrowest wins. For 320 x 180 the check is 320: 176 x 144 is skipped, and 320
        // x 240 beats 640 x 480. Null means no size qualifies, and the caller keeps the requested
        // size.
        int checkLength = Math.max(w, h);

        for (Camera.Size size : sizes) {
            if (size.width < checkLength && size.height < checkLength) {
                continue;
            }
            
            String curSize = size.width + "_" + size.height;
            if (mInvalidSizes.indexOf(curSize) != -1) {
                continue;
            }

            if (optimalSize == null || optimalSize.width > size.width)
                optimalSize = size;
        }

        if (optimalSize != null) {
            Log.w(TAG, "optimalSize = " + optimalSize.width + "x" + optimalSize.height);
        }
        return optimalSize;

    }


    // open the camera via the camera ID
    private boolean openCamera(int cameraId) {
        try {
            // Before Gingerbread only the default camera can be opened, so cameraId is ignored
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mCamera = Camera.open(cameraId);
            } else {
                mCamera = Camera.open();
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    final native void SetScreenOrientation(int nativeHandle, int orientation);

    private native void UpdateCaptureData(int nativeHandle, byte[] frame,
            int width, int height, int videoType);

    private native void SetActualCaptureFormat(int nativeHandle, int width,
            int height, int videoType);

}
