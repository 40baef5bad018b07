package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.elnenix.yangfan.ui.activity.ChannelMainActivity;
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.PlayAudioActivity;
import com.elnenix.yangfan.ui.activity.ShowFullScreenActivity;
import com.elnenix.yangfan.component.GiftView.GiftDialog;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;
import com.elnenix.yangfan.ui.activity.AnnouncementListActivity;
import com.elnenix.yangfan.ui.activity.SectionManagerActivity;
import com.elnenix.yangfan.ui.activity.WebPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video, audio, live and channel jobs, from the launcher against the backend replacement,
 * with the player stand-in under the app's players.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /** Each test is a new process, whose screens end with it. */
    @Before
    public void freshProcess() {
        AppHarness.freshProcess();
    }

    @After
    public void endProcess() {
        AppHarness.endProcess();
    }

    /** Video: from the Video column to PlayVedioActivity; play on mobile data, pause, full screen. */
    @Test
    public void videoPlaysPausesAndGoesFullScreen() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Video");
        tapText(main, "Harbour at dawn");
        ActivityController<PlayVedioActivity> host = AppHarness.followHost(main);
        PlayVedioActivity video = host.get();
        continueIfAsked(video);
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

        // Playing on, the device turns to landscape as the host does for full screen: the same screen carries on.
        video.findViewById(R.id.iv_play).performClick();
        assertTrue(AppHarness.runUntil(player::isPlaying, 10));
        RuntimeEnvironment.setQualifiers("+land");
        host.configurationChange();
        assertSame("turning the device restarted the screen", video, host.get());
        assertTrue(player.isFullScreen());
        long turnedAt = player.getCurrentPosition();
        assertTrue(AppHarness.runUntil(() -> player.isPlaying() && player.getCurrentPosition() > turnedAt, 10));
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

    /** Live detail: from the home focus picture to the live program; the stream plays, the tabs show, related programs list. */
    @Test
    public void liveDetailPlaysWithTabsAndRelatedPrograms() throws Exception {
        LiveDetailActivity live = openLive(AppHarness.startToMain());
        ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
        assertTrue("live stream did not play", AppHarness.runUntil(player::isPlaying, 20));
        assertTrue(AppHarness.visibleTexts(live).containsAll(Arrays.asList("全部", "相关", "聊天")));
        tapText(live, "相关");
        tapText(live, "Morning show");
        LiveDetailActivity other = AppHarness.follow(live);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(other).contains("Morning show"), 20));
    }

    /** Definition: the channel streams in two definitions; in full screen the viewer picks 高清 and the player takes that stream. */
    @Test
    public void definitionChoiceSwitchesStream() throws Exception {
        try {
            LiveDetailActivity live = openLiveInTwoDefinitions();
            ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
            live.findViewById(R.id.fullscreen).performClick();
            TextView rate = live.findViewById(R.id.tv_multi_rate);
            assertTrue(AppHarness.runUntil(rate::isShown, 5));
            assertEquals("标清", rate.getText().toString());
            rate.performClick();
            inWindows("高清").performClick();
            assertTrue(AppHarness.runUntil(() -> player.isPlaying() && player.getPlayUrl().endsWith("def=hd"), 20));
            assertEquals("高清", rate.getText().toString());
        } finally {
            twoDefinitions(false);
        }
    }

    /**
     * Danmaku: in full screen the viewer sets the danmaku transparency; a message written in the live chat
     * reaches the server and runs over the picture as a danmaku drawn at that transparency.
     */
    @Test
    public void chatMessageRunsAsDanmakuWithItsSettings() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login(PHONE, "abc123");
        LiveDetailActivity live = openLive(main);
        ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
        assertTrue(AppHarness.runUntil(player::isPlaying, 20));
        int alpha = com.galnefen.player.danmu.DanMuConfig.DANMU_ALPHA;
        boolean on = com.galnefen.player.danmu.DanMuConfig.DANMU_CONTROLL;
        try {
            live.findViewById(R.id.fullscreen).performClick();
            View set = live.findViewById(R.id.iv_danmu_set);
            assertTrue(AppHarness.runUntil(set::isShown, 5));
            live.findViewById(R.id.iv_danmu_controll).performClick();
            set.performClick();
            AppHarness.runUntil(() -> false, 1);
            android.widget.SeekBar bar = (android.widget.SeekBar) inWindows(R.id.seekBar_alpha);
            assertNotNull("no danmaku settings on screen", bar);
            drag(bar, 0.8f);
            int percent = bar.getProgress();
            assertTrue(percent > 60);
            assertNotNull(inWindows(percent + "%"));
            live.onBackPressed();
            assertTrue(AppHarness.runUntil(() -> !player.isFullScreen(), 5));

            tapText(live, "聊天");
            AppHarness.runUntil(() -> false, 1);
            AppHarness.findByText(live.getWindow().getDecorView(), "写评论…").performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.danmu_deit)).setText("What a goal");
            dialog.findViewById(R.id.danmu_send).performClick();
            assertTrue(AppHarness.runUntil(() -> AppHarness.BACKEND.store().where("topicMessages", "content", "What a goal").size() == 1, 15));
            View danmaku = live.findViewById(R.id.sv_danmaku);
            assertTrue("danmaku not drawn", AppHarness.runUntil(() -> danmaku.isShown() && drawnAlpha(danmaku, "What a goal") >= 0, 10));
            assertEquals((int) (255 * (percent / 100f)), drawnAlpha(danmaku, "What a goal"));
        } finally {
            com.galnefen.player.danmu.DanMuConfig.DANMU_ALPHA = alpha;
            com.galnefen.player.danmu.DanMuConfig.DANMU_CONTROLL = on;
        }
    }

    /**
     * Program menu: the live room's schedule tab lists today's programs, without the failure text; an ended one with
     * its recording opens and plays that recording, not the channel's stream; choosing tomorrow lists tomorrow's from
     * the server, and one not started yet does not open.
     */
    @Test
    public void programMenuShowsTheChosenDay() throws Exception {
        LiveDetailActivity live = openLive(AppHarness.startToMain());
        tapText(live, "节目单");
        View menu = AskHelpJobsTest.fragment(live, com.elnenix.yangfan.ui.activity.ProgramMenuFragment.class).getView();
        assertTrue(AppHarness.runUntil(() -> texts(menu).contains("Night films"), 15));
        assertFalse(texts(menu).contains("Harbour festival"));
        assertFalse(texts(menu).contains("加载失败，点击重试"));
        tapRow(menu, "Night films");
        Intent opened = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p3", opened.getStringExtra("programid"));

        tapText(live, "明天");
        assertTrue(AppHarness.runUntil(() -> texts(menu).contains("Harbour festival"), 15));
        assertFalse(texts(menu).contains("Night films"));
        tapRow(menu, "Harbour festival");
        assertEquals(null, shadowOf(live).getNextStartedActivity());

        LiveDetailActivity recorded = org.robolectric.Robolectric.buildActivity(LiveDetailActivity.class, opened).setup().get();
        continueIfAsked(recorded);
        ListGalnefenVideoView player = recorded.findViewById(R.id.iv_player);
        assertTrue("Night films did not play its own recording",
                AppHarness.runUntil(() -> player.isPlaying() && player.getPlayUrl().endsWith("/files/p3-record.mp4"), 20));
    }

    /** The shown texts under the view (one tab's page of a live room, whose other pages stay laid out beside it). */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Taps the row of a list view (AdapterView) under the root that holds the text. */
    private static void tapRow(View root, String text) {
        View row = AppHarness.findByText(root, text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Anchors: a home menu entry opens the anchors block (section type 8); its recommended page lists the anchor
     * channels and the block's programs, "全部" lists every anchor, and an anchor opens its channel page.
     */
    @Test
    public void anchorsBlockListsAnchorsAndOpensTheirChannel() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Anchors");
        Activity block = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(block).contains("Evening news"), 20));
        assertTrue(AppHarness.visibleTexts(block).contains("Lin live"));
        tapText(block, "全部");
        tapText(block, "Lin live");
        ChannelMainActivity channel = AppHarness.follow(block);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(channel).contains("Lin live"), 20));
    }

    /** Reservation: a signed-in user books tomorrow's program from the related list; the server holds the booking. */
    @Test
    public void upcomingProgramIsReserved() throws Exception {
        LiveDetailActivity upcoming = openUpcoming();
        upcoming.findViewById(R.id.appointment_subcribtn).performClick();
        assertTrue(AppHarness.runUntil(() -> bookings().contains("p5"), 20));
        assertTrue(AppHarness.runUntil(() -> windowTexts().contains("预约成功，开播前会提醒您"), 10));
    }

    /** A reservation of a program already past (it started while the page was open) is refused and shown so. */
    @Test
    public void pastProgramIsNotReserved() throws Exception {
        LiveDetailActivity upcoming = openUpcoming();
        JSONObject p5 = AppHarness.BACKEND.store().byId("programs", "p5");
        p5.put("day", -1);
        try {
            upcoming.findViewById(R.id.appointment_subcribtn).performClick();
            assertTrue(AppHarness.runUntil(() -> windowTexts().contains("节目暂不可预约(1100)"), 20));
            assertFalse(bookings().contains("p5"));
        } finally {
            p5.put("day", 1);
        }
    }

    /** Channels: from the home menu to the channel page with its programmes' videos; the name opens its description. */
    @Test
    public void channelPageShowsContentAndDescription() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Live TV");
        ChannelMainActivity channel = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(channel).contains("Harbour at dawn"), 20));
        tapText(channel, "City TV");
        assertTrue(AppHarness.runUntil(() -> windowTexts().contains("The city's television channel."), 10));
    }

    /**
     * Radio: the home menu's Radio opens City Radio's channel page, which lists the channel's audio; it opens in the audio
     * player, whose recommendations show six of the channel's other audio and 更多 loads the rest.
     */
    @Test
    public void radioChannelPageListsItsAudio() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Radio");
        ChannelMainActivity channel = AppHarness.follow(main);
        tapText(channel, "Morning radio digest");
        PlayAudioActivity audio = AppHarness.follow(channel);
        assertEquals("au1", audio.getIntent().getStringExtra("audioId"));
        // its recommendations, the channel's other audio: six at first, 更多 loads the rest
        tapText(audio, "更多");
        tapText(audio, "Folk songs");
    }

    /** A menu entry for a channel the server no longer has: its message is shown and the channel page closes. */
    @Test
    public void missingChannelClosesWithMessage() throws Exception {
        JSONObject radio = null;
        for (JSONObject menu : AppHarness.BACKEND.store().all("landscapeMenus")) {
            if ("Radio".equals(menu.getString("title"))) {
                radio = menu;
            }
        }
        JSONObject action = radio.getJSONObject("actionInfo");
        action.put("actionUrl", "ch-gone");
        try {
            MainFragmentActivity main = AppHarness.startToMain();
            tapText(main, "Radio");
            ChannelMainActivity channel = AppHarness.follow(main);
            assertTrue(AppHarness.runUntil(channel::isFinishing, 20));
            assertEquals("频道不存在", ShadowToast.getTextOfLatestToast());
        } finally {
            action.put("actionUrl", "ch2");
        }
    }

    /** Audio: from the home list the audio plays in the background player; an incoming call stops it. */
    @Test
    public void audioPlaysAndStopsForIncomingCall() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Morning radio digest");
        PlayAudioActivity audio = AppHarness.follow(main);
        continueIfAsked(audio);
        ViewGroup holder = audio.findViewById(R.id.audio_player);
        BaseVideoView player = (BaseVideoView) holder.getChildAt(0);
        assertTrue("audio did not play", AppHarness.runUntil(player::isPlaying, 20));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        assertTrue("audio still playing during the call", AppHarness.runUntil(() -> !player.isPlaying(), 5));
    }

    /** Short video: a signed-in user opens a short video from the Video column; it plays and the praise reaches the server. */
    @Test
    public void shortVideoPlaysAndIsPraised() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login(PHONE, "abc123");
        tapText(main, "Video");
        tapText(main, "Street food in 30 seconds");
        PlayVedioActivity video = AppHarness.follow(main);
        continueIfAsked(video);
        BaseVideoView player = video.findViewById(R.id.galnefen_video_view);
        assertTrue("short video did not play", AppHarness.runUntil(player::isPlaying, 20));
        video.findViewById(R.id.rl_praise).performClick();
        assertTrue(AppHarness.runUntil(() -> marks("praise").contains("sv1"), 20));
    }

    /** Time shift: dragging the live seek bar back plays the channel's recording from there; the way back to live shows. */
    @Test
    public void liveTimeShiftPlaysRecording() throws Exception {
        LiveDetailActivity live = openLive(AppHarness.startToMain());
        ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
        assertTrue(AppHarness.runUntil(player::isPlaying, 20));
        assertFalse("回到直播 shown before a time shift", live.findViewById(R.id.tv_backToLive).isShown());
        View seekBar = live.findViewById(R.id.seekBar);
        int y = seekBar.getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 4f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, seekBar.getWidth() / 4f, y, 0));
        assertTrue(AppHarness.runUntil(() -> player.getPlayUrl().contains("/timeshift/") && player.isPlaying(), 20));
        assertTrue(live.findViewById(R.id.tv_backToLive).isShown());
    }

    /** Time shift on a channel with definitions: 回到直播 before any definition was picked plays the live stream again. */
    @Test
    public void backToLiveFromTimeShiftPlaysFirstDefinition() throws Exception {
        try {
            LiveDetailActivity live = openLiveInTwoDefinitions();
            ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
            View seekBar = live.findViewById(R.id.seekBar);
            int y = seekBar.getHeight() / 2;
            long t = android.os.SystemClock.uptimeMillis();
            seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, y, 0));
            seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, seekBar.getWidth() / 4f, y, 0));
            assertTrue(AppHarness.runUntil(() -> player.getPlayUrl().contains("/timeshift/") && player.isPlaying(), 20));
            live.findViewById(R.id.tv_backToLive).performClick();
            assertTrue(String.valueOf(player.getPlayUrl()), AppHarness.runUntil(
                    () -> player.isPlaying() && String.valueOf(player.getPlayUrl()).endsWith("def=sd"), 20));
        } finally {
            twoDefinitions(false);
        }
    }

    /**
     * Gifts: a show of the anchors block opens the live show full screen; the signed-in user opens the gifts from
     * the live bar, the list comes from the server, a Rose is sent and paid with credits.
     */
    @Test
    public void giftIsSentWithCredits() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login(PHONE, "abc123");
        tapText(main, "Anchors");
        Activity block = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(block.getWindow().getDecorView(), "Lin's harbour show") != null, 20));
        View row = AppHarness.findByText(block.getWindow().getDecorView(), "Lin's harbour show");
        while (row.findViewById(R.id.click_view) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.click_view).performClick(); // the show's cover
        ShowFullScreenActivity show = AppHarness.follow(block);
        // The gift button is on the controller's action page, which the pager adds at its first layout.
        assertTrue(AppHarness.runUntil(() -> show.findViewById(R.id.vertical_looking_gift) != null
                && show.findViewById(R.id.vertical_looking_gift).isShown(), 20));
        View giftBtn = show.findViewById(R.id.vertical_looking_gift);
        int credits = seedUser().getIntValue("credits");
        giftBtn.performClick();
        assertTrue(AppHarness.runUntil(() -> show.getSupportFragmentManager().findFragmentByTag("GiftDialog") != null, 20));
        GiftDialog dialog = (GiftDialog) show.getSupportFragmentManager().findFragmentByTag("GiftDialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(root, "Rose") != null, 10));
        assertNotNull(AppHarness.findByText(root, "Bouquet"));
        assertNotNull(AppHarness.findByText(root, "我的积分：" + credits));

        ViewGroup rose = (ViewGroup) AppHarness.findByText(root, "Rose").getParent();
        rose.performClick();
        rose.findViewById(R.id.give_btn).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(root, "我的积分：" + (credits - 1)) != null, 20));
        assertEquals(credits - 1, seedUser().getIntValue("credits"));
        List<JSONObject> given = AppHarness.BACKEND.store().where("gratuities", "contentId", "p6");
        assertEquals("g1", given.get(given.size() - 1).getString("giftId"));
    }

    private static JSONObject seedUser() {
        return AppHarness.BACKEND.store().where("users", "userMobile", PHONE).get(0);
    }

    /** The live channel streams in two definitions, 标清 (def=sd) and 高清 (def=hd); false takes them away again. */
    private static void twoDefinitions(boolean on) {
        JSONObject ch1 = AppHarness.BACKEND.store().byId("channels", "ch1");
        String stream = ch1.getString("playUrl");
        synchronized (AppHarness.BACKEND.store()) {
            if (on) {
                ch1.put("transUrls", com.alibaba.fastjson.JSON.parseArray("[{\"transType\":2,\"transPlayUrl\":\"" + stream
                        + "&def=sd\"},{\"transType\":3,\"transPlayUrl\":\"" + stream + "&def=hd\"}]"));
            } else {
                ch1.remove("transUrls");
            }
        }
    }

    /** With twoDefinitions on, the live program opened from the start and playing 标清. */
    private static LiveDetailActivity openLiveInTwoDefinitions() throws Exception {
        twoDefinitions(true);
        LiveDetailActivity live = openLive(AppHarness.startToMain());
        ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
        assertTrue(AppHarness.runUntil(() -> player.isPlaying() && player.getPlayUrl().endsWith("def=sd"), 20));
        return live;
    }

    private static LiveDetailActivity openLive(MainFragmentActivity main) throws Exception {
        tapFocusPicture(main, "Evening news live");
        LiveDetailActivity live = AppHarness.follow(main);
        continueIfAsked(live);
        return live;
    }

    /** Signed in, from the live program's related tab to tomorrow's program, which counts down to its start. */
    private static LiveDetailActivity openUpcoming() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login(PHONE, "abc123");
        LiveDetailActivity live = openLive(main);
        tapText(live, "相关");
        tapText(live, "Harbour festival");
        LiveDetailActivity upcoming = AppHarness.follow(live);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(upcoming).stream().anyMatch(t -> t.matches("\\d+天\\d+时\\d+分\\d+秒")), 20));
        return upcoming;
    }

    private static final String PHONE = "13800000001";

    /** The programs the server holds as booked by the seed user. */
    private static List<Object> bookings() {
        return marks("book");
    }

    /** The ids the server holds under the given mark (book, praise...) for the seed user. */
    private static List<Object> marks(String name) {
        for (JSONObject user : AppHarness.BACKEND.store().all("users")) {
            if (PHONE.equals(user.getString("userMobile"))) {
                JSONObject marks = user.getJSONObject("marks");
                return marks == null || marks.getJSONArray(name) == null ? new ArrayList<>() : new ArrayList<>(marks.getJSONArray(name));
            }
        }
        throw new AssertionError("no seed user");
    }

    /** The texts of every window on screen (activities, dialogs and pop-up tips). */
    @SuppressWarnings("unchecked")
    private static List<String> windowTexts() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (View root : new ArrayList<>((List<View>) views.get(instance))) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view holding the text, in any window on screen (pop-ups included), or null. */
    @SuppressWarnings("unchecked")
    private static View inWindows(Object textOrId) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new ArrayList<>((List<View>) views.get(instance))) {
            View v = textOrId instanceof Integer ? root.findViewById((Integer) textOrId) : AppHarness.findByText(root, (String) textOrId);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** A finger drags the seek bar's thumb to the given fraction of its width. */
    private static void drag(View bar, float to) {
        int y = bar.getHeight() / 2;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * to;
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 10f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Draws the view and returns the alpha the text was drawn with, -1 when it is not drawn. */
    private static int drawnAlpha(View view, String text) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        org.robolectric.shadows.ShadowCanvas drawn = shadowOf(canvas);
        int alpha = -1;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (text.equals(drawn.getDrawnTextEvent(i).text)) {
                alpha = drawn.getDrawnTextEvent(i).paint.getAlpha();
            }
        }
        return alpha;
    }

    private static PlayVedioActivity openVideo(String name) throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Video");
        tapText(main, name);
        PlayVedioActivity video = AppHarness.follow(main);
        // On mobile data the player first asks whether to go on.
        continueIfAsked(video);
        return video;
    }

    /** Scrolls each shown list that can go further down by a screenful. */
    static void scrollLists(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            view.scrollBy(0, Math.max(view.getHeight(), 100));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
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

    /** Taps 继续播放 when the player asks before playing on a mobile network. */
    static void continueIfAsked(Activity activity) throws Exception {
        if (AppHarness.runUntil(() -> AppHarness.visibleTexts(activity).contains("继续播放"), 3)) {
            tapText(activity, "继续播放");
        }
    }

    /**
     * Waits for the text on screen (scrolling the lists down as a user would when it is not there yet), then
     * taps the view a user taps: the nearest clickable view holding it.
     */
    static void tapText(Activity activity, String text) throws Exception {
        View decor = activity.getWindow().getDecorView();
        boolean found = scrolledUntil(decor, () -> AppHarness.findByText(decor, text) != null
                && AppHarness.findByText(decor, text).isShown(), 3);
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity), found);
        AppHarness.tapHolderOf(activity, text);
    }

    /** Waits first seconds for the condition, then scrolls the lists down a page at a time, as a user would, until it holds. */
    private static boolean scrolledUntil(View decor, java.util.concurrent.Callable<Boolean> shown, int first) throws Exception {
        boolean found = AppHarness.runUntil(shown, first);
        for (int i = 0; i < 8 && !found; i++) {
            scrollLists(decor);
            found = AppHarness.runUntil(shown, 3);
        }
        return found;
    }

    /** A home menu entry links a section (type 31): the section screen shows its columns, and the first one's content opens. */
    @Test
    public void sectionLinkOpensTheSectionWithItsColumns() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "News desk");
        SectionManagerActivity section = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(section).containsAll(Arrays.asList("Latest", "Ask")), 20));
        tapText(section, "Service window hours change");
        assertEquals(WebPageActivity.class.getName(), shadowOf(section).getNextStartedActivity().getComponent().getClassName());
    }

    /** A notice links a column (type 18): from the notice list to the column screen with the column's content. */
    @Test
    public void columnLinkOpensTheColumn() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        assertTrue(AppHarness.runUntil(() -> main.findViewById(R.id.announcement_more) != null
                && main.findViewById(R.id.announcement_more).isShown(), 30));
        main.findViewById(R.id.announcement_more).performClick();
        AnnouncementListActivity notices = AppHarness.follow(main);
        tapText(notices, "Read the latest news");
        SectionManagerActivity column = AppHarness.follow(notices);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(column).containsAll(Arrays.asList("Latest", "City portal")), 20));
        assertFalse(AppHarness.visibleTexts(column).contains("Ask"));
    }

    /** A focus picture links one short video (type 38): it opens on its own and plays. */
    @Test
    public void shortVideoLinkPlaysTheVideoAlone() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapFocusPicture(main, "Street food, one take");
        PlayVedioActivity video = AppHarness.follow(main);
        continueIfAsked(video);
        BaseVideoView player = video.findViewById(R.id.galnefen_video_view);
        assertTrue("short video did not play", AppHarness.runUntil(() -> player != null && player.isPlaying(), 20));
        assertTrue(AppHarness.visibleTexts(video).toString(), AppHarness.visibleTexts(video).contains("Street food in 30 seconds"));
    }

    /** The live room's 全部 tab shows the programme's live line as playing; its 简介 tab shows the channel's summary. */
    @Test
    public void liveRoomShowsItsLinesAndSummary() throws Exception {
        LiveDetailActivity live = openLive(AppHarness.startToMain());
        tapText(live, "全部");
        View all = AskHelpJobsTest.fragment(live, com.elnenix.yangfan.ui.activity.LiveDetailAllFragment.class).getView();
        assertTrue(AppHarness.runUntil(() -> texts(all).contains("Evening news"), 15));
        assertTrue(all.findViewById(R.id.playing_icon_iv).isShown());
        tapText(live, "简介");
        View summary = AskHelpJobsTest.fragment(live, com.elnenix.yangfan.ui.activity.ProgramSummaryFragment.class).getView();
        assertTrue(texts(summary).contains("The city's television channel."));
    }

    /** The radio's live programme, found by the search: its related tab lists the other radio channel. */
    @Test
    public void radioLiveRoomListsRelatedChannels() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        com.elnenix.yangfan.ui.activity.ChannelQueryResultActivity result = SearchJobsTest.search(SearchJobsTest.openSearch(main), "Radio all");
        tapText(result, "Radio all day");
        LiveDetailActivity live = AppHarness.follow(result);
        tapText(live, "相关");
        View related = AskHelpJobsTest.fragment(live, com.elnenix.yangfan.ui.activity.BroadcastRelativedFragment.class).getView();
        assertTrue(AppHarness.runUntil(() -> texts(related).contains("Harbour Radio"), 15));
        assertFalse(texts(related).contains("City Radio"));
    }

    /** A video card with its own player on the home list: it shows the video's length and 播放, and plays in place. */
    @Test
    public void listCardPlaysInPlace() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        View card = shownRow(main, "Ferry crossing in one take");
        TextView length = card.findViewById(R.id.duration_tv);
        assertTrue(length.isShown());
        assertEquals("01:30", length.getText().toString());
        View play = card.findViewById(R.id.start_play);
        assertTrue(play.isShown());
        assertNotNull(AppHarness.findByText(play, "播放"));
        play.performClick();
        continueIfAsked(main);
        BaseVideoView player = card.findViewById(R.id.galnefen_video_view);
        assertTrue("card did not play", AppHarness.runUntil(() -> player.isPlaying() && player.getPlayUrl().endsWith("/files/v3.mp4?duration=90"), 20));
        assertFalse(play.isShown());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * A radio station (channel type 5) from the Columns section's station list: its programme on air plays under the
     * radio's controller with its bottom bar; its related tab lists the ended and tomorrow's programmes, and
     * tomorrow's counts down to its start in place of the bar.
     */
    @Test
    public void radioStationPlaysOnAirAndCountsDownToTomorrow() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Columns");
        tapText(main, "Stations");
        tapText(main, "Bay FM");
        LiveDetailActivity live = AppHarness.follow(main);
        continueIfAsked(live);
        ListGalnefenVideoView player = live.findViewById(R.id.iv_player);
        assertTrue("station did not play", AppHarness.runUntil(() -> player.isPlaying() && player.getPlayUrl().endsWith("/files/ch5.m3u8?duration=0"), 20));
        View radio = InteractionJobsTest.find(player, com.elnenix.yangfan.player.TimeShiftBroadcastController.class);
        assertNotNull("no radio controller on the player", radio);
        assertTrue(radio.findViewById(R.id.bottom_action_container).isShown());
        assertTrue(radio.findViewById(R.id.btn_play_iv).isSelected());

        tapText(live, "相关");
        View related = AskHelpJobsTest.fragment(live, com.elnenix.yangfan.ui.activity.LiveDetailRelativedFragment.class).getView();
        assertTrue(AppHarness.runUntil(() -> texts(related).containsAll(Arrays.asList("Bay FM breakfast", "Bay FM quiz night")), 15));
        tapText(live, "Bay FM quiz night");
        LiveDetailActivity tomorrow = AppHarness.follow(live);
        ListGalnefenVideoView waiting = tomorrow.findViewById(R.id.iv_player);
        assertTrue(AppHarness.runUntil(() -> InteractionJobsTest.find(waiting, com.elnenix.yangfan.player.TimeShiftBroadcastController.class) != null
                && texts(waiting).stream().anyMatch(t -> t.matches("\\d+天\\d+时\\d+分\\d+秒")), 20));
        View bar = InteractionJobsTest.find(waiting, com.elnenix.yangfan.player.TimeShiftBroadcastController.class).findViewById(R.id.bottom_action_container);
        assertFalse(bar.isShown());
        assertFalse(waiting.isPlaying());
    }

    /** The list row (child of a RecyclerView) whose shown text this is, scrolling the lists down until it is on screen. */
    private static View shownRow(Activity activity, String text) throws Exception {
        View decor = activity.getWindow().getDecorView();
        View[] row = new View[1];
        boolean found = scrolledUntil(decor, () -> (row[0] = shownText(decor, text)) != null, 20);
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity), found);
        while (!(row[0].getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row[0] = (View) row[0].getParent();
        }
        return row[0];
    }

    private static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
