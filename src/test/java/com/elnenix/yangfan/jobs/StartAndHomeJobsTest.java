/*
 * Drives the app's start and home screen end to end under Robolectric. Each test launches
 * WelcomeActivity from the launcher intent, answers the privacy dialog, builds
 * MainFragmentActivity from the intent WelcomeActivity hands on, and then taps tabs, rows and
 * dialogs while AppHarness.runUntil lets pending work run. Every activity built goes into started,
 * so endProcess can pause, stop and destroy whatever is still alive; stopped records those already
 * stopped, so they are not stopped a second time. Tests that change a server list get it through
 * serverList, which snapshots it first so restoreServer can put it back. Screens started for a
 * result are answered by hand through cityRequest and sortRequest.
 */
package com.elnenix.yangfan.jobs;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomTabView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.ui.activity.BasePopAdActivity;
import com.elnenix.yangfan.ui.activity.ChannelColumnSortActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryResultActivity;
import com.elnenix.yangfan.ui.activity.CityChooseActivity;
import com.elnenix.yangfan.ui.activity.ColumnSectionFragment;
import com.elnenix.yangfan.ui.activity.CommColumnSectionFragment;
import com.elnenix.yangfan.ui.activity.HomePageSectionFragment;
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.MineFragment;
import com.elnenix.yangfan.ui.activity.PlayAudioActivity;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.elnenix.yangfan.ui.activity.SubscribeAssortmentContentFragment;
import com.elnenix.yangfan.ui.activity.WebPageActivity;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.elnenix.yangfan.ui.activity.YfSubscribeMoreActvity;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.util.SPUtil;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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

