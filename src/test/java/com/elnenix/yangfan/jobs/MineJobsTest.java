package com.elnenix.yangfan.jobs;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.elnenix.yangfan.jobs.AccountJobsTest.backTo;
import static com.elnenix.yangfan.jobs.AccountJobsTest.tap;
import static com.elnenix.yangfan.jobs.AccountJobsTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 25, Mine and the settings, for a logged-in user, from the launcher tap against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /** A fresh install whose user allowed storage access when asked. */
    @Before
    public void freshInstall() {
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
        UserData.getInstance().clearUserInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Start, log in, the Mine tab as it shows when the user is back on it. */
    static MainFragmentActivity mine() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapTab(main, "Mine");
        backTo(main);
        return main;
    }

    static SettingActivity openSettings(MainFragmentActivity main) throws Exception {
        tap(main, R.id.rl_setting);
        return AppHarness.follow(main);
    }

    @Test
    public void mineShowsUserAndLevel() throws Exception {
        MainFragmentActivity main = mine();
        assertTrue("Mine: " + AppHarness.visibleTexts(main), AppHarness.runUntil(
                () -> AppHarness.visibleTexts(main).contains("Tester") && AppHarness.visibleTexts(main).contains("Lv1"), 20));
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

    @Test
    public void settingsClearCache() throws Exception {
        SettingActivity settings = openSettings(mine());
        tap(settings, R.id.clear_cache);
        assertTrue(AppHarness.runUntil(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()), 20));
    }

    @Test
    public void settingsPushOff() throws Exception {
        SettingActivity settings = openSettings(mine());
        tap(settings, R.id.push_btn);
        assertEquals("0", SettingDao.getDao().getKeyValue(com.elnenix.yangfan.db.dao.ConfigType.KEY_PUSH_SWITCH, ""));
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
        JSONObject upgrade = AppHarness.BACKEND.store().obj("upgrade");
        upgrade.put("version", "9.9.9");
        try {
            SettingActivity settings = openSettings(mine());
            View dot = settings.findViewById(R.id.ic_new);
            assertTrue("no new-version mark", AppHarness.runUntil(() -> dot.getVisibility() == View.VISIBLE, 20));
            tap(settings, R.id.version_view);
            AppHarness.runUntil(() -> true, 1);
            AppHarness.clickInDialog("立即更新");
            Intent[] install = new Intent[1];
            assertTrue("no install", AppHarness.runUntil(() -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i == null) {
                    i = shadowOf(settings).getNextStartedActivity();
                }
                if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
                return install[0] != null;
            }, 30));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        } finally {
            upgrade.put("version", "1.0.0");
        }
    }
}
