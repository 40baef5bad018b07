package com.elnenix.yangfan.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.InnerLinkHelper;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.interactive.shakeLottery.ui.ShakeLotteryActivity;
import com.elnenix.yangfan.interactive.shoutLottery.ShoutLotteryActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.WebPageActivity;
import com.elnenix.yangfan.y1y.activity.PrizeActivity;
import com.iflytek.cloud.SpeechRecognizer;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interactive icon on a content and the activity page it opens, the shake lottery,
 * the shout lottery, the red envelope and prizes, from the launcher against the backend replacement
 * (as seeded: the red envelope act1 runs on video v1, the shake act2 on audio au1, the shout act3 on album al1).
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionJobsTest {

    private static final List<Activity> opened = new ArrayList<>();

    /** The activities as seeded: running, no draws, their prizes in stock. */
    @Before
    public void freshActivity() {
        newProcess();
        Store st = AppHarness.BACKEND.store();
        st.list("draws").clear();
        st.list("prizeRecords").clear();
        SpeechRecognizer.setTestSpeech(null);
        for (JSONObject act : st.all("activities")) {
            act.put("endTime", "20301231235959");
            for (Object o : act.getJSONArray("prizes")) {
                ((JSONObject) o).put("waresFreeNum", ((JSONObject) o).getIntValue("waresNum"));
            }
        }
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() throws Exception {
        closeAll();
    }

    static void closeAll() throws Exception {
        // answers still on their way (e.g. the push tags fetched a few seconds after a login) arrive now
        AppHarness.runUntil(() -> false, 2);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i);
            if (!a.isDestroyed()) {
                host.callActivityOnPause(a);
                host.callActivityOnStop(a);
                host.callActivityOnDestroy(a);
            }
        }
        opened.clear();
        AppHarness.settle();
    }

    /** A test starts a new process: statics hold their first values, whatever screens earlier tests left. */
    static void newProcess() {
        AppHarness.startStatics();
    }

    static <T extends Activity> T opened(T activity) {
        opened.add(activity);
        return activity;
    }

    @Test
    public void interactiveIconOnVideoOpensActivityPage() throws Exception {
        WebPageActivity page = openActivityPage(false, "Harbour at dawn");
        assertTrue(page.getIntent().getStringExtra("web_page_url").endsWith("activityId=act1"));
        assertEquals("v1", page.getIntent().getStringExtra("belongs_content_id"));
    }

    @Test
    public void shakeDrawsUntilWonAndServerKeepsPrize() throws Exception {
        ShakeLotteryActivity shake = openShakeLottery();
        View lost = shakeForResult(shake);
        assertTrue(texts(lost).contains("没有中奖，再接再厉"));
        lost.findViewById(R.id.btn_shakeAgain).performClick();

        View won = shakeForResult(shake);
        assertTrue(texts(won).contains("Cinema ticket"));
        assertEquals(1, AppHarness.BACKEND.store().where("prizeRecords", "activityId", "act2").size());
    }

    @Test
    public void redEnvelopeOpensLosesThenWins() throws Exception {
        WebPageActivity page = openActivityPage(true, "Harbour at dawn");
        clickLink(page);
        View lost = grab(page);
        assertTrue(texts(lost).contains("没有中奖，再接再厉"));
        lost.findViewById(R.id.btn_redenvelope_again).performClick();
        View won = grab(page);
        assertTrue(texts(won).contains("Lucky money"));
        assertEquals(1, AppHarness.BACKEND.store().where("prizeRecords", "activityId", "act1").size());
    }

    @Test
    public void prizeOfCashingCodeIsListedAndTaken() throws Exception {
        MainFragmentActivity main = opened(AppHarness.startToMain());
        AppHarness.login("13800000001", "abc123");
        // the prize of each activity, won under one cashing code: act1's cash, act2's cinema ticket (实物), act3's coupon
        for (String act : new String[] {"act1", "act2", "act3"}) {
            JSONObject won = ((JSONObject) AppHarness.BACKEND.store().where("activities", "activityId", act).get(0)
                    .getJSONArray("prizes").get(0)).clone();
            won.put("id", "zj" + act);
            won.put("activityId", act);
            won.put("uid", AppHarness.BACKEND.store().userByLogin("13800000001").getString("uid"));
            won.put("cashingCode", "424242");
            won.put("state", 0);
            AppHarness.BACKEND.store().list("prizeRecords").add(won);
        }
        JSONObject won = AppHarness.BACKEND.store().byId("prizeRecords", "zjact1");

        // the link of a prize (type 1000, its cashing code), as a push message or a scanned code hands it on
        XQInforBean link = new XQInforBean();
        link.setType(1000);
        link.setUrl("424242");
        InnerLinkHelper.dealInnerLink(main, link);
        PrizeActivity prizes = opened(AppHarness.follow(main));
        tapText(prizes, "Lucky money");
        // each kind's row as the list draws it: cash its amount, the ticket its picture and dates, the coupon its amount and dates
        List<String> cash = texts(prizeRow(prizes, "Lucky money"));
        assertTrue(cash.toString(), cash.containsAll(Arrays.asList("¥", "8.88", "现金")) && cash.stream().noneMatch(t -> t.startsWith("有效期")));
        View ticket = prizeRow(prizes, "Cinema ticket");
        assertTrue(texts(ticket).toString(), texts(ticket).containsAll(Arrays.asList("实物", "有效期：2026-01-01 00:00至2030-12-31 23:59"))
                && !texts(ticket).contains("¥") && ticket.findViewById(R.id.prize_pic).getVisibility() == View.VISIBLE);
        List<String> coupon = texts(prizeRow(prizes, "Snack bar coupon"));
        assertTrue(coupon.toString(), coupon.containsAll(Arrays.asList("¥", "10", "优惠券", "有效期：2026-01-01 00:00至2030-06-30 23:59")));
        // two chosen prizes go in one submission, their codes joined with commas
        tapText(prizes, "Snack bar coupon");
        // taps submit until the app's double-tap guard lets it through
        assertTrue("prize not taken", AppHarness.runUntil(() -> {
            if (won.getIntValue("state") == 0) {
                prizes.findViewById(R.id.prize_submit).performClick();
            }
            return prizes.isFinishing();
        }, 30));
        assertEquals(1, won.getIntValue("state"));
        assertEquals(2, AppHarness.BACKEND.store().where("prizeRecords", "cashingCode", "424242").stream().filter(p -> p.getIntValue("state") == 1).count());
    }

    @Test
    public void shoutedPasswordIsJudgedAndWinningVoiceUploaded() throws Exception {
        WebPageActivity page = openActivityPage(true, "Video", "Harbour stories");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickLink(page);
        ShoutLotteryActivity shout = opened(AppHarness.follow(page));

        View mic = shout.findViewById(R.id.iv_shout_start);
        assertTrue(AppHarness.visibleTexts(shout).contains("按住按钮，喊出口令"));
        // nothing heard while the button is held: the recogniser's failure is told
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音失败(错误码:20006)", ShadowToast.getTextOfLatestToast());
        // a wrong password first: refused in words, nothing drawn
        SpeechRecognizer.setTestSpeech("lighthouse");
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(AppHarness.runUntil(() -> "口令错误".equals(ShadowToast.getTextOfLatestToast()), 30));
        assertTrue(AppHarness.BACKEND.store().where("draws", "activityId", "act3").isEmpty());
        SpeechRecognizer.setTestSpeech("harbour");
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue("no prize shown", AppHarness.runUntil(() -> shout.findViewById(R.id.rl_shout_success).isShown()
                && texts(shout.findViewById(R.id.rl_shout_success)).contains("Snack bar coupon"), 30));
        assertTrue(texts(shout.findViewById(R.id.rl_shout_success)).contains("说明：Taken off the bill at the Harbour cinema snack bar"));
        assertTrue("voice not uploaded", AppHarness.runUntil(() -> {
            List<JSONObject> won = AppHarness.BACKEND.store().where("prizeRecords", "activityId", "act3");
            return won.size() == 1 && won.get(0).getString("redAudio") != null;
        }, 30));
    }

    /** An action link whose title holds a plain percent sign still opens the red envelope. */
    @Test
    public void actionLinkWithPercentInTitleOpensRedEnvelope() throws Exception {
        WebPageActivity page = openActivityPage(true, "Harbour at dawn");
        String url = Jsoup.parse(ContentDetailJobsTest.fetch(page.getIntent().getStringExtra("web_page_url")))
                .select("a[href^=buteljs:]").attr("href").replace("{\"action\":1,", "{\"action\":1,\"title\":\"Win 100% lucky money\",");
        DWebView web = find(page.getWindow().getDecorView(), DWebView.class);
        assertTrue("link not taken: " + url, url.contains("100%") && AppHarness.runUntil(
                () -> web.getWebViewClient().shouldOverrideUrlLoading(web, url), 10));
        assertTrue(texts(grab(page)).contains("没有中奖，再接再厉"));
    }

    /** Harmless mistake: the shake page of an activity that has ended says so and draws nothing. */
    @Test
    public void endedActivityShakePageSaysSoAndDrawsNothing() throws Exception {
        AppHarness.BACKEND.store().where("activities", "activityId", "act2").get(0).put("endTime", "20260102000000");
        ShakeLotteryActivity shake = openShakeLottery();
        assertTrue(AppHarness.runUntil(() -> "活动未开始或已结束".equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals(shake.getString(R.string.shake_times_used_up),
                ((TextView) shake.findViewById(R.id.tv_remainder)).getText().toString());
        assertTrue(AppHarness.BACKEND.store().where("draws", "activityId", "act2").isEmpty());
    }

    // ---- shared steps

    /** Home, tap the texts in turn to the content, wait for the activity icon in the corner and tap it. */
    static WebPageActivity openActivityPage(boolean login, String... taps) throws Exception {
        MainFragmentActivity main = opened(AppHarness.startToMain());
        if (login) {
            AppHarness.login("13800000001", "abc123");
        }
        for (String text : taps) {
            MediaJobsTest.tapText(main, text);
        }
        Activity content = opened(AppHarness.follow(main));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue("no interactive icon on the content", AppHarness.runUntil(() -> app.getLatestPopupWindow() != null
                && app.getLatestPopupWindow().isShowing(), 30));
        PopupWindow pop = app.getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.iv_interactive_icon).performClick();
        Intent intent = app.getNextStartedActivity();
        assertNotNull("the icon opened nothing", intent);
        return opened(Robolectric.buildActivity(WebPageActivity.class, intent).setup().get());
    }

    /** The shake link of the activity page taken by the page's web view. */
    static ShakeLotteryActivity openShakeLottery() throws Exception {
        WebPageActivity page = openActivityPage(true, "Morning radio digest");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        clickLink(page);
        return opened(AppHarness.follow(page));
    }

    /** Scrolls the lists until the text is on screen, then taps the nearest clickable view holding it. */
    static void tapText(Activity activity, String text) throws Exception {
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> {
                    View found = AppHarness.findByText(activity.getWindow().getDecorView(), text);
                    if (found != null && found.isShown()) {
                        return true;
                    }
                    RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
                    if (list != null) {
                        list.scrollBy(0, 200);
                    }
                    return false;
                }, 30));
        AppHarness.tapHolderOf(activity, text);
    }

    /** The ticket of the prize row holding that name, once it is on screen. */
    static View prizeRow(Activity activity, String name) throws Exception {
        assertTrue("'" + name + "' not on screen", AppHarness.runUntil(() -> AppHarness.findByText(activity.getWindow().getDecorView(), name) != null
                && AppHarness.findByText(activity.getWindow().getDecorView(), name).isShown(), 10));
        View row = AppHarness.findByText(activity.getWindow().getDecorView(), name);
        while (row.getId() != R.id.prize_ticket) {
            row = (View) row.getParent();
        }
        return row;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The link to the app's own screen (buteljs:?{...}) that the served activity page carries, taken by its web view. */
    static void clickLink(WebPageActivity page) throws Exception {
        String url = Jsoup.parse(ContentDetailJobsTest.fetch(page.getIntent().getStringExtra("web_page_url")))
                .select("a[href^=buteljs:]").attr("href");
        DWebView web = find(page.getWindow().getDecorView(), DWebView.class);
        assertNotNull("no web view", web);
        // again until the app's double-tap guard lets it through
        assertTrue("link not taken: " + url, AppHarness.runUntil(
                () -> web.getWebViewClient().shouldOverrideUrlLoading(web, url), 10));
    }

    /** Taps open on the red envelope, then the state it turns to. */
    static View grab(WebPageActivity page) throws Exception {
        final View[] root = new View[1];
        assertTrue("no red envelope", AppHarness.runUntil(() -> {
            androidx.fragment.app.Fragment f = page.getSupportFragmentManager().findFragmentByTag("WebPageActivity");
            root[0] = f != null ? f.getView() : null;
            return root[0] != null && root[0].findViewById(R.id.btn_redenvelope_open) != null;
        }, 30));
        root[0].findViewById(R.id.btn_redenvelope_open).performClick();
        assertTrue("no result", AppHarness.runUntil(() -> root[0].findViewById(R.id.btn_redenvelope_open) == null, 30));
        return root[0];
    }

    /** Wall-clock time of the last shake sent: the app drops a sensor event that comes sooner than its UPTATE_TIME_INTERVAL (100 ms) after the one before. */
    private static long lastShake;

    /** A shake of the phone, then the result dialog's view. */
    static View shakeForResult(ShakeLotteryActivity shake) throws Exception {
        SensorManager sm = shake.getSystemService(SensorManager.class);
        AppHarness.runUntil(() -> shadowOf(sm).hasListener(shake), 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppHarness.runUntil(() -> System.currentTimeMillis() - lastShake > 200, 5);
        lastShake = System.currentTimeMillis();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{25f, 0f, 9.8f}).build());
        final View[] result = new View[1];
        assertTrue("no result dialog", AppHarness.runUntil(() -> {
            androidx.fragment.app.Fragment f = shake.getSupportFragmentManager().findFragmentByTag("ShakeLotteryActivity");
            result[0] = f != null ? f.getView() : null;
            return result[0] != null;
        }, 30));
        return result[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
