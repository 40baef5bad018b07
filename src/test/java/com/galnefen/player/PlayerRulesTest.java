/*
 * Checks player behaviour that the media screens rely on, using GalnefenVideoView with
 * GalnefenVideoController inside a started activity. Each player from player() joins the player
 * manager and saves progress, which is what lets one start release another and a second start
 * resume a released clip. Clip URLs point at a loopback ServerSocket opened per test, and the
 * number in the URL is the length the controller shows, e.g. 3725 s as 01:02:05. Each
 * AppHarness.runUntil is asserted true, so every waited-for state must be reached within its
 * limit.
 */
package com.galnefen.player;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenix.yangfan.AppHarness;
import com.galnefen.player.callback.FloatCallback;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.manager.PlayerManager;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.util.PlayerConstants;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBar;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBarListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the media screens rest on: state changes shown by the controller, saved progress, one player (or floating window) at a time. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    private ServerSocket source;   // a reachable host for the stand-in player's source check
    private Activity host;
    /**
     * Holds every player and seek bar a test adds.
     */
    private LinearLayout root;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port on the loopback address; tearDown closes the socket after each
        // test.
        source = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = true;   // the mobile-data question is not the subject here
        host = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(host);
        host.setContentView(root);
    }

    @After
    public void tearDown() throws Exception {
        source.close();
    }

    @Test
    public void clipResumesWhereReleasedAndCompletionResetsTheController() throws Exception {
        GalnefenVideoView player = player();
        String url = clip(3);
        player.setUrl(url);
        player.start();
        // Waits until at least 1000 ms has played, so there is a position worth saving when
        // released.
        assertTrue(AppHarness.runUntil(() -> player.getCurrentPosition() >= 1000, 10));
        // A 3 s clip shows as HH:MM:SS.
        assertEquals("00:00:03", text(player, R.id.total_time));
        // Release returns to idle; with progress saving on, the position for this URL is kept.
        player.release();
        assertEquals(BaseVideoView.STATE_IDLE, player.getCurrentPlayState());

        player.setUrl(url);
        player.start();                                     // resumes at the saved position
        assertTrue(AppHarness.runUntil(player::isPlaying, 10));
        assertTrue(player.getCurrentPosition() >= 1000);
        // After completion the controller's current time is back at zero and the play button is no
        // longer selected.
        assertTrue(AppHarness.runUntil(() -> player.getCurrentPlayState() == BaseVideoView.STATE_PLAYBACK_COMPLETED, 10));
        assertFalse(player.isPlaying());
        assertEquals("00:00:00", text(player, R.id.curr_time));
        assertFalse(player.findViewById(R.id.iv_play).isSelected());
    }

    @Test
    public void startingAnotherPlayerReleasesTheFirst() throws Exception {
        GalnefenVideoView first = player();
        GalnefenVideoView second = player();
        first.setUrl(clip(3725));
        first.start();
        assertTrue(AppHarness.runUntil(first::isPlaying, 10));
        assertEquals("01:02:05", text(first, R.id.total_time));

        second.setUrl(clip(60));
        second.start();
        // Checked straight after start, without waiting: the first player is released as the
        // second starts.
        assertEquals(BaseVideoView.STATE_IDLE, first.getCurrentPlayState());
        assertTrue(AppHarness.runUntil(second::isPlaying, 10));
        assertFalse(first.isPlaying());
        assertTrue(second.findViewById(R.id.iv_play).isSelected());

        VideoViewManager.instance().pausePlay(true);        // e.g. leaving the page
        assertEquals(BaseVideoView.STATE_PAUSED, second.getCurrentPlayState());
        // The pause is marked as one made by the user side, not by the player.
        assertTrue(second.isActivePause());
        assertFalse(second.findViewById(R.id.iv_play).isSelected());
        // Releases the manager's current player, here the second one.
        VideoViewManager.instance().releaseVideoPlayer();
        assertEquals(BaseVideoView.STATE_IDLE, second.getCurrentPlayState());
    }

    @Test
    public void startingAPlayerClosesTheFloatingOne() {
        List<String> closed = new ArrayList<>();
        // Reports showing until closeFloatView has been called once.
        PlayerManager.getInstance().registerCallback(PlayerManager.CALLBACK_FLOAT, new FloatCallback() {
            public boolean isShowing() { return closed.isEmpty(); }
            public void closeFloatView() { closed.add("closed"); }
        });
        try {
            GalnefenVideoView player = player();
            player.setUrl(clip(3));
            player.start();
            // Starting playback closed the floating window exactly once.
            assertEquals(Arrays.asList("closed"), closed);
            player.release();
        } finally {
            // In finally so the singleton manager does not carry this callback into later tests.
            PlayerManager.getInstance().unRegisterCallback(PlayerManager.CALLBACK_FLOAT);
        }
    }

    @Test
    public void tapOnTheSeekBarMovesTheThumbAndTellsTheListener() throws Exception {
        // The bar is 420 px wide with a 20 px thumb, so the thumb travels 400 px; a tap at x = 315
        // is 315/420 = 0.75 of the width.
        CustomSeekBar bar = new CustomSeekBar(host);
        GradientDrawable thumb = new GradientDrawable();
        thumb.setSize(20, 20);
        bar.setThumb(thumb);
        List<String> told = new ArrayList<>();
        bar.setOnSeekBarListener(new CustomSeekBarListener() {
            public void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser) { told.add("change " + progress + " " + fromUser); }
            public void onStartTrackingTouch(CustomSeekBar seekBar) { told.add("start"); }
            public void onStopTrackingTouch(CustomSeekBar seekBar, boolean preEnable) { told.add("stop " + preEnable); }
        });
        root.addView(bar, new LinearLayout.LayoutParams(420, 40));
        // Waits for layout so the width used in the arithmetic is real.
        assertTrue(AppHarness.runUntil(() -> bar.getWidth() == 420, 5));

        long t = SystemClock.uptimeMillis();                 // a tap at three quarters of the bar
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 315, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 315, 20, 0));
        assertEquals(750, bar.getProgress());
        assertEquals(300, thumb.getBounds().left);           // 0.75 of the 400 px the thumb travels
        // Start, then the change flagged as from the user, then stop, in that order.
        assertEquals(Arrays.asList("start", "change 750 true", "stop true"), told);
    }

    private GalnefenVideoView player() {
        GalnefenVideoView view = new GalnefenVideoView(host);
        // Joining the player manager is what lets starting a second player release the first, and
        // progress saving is what lets a restarted clip resume.
        view.setPlayerConfig(new PlayerConfig.Builder().addToPlayerManager().savingProgress(true).build());
        view.setVideoController(new GalnefenVideoController(host));
        root.addView(view, new LinearLayout.LayoutParams(640, 360));
        return view;
    }

    private String clip(int seconds) {
        // The same seconds appear in the path and as the duration parameter, so each length gets
        // its own URL and its own saved progress.
        return "http://127.0.0.1:" + source.getLocalPort() + "/clip" + seconds + ".mp4?duration=" + seconds;
    }

    /**
     * Reads a controller label by id, e.g. the current or total time.
     */
    private static String text(GalnefenVideoView player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