/** The start and the home screen, from the launcher tap against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeJobsTest {

    /**
     * Every controller a test built, in start order. endProcess walks it to destroy what is still
     * alive, and leavingDuringTheBootAdCountdownDoesNotOpenTheMainScreen takes its last entry as
     * the welcome screen launched just before.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Controllers already paused and stopped, by leaveAppAndWaitForBootAd or by a test. For these,
     * endProcess skips pause and stop and only destroys them.
     * popUpAdAnsweredWhileAwayShowsOnReturn takes its screen off this list again once it has
     * resumed it.
     */
    private final List<ActivityController<?>> stopped = new ArrayList<>();
    /**
     * JSON text of each server list as it was before the test first touched it, keyed by the
     * list's name. serverList fills it and restoreServer reads it.
     */
    private final Map<String, String> storeBefore = new HashMap<>();

    /** Each test is a new process: no main screen of an earlier test is alive in it. */
    @Before
    public void newProcess() {
        AppHarness.startStatics();
    }

    /** The process ends after each test: its screens are destroyed and its static state goes. */
    @After
    public void endProcess() {
        // The try/finally makes the static resets below run even when a destroy throws, so a
        // failing teardown still leaves no logged-in user and no set flag for the next test.
        try {
            for (ActivityController<?> c : started) {
                // A controller a test already destroyed, as
                // leavingDuringTheBootAdCountdownDoesNotOpenTheMainScreen does, is skipped here.
                if (!c.get().isDestroyed()) {
                    // Screens in stopped already went through pause and stop, so they only need
                    // destroy.
                    if (!stopped.contains(c)) {
                        c.pause().stop();
                    }
                    c.destroy();
                }
            }
            AppHarness.settle();
        } finally {
            // This static on AppApplication outlives every activity, so it is reset by hand.
            // restart calls endProcess for this reset before it launches the app again.
            AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
            // The user singleton also outlives the activities. Clearing it undoes the login done
            // in subscribedSectionListsChannelsByCategoryAndSubscribesToOne before the next test
            // or a restart.
            UserData.getInstance().clearUserInfo();
        }
    }

    /** The server's state goes back to what it was before the test changed it. */
    @After
    public void restoreServer() {
        // Only lists fetched through serverList appear here, so lists a test never changed are
        // left alone. Each array is cleared and refilled in place, because tests change the server
        // by mutating the very array that store().list returns.
        for (Map.Entry<String, String> e : storeBefore.entrySet()) {
            JSONArray list = AppHarness.BACKEND.store().list(e.getKey());
            list.clear();
            // The snapshot is parsed into fresh objects, so nested objects a test changed are put
            // back as well, such as the ad whose isSkip was set, not only the list's membership.
            list.addAll(JSON.parseArray(e.getValue()));
        }
    }

    /** A list of the server's state that this test changes. */
    private JSONArray serverList(String kind) {
        JSONArray list = AppHarness.BACKEND.store().list(kind);
        // putIfAbsent keeps the first snapshot of a kind. In scrollingToTheEndLoadsTheNextPage,
        // serverList("contents") is called 22 times; calls 2 to 22 must not overwrite the original
        // with a list that already holds added clips.
        storeBefore.putIfAbsent(kind, list.toJSONString());
        return list;
    }

    // ---- first run: privacy dialog, boot ad ----

    @Test
    public void firstRunDeclineEndsAgreeGoesOnAndBootAdIsSkipped() throws Exception {
        AppHarness.pointAppAtBackend();
        // This first launch shows the privacy dialog, which clickInDialog answers.
        WelcomeActivity declined = launch();
        AppHarness.clickInDialog("不同意");
        // Declining must finish WelcomeActivity and start nothing.
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        // A second launch within the same test shows the dialog again, and agreeing leads on.
        // startMain fails the test if WelcomeActivity never hands on to the main screen.
        WelcomeActivity agreed = launch();
        AppHarness.clickInDialog("同意");
        startMain(waitForMain(agreed));
        // The first run has no downloaded ad yet. The ad file only exists after the app has gone
        // to the background once, and the helper also ends the process, so the next launch starts
        // anew.
        String adFile = leaveAppAndWaitForBootAd();

        // the next launch shows the downloaded ad with its countdown; skip goes on at once
        WelcomeActivity again = launch();
        // skip_btn is null until the ad layout is inflated, so both null and visibility are
        // checked, for up to 20 seconds.
        assertTrue(AppHarness.runUntil(() -> again.findViewById(R.id.skip_btn) != null
                && again.findViewById(R.id.skip_btn).isShown(), 20));
        assertTrue(new File(adFile).exists());
        // The label is read right after the button shows, before the countdown has ticked down.
        assertEquals("跳过3秒", text(again, R.id.skip_btn));
        again.findViewById(R.id.skip_btn).performClick();
        // No runUntil runs between the tap and this read, so the skip starts the main screen at
        // once rather than at the end of the countdown.
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unskippableBootAdIgnoresTheSkipTapUntilItsCountdownEnds() throws Exception {
        // The first boot ad on the server is changed before the first start, so the ad fetched in
        // the background is the one marked with isSkip 0.
        serverList("startAds").getJSONObject(0).put("isSkip", 0);
        firstStart();
        leaveAppAndWaitForBootAd();
        WelcomeActivity again = launch();
        // For this ad the tap area skip_layout exists while skip_btn stays hidden.
        assertTrue(AppHarness.runUntil(() -> again.findViewById(R.id.skip_layout) != null, 20));
        assertFalse(again.findViewById(R.id.skip_btn).isShown());
        again.findViewById(R.id.skip_layout).performClick();
        // The tap on the skip area starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
        // The main screen still starts by itself once the countdown ends; waitForMain allows up to
        // 30 seconds.
        assertNotNull(waitForMain(again));
    }

    @Test
    public void leavingDuringTheBootAdCountdownDoesNotOpenTheMainScreen() throws Exception {
        firstStart();
        leaveAppAndWaitForBootAd();
        WelcomeActivity again = launch();
        assertTrue(AppHarness.runUntil(() -> again.findViewById(R.id.skip_btn) != null
                && again.findViewById(R.id.skip_btn).isShown(), 20));
        // Only ACTION_DOWN back events are sent, with no ACTION_UP. The isFinishing check right
        // after shows that the welcome screen acts on the key-down events.
        for (int i = 0; i < 2; i++) {
            again.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        }
        assertTrue(again.isFinishing());
        // The welcome screen launched last is the last controller in started. It is destroyed
        // here, so endProcess later skips it.
        ActivityController<?> c = started.get(started.size() - 1);
        c.pause().stop().destroy();
        // A condition that never holds makes runUntil run pending work for the full 5 seconds.
        // This gives a countdown callback that survived the destroy the time to fire before the
        // check below.
        AppHarness.runUntil(() -> false, 5);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void popUpAdAnsweredWhileAwayShowsOnReturn() throws Exception {
        BasePopAdActivity.clearDisplayList(); // a new process has popped no ad yet
        AppHarness.pointAppAtBackend();
        WelcomeActivity welcome = launch();
        AppHarness.clickInDialog("同意");
        Intent intent = waitForMain(welcome);
        // the user leaves the main screen before the answer to its pop-up ad request is in
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class, intent)
                .create().start().postCreate(null).resume().pause().stop();
        // Listed in both: endProcess must destroy this screen, and since it is already stopped it
        // must not be paused and stopped again.
        started.add(c);
        stopped.add(c);
        MainFragmentActivity main = c.get();
        String tag = BasePopAdActivity.class.getSimpleName();
        // The pop-up ad's DialogFragment is added under BasePopAdActivity's simple name while the
        // screen is stopped. The wait is for that add, not for a shown dialog.
        assertTrue(AppHarness.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null, 20));
        // restart and resume bring the screen back. It leaves stopped because it is running again,
        // so endProcess must pause and stop it before destroying it.
        c.restart().resume();
        stopped.remove(c);
        androidx.fragment.app.DialogFragment ad = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // No runUntil runs between resume and this check, so the dialog is showing on return
        // itself.
        assertTrue(ad.getDialog() != null && ad.getDialog().isShowing());
    }

    // ---- bottom tabs ----

    @Test
    public void bottomTabsSwitchSections() throws Exception {
        MainFragmentActivity main = firstStart();
        // The home section is the fragment tagged s1, found only once the main screen has built
        // it. The other sections below use the tags s2, s3, sec4 and sec6.
        assertTrue(AppHarness.runUntil(() -> section(main, "s1") != null, 20));
        assertTrue(section(main, "s1") instanceof HomePageSectionFragment);

        tab(main, "News").performClick();
        // Switching hides the previous section rather than removing it: s1 is still found by its
        // tag, but hidden.
        assertTrue(section(main, "s2") instanceof CommColumnSectionFragment);
        assertTrue(section(main, "s1").isHidden());
        waitForText(main, "Latest", 20);

        tab(main, "Mine").performClick();
        assertTrue(section(main, "s3") instanceof MineFragment);
        assertTrue(section(main, "s2").isHidden());
        // The selected state sits on each tab's text view. The tab that was left loses it.
        assertTrue(tab(main, "Mine").getTabTextView().isSelected());
        assertFalse(tab(main, "News").getTabTextView().isSelected());
    }

    @Test
    public void columnsSectionShowsItsColumnTabsAndTheirContent() throws Exception {
        MainFragmentActivity main = firstStart();
        assertTrue(AppHarness.runUntil(() -> section(main, "s1") != null, 20));
        tab(main, "Columns").performClick();
        assertTrue(section(main, "sec4") instanceof ColumnSectionFragment);
        waitForText(main, "Stations", 20);
        // Searching inside this section's own view keeps the home section's tabLayout out of the
        // search.
        View tabs = section(main, "sec4").getView().findViewById(R.id.tabLayout);
        ((View) AppHarness.findByText(tabs, "Stations").getParent()).performClick();
        // Each column tab is tapped through the parent of its title text, the view that handles
        // the click.
        waitForText(main, "City Radio", 20);
        ((View) AppHarness.findByText(tabs, "Stories").getParent()).performClick();
        waitForText(main, "Lanterns along the canal tonight", 20);
        AppHarness.tapHolderOf(main, "Lanterns along the canal tonight");
        WebPageActivity page = follow(main, WebPageActivity.class);
        // The article opens as a web page whose URL is the server's address, /h5/article/ and the
        // article's id from the server data.
        assertEquals(AppHarness.BACKEND.url() + "/h5/article/sec4a1", page.getIntent().getStringExtra(WebPageActivity.PARAM_KEY_URL));
    }

    @Test
    public void subscribedSectionListsChannelsByCategoryAndSubscribesToOne() throws Exception {
        // Called only for its snapshot, so that restoreServer puts the users list back after the
        // login and the subscription.
        serverList("users");
        MainFragmentActivity main = firstStart();
        AppHarness.login("13800000001", "abc123");
        tab(main, "Subscribed").performClick();
        assertTrue(section(main, "sec6") instanceof SubscribeAssortmentContentFragment);
        waitForText(main, "订阅频道", 20);
        AppHarness.tapHolderOf(main, "订阅频道");
        YfSubscribeMoreActvity channels = follow(main, YfSubscribeMoreActvity.class);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(channels).containsAll(Arrays.asList("TV", "Radio", "City TV", "Lin live")), 20));
        AppHarness.tapHolderOf(channels, "Radio");
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(channels).contains("City Radio"), 20));
        View row = AppHarness.findByText(channels.findViewById(R.id.channel_list), "City Radio");
        // Climbs from the channel name until an ancestor holds subscribe_btn, which is the row
        // that holds both the name and its button.
        while (row.findViewById(R.id.subscribe_btn) == null) {
            row = (View) row.getParent();
        }
        AppHarness.runUntil(() -> false, 1); // the button's double-tap guard reads the wall clock
        row.findViewById(R.id.subscribe_btn).performClick();
        JSONObject user = AppHarness.BACKEND.store().where("users", "userMobile", "13800000001").get(0);
        // The subscription reaches the server as a concern mark on the user's record for ch2, the
        // channel the test then expects on its pages.
        assertTrue(AppHarness.runUntil(() -> AppHarness.BACKEND.store().marks(user, "concern").contains("ch2"), 20));
        // the section shows the subscribed channel and its content
        waitForText(main, "Morning radio digest", 20);
        assertTrue(AppHarness.visibleTexts(main).contains("City Radio"));
        // the channel's audio, opened there, shows the channel subscribed (查看 in place of 订阅)
        AppHarness.tapHolderOf(main, "Morning radio digest");
        PlayAudioActivity audio = follow(main, PlayAudioActivity.class);
        assertTrue(AppHarness.runUntil(() -> audio.findViewById(R.id.look_txt) != null
                && audio.findViewById(R.id.look_txt).isShown() && !audio.findViewById(R.id.sub_btn).isShown(), 20));
        // a programme of the channel, found by the search, shows the channel subscribed with its figure
        int figure = AppHarness.BACKEND.store().byId("channels", "ch2").getIntValue("concernNum")
                + AppHarness.BACKEND.store().count("concern", "ch2", 0);
        // Home is a bottom tab, found by its text. The search box tapped next lies on the home
        // section.
        AppHarness.tapHolderOf(main, "Home");
        main.findViewById(R.id.search_txt).performClick();
        ChannelQueryActivity query = follow(main, ChannelQueryActivity.class);
        ((EditText) query.findViewById(R.id.channel_query_et)).setText("Radio all");
        query.findViewById(R.id.channel_query_back).performClick();
        ChannelQueryResultActivity result = follow(query, ChannelQueryResultActivity.class);
        MediaJobsTest.tapText(result, "Radio all day");
        LiveDetailActivity live = follow(result, LiveDetailActivity.class);
        // The expected figure is the channel's concernNum plus the concern marks counted for ch2,
        // so it includes the subscription just made. For example, a concernNum of 10 with one mark
        // must show 11订阅.
        assertTrue(AppHarness.visibleTexts(live).toString(),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains(figure + "订阅"), 20));
        ImageView subscribe = live.findViewById(R.id.livedetail_subcri_btn);
        // Robolectric's shadow records the resource id a drawable was created from, so the
        // subscribed icon is checked by its id.
        assertEquals(R.drawable.subscribed_nor, shadowOf(subscribe.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingTheSelectedTabAgainStaysOnIt() throws Exception {
        MainFragmentActivity main = firstStart();
        assertTrue(AppHarness.runUntil(() -> section(main, "s1") != null, 20));
        tab(main, "News").performClick();
        Fragment news = section(main, "s2");
        // The fragment count taken before the second tap shows that tapping the selected tab
        // neither replaces the section nor adds a fragment.
        int count = main.getSupportFragmentManager().getFragments().size();
        tab(main, "News").performClick();
        assertTrue(section(main, "s2") == news && news.isVisible());
        assertEquals(count, main.getSupportFragmentManager().getFragments().size());
    }

    // ---- home columns and modules ----

    @Test
    public void homeColumnsShowTheirModulesFromServer() throws Exception {
        MainFragmentActivity main = firstStart();
        // The first article of the Featured column is waited for before the column tab names are
        // checked.
        waitForText(main, "City marathon this weekend", 30);
        assertTrue(AppHarness.visibleTexts(main).containsAll(Arrays.asList("Featured", "Video", "Riverside")));
        // the user scrolls through the Featured column: menu, notices, hot services, recommended list,
        // gov/ent services by category, then the list
        List<String> modules = Arrays.asList("Live TV", "Service window hours change", "Bus",
                "Night market back at the old pier", "Permits", "Parking permit", "Family", "Birth registration",
                "New bus line in pictures", "Harbour at dawn");
        // The modules lie below the first screen, so their texts are collected while scrolling. A
        // text seen once stays in the set even after it has scrolled out of sight.
        Set<String> seen = scrollThrough(main, modules);
        assertTrue(seen.toString(), seen.containsAll(modules));

        tapColumn(main, "Video");
        waitForText(main, "Harbour at night", 20);
    }

    @Test
    public void columnWithoutModulesShowsTheEmptyView() throws Exception {
        // Removes each column record whose appParentId is c2 before the app starts. The test then
        // expects the Video column to show its empty view.
        serverList("columns").removeIf(c -> "c2".equals(((JSONObject) c).getString("appParentId")));
        MainFragmentActivity main = firstStart();
        waitForText(main, "Video", 30);
        tapColumn(main, "Video");
        assertTrue(AppHarness.runUntil(() -> {
            EasyRecyclerView list = shownList(main);
            // shownList is null until the column's page has a view, so the null check is part of
            // the poll.
            return list != null && list.getShowStatus() == EasyRecyclerView.STATUS_EMPTY;
        }, 20));
        // The home section stays visible with the empty column in it.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("s1").isVisible());
    }

    // ---- pull to refresh ----

    @Test
    public void pullToRefreshShowsNewContent() throws Exception {
        MainFragmentActivity main = openVideoColumn();
        // The new video goes first in the server's contents after the column has loaded, so only a
        // refresh can bring it onto the screen.
        serverList("contents").add(0, video("v9", "Harbour at noon"));
        // The list is the layout's swipe_target child, so the pull is dispatched to its parent.
        pullDown((View) shownList(main).getParent());
        waitForText(main, "Harbour at noon", 20);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // With 22 added clips, the counts below are a first page of 20 and a whole list of 26, so
        // the server already had 26 - 22 = 4 items for this column.
        for (int i = 1; i <= 22; i++) {
            serverList("contents").add(video("c" + i, String.format("Clip %02d", i)));
        }
        MainFragmentActivity main = openVideoColumn();
        RecyclerArrayAdapter<?> items = (RecyclerArrayAdapter<?>) shownList(main).getAdapter();
        assertEquals(20, items.getCount());
        // Up to 20 scrolls of 2000 pixels, each followed by up to one second of pending work, stop
        // as soon as the second page brings the count to 26.
        for (int i = 0; i < 20 && items.getCount() < 26; i++) {
            shownList(main).scrollBy(0, 2000);
            AppHarness.runUntil(() -> items.getCount() == 26, 1);
        }
        assertEquals(26, items.getCount());
        // Ten more scrolls with no condition give the list time to ask for more and show the end
        // footer that is waited for next.
        for (int i = 0; i < 10; i++) {
            shownList(main).scrollBy(0, 2000);
            AppHarness.runUntil(() -> false, 1);
        }
        waitForText(main, "没有更多了", 10);
        // The last clip, named Clip 22 through the %02d format, must be visible next to the
        // footer.
        waitForText(main, "Clip 22", 1);
    }

    @Test
    public void pullingWhenNothingIsNewKeepsTheList() throws Exception {
        MainFragmentActivity main = openVideoColumn();
        RecyclerArrayAdapter<?> items = (RecyclerArrayAdapter<?>) shownList(main).getAdapter();
        // Copied, so the comparison is against the items as they were before the pull, whether or
        // not getAllData hands out the adapter's live list.
        List<Object> before = new ArrayList<>(items.getAllData());
        pullDown((View) shownList(main).getParent());
        SwipeToLoadLayout layout = (SwipeToLoadLayout) shownList(main).getParent();
        // The test waits for the refresh to end rather than for new text, since the server has
        // nothing new to send.
        assertTrue(AppHarness.runUntil(() -> !layout.isRefreshing(), 20));
        assertEquals(before, items.getAllData());
        waitForText(main, "Harbour at night", 1);
    }

    private MainFragmentActivity openVideoColumn() throws Exception {
        MainFragmentActivity main = firstStart();
        // The column row is filled from the server after start, so the Video tab may not exist
        // right after startMain.
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(main.findViewById(R.id.tabLayout), "Video") != null, 30));
        tapColumn(main, "Video");
        waitForText(main, "Harbour at night", 20);
        return main;
    }

    /**
     * Each clip made here carries module m6 and channel ch1, and the tests expect these clips in
     * the Video column's list.
     */
    private static JSONObject video(String id, String name) {
        JSONObject v = new JSONObject();
        v.put("type", 5);
        v.put("id", id);
        v.put("moduleIds", Arrays.asList("m6"));
        v.put("name", name);
        v.put("coverType", 1);
        v.put("channelId", "ch1");
        v.put("vLength", 60);
        v.put("displayTime", "20260105100000");
        return v;
    }

    // ---- city choose ----

    @Test
    public void cityChooseSetsTheLocalColumnKeptAcrossARestart() throws Exception {
        MainFragmentActivity main = firstStart();
        CityChooseActivity cities = openCityChoose(main);
        // chooseCity returns the result intent the city screen set on the tap.
        Intent result = chooseCity(cities, "Hillview");
        assertTrue(cities.isFinishing());
        // Robolectric does not pass a result back between these activities on its own. deliver
        // hands the city screen's result code and intent to the main screen as the answer to the
        // request that opened it.
        deliver(main, result, cities);
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(main.findViewById(R.id.tabLayout), "Hillview") != null, 20));
        // The chosen city replaces Riverside in the tab row rather than adding a tab beside it.
        assertNull(AppHarness.findByText(main.findViewById(R.id.tabLayout), "Riverside"));

        // restart ends the process and launches anew, so Hillview must come from stored state, not
        // from the old screen.
        MainFragmentActivity again = restart();
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(again.findViewById(R.id.tabLayout), "Hillview") != null, 30));
        assertNull(AppHarness.findByText(again.findViewById(R.id.tabLayout), "Riverside"));
    }

    @Test
    public void choosingTheCurrentCityChangesNothing() throws Exception {
        MainFragmentActivity main = firstStart();
        CityChooseActivity cities = openCityChoose(main);
        deliver(main, chooseCity(cities, "Riverside"), cities);
        // Two seconds of pending work run with no condition, since the check is that nothing
        // changed.
        AppHarness.runUntil(() -> false, 2);
        assertNotNull(AppHarness.findByText(main.findViewById(R.id.tabLayout), "Riverside"));
        assertNull(AppHarness.findByText(main.findViewById(R.id.tabLayout), "Hillview"));
    }

    /**
     * The request the main screen made for the city screen. openCityChoose sets it, and deliver
     * answers it, so deliver must run after openCityChoose.
     */
    private ShadowActivity.IntentForResult cityRequest;

    /** Taps the Riverside column and its city switch; returns the city screen it opens. */
    private CityChooseActivity openCityChoose(MainFragmentActivity main) throws Exception {
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(main.findViewById(R.id.tabLayout), "Riverside") != null, 30));
        tapColumn(main, "Riverside");
        // 切换城市 is a row inside the Riverside column's list, so that list has to exist first.
        assertTrue(AppHarness.runUntil(() -> shownList(main) != null && AppHarness.findByText(shownList(main), "切换城市") != null, 20));
        AppHarness.tapHolderOf(main, "切换城市");
        // The city screen is started for a result, so its intent is read from the shadow's
        // for-result queue, not from getNextStartedActivity.
        cityRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityChooseActivity.class.getName(), cityRequest.intent.getComponent().getClassName());
        ActivityController<CityChooseActivity> c = Robolectric.buildActivity(CityChooseActivity.class, cityRequest.intent).setup();
        started.add(c);
        return c.get();
    }

    /** Taps the city's row in the list the server sent; returns the screen's result. */
    private static Intent chooseCity(CityChooseActivity cities, String name) throws Exception {
        View root = cities.getWindow().getDecorView();
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(root, name) != null, 20));
        View row = AppHarness.findByText(root, name);
        // The click is handled by the RecyclerView's item view, so the climb stops at the child
        // whose parent is the list itself.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return shadowOf(cities).getResultIntent();
    }

    private void deliver(MainFragmentActivity main, Intent result, CityChooseActivity cities) {
        shadowOf(main).receiveResult(cityRequest.intent, shadowOf(cities).getResultCode(), result);
    }

    /** The user ends the app and opens it again from the launcher. */
    private MainFragmentActivity restart() throws Exception {
        // endProcess runs again as @After after restart; the controllers it destroyed here are
        // then skipped.
        endProcess();
        WelcomeActivity welcome = launch();
        return startMain(waitForMain(welcome));
    }

    // ---- font size, night mode ----

    @Test
    public void fontSizeChosenInSettingsAppliesToTheScreens() throws Exception {
        MainFragmentActivity main = firstStart();
        SettingActivity settings = openSettings(main);
        assertEquals("中", text(settings, R.id.show_font_size));
        settings.findViewById(R.id.font_size).performClick();
        // Row index 2 is the third choice in the dialog, and the label shown changes from 中 to 大.
        chooseInDialog(2);
        assertEquals("大", text(settings, R.id.show_font_size));
        // The dialog closes by itself after the choice.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the screens opened from now on show their texts at the large size
        MainFragmentActivity again = restart();
        tab(again, "Mine").performClick();
        // A view made in the restarted screen scales a 16 px size to 18 px at this setting, so the
        // size chosen survives the restart.
        VariableSizeTextView sample = new VariableSizeTextView(again);
        sample.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        assertEquals(18f, sample.getTextSize(), 0.01f);
        assertEquals("大", text(openSettings(again), R.id.show_font_size));
    }

    @Test
    public void choosingTheFontSizeAlreadySetChangesNothing() throws Exception {
        MainFragmentActivity main = firstStart();
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.font_size).performClick();
        chooseInDialog(1);
        assertEquals("中", text(settings, R.id.show_font_size));
        // Row 1 is the size already set: the label stays 中 and getCurFontSize still reports 1.
        assertEquals(1, VariableSizeTextView.getCurFontSize(settings));
    }

    @Test
    public void nightModeSwitchDimsTheScreens() throws Exception {
        MainFragmentActivity main = firstStart();
        // The bottom tab row is filled in after start, so the Mine tab is waited for.
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(main.findViewById(R.id.bottom_line), "Mine") != null, 20));
        tab(main, "Mine").performClick();
        SwitchButton night = main.findViewById(R.id.allow_night_model_btn);
        assertEquals(0, nightOverlays(main));
        night.performClick();
        assertTrue(night.isChecked());
        // Turning night mode on adds exactly one dimming window over the screen in front.
        assertEquals(1, nightOverlays(main));
        SettingActivity settings = openSettings(main);
        // A screen opened while night mode is on gets its own overlay at start.
        assertEquals(1, nightOverlays(settings));

        night.performClick();
        // Turning the switch off removes the overlay of the main screen.
        assertEquals(0, nightOverlays(main));
    }

    /** Taps the row of the choice dialog on top. */
    private static void chooseInDialog(int position) {
        // The last dialog shown is taken as the choice dialog. performItemClick needs a row view,
        // a position and an id, so the row view is made through the adapter.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getItemIdAtPosition(position));
    }

    /** The dimming windows the app laid over the activity. */
    private static int nightOverlays(android.app.Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        int count = 0;
        // A window counts only when its view's context is this activity and its background is a
        // ColorDrawable of the black_30 colour. Overlays over other screens in the same window
        // list are left out, which is why main and settings are counted apart.
        for (View v : wm.getViews()) {
            if (v.getContext() == activity && v.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) v.getBackground()).getColor() == activity.getResources().getColor(R.color.black_30)) {
                count++;
            }
        }
        return count;
    }

    /** The Mine tab, then its settings row. */
    private SettingActivity openSettings(MainFragmentActivity main) throws Exception {
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(main.findViewById(R.id.bottom_line), "Mine") != null, 20));
        tab(main, "Mine").performClick();
        AppHarness.runUntil(() -> false, 1); // the row's double-tap guard reads the wall clock
        // The settings row sits in the Mine section, which is why that tab is tapped first.
        main.findViewById(R.id.rl_setting).performClick();
        return follow(main, SettingActivity.class);
    }

    // ---- column manager ----

    @Test
    public void columnOrderChangedInTheManagerIsKeptAcrossARestart() throws Exception {
        MainFragmentActivity main = firstStart();
        ChannelColumnSortActivity sorter = openColumnManager(main);
        // Video is dragged onto Riverside's cell, which puts it last: Featured, Riverside, Video.
        drag(sorter, "Video", "Riverside");
        // 完成 finishes the manager with its result set, which is then delivered by hand as deliver
        // does.
        AppHarness.findByText(sorter.getWindow().getDecorView(), "完成").performClick();
        assertTrue(sorter.isFinishing());
        shadowOf(main).receiveResult(sortRequest.intent, shadowOf(sorter).getResultCode(), shadowOf(sorter).getResultIntent());
        assertTrue(AppHarness.runUntil(() -> columnTabs(main).equals(Arrays.asList("Featured", "Riverside", "Video")), 20));

        MainFragmentActivity again = restart();
        assertTrue(AppHarness.runUntil(() -> columnTabs(again).equals(Arrays.asList("Featured", "Riverside", "Video")), 30));
    }

    @Test
    public void theFixedColumnCannotBeMoved() throws Exception {
        MainFragmentActivity main = firstStart();
        ChannelColumnSortActivity sorter = openColumnManager(main);
        // Featured is dragged the same way, and the order is expected to stay as it was.
        drag(sorter, "Featured", "Riverside");
        AppHarness.findByText(sorter.getWindow().getDecorView(), "完成").performClick();
        shadowOf(main).receiveResult(sortRequest.intent, shadowOf(sorter).getResultCode(), shadowOf(sorter).getResultIntent());
        // Two seconds of pending work run with no condition, since the check is that nothing
        // changed.
        AppHarness.runUntil(() -> false, 2);
        assertEquals(Arrays.asList("Featured", "Video", "Riverside"), columnTabs(main));
    }

    @Test
    public void tappingAMovedColumnInTheManagerOpensThatColumn() throws Exception {
        MainFragmentActivity main = firstStart();
        ChannelColumnSortActivity sorter = openColumnManager(main);
        drag(sorter, "Video", "Riverside");
        // Tapping a column's name in the manager also finishes it. After the result is delivered,
        // Video, now moved to the end, is the pager's page at index 2.
        AppHarness.findByText(sorter.getWindow().getDecorView(), "Video").performClick();
        assertTrue(sorter.isFinishing());
        shadowOf(main).receiveResult(sortRequest.intent, shadowOf(sorter).getResultCode(), shadowOf(sorter).getResultIntent());
        assertTrue(AppHarness.runUntil(() -> columnTabs(main).equals(Arrays.asList("Featured", "Riverside", "Video")), 20));
        View pager = section(main, "s1").getView().findViewById(R.id.view_pager);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) pager).getCurrentItem());
    }

    /**
     * The request the main screen made for the column manager. openColumnManager sets it, and the
     * tests answer it after the manager finishes.
     */
    private ShadowActivity.IntentForResult sortRequest;

    /** Taps the column manager button on the home section's tab row. */
    private ChannelColumnSortActivity openColumnManager(MainFragmentActivity main) throws Exception {
        // The manager is opened only once all three column tabs are in, so its grid holds all
        // three.
        assertTrue(AppHarness.runUntil(() -> columnTabs(main).size() == 3, 30));
        View button = main.findViewById(R.id.column_mgr_icon);
        assertTrue(button.isShown());
        button.performClick();
        sortRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChannelColumnSortActivity.class.getName(), sortRequest.intent.getComponent().getClassName());
        ActivityController<ChannelColumnSortActivity> c = Robolectric.buildActivity(ChannelColumnSortActivity.class, sortRequest.intent).setup();
        started.add(c);
        // drag reads the cells' positions, so one second of pending work runs first for the grid's
        // layout.
        AppHarness.runUntil(() -> true, 1);
        return c.get();
    }

    /** A finger presses on one column's cell, holds, and drags it onto another's. */
    private static void drag(ChannelColumnSortActivity sorter, String from, String to) throws Exception {
        View root = sorter.getWindow().getDecorView();
        View name = AppHarness.findByText(root, from);
        View cell = (View) name.getParent();
        RecyclerView grid = (RecyclerView) cell.getParent();
        View target = (View) AppHarness.findByText(root, to).getParent();
        // The press starts at the centre of the dragged cell, and the drop lands three quarters
        // across the target cell. For example, a target at left 200 with width 100 gives tx = 200
        // + 75 = 275.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        float tx = target.getLeft() + target.getWidth() * 3 / 4f, ty = target.getTop() + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down event goes to the grid. performLongClick on the name then starts the drag as a
        // long press would, without waiting out the long-press timeout.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        name.performLongClick();
        // Ten moves 50 ms apart cover the path in equal parts: step i puts the finger at x + (tx -
        // x) * i / 10. One second of pending work follows each move, so the grid can follow the
        // finger.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            AppHarness.runUntil(() -> true, 1);
        }
        // The up event at 600 ms comes after the last move at 500 ms and drops the cell on the
        // target.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, tx, ty, 0));
        AppHarness.runUntil(() -> false, 1);
    }

    /** The column tab titles of the home section, in order. */
    private static List<String> columnTabs(MainFragmentActivity main) {
        List<String> names = new ArrayList<>();
        View tabs = main.findViewById(R.id.tabLayout);
        if (tabs != null) {
            collect(tabs, names);
        }
        return names;
    }

    private static void collect(View v, List<String> out) {
        // A non-empty TextView ends the descent, so each tab adds its title once. Empty text views
        // add nothing, and titles come in child order.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ---- helpers ----

    private static void waitForText(MainFragmentActivity main, String text, int seconds) throws Exception {
        // Any visible text that contains the wanted one matches, not only an equal text.
        boolean shown = AppHarness.runUntil(() -> AppHarness.visibleTexts(main).stream().anyMatch(t -> t.contains(text)), seconds);
        // On failure, the message lists the texts that were visible.
        assertTrue(text + " not in " + AppHarness.visibleTexts(main), shown);
    }

    /** Taps a column tab of the home section. */
    private static void tapColumn(MainFragmentActivity main, String name) {
        ((View) AppHarness.findByText(main.findViewById(R.id.tabLayout), name).getParent()).performClick();
    }

    /** The content list of the column shown on the home section (the page the user looks at). */
    private static EasyRecyclerView shownList(MainFragmentActivity main) {
        // The columns are child fragments of the home section. The page on show is the one whose
        // user-visible hint is set and whose view exists.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("s1");
        for (Fragment column : home.getChildFragmentManager().getFragments()) {
            if (column.getUserVisibleHint() && column.getView() != null) {
                return column.getView().findViewById(R.id.swipe_target);
            }
        }
        // null when no column page has a view yet. Callers poll for this.
        return null;
    }

    /** Scrolls the shown list down step by step, collecting the texts seen until all wanted ones were. */
    private static Set<String> scrollThrough(MainFragmentActivity main, List<String> wanted) throws Exception {
        Set<String> seen = new LinkedHashSet<>();
        // At most 15 steps of 150 pixels each, 2250 pixels in all, and each step first collects
        // the texts for up to two seconds.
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
        // Moves from y 120 to 700 in 20-pixel steps, 30 moves in all. The event time t + y keeps
        // them in order, and the up at t + 800 comes after the last move at t + 700.
        for (int y = 120; y <= 700; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    private WelcomeActivity launch() {
        // setup runs the whole start of the welcome screen with the launcher intent, as a tap on
        // the app icon would.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, AppHarness.launcherIntent()).setup();
        started.add(c);
        return c.get();
    }

    private Intent waitForMain(WelcomeActivity welcome) throws Exception {
        // The lambda can only write through an effectively final holder, so a one-element array
        // carries the intent out.
        final Intent[] next = new Intent[1];
        AppHarness.runUntil(() -> {
            // Each poll takes the next started intent off the queue, so starts of other screens
            // are passed over until the main screen's intent comes. If none comes in 30 seconds,
            // null is returned and startMain fails with its message.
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

    /** Launches the screen that the given one started last, to be ended with the process. */
    private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> cls) {
        // The started intent is taken off the queue, so two calls on the same screen read two
        // different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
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
            // Only running screens are paused and stopped. Each one is marked in stopped, so
            // endProcess will not stop it again.
            if (!c.get().isDestroyed() && !stopped.contains(c)) {
                c.pause().stop();
                stopped.add(c);
            }
        }
        final String[] path = new String[1];
        assertTrue(AppHarness.runUntil(() -> {
            // The boot ad answer is kept through SPUtil as JSON text under boot_ads_data. An empty
            // value or the text null means it has not arrived yet.
            String ads = (String) SPUtil.get(AppApplication.getApp(), "boot_ads_data", "");
            if (ads.isEmpty() || "null".equals(ads)) {
                return false;
            }
            JSONObject row = JSONObject.parseObject(ads).getJSONArray("rows").getJSONObject(0);
            // The download manager derives the ad file's path from the first content row's
            // displayUrl, and the wait ends only once that file exists.
            path[0] = NoHttpDownLoadManager.getDownloadFilePath(row.getJSONArray("contentRows").getJSONObject(0).getString("displayUrl"));
            return new File(path[0]).isFile();
        }, 30));
        // Ends the process after the download, so the next launch starts anew but still finds the
        // stored ad data and the file.
        endProcess();
        return path[0];
    }

    private static Fragment section(MainFragmentActivity main, String id) {
        return main.getSupportFragmentManager().findFragmentByTag(id);
    }

    private static BottomTabView tab(MainFragmentActivity main, String name) {
        View v = AppHarness.findByText(main.findViewById(R.id.bottom_line), name);
        // Climbs from the tab's title to its BottomTabView, which takes the click and holds the
        // text view whose selected state the tests check.
        while (!(v instanceof BottomTabView)) {
            v = (View) v.getParent();
        }
        return (BottomTabView) v;
    }

    private static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
