package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.RegisterActivity;
import com.elnenix.yangfan.ui.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 24, the account jobs, each from the launcher tap against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Each test is a fresh install: the main screen of an earlier test is gone and no user is kept
     * (both live in statics that outlast Robolectric's per-test application).
     */
    @Before
    public void freshInstall() {
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
        UserData.getInstance().clearUserInfo();
    }

    /** Taps the bottom tab with the given name (the tab view, parent of its label). */
    static void tapTab(Activity main, String name) throws Exception {
        View label = AppHarness.findByText(main.getWindow().getDecorView(), name);
        assertNotNull("no tab " + name, label);
        View tab = label;
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        AppHarness.runUntil(() -> true, 1);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static long lastTap;

    /** Taps a view after the app's 600 ms double-click guard (whichever clock it reads). */
    static void tap(Activity activity, int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        long wait = lastTap + 650 - System.nanoTime() / 1000000;
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastTap = System.nanoTime() / 1000000;
        activity.findViewById(id).performClick();
    }

    /** Main, the Mine tab, the "log in" header: LoginActivity as a logged-out user reaches it. */
    static LoginActivity openLoginFromMine(MainFragmentActivity main) throws Exception {
        tapTab(main, "Mine");
        main.findViewById(R.id.channel_login_off).performClick();
        return AppHarness.follow(main);
    }

    /** Types the phone and the image code shown, taps "获取验证码" and waits for the server's SMS. */
    static void requestSmsCode(Activity screen, String phone) throws Exception {
        View image = screen.findViewById(R.id.iv_verify);
        assertTrue("no image code", AppHarness.runUntil(() -> image.getTag(R.id.iv_verify) != null, 20));
        type(screen, R.id.edt_login_phone, phone);
        type(screen, R.id.edt_imgverify, AppHarness.BACKEND.imageCode(image.getTag(R.id.iv_verify).toString()));
        tap(screen, R.id.txt_get_code);
        assertTrue("no SMS code sent", AppHarness.runUntil(() -> AppHarness.BACKEND.lastSmsCode(phone) != null, 20));
    }

    /** The user comes back to this screen (another one on top closed): it pauses and resumes. */
    static void backTo(Activity activity) {
        ReflectionHelpers.callInstanceMethod(activity, "performPause");
        ReflectionHelpers.callInstanceMethod(activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithPhoneAndPasswordShowsUserOnMine() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        LoginActivity login = openLoginFromMine(main);
        type(login, R.id.edt_login_phone, "13800000001");
        type(login, R.id.edt_login_pwd, "abc123");
        tap(login, R.id.btn_login);
        assertTrue(AppHarness.runUntil(() -> login.isFinishing(), 20));
        assertEquals("u1", UserData.getInstance().getUserId());
        backTo(main);
        assertTrue("nickname not on Mine: " + AppHarness.visibleTexts(main),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("Tester"), 10));
    }

    @Test
    public void loginWithWrongPasswordIsRefused() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        LoginActivity login = openLoginFromMine(main);
        type(login, R.id.edt_login_phone, "13800000001");
        type(login, R.id.edt_login_pwd, "wrong1");
        tap(login, R.id.btn_login);
        assertTrue(AppHarness.runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertFalse(login.isFinishing());
        assertFalse(UserData.getInstance().isLogin());
    }

    /** Login, the title's "注册", a code by SMS, the form: the server has the account, the app is logged in. */
    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = "13900000024";
        MainFragmentActivity main = AppHarness.startToMain();
        LoginActivity login = openLoginFromMine(main);
        AppHarness.findByText(login.getWindow().getDecorView(), "注册").performClick();
        RegisterActivity register = AppHarness.follow(login);
        requestSmsCode(register, phone);
        type(register, R.id.edt_code, AppHarness.BACKEND.lastSmsCode(phone));
        type(register, R.id.edt_password, "pass1234");
        tap(register, R.id.btn_submit);
        assertTrue(AppHarness.runUntil(() -> register.isFinishing(), 20));
        JSONObject user = AppHarness.BACKEND.store().userByLogin(phone);
        assertNotNull(user);
        assertEquals(user.getString("uid"), UserData.getInstance().getUserId());
    }

    @Test
    public void registerWithWrongSmsCodeIsRefused() throws Exception {
        String phone = "13900000025";
        MainFragmentActivity main = AppHarness.startToMain();
        LoginActivity login = openLoginFromMine(main);
        AppHarness.findByText(login.getWindow().getDecorView(), "注册").performClick();
        RegisterActivity register = AppHarness.follow(login);
        requestSmsCode(register, phone);
        String wrong = "000000".equals(AppHarness.BACKEND.lastSmsCode(phone)) ? "111111" : "000000";
        type(register, R.id.edt_code, wrong);
        type(register, R.id.edt_password, "pass1234");
        tap(register, R.id.btn_submit);
        assertTrue(AppHarness.runUntil(() -> "手机验证码不正确".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertNull(AppHarness.BACKEND.store().userByLogin(phone));
        assertFalse(register.isFinishing());
    }

    /** Mine, the user header, "退出登录": the server drops the token, the app forgets the user. */
    @Test
    public void logoutFromUserInfo() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        UserInfoActivity info = openUserInfo(main);
        tap(info, R.id.exit_login);
        assertTrue(AppHarness.runUntil(() -> info.isFinishing(), 20));
        assertFalse(UserData.getInstance().isLogin());
        assertNull(AppHarness.BACKEND.store().userByLogin("13800000001").getString("oauthToken"));
    }

    /** Mine after login, the user header: UserInfoActivity as the user reaches it. */
    static UserInfoActivity openUserInfo(MainFragmentActivity main) throws Exception {
        tapTab(main, "Mine");
        backTo(main);
        tap(main, R.id.user_view);
        return AppHarness.follow(main);
    }

    /** Types a nickname in the bottom editor the nickname row opens and taps OK. */
    static void editNickname(UserInfoActivity info, String nick) throws Exception {
        tap(info, R.id.nick_name_view);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) menu.getContentView().findViewById(R.id.editTxt)).setText(nick);
        menu.getContentView().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void modifyNickname() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        try {
            UserInfoActivity info = openUserInfo(main);
            editNickname(info, "Sailor");
            assertTrue(AppHarness.runUntil(() -> "Sailor".equals(user.getString("userNickname")), 20));
        } finally {
            user.put("userNickname", "Tester");
        }
    }

    @Test
    public void emptyNicknameIsNotSent() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        UserInfoActivity info = openUserInfo(main);
        editNickname(info, "   ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("Tester", AppHarness.BACKEND.store().userByLogin("13800000001").getString("userNickname"));
    }

    /** The server no longer accepts the token: the next user request logs the app out and opens login. */
    @Test
    public void tokenRefusedByServerLogsOut() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        UserInfoActivity info = openUserInfo(main);
        AppHarness.BACKEND.store().userByLogin("13800000001").remove("oauthToken");
        editNickname(info, "Sailor");
        assertTrue(AppHarness.runUntil(() -> !UserData.getInstance().isLogin(), 20));
        assertEquals("登录令牌失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tester", AppHarness.BACKEND.store().userByLogin("13800000001").getString("userNickname"));
    }
}
