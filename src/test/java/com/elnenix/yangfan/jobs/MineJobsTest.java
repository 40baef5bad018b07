package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.MyHistoryActivity;
import com.elnenix.yangfan.ui.activity.PerfectInformationActivity;
import com.elnenix.yangfan.ui.activity.QRCodeActivity;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.elnenix.yangfan.ui.activity.WebPageActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static com.elnenix.yangfan.jobs.AccountJobsTest.backTo;
import static com.elnenix.yangfan.jobs.AccountJobsTest.tap;
import static com.elnenix.yangfan.jobs.AccountJobsTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine and the settings, for a logged-in user, from the launcher tap against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /** A fresh install (process statics too) whose user allowed storage access when asked. */
    @Before
    public void freshInstall() {
        AppHarness.freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        AppHarness.endProcess();
    }

    /** Start, log in, the Mine tab as it shows when the user is back on it. */
    static MainFragmentActivity mine() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapTab(main, "Mine");
        backTo(main);
        return main;
    }

    /** Taps the Mine row and waits until the screen it opens shows the text. */
    static <T extends Activity> T openShowing(MainFragmentActivity main, int row, String text) throws Exception {
        tap(main, row);
        T screen = AppHarness.follow(main);
        assertTrue("screen shows: " + AppHarness.visibleTexts(screen),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(screen).contains(text), 20));
        return screen;
    }

    static SettingActivity openSettings(MainFragmentActivity main) throws Exception {
        tap(main, R.id.rl_setting);
        return AppHarness.follow(main);
    }

    /** Clicks the button with this text once the dialog on top shows it. */
    static void clickWhenShown(String text) throws Exception {
        assertTrue("no dialog with " + text, AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppHarness.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 10));
        AppHarness.clickInDialog(text);
    }

    @Test
    public void mineShowsUserAndLevel() throws Exception {
        MainFragmentActivity main = mine();
        assertTrue("Mine: " + AppHarness.visibleTexts(main), AppHarness.runUntil(
                () -> AppHarness.visibleTexts(main).contains("Tester") && AppHarness.visibleTexts(main).contains("Lv1"), 20));
    }

    /** A new user names themself on the form registration opens ("完善资料"): Mine shows that name. */
    @Test
    public void perfectedNameShowsOnMine() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        PerfectInformationActivity perfect = AppHarness.follow(AccountJobsTest.register(main, "13900000025"));
        AccountJobsTest.type(perfect, R.id.edt_nick_name, "Captain");
        tap(perfect, R.id.btn_submit);
        assertTrue(AppHarness.runUntil(() -> perfect.isFinishing(), 20));
        backTo(main);
        assertTrue("Mine: " + AppHarness.visibleTexts(main),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("Captain"), 10));
    }

    /** A pasted name with spaces, over 20 letters once they go: the form keeps its first 20 letters. */
    @Test
    public void perfectNameKeepsTwentyLetters() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        PerfectInformationActivity perfect = AppHarness.follow(AccountJobsTest.register(main, "13900000029"));
        AccountJobsTest.type(perfect, R.id.edt_nick_name, "Captain Nemo of the Nautilus");
        assertEquals("CaptainNemooftheNaut", ((TextView) perfect.findViewById(R.id.edt_nick_name)).getText().toString());
    }

    /** The sign-in task on Mine: the server adds its credits, Mine shows "已签到". */
    @Test
    public void signInOnMineAddsCredits() throws Exception {
        MainFragmentActivity main = mine();
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("签到"), 20));
        int before = user.getIntValue("credits");
        tap(main, R.id.tv_signin);
        assertTrue("Mine: " + AppHarness.visibleTexts(main),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("已签到"), 20));
        assertTrue(user.getIntValue("credits") > before);
    }

    /** With something in the app's cache: "清除缓存", confirm; the cache is emptied and the size shows 0. */
    @Test
    public void settingsClearCache() throws Exception {
        MainFragmentActivity main = mine();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity settings = openSettings(main);
        tap(settings, R.id.clear_cache);
        clickWhenShown("确定");
        assertTrue(AppHarness.runUntil(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertFalse(cached.exists());
    }

    @Test
    public void settingsPushOff() throws Exception {
        SettingActivity settings = openSettings(mine());
        tap(settings, R.id.push_btn);
        assertEquals("0", SettingDao.getDao().getKeyValue(com.elnenix.yangfan.db.dao.ConfigType.KEY_PUSH_SWITCH, ""));
    }

    /** "字体大小", pick the large size: the setting shows it. */
    @Test
    public void settingsFontSizeLarge() throws Exception {
        SettingActivity settings = openSettings(mine());
        tap(settings, R.id.font_size);
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(2), 2, items.getItemIdAtPosition(2));
        assertTrue(AppHarness.runUntil(() -> "大".contentEquals(((TextView) settings.findViewById(R.id.show_font_size)).getText()), 5));
    }

    /** "用户协议" opens the agreement page the server serves, titled as the user tapped. */
    @Test
    public void settingsPrivacyPage() throws Exception {
        SettingActivity settings = openSettings(mine());
        tap(settings, R.id.declaration);
        Activity page = AppHarness.follow(settings);
        assertEquals("用户协议", page.getIntent().getStringExtra("yang_fan_h5_title"));
        assertTrue(page.getIntent().getStringExtra("yang_fan_url"), page.getIntent().getStringExtra("yang_fan_url").startsWith(AppHarness.BACKEND.url()));
        assertTrue("page: " + AppHarness.visibleTexts(page), AppHarness.runUntil(() -> AppHarness.visibleTexts(page).contains("用户协议"), 10));
    }

    /** "当前版本" with the server's version not newer than the app's. */
    @Test
    public void versionCheckFindsNoNewerVersion() throws Exception {
        SettingActivity settings = openSettings(mine());
        tap(settings, R.id.version_view);
        assertTrue(AppHarness.runUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 20));
    }

    /** A newer version on the server: the red dot, the dialog, the download, and the APK handed to the installer. */
    @Test
    public void newVersionIsDownloadedAndHandedToInstall() throws Exception {
        // a device with its storage mounted and room for the package
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // and the user lets this app install packages
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        JSONObject upgrade = AppHarness.BACKEND.store().obj("upgrade");
        upgrade.put("version", "9.9.9");
        try {
            SettingActivity settings = openSettings(mine());
            View dot = settings.findViewById(R.id.ic_new);
            assertTrue("no new-version mark", AppHarness.runUntil(() -> dot.getVisibility() == View.VISIBLE, 20));
            tap(settings, R.id.version_view);
            clickWhenShown("立即更新");
            Intent[] install = new Intent[1];
            assertTrue("no install", AppHarness.runUntil(() -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i == null) {
                    i = shadowOf(settings).getNextStartedActivity();
                }
                if (i != null && "application/vnd.android.package-archive".equals(i.getType())) {
                    install[0] = i;
                }
                return install[0] != null;
            }, 30));
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, install[0].getAction());
            assertTrue(install[0].getData().getPath(), install[0].getData().getPath().endsWith("9.9.9.apk"));
        } finally {
            upgrade.put("version", "1.0.0");
        }
    }

    /** "开通直播" for a user without live rights: the dialog tells how to get them (the server's noLiveAuthTips). */
    @Test
    public void openLiveTellsHowToGetLiveRights() throws Exception {
        MainFragmentActivity main = mine();
        tap(main, R.id.my_live_tv);
        assertTrue("no tips", AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null && AppHarness.findByText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Live rooms are opened by our service desk: call 400-000-0000.") != null, 10));
    }

    /** History on a fresh install: the local database holds nothing, the screen says so. */
    @Test
    public void historyIsEmptyOnFreshInstall() throws Exception {
        MainFragmentActivity main = mine();
        openShowing(main, R.id.history_view, "暂无浏览历史");
    }

    /** An article viewed from home is kept in the local history; selected and deleted, the history is empty again. */
    @Test
    public void historyKeepsViewedArticleThenIsCleared() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        ContentDetailJobsTest.tap(main, "City marathon this weekend");
        AppHarness.follow(main);
        tapTab(main, "Mine");
        backTo(main);
        MyHistoryActivity history = openShowing(main, R.id.history_view, "City marathon this weekend");
        AppHarness.findByText(history.getWindow().getDecorView(), "删除").performClick();
        AppHarness.runUntil(() -> true, 1);
        history.findViewById(R.id.click_history_item_view).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(history.getWindow().getDecorView(), "删除(1)") != null, 5));
        Thread.sleep(650);
        AppHarness.findByText(history.getWindow().getDecorView(), "删除(1)").performClick();
        clickWhenShown("确定");
        assertTrue("history: " + AppHarness.visibleTexts(history),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(history).contains("暂无浏览历史"), 10));
        assertTrue(HistoryDao.getDao().getHistoryList().isEmpty());
    }

    /** The article's share dialog, its QR icon: the QR card shows a code that carries the page's link. */
    @Test
    public void qrCardCarriesSharedLink() throws Exception {
        WebPageActivity page = ContentDetailJobsTest.openArticle();
        String link = AppHarness.BACKEND.url() + "/h5/article/a1";
        ContentDetailJobsTest.jsCall(ContentDetailJobsTest.webView(page), "share.h5AppShare",
                "{\"shareBy\":0,\"contentId\":\"a1\",\"shareTitle\":\"Marathon\",\"shareUrl\":\"" + link + "\"}");
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_code_icon).performClick();
        QRCodeActivity card = AppHarness.follow(page);
        ImageView code = card.findViewById(R.id.qrcodeIv);
        assertTrue(AppHarness.runUntil(() -> code.getDrawable() instanceof BitmapDrawable, 10));
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // read as a scanner sees it on the white card: the code with a white margin round it
        int w = shown.getWidth();
        int h = shown.getHeight();
        int m = 20;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        java.util.Arrays.fill(pixels, Color.WHITE);
        shown.getPixels(pixels, m * (w + 2 * m) + m, w + 2 * m, 0, 0, w, h);
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels))));
        assertEquals(link, read.getText());
    }

    /** Messages: the server's notices for everyone and the user's own messages are listed. */
    @Test
    public void notificationsListServerMessages() throws Exception {
        MainFragmentActivity main = mine();
        openShowing(main, R.id.rl_msg, "Welcome to the app");
    }

    /** My collections lists what the server keeps as the user's collections. */
    @Test
    public void collectionsListCollectedContent() throws Exception {
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        AppHarness.BACKEND.store().marks(user, "collect").add("a1");
        try {
            MainFragmentActivity main = mine();
            openShowing(main, R.id.collection_view, "City marathon this weekend");
        } finally {
            AppHarness.BACKEND.store().marks(user, "collect").remove("a1");
        }
    }

    /** Subscriptions on a fresh account: nothing subscribed, the screen says so. */
    @Test
    public void subscriptionsEmpty() throws Exception {
        MainFragmentActivity main = mine();
        openShowing(main, R.id.dingyue_view, "暂无数据");
    }

    /** "订阅", "订阅更多": the user subscribes to a channel there; back on the subscriptions, it is listed. */
    @Test
    public void subscribedChannelIsListed() throws Exception {
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        try {
            MainFragmentActivity main = mine();
            tap(main, R.id.dingyue_view);
            Activity attent = AppHarness.follow(main);
            AppHarness.findByText(attent.getWindow().getDecorView(), attent.getString(R.string.sub_more)).performClick();
            Activity more = AppHarness.follow(attent);
            assertTrue("channels: " + AppHarness.visibleTexts(more), AppHarness.runUntil(
                    () -> AppHarness.findByText(more.getWindow().getDecorView(), "Lin live") != null, 20));
            View row = AppHarness.findByText(more.getWindow().getDecorView(), "Lin live");
            while (row.findViewById(R.id.subscribe_btn) == null) {
                row = (View) row.getParent();
            }
            AppHarness.runUntil(() -> false, 1); // the double-tap guard reads the wall clock
            row.findViewById(R.id.subscribe_btn).performClick();
            assertTrue(AppHarness.runUntil(() -> AppHarness.BACKEND.store().marks(user, "concern").contains("ch3"), 20));
            backTo(attent);
            assertTrue("subscriptions: " + AppHarness.visibleTexts(attent),
                    AppHarness.runUntil(() -> AppHarness.visibleTexts(attent).contains("Lin live"), 20));
        } finally {
            AppHarness.BACKEND.store().marks(user, "concern").remove("ch3");
        }
    }

    /** The user reserves tomorrow's program from the live program's related list; "我的预约" on Mine lists it. */
    @Test
    public void reservedProgramIsListedInOrders() throws Exception {
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        try {
            MainFragmentActivity main = AppHarness.startToMain();
            AppHarness.login("13800000001", "abc123");
            MediaJobsTest.tapFocusPicture(main, "Evening news live");
            Activity live = AppHarness.follow(main);
            MediaJobsTest.tapText(live, "相关");
            MediaJobsTest.tapText(live, "Harbour festival");
            Activity upcoming = AppHarness.follow(live);
            assertTrue("not bookable: " + AppHarness.visibleTexts(upcoming), AppHarness.runUntil(() -> upcoming.findViewById(R.id.appointment_subcribtn) != null
                    && upcoming.findViewById(R.id.appointment_subcribtn).isShown(), 20));
            upcoming.findViewById(R.id.appointment_subcribtn).performClick();
            assertTrue(AppHarness.runUntil(() -> AppHarness.BACKEND.store().marks(user, "book").contains("p5"), 20));
            tapTab(main, "Mine");
            backTo(main);
            openShowing(main, R.id.rl_order, "Harbour festival");
        } finally {
            AppHarness.BACKEND.store().marks(user, "book").remove("p5");
        }
    }

    /** No reservations: "我的预约" says so. */
    @Test
    public void ordersEmpty() throws Exception {
        MainFragmentActivity main = mine();
        openShowing(main, R.id.rl_order, "暂无预约");
    }
}
