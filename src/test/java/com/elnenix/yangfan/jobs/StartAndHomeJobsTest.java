package com.elnenix.yangfan.jobs;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomTabView;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.ui.activity.CommColumnSectionFragment;
import com.elnenix.yangfan.ui.activity.HomePageSectionFragment;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.MineFragment;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.galnefen.android.util.SPUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 21: the start and the home screen, from the launcher tap against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeJobsTest {

    private final List<ActivityController<?>> started = new ArrayList<>();
    private final List<ActivityController<?>> stopped = new ArrayList<>();
    private final Map<String, String> storeBefore = new HashMap<>();

    /** The process ends after each test: its screens are destroyed and its static state goes. */
    @After
    public void endProcess() {
        try {
            for (ActivityController<?> c : started) {
                if (!c.get().isDestroyed()) {
                    if (!stopped.contains(c)) {
                        c.pause().stop();
                    }
                    c.destroy();
                }
            }
        } finally {
            AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
        }
    }

    /** The server's state goes back to what it was before the test changed it. */
    @After
    public void restoreServer() {
        for (Map.Entry<String, String> e : storeBefore.entrySet()) {
            JSONArray list = AppHarness.BACKEND.store().list(e.getKey());
            list.clear();
            list.addAll(JSON.parseArray(e.getValue()));
        }
    }

    /** A list of the server's state that this test changes. */
    private JSONArray serverList(String kind) {
        JSONArray list = AppHarness.BACKEND.store().list(kind);
        storeBefore.putIfAbsent(kind, list.toJSONString());
        return list;
    }

    // ---- first run: privacy dialog, boot ad ----

    @Test
    public void firstRunDeclineEndsAgreeGoesOnAndBootAdIsSkipped() throws Exception {
        AppHarness.pointAppAtBackend();
        WelcomeActivity declined = launch();
        AppHarness.clickInDialog("不同意");
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        WelcomeActivity agreed = launch();
        AppHarness.clickInDialog("同意");
        startMain(waitForMain(agreed));
        String adFile = leaveAppAndWaitForBootAd();

        // the next launch shows the downloaded ad with its countdown; skip goes on at once
        WelcomeActivity again = launch();
        assertTrue(AppHarness.runUntil(() -> again.findViewById(R.id.skip_btn) != null
                && again.findViewById(R.id.skip_btn).isShown(), 20));
        assertTrue(new File(adFile).exists());
        assertEquals("跳过3秒", text(again, R.id.skip_btn));
        again.findViewById(R.id.skip_btn).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unskippableBootAdIgnoresTheSkipTapUntilItsCountdownEnds() throws Exception {
        serverList("startAds").getJSONObject(0).put("isSkip", 0);
        firstStart();
        leaveAppAndWaitForBootAd();
        WelcomeActivity again = launch();
        assertTrue(AppHarness.runUntil(() -> again.findViewById(R.id.skip_layout) != null, 20));
        assertFalse(again.findViewById(R.id.skip_btn).isShown());
        again.findViewById(R.id.skip_layout).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertNotNull(waitForMain(again));
    }

    // ---- bottom tabs ----

    @Test
    public void bottomTabsSwitchSections() throws Exception {
        MainFragmentActivity main = firstStart();
        assertTrue(AppHarness.runUntil(() -> section(main, "s1") != null, 20));
        assertTrue(section(main, "s1") instanceof HomePageSectionFragment);

        tab(main, "News").performClick();
        assertTrue(section(main, "s2") instanceof CommColumnSectionFragment);
        assertTrue(section(main, "s1").isHidden());
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("Latest"), 20));

        tab(main, "Mine").performClick();
        assertTrue(section(main, "s3") instanceof MineFragment);
        assertTrue(section(main, "s2").isHidden());
        assertTrue(tab(main, "Mine").getTabTextView().isSelected());
        assertFalse(tab(main, "News").getTabTextView().isSelected());
    }

    @Test
    public void tappingTheSelectedTabAgainStaysOnIt() throws Exception {
        MainFragmentActivity main = firstStart();
        assertTrue(AppHarness.runUntil(() -> section(main, "s1") != null, 20));
        tab(main, "News").performClick();
        Fragment news = section(main, "s2");
        int count = main.getSupportFragmentManager().getFragments().size();
        tab(main, "News").performClick();
        assertTrue(section(main, "s2") == news && news.isVisible());
        assertEquals(count, main.getSupportFragmentManager().getFragments().size());
    }

    // ---- home columns and modules ----

    @Test
    public void homeColumnsShowTheirModulesFromServer() throws Exception {
        MainFragmentActivity main = firstStart();
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("City marathon this weekend"), 30));
        assertTrue(AppHarness.visibleTexts(main).containsAll(Arrays.asList("Featured", "Video", "Riverside")));
        // the user scrolls through the Featured column: menu, notices, services, then the list
        Set<String> seen = scrollThrough(main, Arrays.asList("Live TV", "Service window hours change", "Bus", "New bus line in pictures", "Harbour at dawn"));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("Live TV", "Service window hours change", "Bus", "New bus line in pictures", "Harbour at dawn")));

        tapColumn(main, "Video");
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("Harbour at night"), 20));
    }

    @Test
    public void columnWithoutModulesShowsTheEmptyView() throws Exception {
        serverList("columns").removeIf(c -> "c2".equals(((JSONObject) c).getString("appParentId")));
        MainFragmentActivity main = firstStart();
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("Video"), 30));
        tapColumn(main, "Video");
        assertTrue(AppHarness.runUntil(() -> {
            EasyRecyclerView list = shownList(main);
            return list != null && list.getShowStatus() == EasyRecyclerView.STATUS_EMPTY;
        }, 20));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("s1").isVisible());
    }

    // ---- pull to refresh ----

    @Test
    public void pullToRefreshShowsNewContent() throws Exception {
        MainFragmentActivity main = firstStart();
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(main.findViewById(R.id.tabLayout), "Video") != null, 30));
        tapColumn(main, "Video");
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("Harbour at night"), 20));

        JSONObject fresh = JSONObject.parseObject("{\"type\":5,\"id\":\"v9\",\"moduleIds\":[\"m6\"],\"name\":\"Harbour at noon\","
                + "\"coverType\":1,\"channelId\":\"ch1\",\"vLength\":60,\"displayTime\":\"20260105100000\"}");
        serverList("contents").add(0, fresh);
        pullDown((View) shownList(main).getParent());
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("Harbour at noon"), 20));
    }

    // ---- helpers ----

    /** Taps a column tab of the home section. */
    private static void tapColumn(MainFragmentActivity main, String name) {
        ((View) AppHarness.findByText(main.findViewById(R.id.tabLayout), name).getParent()).performClick();
    }

    /** The content list of the column shown on the home section. */
    private static EasyRecyclerView shownList(MainFragmentActivity main) {
        for (EasyRecyclerView list : lists(main.findViewById(R.id.view_pager), new ArrayList<>())) {
            if (list.isShown() && list.getGlobalVisibleRect(new Rect())) {
                return list;
            }
        }
        return null;
    }

    private static List<EasyRecyclerView> lists(View v, List<EasyRecyclerView> out) {
        if (v instanceof EasyRecyclerView) {
            out.add((EasyRecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Scrolls the shown list down step by step, collecting the texts seen until all wanted ones were. */
    private static Set<String> scrollThrough(MainFragmentActivity main, List<String> wanted) throws Exception {
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; i < 15 && !seen.containsAll(wanted); i++) {
            AppHarness.runUntil(() -> {
                seen.addAll(AppHarness.visibleTexts(main));
                return seen.containsAll(wanted);
            }, 2);
            shownList(main).scrollBy(0, 150);
        }
        return seen;
    }

    /** A finger drags the list's pull-to-refresh layout down and lets go. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    private WelcomeActivity launch() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, AppHarness.launcherIntent()).setup();
        started.add(c);
        return c.get();
    }

    private Intent waitForMain(WelcomeActivity welcome) throws Exception {
        final Intent[] next = new Intent[1];
        AppHarness.runUntil(() -> {
            Intent i = shadowOf(welcome).getNextStartedActivity();
            if (i != null && MainFragmentActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        }, 30);
        return next[0];
    }

    /** A first run that agrees to the privacy policy, up to the main screen. */
    private MainFragmentActivity firstStart() throws Exception {
        AppHarness.pointAppAtBackend();
        WelcomeActivity welcome = launch();
        AppHarness.clickInDialog("同意");
        return startMain(waitForMain(welcome));
    }

    private MainFragmentActivity startMain(Intent intent) {
        assertNotNull("WelcomeActivity did not hand on to MainFragmentActivity", intent);
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * The user leaves the app (the app fetches its boot ads when it goes to the background) and
     * it is ended later; returns the downloaded ad file once it is there.
     */
    private String leaveAppAndWaitForBootAd() throws Exception {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed() && !stopped.contains(c)) {
                c.pause().stop();
                stopped.add(c);
            }
        }
        final String[] path = new String[1];
        assertTrue(AppHarness.runUntil(() -> {
            String ads = (String) SPUtil.get(AppApplication.getApp(), "boot_ads_data", "");
            if (ads.isEmpty() || "null".equals(ads)) {
                return false;
            }
            JSONObject row = JSONObject.parseObject(ads).getJSONArray("rows").getJSONObject(0);
            path[0] = NoHttpDownLoadManager.getDownloadFilePath(row.getJSONArray("contentRows").getJSONObject(0).getString("displayUrl"));
            return new File(path[0]).isFile();
        }, 30));
        endProcess();
        return path[0];
    }

    private static Fragment section(MainFragmentActivity main, String id) {
        return main.getSupportFragmentManager().findFragmentByTag(id);
    }

    private static BottomTabView tab(MainFragmentActivity main, String name) {
        View v = AppHarness.findByText(main.findViewById(R.id.bottom_line), name);
        while (!(v instanceof BottomTabView)) {
            v = (View) v.getParent();
        }
        return (BottomTabView) v;
    }

    private static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
