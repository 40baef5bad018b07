package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.FundsPasswordActivity;
import com.elnenix.yangfan.ui.activity.FundsRechargeActivity;
import com.elnenix.yangfan.ui.activity.FundsSettingActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.MyBalanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.FundsServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 31: red packets and funds, from the launcher against the backend replacement (pay answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class FundsJobsTest {

    private final List<Activity> created = new ArrayList<>();
    private MainFragmentActivity main;

    /** The seed user's wallet as new (no money, no pay password); notes every screen the app creates. */
    @Before
    public void freshWallet() {
        synchronized (AppHarness.BACKEND.store()) {
            user().remove("funds");
        }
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
                if (!a.isFinishing()) {
                    try { host.callActivityOnPause(a); } catch (RuntimeException e) { }
                    try { host.callActivityOnStop(a); } catch (RuntimeException e) { }
                }
                host.callActivityOnDestroy(a);
            }
        }
    }

    /** A top-up of 100.00 by Alipay makes an unpaid order and leaves the wallet as it was; once paid, the wallet shows it. */
    @Test
    public void rechargeStaysUnpaidUntilPaid() throws Exception {
        MyBalanceActivity balance = openBalance();
        int before = orders().size();
        balance.findViewById(R.id.chongzhi_view).performClick();
        FundsRechargeActivity recharge = AppHarness.follow(balance);
        recharge.findViewById(R.id.tv_one).performClick();
        recharge.findViewById(R.id.zhifubao_view).performClick();
        assertTrue(recharge.findViewById(R.id.recharge_btn).isEnabled());
        recharge.findViewById(R.id.recharge_btn).performClick();
        assertTrue("no order", AppHarness.runUntil(() -> orders().size() == before + 1, 20));
        JSONObject order = orders().get(before);
        assertEquals(10000, order.getIntValue("amount"));
        assertEquals("alipay", order.getString("channel"));
        assertEquals("unpaid", order.getString("state"));
        assertEquals(0, funds().getIntValue("remaining"));

        assertTrue(FundsServices.markPaid(AppHarness.BACKEND, order.getString("order_no")));
        main.findViewById(R.id.rl_funds).performClick();
        MyBalanceActivity again = AppHarness.follow(main);
        assertTrue("wallet: " + AppHarness.visibleTexts(again), AppHarness.runUntil(() ->
                "100.00".contentEquals(((TextView) again.findViewById(R.id.enable_count)).getText()), 15));
    }

    /** A custom amount of 0 leaves the recharge button off. */
    @Test
    public void zeroAmountCannotBeRecharged() throws Exception {
        MyBalanceActivity balance = openBalance();
        balance.findViewById(R.id.chongzhi_view).performClick();
        FundsRechargeActivity recharge = AppHarness.follow(balance);
        recharge.findViewById(R.id.zhifubao_view).performClick();
        recharge.findViewById(R.id.li_six_parent).performClick();
        ((EditText) recharge.findViewById(R.id.et_six)).setText("0");
        assertFalse(recharge.findViewById(R.id.recharge_btn).isEnabled());
        ((EditText) recharge.findViewById(R.id.et_six)).setText("0.5");
        assertTrue(recharge.findViewById(R.id.recharge_btn).isEnabled());
    }

    /** Wallet settings: the pay password typed twice is set on the server. */
    @Test
    public void payPasswordIsSet() throws Exception {
        MyBalanceActivity balance = openBalance();
        tapText(balance, "设置");
        FundsSettingActivity settings = AppHarness.follow(balance);
        settings.findViewById(R.id.psd_set_item1).performClick();
        FundsPasswordActivity password = AppHarness.follow(settings);
        EditText input = password.findViewById(R.id.password);
        input.setText("135790");
        input.setText("135790");
        password.findViewById(R.id.complete_btn).performClick();
        assertTrue("pay password not set", AppHarness.runUntil(() -> "135790".equals(funds().getString("payPwd")), 15));
        assertTrue(AppHarness.runUntil(password::isFinishing, 5));
    }

    /** Changing the pay password with a wrong old one: the error dialog, the password unchanged, one try used. */
    @Test
    public void wrongOldPayPasswordIsRefused() throws Exception {
        synchronized (AppHarness.BACKEND.store()) {
            funds().put("payPwd", "135790");
        }
        MyBalanceActivity balance = openBalance();
        tapText(balance, "设置");
        FundsSettingActivity settings = AppHarness.follow(balance);
        settings.findViewById(R.id.psd_set_item2).performClick();
        FundsPasswordActivity password = AppHarness.follow(settings);
        EditText input = password.findViewById(R.id.password);
        input.setText("000000");
        input.setText("246802");
        input.setText("246802");
        password.findViewById(R.id.complete_btn).performClick();
        assertTrue("no try used", AppHarness.runUntil(() -> funds().getIntValue("pwdFails") == 1, 15));
        assertEquals("135790", funds().getString("payPwd"));
        AppHarness.runUntil(() -> false, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertFalse(password.isFinishing());
    }

    private static JSONObject user() {
        return AppHarness.BACKEND.store().userByLogin("13800000001");
    }

    private static JSONObject funds() {
        synchronized (AppHarness.BACKEND.store()) {
            JSONObject f = user().getJSONObject("funds");
            if (f == null) {
                f = new JSONObject();
                user().put("funds", f);
            }
            return f;
        }
    }

    private static List<JSONObject> orders() {
        synchronized (AppHarness.BACKEND.store()) {
            return AppHarness.BACKEND.store().where("orders", "uid", user().getString("uid"));
        }
    }

    /** Logged in, the Mine tab, the wallet row. */
    private MyBalanceActivity openBalance() throws Exception {
        main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Mine");
        assertTrue(AppHarness.runUntil(() -> main.findViewById(R.id.rl_funds) != null, 10));
        main.findViewById(R.id.rl_funds).performClick();
        MyBalanceActivity balance = AppHarness.follow(main);
        AppHarness.runUntil(() -> false, 2);
        return balance;
    }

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
