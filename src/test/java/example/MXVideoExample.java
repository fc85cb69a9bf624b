/*
 * Drives one video session through MXAVProvider under Robolectric and prints every sink
 * notification and engine log line it produces. It registers two fake cameras, creates the
 * provider instance with a printing sink and a container view, then joins a meeting as a
 * broadcasting presenter. Next it starts the front camera, feeds it two preview frames and
 * switches to the back camera. Last it reports a roster joining and leaving, leaves the video and
 * releases the instance, undoing setup in reverse order.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.FrameLayout;

import com.belrazo.mxvideo.IAVProviderSink;
import com.belrazo.mxvideo.MXAVConfig;
import com.belrazo.mxvideo.MXAVProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * One video session on the native stand-in, as an app drives it: every notification and engine log
 * line is printed. Run with `mvn -q test -Dtest=MXVideoExample 2>/dev/null`.
 */
@RunWith(RobolectricTestRunner.class)
public class MXVideoExample {
    @Test
    public void run() throws Exception {
        // Registers id 0 as front-facing and id 1 as back-facing in Robolectric's camera table;
        // without these entries the shadow reports no cameras to open.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(id, info);
        }
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        MXAVProvider.createInst(RuntimeEnvironment.getApplication(), new IAVProviderSink() {
            public void onAVStatusNotification(int status, boolean isVideoSent) {
                System.out.println("status " + status + " videoSent=" + isVideoSent);
            }

            public void OnAVStatusErrorNotification(int errorCode, int errorCodeType) {
                System.out.println("error " + errorCode + "/" + errorCodeType);
            }

            public void onAVVideoBroadcasted(boolean broadcasted) {
                System.out.println("broadcasted " + broadcasted);
            }
        }, container);
        // Fetched only after createInst has run; the listener set on it prints each engine log
        // line indented, so it reads apart from the sink's notifications.
        MXAVProvider av = MXAVProvider.getInst();
        av.setOnServerLogListener(line -> System.out.println("  engine: " + line));

        MXAVConfig.MXVideoConfConfig cfg = new MXAVConfig.MXVideoConfConfig();
        cfg.serverAddr = "video.example.com";
        cfg.tcpPort = 443;
        cfg.udpPort = 3478;
        cfg.meetId = "meet-42";
        cfg.rosterId = "me";
        cfg.quality = MXAVConfig.MX_Meet_Video_Quality.Standard;
        cfg.isBroadcast = true;
        cfg.isPresenter = true;
        av.joinVideo(cfg, new MXAVConfig.MXNetworkProxy(), container);
        av.startMyVideo(MXAVConfig.CameraType.FRONT.getValue());
        // Robolectric keeps one Parameters per camera id, made by the first Camera opened on it:
        // the capture device's.
        Camera camera = ReflectionHelpers.getField(Camera.open(0).getParameters(), "this$0");
        // Each buffer is 640 * 480 * 3 / 2 = 460800 bytes, the size of one 640x480 frame at 12
        // bits per pixel as in NV21; the bytes are all zero, so only the size and the callback
        // path are exercised.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        av.setCurrentCameraType(MXAVConfig.CameraType.BACK.getValue());

        MXAVConfig.MXRoster roster = new MXAVConfig.MXRoster();
        roster.rosterId = "r7";
        roster.name = "Ann Lee";
        av.appRosterJoined(roster);
        av.appRosterLeft(roster);
        av.leaveVideo();
        MXAVProvider.releaseInst();
    }
}
