package com.elnenix.yangfan.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BindSwitchButton;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.ui.activity.BaseHtmlFragment;
import com.elnenix.yangfan.ui.activity.ClipPictureActivity;
import com.elnenix.yangfan.ui.activity.ColumnH5Fragment;
import com.elnenix.yangfan.ui.activity.ForgetPwdActivity;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.ui.activity.PCLoginActivity;
import com.elnenix.yangfan.ui.activity.QuickLoginActivity;
import com.elnenix.yangfan.ui.activity.RegisterActivity;
import com.elnenix.yangfan.ui.activity.UserInfoActivity;
import com.elnenix.yangfan.ui.biz.BizQuickLogin;

import com.elnenix.yangfan.scancode.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wq.photo.MediaChoseActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import wendu.dsbridge.DWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the launcher tap against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Each test is a fresh install: the main screen of an earlier test is gone and no user is kept
     * (both live in statics that outlast Robolectric's per-test application).
     */
    @Before
    public void freshInstall() {
        AppHarness.freshProcess();
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        AppHarness.endProcess();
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
        requestSmsCode(screen, phone, R.id.edt_login_phone, R.id.iv_verify, R.id.edt_imgverify, R.id.txt_get_code);
    }

    /** The same on a form with other fields: the image keeps its code's id as its tag under its own id. */
    static void requestSmsCode(Activity screen, String phone, int phoneField, int imageView, int imageCodeField, int button) throws Exception {
        View image = screen.findViewById(imageView);
        assertTrue("no image code", AppHarness.runUntil(() -> image.getTag(imageView) != null, 20));
        type(screen, phoneField, phone);
        type(screen, imageCodeField, AppHarness.BACKEND.imageCode(image.getTag(imageView).toString()));
        String before = AppHarness.BACKEND.lastSmsCode(phone);
        tap(screen, button);
        awaitNewSms(phone, before);
    }

    /** Waits until the server has sent the phone a code other than the one it had before. */
    static void awaitNewSms(String phone, String before) throws Exception {
        assertTrue("no SMS code sent", AppHarness.runUntil(() -> AppHarness.BACKEND.lastSmsCode(phone) != null
                && !AppHarness.BACKEND.lastSmsCode(phone).equals(before), 20));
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
        // the password is not kept on the device
        assertEquals("", UserData.getInstance().getValueByKey("KEY_USER_PASSWORD", ""));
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

    /** Mine, login, the title's "注册", a code by SMS, the form: the new user is logged in; the form, closed. */
    static RegisterActivity register(MainFragmentActivity main, String phone) throws Exception {
        LoginActivity login = openLoginFromMine(main);
        AppHarness.findByText(login.getWindow().getDecorView(), "注册").performClick();
        RegisterActivity register = AppHarness.follow(login);
        requestSmsCode(register, phone);
        type(register, R.id.edt_code, AppHarness.BACKEND.lastSmsCode(phone));
        type(register, R.id.edt_password, "pass1234");
        tap(register, R.id.btn_submit);
        assertTrue(AppHarness.runUntil(() -> register.isFinishing(), 20));
        return register;
    }

    /** Registration: the server has the account, the app is logged in; user info shows the new user's nickname and the head icon offers a new picture. */
    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = "13900000024";
        MainFragmentActivity main = AppHarness.startToMain();
        register(main, phone);
        JSONObject user = AppHarness.BACKEND.store().userByLogin(phone);
        assertNotNull(user);
        assertEquals(user.getString("uid"), UserData.getInstance().getUserId());
        assertEquals("", UserData.getInstance().getValueByKey("KEY_USER_PASSWORD", ""));
        UserInfoActivity info = openUserInfo(main);
        assertEquals("user0024", ((TextView) info.findViewById(R.id.nick_name_txt)).getText().toString());
        tap(info, R.id.img_user_icon);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("head icon: " + ShadowToast.getTextOfLatestToast(), menu);
        assertNotNull(AppHarness.findByText(menu.getContentView(), "从相册选择"));
    }

    @Test
    public void registerWithWrongSmsCodeIsRefused() throws Exception {
        String phone = "13900000025";
        MainFragmentActivity main = AppHarness.startToMain();
        LoginActivity login = openLoginFromMine(main);
        AppHarness.findByText(login.getWindow().getDecorView(), "注册").performClick();
        RegisterActivity register = AppHarness.follow(login);
        requestSmsCode(register, phone);
        // the app's own answer to 获取验证码 comes after the server keeps the code: its toast would replace the refusal's
        assertTrue(AppHarness.runUntil(() -> register.getString(R.string.please_check_sms_code).equals(ShadowToast.getTextOfLatestToast()), 20));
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
        // the app sends the logout and forgets the user without waiting for the answer
        assertTrue(AppHarness.runUntil(() -> AppHarness.BACKEND.store().userByLogin("13800000001").getString("oauthToken") == null, 20));
    }

    /**
     * The head icon, "从相册选择": a photo picked in the gallery, cropped and uploaded becomes the user's avatar on the server;
     * user info and Mine load it, with no auditing badge.
     */
    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "face.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        CommunityJobsTest.DeviceGallery.photo = photo.getAbsolutePath();
        Robolectric.setupContentProvider(CommunityJobsTest.DeviceGallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        String before = user.getString("avatarMiddle");
        UserInfoActivity info = openUserInfo(main);
        tap(info, R.id.img_user_icon);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHarness.findByText(menu.getContentView(), "从相册选择").performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        assertTrue("no picker", AppHarness.runUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
            if (next != null && Intent.ACTION_GET_CONTENT.equals(next.intent.getAction())) {
                pick[0] = next;
            }
            return pick[0] != null;
        }, 10));
        // the gallery app the user chooses for it: the app's own picker
        MediaChoseActivity picker = Robolectric.buildActivity(MediaChoseActivity.class, new Intent(pick[0].intent)).setup().get();
        assertTrue(AppHarness.runUntil(() -> CommunityJobsTest.grid(picker).getChildCount() > 1, 10));
        ((ViewGroup) CommunityJobsTest.grid(picker).getChildAt(1)).getChildAt(2).performClick();
        AppHarness.findByText(picker.getWindow().getDecorView(), "完成(1/9)").performClick();
        shadowOf(info).receiveResult(pick[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ClipPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, new Intent(crop.intent)).setup().get();
        AppHarness.findByText(clip.getWindow().getDecorView(), "确定").performClick();
        shadowOf(info).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        try {
            assertTrue("avatar not updated: " + ShadowToast.getTextOfLatestToast(), AppHarness.runUntil(
                    () -> !String.valueOf(before).equals(user.getString("avatarMiddle")), 20));
            assertTrue(user.getString("avatarMiddle"), user.getString("avatarMiddle").contains("cropped_head_icon"));
            assertTrue(AppHarness.runUntil(() -> loaded(info.findViewById(R.id.img_user_icon)).contains("cropped_head_icon"), 10));
            assertEquals(View.GONE, info.findViewById(R.id.user_icon_audit).getVisibility());
            backTo(main);
            assertTrue(loaded(main.findViewById(R.id.user_icon)), loaded(main.findViewById(R.id.user_icon)).contains("cropped_head_icon"));
            assertEquals(View.GONE, main.findViewById(R.id.user_icon_audit).getVisibility());
        } finally {
            user.put("avatarMiddle", before);
        }
    }

    /** The address Glide was last asked to load into the view (the request it keeps on the view). */
    static String loaded(View view) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request == null ? "" : String.valueOf((Object) ReflectionHelpers.getField(request, "model"));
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
            TextView shown = info.findViewById(R.id.nick_name_txt);
            assertTrue("shown: " + shown.getText(), AppHarness.runUntil(() -> "Sailor".contentEquals(shown.getText()), 10));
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
        // the requests still under way with the refused token answer within this test
        AppHarness.runUntil(() -> false, 3);
    }

    /** Login, "忘记密码", an SMS code and a new password: the old one no longer works, the new one does. */
    @Test
    public void forgetPasswordAndReset() throws Exception {
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        String oldPassword = user.getString("password");
        try {
            MainFragmentActivity main = AppHarness.startToMain();
            LoginActivity login = openLoginFromMine(main);
            tap(login, R.id.txt_forget_pwd);
            ForgetPwdActivity forget = AppHarness.follow(login);
            requestSmsCode(forget, "13800000001");
            type(forget, R.id.edt_code, AppHarness.BACKEND.lastSmsCode("13800000001"));
            type(forget, R.id.edt_password, "newpass9");
            tap(forget, R.id.btn_submit);
            assertTrue(AppHarness.runUntil(() -> forget.isFinishing(), 20));
            AppHarness.login("13800000001", "newpass9");
            assertEquals("u1", UserData.getInstance().getUserId());
        } finally {
            user.put("password", oldPassword);
        }
    }

    /** Quick login (the screen BizQuickLogin opens): a phone and its SMS code log the user in. */
    @Test
    public void quickLoginWithSmsCode() throws Exception {
        AppHarness.startToMain();
        final Intent[] built = new Intent[1];
        BizQuickLogin.startActivity(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                built[0] = intent;
            }
        });
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, built[0]).setup().get();
        type(quick, R.id.edt_login_phone, "13800000001");
        String before = AppHarness.BACKEND.lastSmsCode("13800000001");
        tap(quick, R.id.txt_get_code);
        awaitNewSms("13800000001", before);
        type(quick, R.id.edt_code, AppHarness.BACKEND.lastSmsCode("13800000001"));
        tap(quick, R.id.btn_login);
        assertTrue(AppHarness.runUntil(() -> quick.isFinishing(), 20));
        assertEquals("u1", UserData.getInstance().getUserId());
    }

    /** QQ sign-in with an account the sign-in stand-in is given: the server makes the user, who binds a mobile. */
    @Test
    public void thirdPartyLoginWithQQ() throws Exception {
        HashMap<String, Object> account = new HashMap<>();
        account.put("userID", "qq-openid-24");
        account.put("nickname", "Penguin");
        account.put("gender", "m");
        account.put("token", "qq-token");
        ShareSDK.setTestAccount(QQ.NAME, account);
        try {
            MainFragmentActivity main = AppHarness.startToMain();
            LoginActivity login = openLoginFromMine(main);
            tap(login, R.id.img_login_qq);
            // a new QQ user has no mobile: the app asks to bind one
            assertTrue(AppHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20));
            ModifyUserInfoActivity bind = AppHarness.follow(login);
            String phone = "13900000026";
            requestSmsCode(bind, phone, R.id.mobile, R.id.iv_verify_bind, R.id.edt_imgverify_bind, R.id.code_btn);
            type(bind, R.id.code, AppHarness.BACKEND.lastSmsCode(phone));
            type(bind, R.id.pwd, "pass1234");
            tap(bind, R.id.submit);
            assertTrue(AppHarness.runUntil(() -> bind.isFinishing(), 20));
            List<JSONObject> users = AppHarness.BACKEND.store().where("users", "user_qq", "qq-openid-24");
            assertEquals(1, users.size());
            assertEquals(phone, users.get(0).getString("userMobile"));
            assertEquals(users.get(0).getString("uid"), UserData.getInstance().getUserId());
            // the password set with the mobile logs in
            AppHarness.login(phone, "pass1234");
        } finally {
            ShareSDK.setTestAccount(QQ.NAME, null);
        }
    }

    /** User info, the QQ switch, with a QQ account another user signed in with: refused with the server's message, the switch stays off. */
    @Test
    public void bindingQQOfAnotherUserIsRefused() throws Exception {
        HashMap<String, Object> account = new HashMap<>();
        account.put("userID", "qq-openid-70");
        account.put("nickname", "Other");
        account.put("token", "qq-token");
        ShareSDK.setTestAccount(QQ.NAME, account);
        try {
            MainFragmentActivity main = AppHarness.startToMain();
            tap(openLoginFromMine(main), R.id.img_login_qq);
            assertTrue(AppHarness.runUntil(() -> !AppHarness.BACKEND.store().where("users", "user_qq", "qq-openid-70").isEmpty(), 20));
            AppHarness.login("13800000001", "abc123");
            UserInfoActivity info = openUserInfo(main);
            BindSwitchButton qq = info.findViewById(R.id.qq_btn);
            assertTrue(AppHarness.runUntil(() -> qq.getVisibility() == View.VISIBLE, 20));
            tap(info, R.id.qq_btn);
            assertTrue("toast: " + ShadowToast.getTextOfLatestToast(),
                    AppHarness.runUntil(() -> ShadowToast.showedToast("该应用授权已被其它账号绑定"), 20));
            assertFalse(qq.isChecked());
            assertFalse(info.isFinishing());
        } finally {
            ShareSDK.setTestAccount(QQ.NAME, null);
        }
    }

    /** User info, the mobile row, "更换手机号" with a wrong current password: refused, the mobile and password stay. */
    @Test
    public void changeMobileWithWrongPasswordIsRefused() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13800000001");
        String password = user.getString("password");
        UserInfoActivity info = openUserInfo(main);
        tap(info, R.id.mobile_view);
        ModifyUserInfoActivity change = AppHarness.follow(info);
        String phone = "13900000037";
        requestSmsCode(change, phone, R.id.mobile_new, R.id.iv_verify, R.id.edt_imgverify, R.id.code_verify);
        type(change, R.id.code_input, AppHarness.BACKEND.lastSmsCode(phone));
        type(change, R.id.pwd_now, "wrong1");
        tap(change, R.id.submit);
        try {
            // the screen's own "check the SMS" toast follows its code request by 3 s: any toast of the run is looked for
            assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), AppHarness.runUntil(() -> ShadowToast.showedToast("密码不正确"), 20));
            assertFalse(change.isFinishing());
            assertEquals(password, user.getString("password"));
        } finally {
            user.put("userMobile", "13800000001");
            user.put("password", password);
        }
    }

    /** No QQ account on the device: the sign-in fails, the user stays logged out on the login screen. */
    @Test
    public void thirdPartyLoginWithoutAccountFails() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        LoginActivity login = openLoginFromMine(main);
        tap(login, R.id.img_login_qq);
        assertTrue(AppHarness.runUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertFalse(UserData.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    /**
     * Mine, "邀请": a new user names who invited them; the server records the inviter, whose own "邀请" draws the QR code
     * of their link and whose "邀请明细" page lists the new user.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void invitationRecordsInviter() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        register(main, "13900000059");
        JSONObject user = AppHarness.BACKEND.store().userByLogin("13900000059");
        tapTab(main, "Mine");
        backTo(main);
        tap(main, R.id.rl_invite);
        Activity invite = AppHarness.follow(main);
        AppHarness.runUntil(() -> false, 2);
        EditText number = invite.findViewById(R.id.invatation_num);
        number.setText("13800000001");
        tap(invite, R.id.btn_submit);
        assertTrue("invite: " + AppHarness.visibleTexts(invite),
                AppHarness.runUntil(() -> "13800000001".equals(user.getString("inviterMobile")), 20));
        AppHarness.login("13800000001", "abc123");
        backTo(main);
        tap(main, R.id.rl_invite);
        FragmentActivity mine = AppHarness.follow(main);
        AppHarness.runUntil(() -> false, 2);
        ImageView zxing = mine.findViewById(R.id.img_zxing);
        Drawable qr = zxing.getDrawable();
        assertTrue("no QR code", qr instanceof BitmapDrawable && ((BitmapDrawable) qr).getBitmap() != null);
        // The code as drawn on screen, on the page's white, is what a phone scans: it reads the user's link.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(zxing.getWidth(), zxing.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        shown.eraseColor(android.graphics.Color.WHITE);
        zxing.draw(new android.graphics.Canvas(shown));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        String link = null;
        try {
            link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                            shown.getWidth(), shown.getHeight(), pixels)))).getText();
        } catch (com.google.zxing.ReaderException e) {
            // left null: the code on screen cannot be read
        }
        assertNotNull("the QR code on screen (" + shown.getWidth() + "x" + shown.getHeight() + ") cannot be read", link);
        assertTrue(link, ContentDetailJobsTest.fetch(link).contains("Tester invites you"));
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppHarness.runUntil(() -> false, 1);
        Field web = BaseHtmlFragment.class.getDeclaredField("webView");
        web.setAccessible(true);
        String url = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof ColumnH5Fragment && f.getUserVisibleHint()) {
                url = ((DWebView) web.get(f)).getUrl();
            }
        }
        assertNotNull("no details page", url);
        assertTrue(url, ContentDetailJobsTest.fetch(url).contains("user0059"));
    }

    /** A PC page asks the server for a login code, as the browser does before drawing it as a QR code. */
    static String pcLoginCode() throws Exception {
        try (InputStream in = new URL(AppHarness.BACKEND.url() + "/pclogin/qrcode").openStream()) {
            return JSONObject.parseObject(new String(readAll(in), "UTF-8")).getString("id");
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Mine, "扫一扫", "相册": a picture of the QR code holding text is picked; the app opens what it reads. */
    static PCLoginActivity scanFromMine(MainFragmentActivity main, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pc-login.png");
        ImageIO.write(image, "png", picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapTab(main, "Mine");
        backTo(main);
        tap(main, R.id.rl_scan);
        assertTrue("no scanner", AppHarness.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10));
        CaptureActivity scan = AppHarness.follow(main);
        AppHarness.findByText(scan.getWindow().getDecorView(), "相册").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(scan).getNextStartedActivity().getAction());
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertTrue("nothing read", AppHarness.runUntil(() -> shadowOf(scan).peekNextStartedActivity() != null, 10));
        return AppHarness.follow(scan);
    }

    /** A PC shows its login code; the user scans it on Mine and taps "登录": the server binds the PC session to the user. */
    @Test
    public void pcLoginByScanningQrCode() throws Exception {
        String code = pcLoginCode();
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        PCLoginActivity confirm = scanFromMine(main, code);
        tap(confirm, R.id.pclogin_login);
        assertTrue(AppHarness.runUntil(() -> confirm.isFinishing(), 20));
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", AppHarness.BACKEND.store().byId("pcLogins", code).getString("uid"));
    }

    /** A code the server never issued (or one expired): the screen shows the error and stays. */
    @Test
    public void pcLoginWithUnknownCodeShowsError() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        PCLoginActivity confirm = scanFromMine(main, "not-issued-by-server");
        tap(confirm, R.id.pclogin_login);
        View error = confirm.findViewById(R.id.pclogin_error_tv);
        assertTrue(AppHarness.runUntil(() -> error.getVisibility() == View.VISIBLE, 20));
        assertFalse(confirm.isFinishing());
    }
}
