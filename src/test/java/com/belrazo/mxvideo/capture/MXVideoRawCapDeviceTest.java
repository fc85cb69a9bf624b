/*
 * Tests the raw camera capture device under Robolectric's camera shadow. The cases cover
 * preview-size choice, the retry after a null frame, restart, capability lookup, refused
 * parameters and the orientation table. The device is built on camera 0 with the native handle
 * taken from a fresh AV provider, so its native calls appear as lines through that provider's log
 * listener. The shadow shares one Parameters object per camera id, which some tests change and
 * must put back.
 */
package com.belrazo.mxvideo.capture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import com.belrazo.mxvideo.MXAVProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MXVideoRawCapDeviceTest {
    private final List<String> lines = new ArrayList<>();
    private MXVideoRawCapDevice device;

    @Before
    public void setUp() throws Exception {
        MXAVProvider.releaseInst();
        MXAVProvider.createInst(RuntimeEnvironment.getApplication(), null, null);
        MXAVProvider av = MXAVProvider.getInst();
        av.setOnServerLogListener(line -> lines.add(line.replaceFirst(" h=\\d+", "")));
        // The handle is read from the provider's private field so that both objects report to the
        // same native provider.
        device = new MXVideoRawCapDevice(0, RuntimeEnvironment.getApplication(),
                ReflectionHelpers.<Integer>getField(av, "mNativeProviderHandle"));
    }

    @After
    public void tearDown() {
        // The device is uninitialised before the provider it reports to is released.
        device.uninit();
        MXAVProvider.releaseInst();
    }

    private String last() {
        return lines.get(lines.size() - 1);
    }

    @Test
    public void sizeChoiceAndInvalidSizeRetry() {
        // preview sizes 320x240, 640x480: the narrowest one reaching the longer side
        device.setFormat(ImageFormat.NV21, 300, 200, 24);
        assertEquals("SetActualCaptureFormat size=320x240 type=17", last());
        assertTrue(device.startCapture());
        Camera camera = ReflectionHelpers.getField(device, "mCamera");
        // A null frame makes the device switch to the next larger preview size, 640x480, without
        // counting a frame.
        shadowOf(camera).invokePreviewCallback(null);
        assertEquals("SetActualCaptureFormat size=640x480 type=17", last());
        // Read again so that the next callback goes to whatever camera the device now holds.
        camera = ReflectionHelpers.getField(device, "mCamera");
        shadowOf(camera).invokePreviewCallback(new byte[8]);
        // The first real frame is counted as frame 1 at the new size.
        assertEquals("UpdateCaptureData frame=1 bytes=8 size=640x480 type=17", last());
    }

    @Test
    public void restartAppliesTheFormatToTheReopenedCamera() {
        device.setFormat(ImageFormat.NV21, 300, 200, 24);
        // Captured before start so that it can be checked after the restart.
        Camera.Parameters params = ReflectionHelpers.<Camera>getField(device, "mCamera").getParameters();
        assertTrue(device.startCapture());
        assertTrue(device.stopCapture());
        // Robolectric hands the reopened camera the same Parameters: put back its default size
        params.setPreviewSize(640, 480);
        // Restarting must apply 320x240 again to the reopened camera rather than keep the reset
        // default.
        assertTrue(device.startCapture());
        assertEquals(320, params.getPreviewSize().width);
        assertEquals(240, params.getPreviewSize().height);
    }

    @Test
    public void capabilityAndAppliedSizeAreFromThePreviewSizes() {
        Camera.Parameters params = ReflectionHelpers.<Camera>getField(device, "mCamera").getParameters();
        String sizes = params.get("preview-size-values");
        // Overrides the size list for this test; finally restores it because the Parameters object
        // is shared with later tests.
        params.set("preview-size-values", "320x240,640x480,1280x720");
        try {
            // 700 is wider than 640, so 1280x720 is the narrowest listed size that fits.
            device.setFormat(ImageFormat.NV21, 700, 500, 24);
            assertEquals("SetActualCaptureFormat size=1280x720 type=17", last());
            // Capabilities are indexed by position in the size list: index 2 is 1280x720, and
            // index 3 is past the end, giving null.
            assertEquals(1280, device.getCameraCapability(2).width);
            assertNull(device.getCameraCapability(3));
        } finally {
            params.set("preview-size-values", sizes);
        }
    }

    @Implements(Camera.class)
    public static class RefusingCamera extends ShadowCamera {
        private int tries;

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            assertTrue("the same size is tried again and again", ++tries < 10);
            throw new RuntimeException("refused");
        }
    }

    @Test
    @Config(shadows = RefusingCamera.class)
    public void setFormatReturnsWhenEverySizeIsRefused() {
        device.setFormat(ImageFormat.NV21, 400, 300, 24);
        // Even with every size refused, setFormat returns and logs 640x480, the narrowest listed
        // size at least 400 wide.
        assertEquals("SetActualCaptureFormat size=640x480 type=17", last());
    }

    @Test
    public void orientationTable() {
        OrientationEventListener listener = ReflectionHelpers.getField(device, "mOrientationEventListener");
        // Each pair is a sensor angle and the expected orientation, with the band edges checked at
        // 45, 135 and 315. Angles from 45 up to 135 give 90, from 135 up to 225 give 180, from 225
        // up to 315 give 270, and the rest give 0. Each change is logged.
        int[][] cases = { { 44, 0 }, { 45, 90 }, { 135, 180 }, { 314, 270 }, { 315, 0 } };
        for (int[] c : cases) {
            listener.onOrientationChanged(c[0]);
            assertEquals(c[1], device.mScreenOrientation);
            assertEquals("SetScreenOrientation orientation=" + c[1], last());
        }
        // 225 falls in the 270 band, and ORIENTATION_UNKNOWN leaves the orientation unchanged, so
        // it stays 270.
        listener.onOrientationChanged(225);
        listener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        assertEquals(270, device.mScreenOrientation);
    }
}
