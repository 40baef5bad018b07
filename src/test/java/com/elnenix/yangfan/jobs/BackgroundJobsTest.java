/*
 * Runs the app's background work (its provider, receivers, push settings, reports and WeChat
 * callback) end to end under Robolectric. Each test starts in a new process through
 * InteractionJobsTest and drives the app to its main screen with AppHarness. It then changes data
 * in AppHarness.BACKEND's store, a system service or a broadcast. AppHarness.runUntil polls until
 * the app's reaction shows up in the store, the preferences, a toast or a started activity. The
 * restart test puts the seed user's changed fields back in a finally block, so later tests see the
 * seeded values.
 */
package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.calberia.bozhou.wxapi.WXEntryActivity;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsConstants;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.UserProvider;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.InnerLinkHelper;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.MineFragment;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.view.BaseVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receivers, services, provider and callbacks that work behind the screens, joined to
 * the running app, from the launcher against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Before
    public void newProcess() {
        // The same step the restart test uses halfway through to reopen the app, here run before
        // every test.
        InteractionJobsTest.newProcess();
    }

    @After
    public void endProcess() throws Exception {
        // Closes every screen the test opened, so the next test's new process starts without them.
        InteractionJobsTest.closeAll();
    }

    @Test
    public void startFillsLocalDatabaseThatOtherAppsCanQuery() throws Exception {
        InteractionJobsTest.opened(AppHarness.startToMain());
        List<String> names = new ArrayList<>();
        // another app asks the app's exported provider for the columns, through its authority
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.withAppendedPath(UserProvider.USER_URI, "t_category"), null, null, null, null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        // Each level-1 column the backend serves must have been written into the local table by
        // the start alone, with no login.
        for (JSONObject column : AppHarness.BACKEND.store().where("columns", "level", 1)) {
            assertTrue(column.getString("name") + " not kept: " + names, names.contains(column.getString("name")));
        }
        // The start must also have saved a non-empty H5 base URL in the settings table.
        assertFalse(SettingDao.getDao().getKeyValue(ConfigType.KEY_H5_BASE_URL, "").isEmpty());
    }

    /** A logged-in user opens the app again: the start fetches the user's info and credits, Mine marks the latest messages. */
    @Test
    public void loggedInRestartRefreshesUserInfoCreditsAndMessages() throws Exception {
        // The seed user's fields are saved first, so the finally block can undo the server-side
        // edit for later tests.
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        Object nickname = user.get("userNickname");
        Object experience = user.get("experience");
        InteractionJobsTest.opened(AppHarness.startToMain());
        AppHarness.login("13800000001", "abc123");
        // Ends the first run after the login, so the second run starts logged in from stored state
        // alone.
        InteractionJobsTest.closeAll();
        try {
            // meanwhile changed on the server: renamed on the web, more experience (level 3)
            user.put("userNickname", "Harbour Tester");
            user.put("experience", 250);
            // A new process is opened after the edit, so the restart sees the changed server data
            // rather than anything held in memory.
            InteractionJobsTest.newProcess();
            WelcomeActivity welcome = InteractionJobsTest.opened(Robolectric.buildActivity(WelcomeActivity.class,
                    AppHarness.launcherIntent()).setup().get());
            MainFragmentActivity main = InteractionJobsTest.opened(AppHarness.follow(welcomeWhenDone(welcome)));
            Application app = RuntimeEnvironment.getApplication();
            // Worked case: the server now reports experience 250, and the test expects the app to
            // store level 3 under this user's uid in SPUtil, next to the new nickname in UserData.
            assertTrue("user info or credits not kept", AppHarness.runUntil(() ->
                    "Harbour Tester".equals(UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", ""))
                    && Integer.valueOf(3).equals(SPUtil.getUserParam(user.getString("uid"), app, CreditsConstants.KEY_LEVEL, 0)), 30));
            InteractionJobsTest.tapText(main, "Mine");
            View dot = AskHelpJobsTest.fragment(main, MineFragment.class).getView().findViewById(R.id.my_notice_new);
            assertTrue("no new-message dot", AppHarness.runUntil(dot::isShown, 20));
        } finally {
            // Restored even when an assertion fails, because the store object is shared with the
            // other tests.
            user.put("userNickname", nickname);
            user.put("experience", experience);
        }
    }

    /** The welcome screen once it has started the main screen. */
    private static Activity welcomeWhenDone(WelcomeActivity welcome) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so AppHarness.follow can still take
        // it afterwards.
        assertTrue("main screen not started", AppHarness.runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null
                && MainFragmentActivity.class.getName().equals(shadowOf(welcome).peekNextStartedActivity().getComponent().getClassName()), 30));
        return welcome;
    }

    @Test
    public void loginSetsPushTagsAndInvalidTokenLogsOutAndClearsThem() throws Exception {
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        // Gives the seed user a push tag, which the login is expected to copy into the push
        // preferences together with the uid as alias.
        user.put("pushTags", JSONArray.parseArray("[\"city-news\"]"));
        MainFragmentActivity main = InteractionJobsTest.opened(AppHarness.startToMain());
        AppHarness.login("13800000001", "abc123");
        assertTrue("push tags not set", AppHarness.runUntil(() -> pushTags().contains("city-news")
                && user.getString("uid").equals(push().getString("alias", null)), 30));

        // the account signs in on another phone: this phone's token is no longer valid
        user.put("oauthToken", "signed-in-elsewhere");
        // An inner link is handled through InnerLinkHelper. The screen it opens is followed next,
        // and the test expects a request from it to meet the rejected token.
        XQInforBean link = new XQInforBean();
        link.setType(1000);
        link.setUrl("424242");
        InnerLinkHelper.dealInnerLink(main, link);
        InteractionJobsTest.opened(AppHarness.follow(main));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("not logged out", AppHarness.runUntil(() -> !UserData.getInstance().isLogin(), 30));
        // The exact toast text the app shows when the server rejects the token.
        assertEquals("登录令牌失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The login screen is started on the application context, so it is read from the
        // application's shadow and not from the main activity's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue("push tags not cleared", AppHarness.runUntil(() -> pushTags().isEmpty()
                && push().getString("alias", null) == null, 30));
    }

    @Test
    public void mobileDataIsRelayedAndVideoAsksBeforePlaying() throws Exception {
        // Wifi is set before the start, so the later switch to mobile is a real change of state.
        network(ConnectivityManager.TYPE_WIFI);
        MainFragmentActivity main = InteractionJobsTest.opened(AppHarness.startToMain());
        Application app = RuntimeEnvironment.getApplication();
        network(ConnectivityManager.TYPE_MOBILE);
        // A condition that is already true makes one short pass of runUntil, which lets the
        // receiver handle the connectivity broadcast before the list of broadcasts is read.
        AppHarness.runUntil(() -> true, 1);
        Intent relayed = null;
        // The last matching broadcast wins, so the check is made against the latest relay.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.galnefen.intellipeony2.broadcast.netchange.event".equals(i.getAction())) {
                relayed = i;
            }
        }
        assertNotNull("network change not relayed", relayed);
        // The relayed netType must equal TYPE_MOBILE's value, 0. The default of -1 would mean the
        // extra is missing.
        assertEquals(0, relayed.getIntExtra("netType", -1));

        InteractionJobsTest.tapText(main, "Harbour at dawn");
        Activity video = InteractionJobsTest.opened(AppHarness.follow(main));
        String warning = video.getString(R.string.set_player_no_wifi_msg);
        assertTrue("no mobile data warning: " + AppHarness.visibleTexts(video),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(video).contains(warning), 30));
    }

    @Test
    public void ringingPhonePausesPlayingVideo() throws Exception {
        // On wifi, so the mobile-data warning checked by the previous test does not come before
        // playback.
        network(ConnectivityManager.TYPE_WIFI);
        MainFragmentActivity main = InteractionJobsTest.opened(AppHarness.startToMain());
        InteractionJobsTest.tapText(main, "Harbour at dawn");
        Activity video = InteractionJobsTest.opened(AppHarness.follow(main));
        BaseVideoView player = InteractionJobsTest.find(video.getWindow().getDecorView(), BaseVideoView.class);
        assertTrue("video not playing", AppHarness.runUntil(player::isPlaying, 30));

        Application app = RuntimeEnvironment.getApplication();
        // The call state is set on the TelephonyManager's shadow as well, so a receiver that reads
        // the state from the service agrees with the broadcast's extra.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue("still playing", AppHarness.runUntil(() -> !player.isPlaying(), 10));
    }

    @Test
    public void viewingAVideoIsReportedToUserActionUrl() throws Exception {
        // Only reports added after this count are searched, so reports from the start or earlier
        // tests cannot satisfy the check.
        int before = AppHarness.BACKEND.store().list("userReports").size();
        MainFragmentActivity main = InteractionJobsTest.opened(AppHarness.startToMain());
        InteractionJobsTest.tapText(main, "Harbour at dawn");
        InteractionJobsTest.opened(AppHarness.follow(main));
        assertTrue("no report of v1", AppHarness.runUntil(() -> {
            List<JSONObject> reports = AppHarness.BACKEND.store().all("userReports");
            for (JSONObject r : reports.subList(before, reports.size())) {
                // A report counts when its jsonContent, read as text, contains "v1".
                if (String.valueOf(r.get("jsonContent")).contains("v1")) {
                    return true;
                }
            }
            return false;
        }, 30));
    }

    @Test
    public void guestSubscriptionIsSyncedAtLoginAndKeptLocally() throws Exception {
        InteractionJobsTest.opened(AppHarness.startToMain());
        // subscribed as a guest: kept on the phone until a login
        SPUtil.put(RuntimeEnvironment.getApplication(), "my_subscribe_data_un_login", "[{\"id\":\"ch2\"}]");
        AppHarness.login("13800000001", "abc123");
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        // Both sides must hold ch2: the server's concern marks for the user and the local per-user
        // copy under the logged-in key.
        assertTrue("not synced", AppHarness.runUntil(() -> AppHarness.BACKEND.store().marks(user, "concern").contains("ch2")
                && String.valueOf(SPUtil.getUserParam(user.getString("uid"), RuntimeEnvironment.getApplication(),
                "my_subscribe_data_login", "")).contains("\"ch2\""), 30));
    }

    @Test
    public void weChatMessageOpensShareCallbackThatShowsIt() throws Exception {
        InteractionJobsTest.opened(AppHarness.startToMain());
        // The intent carries the raw extra keys the WXEntryActivity reads. The extInfo text is
        // what the test expects back as a toast.
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 4)
                .putExtra("_wxappextendobject_extInfo", "Harbour at dawn");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertEquals("Harbour at dawn", ShadowToast.getTextOfLatestToast());
        // The entry activity shows the text and finishes itself at once.
        assertTrue(entry.isFinishing());
    }

    /** Harmless mistake: no network; the video says so instead of playing. */
    @Test
    public void noNetworkVideoSaysSo() throws Exception {
        MainFragmentActivity main = InteractionJobsTest.opened(AppHarness.startToMain());
        InteractionJobsTest.tapText(main, "Harbour at dawn");
        // The network is dropped after tapping the title but before the video screen is followed,
        // so the video screen starts with no connection.
        network(-1);
        Activity video = InteractionJobsTest.opened(AppHarness.follow(main));
        String noNetwork = video.getString(R.string.error_no_network);
        assertTrue(AppHarness.runUntil(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()), 30));
    }

    // ---- shared steps

    /** The phone's connection changes to the given type (-1: none), and the system says so. */
    static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        // A negative type clears the active network, so network(-1) leaves none.
        // network(TYPE_WIFI) sets a connected wifi NetworkInfo.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Only the shadow was changed, so this broadcast is what makes the app's receivers look at
        // the connection again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static android.content.SharedPreferences push() {
        // The preferences file where the tests read the push tags ("tags") and alias ("alias").
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    static java.util.Set<String> pushTags() {
        // Falls back to an empty set when no tags were ever written, so an isEmpty check passes
        // for both cleared and never-set tags.
        return push().getStringSet("tags", java.util.Collections.<String>emptySet());
    }
}
