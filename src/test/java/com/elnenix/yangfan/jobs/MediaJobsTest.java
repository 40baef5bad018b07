package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 23: video, audio, live and channel jobs, from the launcher against the backend replacement,
 * with the player stand-in under the app's players.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    private final List<Activity> created = new ArrayList<>();

    /** Notes every screen the app creates, so that the process can end after the test. */
    @Before
    public void watchScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        for (int i = created.size() - 1; i >= 0; i--) {
            Activity a = created.get(i);
            if (!a.isDestroyed()) {
                if (a.hasWindowFocus() || !a.isFinishing()) {
                    try { host.callActivityOnPause(a); } catch (RuntimeException e) { }
                    try { host.callActivityOnStop(a); } catch (RuntimeException e) { }
                }
                host.callActivityOnDestroy(a);
            }
        }
    }

    /** Video: from the Video column to PlayVedioActivity; play on mobile data, pause, full screen. */
    @Test
    public void videoPlaysPausesAndGoesFullScreen() throws Exception {
        PlayVedioActivity video = openVideo("Harbour at dawn");
        ListGalnefenVideoView player = video.findViewById(R.id.iv_player);
        assertTrue("video did not play", AppHarness.runUntil(player::isPlaying, 20));
        assertTrue(AppHarness.runUntil(() -> player.getCurrentPosition() >= 1000, 10));

        video.findViewById(R.id.iv_play).performClick();
        AppHarness.runUntil(() -> false, 1);
        long pausedAt = player.getCurrentPosition();
        AppHarness.runUntil(() -> false, 2);
        assertFalse(player.isPlaying());
        assertEquals(pausedAt, player.getCurrentPosition());

        video.findViewById(R.id.fullscreen).performClick();
        assertTrue(player.isFullScreen());
    }

    /** A play URL that cannot be reached: after the player's retries the error view offers a retry. */
    @Test
    public void unreachableVideoShowsPlayError() throws Exception {
        JSONObject v1 = AppHarness.BACKEND.store().byId("contents", "v1");
        Object url = v1.put("playUrl", "http://127.0.0.1:1/files/v1.mp4");
        try {
            PlayVedioActivity video = openVideo("Harbour at dawn");
            ListGalnefenVideoView player = video.findViewById(R.id.iv_player);
            assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(video).contains("视频播放出错了"), 20));
            assertFalse(player.isPlaying());
        } finally {
            v1.put("playUrl", url);
        }
    }

    @Test
    public void probeLive() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapFocusPicture(main, "Evening news live");
        Activity live = AppHarness.follow(main);
        AppHarness.runUntil(() -> false, 6);
        tapText(live, "相关");
        AppHarness.runUntil(() -> false, 4);
        System.out.println("Screen: " + AppHarness.visibleTexts(live));
        tapText(live, "Harbour festival");
        Activity next = AppHarness.follow(live);
        AppHarness.runUntil(() -> false, 4);
        System.out.println("Screen: " + AppHarness.visibleTexts(next));
        dump(next.getWindow().getDecorView(), "");
    }

    private static PlayVedioActivity openVideo(String name) throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Video");
        tapText(main, name);
        PlayVedioActivity video = AppHarness.follow(main);
        // On mobile data the player first asks whether to go on.
        if (AppHarness.runUntil(() -> AppHarness.visibleTexts(video).contains("继续播放"), 5)) {
            tapText(video, "继续播放");
        }
        return video;
    }

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    /** Waits until the home focus banner shows the given title, then taps the picture on show. */
    static void tapFocusPicture(Activity activity, String title) throws Exception {
        View decor = activity.getWindow().getDecorView();
        assertTrue("'" + title + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.findByText(decor, title) != null && AppHarness.findByText(decor, title).isShown(), 30));
        ViewGroup banner = (ViewGroup) AppHarness.findByText(decor, title).getParent();
        androidx.viewpager.widget.ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof androidx.viewpager.widget.ViewPager) {
                pager = (androidx.viewpager.widget.ViewPager) banner.getChildAt(i);
            }
        }
        assertNotNull("no pictures beside '" + title + "'", pager);
        // a tap on the banner opens the item on show
        pager.getChildAt(0).performClick();
    }

    /** Waits for the text on screen, then taps the view a user taps: the nearest clickable view holding it. */
    static void tapText(Activity activity, String text) throws Exception {
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.findByText(activity.getWindow().getDecorView(), text) != null
                        && AppHarness.findByText(activity.getWindow().getDecorView(), text).isShown(), 30));
        View view = AppHarness.findByText(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing clickable holds '" + text + "'", view);
        view.performClick();
    }
}
