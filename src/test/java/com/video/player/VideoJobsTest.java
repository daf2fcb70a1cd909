package com.video.player;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bmob.file.TransferTestBase;
import com.garrivan.vrstore.R;
import com.transfer.core.types.ResultCode;
import com.video.player.gesture.VideoGestureController;
import com.video.player.widget.PlayerController;
import com.video.player.widget.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen, server-side slicing and the player's gestures, over the transfer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends TransferTestBase {

    /**
     * Opens the player for a stored file name with a fixed title and runs it through setup.
     */
    private ActivityController<VideoPlayerActivity> open(String name) {
        Intent intent = new Intent(context, VideoPlayerActivity.class)
                .putExtra("videoName", name).putExtra("videoTitle", "A film");
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    @Test
    public void theVideoPlaysAndItsStatisticsAreReported() throws Exception {
        Files.write(server.stored("film.mp4").toPath(), bytes(100));
        ActivityController<VideoPlayerActivity> player = open("film.mp4");
        VideoPlayerActivity activity = player.get();
        PlayerView view = activity.findViewById(R.id.bmob_videoview);
        // The player streams from the server's /files/ path. The URI is set asynchronously, hence
        // the wait.
        waitUntil(() -> (server.host() + "/files/film.mp4").equals(shadowOf(view).getVideoURIString()));
        assertTrue(shadowOf(view).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);
        // Fakes the prepared callback, which hides the loading view.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, activity.findViewById(R.id.bmob_layout_loading).getVisibility());

        // The end of playback finishes the activity. The play report is awaited after destroy and
        // carries the file name under "fn".
        activity.onCompletion(null);
        assertTrue(activity.isFinishing());
        player.pause().stop().destroy();
        waitUntil(() -> server.playReports.size() == 1);
        assertEquals("film.mp4", server.playReports.get(0).getString("fn"));
        assertEquals(1, server.playReports.get(0).getInt("pt"));
    }

    @Test
    public void theBackControlClosesThePlayerAndAMissingVideoIsReported() throws Exception {
        // With no stored file, the address request fails with 30001, shown in a toast, and the
        // player closes itself.
        ActivityController<VideoPlayerActivity> player = open("none.mp4");
        waitUntil(() -> player.get().isFinishing());
        assertEquals("请求播放地址出错：30001---未知错误", ShadowToast.getTextOfLatestToast());

        Files.write(server.stored("film.mp4").toPath(), bytes(100));
        VideoPlayerActivity activity = open("film.mp4").get();
        // The back button is the first child of the controller's first LinearLayout.
        Button back = (Button) ((LinearLayout) findController(activity).getChildAt(0)).getChildAt(0);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    private static VideoSliceParams params(String name) {
        VideoSliceParams params = new VideoSliceParams();
        params.setFileName(name);
        params.setWidth(640);
        params.setHeight(360);
        return params;
    }

    @Test
    public void aVideoIsSlicedOnTheServerIntoSegments() throws Exception {
        // 120000 bytes in 5-second segments slice into three files. The third holds 20000 bytes,
        // so the first two hold 100000 between them.
        Files.write(server.stored("long.mp4").toPath(), bytes(120000));
        VideoSliceParams params = params("long.mp4");
        params.setTsLength(5);
        Recorder recorder = new Recorder();
        VideoSliceManager.getInstance(context).sliceVideo(params, recorder);
        String urls = recorder.await("detail ").substring("detail ".length());
        // A progress event at 50 precedes the detail line, whose comma-separated URLs are named
        // name_index.ts counting from 0.
        assertEquals("progress 50", recorder.events.get(0));
        assertEquals(3, urls.split(",").length);
        assertTrue(urls.startsWith(server.host() + "/files/long.mp4_0.ts,"));
        assertEquals(20000, server.stored("long.mp4_2.ts").length());
        // The sample rate is read back from params after slicing as 22050, though this test never
        // set it.
        assertEquals(22050, params.getAudioSampleRate());
    }

    @Test
    public void sliceParametersAreCheckedInOrderBeforeConnecting() {
        VideoSliceManager manager = VideoSliceManager.getInstance(context);
        List<VideoSliceParams> wrong = new ArrayList<VideoSliceParams>();
        // Each entry breaks one rule of an otherwise valid 640x360 set, except the audio entry.
        wrong.add(params(""));
        VideoSliceParams audio = params("v");
        audio.setAudioBitrate(32000);
        // Fps 10 alone fails the fps check. Getting ABR_LIMIT here shows the audio bitrate is
        // checked before the frame rate.
        audio.setVideoFps(10);
        wrong.add(audio);
        VideoSliceParams video = params("v");
        video.setVideoBitrate(100000);
        wrong.add(video);
        VideoSliceParams fps = params("v");
        fps.setVideoFps(10);
        wrong.add(fps);
        VideoSliceParams sampling = params("v");
        sampling.setAudioSampleRate(4000);
        wrong.add(sampling);
        VideoSliceParams small = params("v");
        small.setHeight(40);
        wrong.add(small);
        VideoSliceParams segment = params("v");
        segment.setTsLength(101);
        wrong.add(segment);
        ResultCode[] expected = {ResultCode.SDK_ERROR_VIDEO_SLICES_FILENAME_NULL,
                ResultCode.SDK_ERROR_VIDEO_SLICES_ABR_LIMIT, ResultCode.SDK_ERROR_VIDEO_SLICES_VBR_LIMIT,
                ResultCode.SDK_ERROR_VIDEO_SLICES_VFPS_LIMIT, ResultCode.SDK_ERROR_VIDEO_SLICES_ASMP_LIMIT,
                ResultCode.SDK_ERROR_VIDEO_SLICES_WIDTH_HEIGHT_50, ResultCode.SDK_ERROR_VIDEO_SLICES_TS_LENGTH_5};
        for (int i = 0; i < expected.length; i++) {
            Recorder recorder = new Recorder();
            manager.sliceVideo(wrong.get(i), recorder);
            // Each rejection reaches the recorder as "result <code> <message>".
            assertEquals("result " + expected[i].getCode() + " " + ResultCode.getMessage(expected[i]),
                    recorder.await("result "));
        }
    }

    /**
     * A drag from (x0, y0) to (x1, y1), in five moves, through the screen's window as a finger
     * gives it, or straight to the controller when there is no screen.
     */
    private static void drag(Activity screen, VideoGestureController controller, float x0, float y0,
            float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        List<MotionEvent> events = new ArrayList<MotionEvent>();
        events.add(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // The moves are 20 ms apart on a straight line. For 300,400 to 300,306 the y values are
        // 381.2, 362.4, 343.6, 324.8 and 306.
        for (int i = 1; i <= 5; i++) {
            events.add(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        // The finger lifts at the end point, 120 ms after going down.
        events.add(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        for (MotionEvent event : events) {
            // With a screen, events pass through the activity's window, so the player's own touch
            // handling sees them.
            if (screen != null) {
                screen.dispatchTouchEvent(event);
            } else {
                controller.onTouchEvent(event);
            }
        }
    }

    @Test
    public void gesturesSetVolumeAtTheRightBrightnessAtTheLeftAndSeekAtTheBottom() {
        List<String> heard = new ArrayList<String>();
        // A bare activity gives the controller a context without any player.
        VideoGestureController controller = new VideoGestureController(
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        controller.setControlListener(new VideoGestureController.ControlListener() {
            public void onScrollStart() {
            }

            public void onSingleTap() {
                heard.add("tap");
            }

            public void onLongPress() {
                heard.add("long press");
            }

            public void seekBy(float delta) {
                heard.add("seek " + delta);
            }

            public void adjustVolume(float delta) {
                heard.add("volume " + delta);
            }

            public void adjustBrightness(float delta) {
                heard.add("brightness " + delta);
            }

            public void onGestureEnd() {
            }
        }, true);
        // the display is 320x470 at 160 dpi
        drag(null, controller, 300, 400, 300, 306);
        // 94 px upward on the right is 94/470 = 0.2 of the height, heard as volume +0.2.
        assertEquals("volume 0.2", heard.get(heard.size() - 1));
        heard.clear();
        drag(null, controller, 10, 100, 10, 194);
        // The same 94 px downward on the left gives brightness -0.2.
        assertEquals("brightness -0.2", heard.get(heard.size() - 1));
        heard.clear();
        drag(null, controller, 120, 450, 220, 455);
        // 100 px rightward near the bottom edge is heard as a seek of 3930.0.
        assertEquals("seek 3930.0", heard.get(heard.size() - 1));
        heard.clear();
        // A vertical drag starting at the horizontal middle, x 160, is heard as none of the three.
        drag(null, controller, 160, 100, 165, 300);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aFingerOnThePlayerSetsTheVolumeSeeksAndTogglesTheController() throws Exception {
        Files.write(server.stored("film.mp4").toPath(), bytes(100));
        VideoPlayerActivity activity = open("film.mp4").get();
        AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        drag(activity, null, 300, 400, 300, 306);
        // From volume 5, a maximum of 15 would give round(5 + 3) = 8.
        assertEquals(Math.round(5 + 0.2f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        PlayerView view = activity.findViewById(R.id.bmob_videoview);
        drag(activity, null, 120, 450, 220, 455);
        // The same bottom drag leaves the player at position 3930, matching the seek the
        // controller reports.
        assertEquals(3930, view.getCurrentPosition());

        PlayerController controller = findController(activity);
        // The controller starts visible; a short tap in the middle hides it.
        assertEquals(View.VISIBLE, controller.getVisibility());
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        // Advancing the clock 500 ms lets delayed tap handling run before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, controller.getVisibility());
    }

    /**
     * The controller is found among the video view's siblings under the same parent.
     */
    private static PlayerController findController(VideoPlayerActivity activity) {
        android.view.ViewGroup root = (android.view.ViewGroup) activity.findViewById(R.id.bmob_videoview).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PlayerController) {
                return (PlayerController) root.getChildAt(i);
            }
        }
        throw new AssertionError("no controller");
    }
}
