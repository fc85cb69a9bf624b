/*
 * Tests the AV provider singleton against a sink that records its callbacks as text and a log
 * listener that records every native log line. Each test gets a fresh instance from createInst and
 * releases it afterwards, so no instance or joined meeting carries over. Native calls are checked
 * through the log lines, whose handle value is stripped so that lines compare equal from run to
 * run.
 */
package com.belrazo.mxvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MXAVProviderTest {
    /**
     * Sink callbacks in arrival order, each written as the callback kind followed by its
     * arguments.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Log lines with the handle field removed by the listener set in setUp.
     */
    private final List<String> lines = new ArrayList<>();
    private final IAVProviderSink sink = new IAVProviderSink() {
        public void onAVStatusNotification(int status, boolean isVideoSent) {
            events.add("status " + status + " " + isVideoSent);
        }

        public void OnAVStatusErrorNotification(int errorCode, int errorCodeType) {
            events.add("error " + errorCode + " " + errorCodeType);
        }

        public void onAVVideoBroadcasted(boolean broadcasted) {
            events.add("broadcasted " + broadcasted);
        }
    };
    private final Application app = RuntimeEnvironment.getApplication();
    private MXAVProvider av;

    @Before
    public void setUp() throws Exception {
        // Releasing first clears any instance left behind, so createInst below makes a new one.
        MXAVProvider.releaseInst();
        MXAVProvider.createInst(app, sink, null);
        av = MXAVProvider.getInst();
        av.setOnServerLogListener(line -> lines.add(line.replaceFirst(" h=\\d+", "")));
    }

    @After
    public void tearDown() {
        MXAVProvider.releaseInst();
    }

    /**
     * Builds a broadcasting presenter config for meeting m1; an empty server address makes
     * joinVideo fail.
     */
    private static MXAVConfig.MXVideoConfConfig cfg(String server) {
        MXAVConfig.MXVideoConfConfig cfg = new MXAVConfig.MXVideoConfConfig();
        cfg.serverAddr = server;
        cfg.meetId = "m1";
        cfg.isBroadcast = cfg.isPresenter = true;
        return cfg;
    }

    private String last() {
        return lines.get(lines.size() - 1);
    }

    @Test
    public void lifecycle() throws Exception {
        // A second createInst reports success but keeps the existing instance.
        assertTrue(MXAVProvider.createInst(app, null, null));
        assertSame(av, MXAVProvider.getInst());
        av.joinVideo(cfg("s"), null, null);
        events.clear();
        // Releasing while joined leaves the meeting and destroys the native provider last, without
        // notifying the sink.
        MXAVProvider.releaseInst();
        assertNull(MXAVProvider.getInst());
        assertTrue(events.isEmpty());
        assertTrue(lines.contains("NLeaveVideo joined=1"));
        assertEquals("DestroyNativeAVProvider", last());
        int n = lines.size();
        // After release, the old object refuses work and writes no log line.
        assertFalse(av.startMyVideo(0));
        assertEquals(n, lines.size());
        try {
            // A null context throws with the message Invalid Context, and no instance is left
            // behind.
            MXAVProvider.createInst(null, sink, null);
            fail();
        } catch (Exception e) {
            assertEquals("Invalid Context", e.getMessage());
        }
        assertNull(MXAVProvider.getInst());
    }

    @Test
    public void joinAndLeave() {
        // The failed join reports error 1 0, and the successful join reports statuses 2 and 3.
        // Since the config broadcasts, a broadcasted event follows. Leaving reports 4 and 5, and a
        // second leave fails quietly.
        assertFalse(av.joinVideo(cfg(""), null, null));
        assertTrue(av.joinVideo(cfg("s"), null, null));
        assertTrue(av.leaveVideo());
        assertFalse(av.leaveVideo());
        assertEquals(Arrays.asList("error 1 0", "status 2 false", "status 3 false", "broadcasted true",
                "status 4 false", "status 5 false"), events);
        // With the sink removed a join still succeeds but adds no events, so the count stays at 6.
        av.setSink(null);
        assertTrue(av.joinVideo(cfg("s"), null, null));
        assertEquals(6, events.size());
    }

    @Test
    public void myVideo() {
        assertTrue(av.startMyVideo(0));
        // Camera 0 is set to 640x480 in format 17, the NV21 constant.
        assertEquals("SetActualCaptureFormat size=640x480 type=17", last());
        // Robolectric's one Parameters for camera 0 belongs to the first Camera opened on it
        Camera camera = ReflectionHelpers.getField(Camera.open(0).getParameters(), "this$0");
        // 460800 bytes is one NV21 frame at 640x480: 640 times 480 is 307200 luma bytes, plus half
        // as many chroma bytes.
        shadowOf(camera).invokePreviewCallback(new byte[460800]);
        assertEquals("UpdateCaptureData frame=1 bytes=460800 size=640x480 type=17", last());
        assertTrue(av.isMyVideoStarted());
        assertTrue(av.pauseMyVideo());
        assertFalse(av.isMyVideoStarted());
        assertTrue(av.resmueMyVideo());
        assertTrue(av.isMyVideoStarted());
        // Joining while own video runs reports status 3 with video sent as true.
        assertTrue(av.joinVideo(cfg("s"), null, null));
        assertTrue(events.contains("status 3 true"));
        assertTrue(av.stopMyVideo());
        assertFalse(av.isMyVideoStarted());
        // A second stop fails because nothing is capturing any more.
        assertFalse(av.stopMyVideo());
    }

    @Test
    public void cameraRotationAndWindowMode() {
        // Before any capture starts the camera type is -1, and setting it to 1 is accepted.
        assertEquals(-1, av.getCurrentCameraType());
        assertTrue(av.setCurrentCameraType(1));
        assertTrue(av.startMyVideo(1));
        // Switching to camera 0 while capturing opens camera 0 and keeps own video running.
        assertTrue(av.setCurrentCameraType(0));
        assertEquals(0, av.getCurrentCameraType());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(av.isMyVideoStarted());
        av.setDeviceRotation(90);
        assertEquals(90, av.getDeviceRotation());
        assertEquals("NSetDeviceRotation rotation=90", last());
        // The thumbs window mode is logged as mode 2; a null mode is ignored and logs nothing.
        av.setVideoWindowMode(IAVProvider.E_AVVideoWindowMode.kAVVideoWindowModeThumbs);
        assertEquals("NSetVideoWindowMode mode=2", last());
        int n = lines.size();
        av.setVideoWindowMode(null);
        assertEquals(n, lines.size());
        av.onUIContainerChanged(12);
        assertEquals("NOnUIContainerChanged margin=12", last());
    }

    @Test
    public void rosters() {
        // Null rosters are refused before any native call, so nothing is logged.
        assertFalse(av.appRosterJoined(null));
        assertFalse(av.appRosterUpdated(null));
        assertFalse(av.appRosterLeft(null));
        assertTrue(lines.isEmpty());
        MXAVConfig.MXRoster roster = new MXAVConfig.MXRoster();
        roster.rosterId = "r1";
        assertTrue(av.appRosterJoined(roster));
        assertTrue(av.appRosterUpdated(roster));
        assertTrue(av.appRosterLeft(roster));
        // Leaving the same roster twice fails the second time.
        assertFalse(av.appRosterLeft(roster));
    }

    @Test
    public void logListener() {
        // With no listener nothing is recorded. A listener that keeps lines unchanged shows the h=
        // handle field that setUp strips.
        av.setOnServerLogListener(null);
        av.isMyVideoStarted();
        assertTrue(lines.isEmpty());
        av.setOnServerLogListener(lines::add);
        av.isMyVideoStarted();
        assertEquals(1, lines.size());
        assertTrue(last().startsWith("NIsMyVideoStarted h="));
    }
}
