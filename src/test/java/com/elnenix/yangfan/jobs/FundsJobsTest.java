/*
 * Robolectric tests that drive the wallet, pay-password, cashing, paid-video and red-packet
 * screens from the launcher against an in-process backend, then check what that backend's store
 * holds. Each test reaches a screen through `openBalance` or `AppHarness.startToMain`, which also
 * set the shared `main` field. It taps views, follows each started activity with
 * `AppHarness.follow`, and polls with `AppHarness.runUntil` until the store or the screen changes.
 * The helpers `user`, `funds` and `orders` read the seed user's live JSON in the store. Test code
 * edits that JSON while holding the store's lock. The `@Before` step wipes the wallet before the
 * harness starts a new process, so every test begins with an empty wallet.
 */
package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.FundsAccountListActivity;
import com.elnenix.yangfan.ui.activity.FundsAddAccountActivity;
import com.elnenix.yangfan.ui.activity.FundsCashingActivity;
import com.elnenix.yangfan.ui.activity.FundsPasswordActivity;
import com.elnenix.yangfan.ui.activity.FundsResetPasswordActivity;
import com.elnenix.yangfan.ui.activity.FundsRechargeActivity;
import com.elnenix.yangfan.ui.activity.FundsSettingActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.MyBalanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

/** Red packets and funds, from the launcher against the backend replacement (pay answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class FundsJobsTest {

    /**
     * Launcher activity of the current test; `openBalance`, the charged-video test and
     * `openCharged` all navigate from it, so it must be set before they tap anything.
     */
    private MainFragmentActivity main;

    /** The seed user's wallet as new (no money, no pay password); notes every screen the app creates. */
    @Before
    public void freshWallet() {
        // Taken under the store's lock, the same lock that `funds()` and `orders()` hold while
        // they read or create the wallet.
        synchronized (AppHarness.BACKEND.store()) {
            // With the `funds` object gone, the next `funds()` call makes an empty one, so
            // `remaining` reads 0 and `payPwd` reads null.
            user().remove("funds");
        }
        // Runs after the wipe, so the new process's first wallet fetch already sees the empty
        // wallet.
        AppHarness.freshProcess();
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        AppHarness.endProcess();
    }

    /** A top-up of 100.00 by Alipay makes an unpaid order and leaves the wallet as it was; once paid, the wallet shows it. */
    @Test
    public void rechargeStaysUnpaidUntilPaid() throws Exception {
        MyBalanceActivity balance = openBalance();
        // Counted before the tap, so once one order is added, index `before` of `orders()` is the
        // one this test reads back.
        int before = orders().size();
        balance.findViewById(R.id.chongzhi_view).performClick();
        FundsRechargeActivity recharge = AppHarness.follow(balance);
        // A preset amount; the check below expects 10000, which is 100.00 kept in hundredths.
        recharge.findViewById(R.id.tv_one).performClick();
        recharge.findViewById(R.id.zhifubao_view).performClick();
        assertTrue(recharge.findViewById(R.id.recharge_btn).isEnabled());
        recharge.findViewById(R.id.recharge_btn).performClick();
        // Polls for exactly one new order for this user, for at most 20 of the harness's units.
        assertTrue("no order", AppHarness.runUntil(() -> orders().size() == before + 1, 20));
        JSONObject order = orders().get(before);
        // 100.00 × 100 = 10000, so amounts are stored in hundredths.
        assertEquals(10000, order.getIntValue("amount"));
        assertEquals("alipay", order.getString("channel"));
        assertEquals("unpaid", order.getString("state"));
        // The order is still unpaid, so the emptied wallet stays at 0.
        assertEquals(0, funds().getIntValue("remaining"));

        // Pays the order on the server side only; the app is not told, so the wallet must be
        // opened again to show it.
        assertTrue(FundsServices.markPaid(AppHarness.BACKEND, order.getString("order_no")));
        // Goes back through the launcher's wallet row so a new balance screen loads the paid
        // amount.
        main.findViewById(R.id.rl_funds).performClick();
        MyBalanceActivity again = AppHarness.follow(main);
        // Stored 10000 shown as "100.00"; the visible texts go in the failure message.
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
        // Picks the custom-amount option, so the recharge button now follows what `et_six` holds.
        recharge.findViewById(R.id.li_six_parent).performClick();
        ((EditText) recharge.findViewById(R.id.et_six)).setText("0");
        // An amount of zero keeps the button disabled.
        assertFalse(recharge.findViewById(R.id.recharge_btn).isEnabled());
        ((EditText) recharge.findViewById(R.id.et_six)).setText("0.5");
        // A fractional amount below 1 is enough to enable it.
        assertTrue(recharge.findViewById(R.id.recharge_btn).isEnabled());
    }

    /** Wallet settings: the pay password typed twice is set on the server. */
    @Test
    public void payPasswordIsSet() throws Exception {
        MyBalanceActivity balance = openBalance();
        // The settings entry is found by its label text, not by id.
        tapText(balance, "设置");
        FundsSettingActivity settings = AppHarness.follow(balance);
        settings.findViewById(R.id.psd_set_item1).performClick();
        FundsPasswordActivity password = AppHarness.follow(settings);
        EditText input = password.findViewById(R.id.password);
        // The same input receives the new password and then its confirmation.
        input.setText("135790");
        input.setText("135790");
        password.findViewById(R.id.complete_btn).performClick();
        // The server stores the pay password as given; the test compares it straight to the typed
        // digits.
        assertTrue("pay password not set", AppHarness.runUntil(() -> "135790".equals(funds().getString("payPwd")), 15));
        // After success the password screen closes itself.
        assertTrue(AppHarness.runUntil(password::isFinishing, 5));
    }

    /** Changing the pay password with a wrong old one: the error dialog, the password unchanged, one try used. */
    @Test
    public void wrongOldPayPasswordIsRefused() throws Exception {
        synchronized (AppHarness.BACKEND.store()) {
            // A known pay password, so the old one typed below is surely wrong.
            funds().put("payPwd", "135790");
        }
        MyBalanceActivity balance = openBalance();
        tapText(balance, "设置");
        FundsSettingActivity settings = AppHarness.follow(balance);
        settings.findViewById(R.id.psd_set_item2).performClick();
        FundsPasswordActivity password = AppHarness.follow(settings);
        EditText input = password.findViewById(R.id.password);
        // First entry is the wrong old password; the next two are the new one and its
        // confirmation.
        input.setText("000000");
        input.setText("246802");
        input.setText("246802");
        password.findViewById(R.id.complete_btn).performClick();
        // The server counts one failed try; polling on it shows that the request got an answer.
        assertTrue("no try used", AppHarness.runUntil(() -> funds().getIntValue("pwdFails") == 1, 15));
        assertEquals("135790", funds().getString("payPwd"));
        // A condition that never holds lets the app run for the whole bound, so the error dialog
        // has time to show.
        AppHarness.runUntil(() -> false, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // A refusal leaves the password screen open.
        assertFalse(password.isFinishing());
    }

    /** Cashing 20.00 to the bound Alipay account, picked from the account list, with the pay password: the server freezes it. */
    @Test
    public void cashToBoundAccount() throws Exception {
        synchronized (AppHarness.BACKEND.store()) {
            // 5000 hundredths is a balance of 50.00.
            funds().put("remaining", 5000);
            funds().put("payPwd", "135790");
            com.alibaba.fastjson.JSONArray accounts = new com.alibaba.fastjson.JSONArray();
            JSONObject account = new JSONObject();
            // One bound account of type 1; the list screen below shows it by its `txAccount` text.
            account.put("accountType", 1);
            account.put("txAccount", "tester@example.com");
            account.put("accountName", "Tester");
            accounts.add(account);
            funds().put("txAccounts", accounts);
        }
        MyBalanceActivity balance = openBalance();
        // Waits until the balance screen has loaded and formatted 5000 as "50.00".
        assertTrue(AppHarness.runUntil(() -> "50.00".contentEquals(((TextView) balance.findViewById(R.id.enable_count)).getText()), 10));
        balance.findViewById(R.id.tixian_view).performClick();
        FundsCashingActivity cashing = AppHarness.follow(balance);
        cashing.findViewById(R.id.cashing_view).performClick();
        // Read before following, so the picked result can be handed back with `receiveResult`;
        // Robolectric does not pass results between activities by itself.
        Intent pick = shadowOf(cashing).peekNextStartedActivityForResult().intent;
        FundsAccountListActivity list = AppHarness.follow(cashing);
        tapText(list, "tester@example.com");
        // Picking a row sets a result and finishes the list.
        assertTrue(list.isFinishing());
        // Passes the list's result code and data into the cashing screen, as a returning activity
        // would.
        shadowOf(cashing).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ((EditText) cashing.findViewById(R.id.et_cashing_money)).setText("20");
        assertTrue(cashing.findViewById(R.id.cashing_btn).isEnabled());
        // The tap opens a confirmation dialog; confirming it opens the pay-password dialog.
        cashing.findViewById(R.id.cashing_btn).performClick();
        AppHarness.clickInDialog(cashing.getString(R.string.string_confirm));
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.pay_dialog_input)).setText("135790");
        // 20 entered becomes 2000 hundredths frozen.
        assertTrue("not cashed", AppHarness.runUntil(() -> funds().getIntValue("freezingAmount") == 2000, 15));
        // 5000 − 2000 = 3000 left spendable.
        assertEquals(3000, funds().getIntValue("remaining"));
        // The newest apply for `u1` is taken as the one just made.
        List<JSONObject> applies = AppHarness.BACKEND.store().where("cashApplies", "uid", "u1");
        assertEquals("tester@example.com", applies.get(applies.size() - 1).getString("txAccount"));
        assertTrue(AppHarness.runUntil(cashing::isFinishing, 5));
    }

    /** The cashing screen opened without a balance opens, with "withdraw all" off. */
    @Test
    public void cashingWithoutBalanceOpensWithWithdrawAllOff() throws Exception {
        main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        // Built straight from an intent with no extras, so the screen gets no balance from a
        // caller.
        FundsCashingActivity cashing = org.robolectric.Robolectric.buildActivity(FundsCashingActivity.class,
                new Intent(main, FundsCashingActivity.class)).setup().get();
        // With no balance passed, the withdraw-all hint stays disabled.
        assertFalse(cashing.findViewById(R.id.cashing_all_hint).isEnabled());
    }

    /** An Alipay account added from the cashing account list is bound on the server. */
    @Test
    public void alipayAccountIsAdded() throws Exception {
        MyBalanceActivity balance = openBalance();
        balance.findViewById(R.id.tixian_view).performClick();
        FundsCashingActivity cashing = AppHarness.follow(balance);
        cashing.findViewById(R.id.cashing_view).performClick();
        FundsAccountListActivity list = AppHarness.follow(cashing);
        // Lets the account list load before its add button is tapped.
        AppHarness.runUntil(() -> false, 1);
        list.findViewById(R.id.add_account_view).performClick();
        // the type picker pops up over the list: its window is the last one added
        List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        windows.get(windows.size() - 1).findViewById(R.id.zhifubao_view).performClick();
        FundsAddAccountActivity add = AppHarness.follow(list);
        ((EditText) add.findViewById(R.id.zhifubao_id_input)).setText("tester@example.com");
        ((EditText) add.findViewById(R.id.zhifubao_name_input)).setText("Tester");
        // Both fields filled, so the add button turns on.
        assertTrue(add.findViewById(R.id.add_btn).isEnabled());
        add.findViewById(R.id.add_btn).performClick();
        // The binding is sent only after the confirmation dialog is accepted.
        AppHarness.clickInDialog("确认");
        // The wallet starts with no accounts, so a size of exactly 1 means this one was bound.
        assertTrue("not bound", AppHarness.runUntil(() -> funds().getJSONArray("txAccounts") != null
                && funds().getJSONArray("txAccounts").size() == 1, 15));
        JSONObject account = funds().getJSONArray("txAccounts").getJSONObject(0);
        assertEquals("tester@example.com", account.getString("txAccount"));
        assertEquals("Tester", account.getString("accountName"));
        assertTrue(AppHarness.runUntil(add::isFinishing, 5));
    }

    /** A charged video shows its price instead of playing; buying it by Alipay leaves an unpaid order and the video locked until the order is paid. */
    @Test
    public void chargedVideoStaysLockedWhileUnpaid() throws Exception {
        synchronized (AppHarness.BACKEND.store()) {
            // Clears `v2` from the user's purchases, so the video starts locked whatever earlier
            // tests bought.
            AppHarness.BACKEND.store().marks(user(), "purchased").remove("v2");
        }
        main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        // The Video column lists the charged title that `openCharged` looks for.
        tapText(main, "Video");
        Activity video = openCharged();
        // A locked video shows the pay prompt instead of playing.
        assertNotNull("not locked: " + AppHarness.visibleTexts(video), containing(video.getWindow().getDecorView(), "本视频需付费观看"));
        int before = orders().size();
        video.findViewById(R.id.video_charge_btn).performClick();
        Activity buy = AppHarness.follow(video);
        // The buy screen shows the price 1.00, which matches the 100 hundredths in the order.
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(buy).contains("1.00"), 10));
        buy.findViewById(R.id.zhifubao_view).performClick();
        buy.findViewById(R.id.pay_btn).performClick();
        assertTrue("no order", AppHarness.runUntil(() -> orders().size() == before + 1, 15));
        JSONObject order = orders().get(before);
        assertEquals("v2", order.getString("gameid"));
        // 1.00 × 100 = 100.
        assertEquals(100, order.getIntValue("amount"));
        assertEquals("unpaid", order.getString("state"));
        // Opened again to check that the unpaid order did not unlock it.
        Activity again = openCharged();
        assertNotNull("unpaid video unlocked", containing(again.getWindow().getDecorView(), "本视频需付费观看"));

        assertTrue(FundsServices.markPaid(AppHarness.BACKEND, order.getString("order_no")));
        Activity paid = openCharged();
        // Gives the detail two bounds' time to refresh its lock state after payment.
        AppHarness.runUntil(() -> false, 2);
        assertNull("paid video still locked", containing(paid.getWindow().getDecorView(), "本视频需付费观看"));
    }

    /** Taps "Harbour at night" in the Video column and waits until its detail has loaded. */
    private Activity openCharged() throws Exception {
        // Waits up to 20 for the title to appear in the list.
        assertTrue(AppHarness.runUntil(() -> containing(main.getWindow().getDecorView(), "Harbour at night") != null, 20));
        View title = containing(main.getWindow().getDecorView(), "Harbour at night");
        // The text view itself has no click listener; climbing the parents reaches the row that
        // opens the detail.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        // Advances the main looper 700 ms, so work posted with a delay up to that long runs before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        title.performClick();
        Activity video = AppHarness.follow(main);
        // Its description text shows that the detail has loaded.
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(video).contains("Lights on the water."), 15));
        // One more bound, so the lock prompt has time to be drawn before the caller checks it.
        AppHarness.runUntil(() -> false, 1);
        return video;
    }

    /** A red packet pushed into the live chat stays shut while its order is unpaid; once paid, opening it puts the share in the wallet. */
    @Test
    public void redPacketOpensOnlyOncePaid() throws Exception {
        String orderNo;
        // The whole seed is made under the store's lock; the packet and its order are added
        // together.
        synchronized (AppHarness.BACKEND.store()) {
            addLin();
            // Drops any packet left under this id, so the test can run again on the same store.
            AppHarness.BACKEND.store().list("redpackets").removeIf(o -> "rp-t1".equals(((JSONObject) o).getString("id")));
            JSONObject packet = new JSONObject();
            packet.put("id", "rp-t1");
            packet.put("uid", "u9");
            // 500 hundredths, split into `count` 1, so the only take gets all of it.
            packet.put("amount", 500);
            packet.put("count", 1);
            packet.put("packetType", 2);
            packet.put("desc", "Happy festival");
            packet.put("topicID", "t-p2");
            packet.put("takes", new com.alibaba.fastjson.JSONArray());
            // Starts unpaid; `markPaid` on the matching order below is expected to turn it on.
            packet.put("paid", false);
            AppHarness.BACKEND.store().list("redpackets").add(packet);
            JSONObject order = new JSONObject();
            // The id is kept outside the lock, because `markPaid` needs it later.
            orderNo = AppHarness.BACKEND.store().newId("ord");
            order.put("order_no", orderNo);
            order.put("uid", "u9");
            order.put("kind", "redpacket");
            order.put("amount", 500);
            // Links the order to the packet, so paying the order applies to `rp-t1`.
            order.put("redpacketId", "rp-t1");
            order.put("state", "unpaid");
            AppHarness.BACKEND.store().list("orders").add(order);
        }
        // Opens the live chat of topic `t-p2`, the topic the packet and the pushed message both
        // name.
        Activity live = TopicJobsTest.openLiveChat();
        pushRedPacket("rp-t1", "Happy festival");
        assertTrue("red packet not shown: " + AppHarness.visibleTexts(live),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains("Happy festival"), 10));

        // The packet view inside the chat row that holds the blessing text.
        itemHolding(live, "Happy festival").findViewById(R.id.item_red_packet).performClick();
        // Lets the app run a full bound, so an open dialog would have time to show.
        AppHarness.runUntil(() -> false, 3);
        assertFalse("an unpaid red packet opened", redPacketShown());

        assertTrue(FundsServices.markPaid(AppHarness.BACKEND, orderNo));
        // Same 700 ms looper advance as in `openCharged`, before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        itemHolding(live, "Happy festival").findViewById(R.id.item_red_packet).performClick();
        assertTrue("no red packet dialog", AppHarness.runUntil(FundsJobsTest::redPacketShown, 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.redpacket_open_on).performClick();
        // The wallet was empty, so exactly 500 means the whole share reached this user.
        assertTrue("not taken", AppHarness.runUntil(() -> funds().getIntValue("remaining") == 500, 10));
        // First take of the packet; it must be this user's, with the full 500.
        JSONObject take = AppHarness.BACKEND.store().byId("redpackets", "rp-t1").getJSONArray("takes").getJSONObject(0);
        assertEquals("u1", take.getString("userid"));
        assertEquals(500, take.getIntValue("total"));
        // 500 hundredths shown as "5.00" followed by the currency word.
        assertTrue("share not shown", AppHarness.runUntil(() ->
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("5.00元"), 10));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Lin的红包"));
    }

    /** Lin's red packet message with that id and blessing arrives in the live chat of t-p2. */
    private static void pushRedPacket(String id, String blessing) {
        // Built as three levels: `data` serialised into `context.a_data`, and `context` serialised
        // into `msg.context`, so both travel as strings, not nested objects.
        JSONObject data = new JSONObject();
        data.put("hb_id", id);
        data.put("bb_content", blessing);
        JSONObject context = new JSONObject();
        context.put("a_stype", "send");
        context.put("a_ver", "1");
        context.put("a_data", data.toJSONString());
        JSONObject msg = new JSONObject();
        // Message id taken from the packet id, so each packet gets its own message.
        msg.put("msgid", "im-" + id);
        msg.put("topicid", "t-p2");
        msg.put("msgtype", "imhb");
        msg.put("context", context.toJSONString());
        msg.put("timestamp", System.currentTimeMillis());
        JSONObject sender = new JSONObject();
        sender.put("uid", "u9");
        sender.put("nickname", "Lin");
        msg.put("sender", sender);
        // Delivered as a group message to the topic the live chat shows.
        TopicJobsTest.pushToGroup("t-p2", msg);
    }

    /** A red packet all taken by others offers its takes; the history from the server lists who got how much, and when. */
    @Test
    public void takenRedPacketShowsItsHistory() throws Exception {
        synchronized (AppHarness.BACKEND.store()) {
            addLin();
            AppHarness.BACKEND.store().list("redpackets").removeIf(o -> "rp-t2".equals(((JSONObject) o).getString("id")));
            JSONObject take = new JSONObject();
            // One take by the sender `u9` itself, for the full 300 of a one-share packet, so
            // nothing is left for this user.
            take.put("userid", "u9");
            take.put("total", 300);
            take.put("time", "2026-01-02 08:30:00");
            com.alibaba.fastjson.JSONArray takes = new com.alibaba.fastjson.JSONArray();
            takes.add(take);
            JSONObject packet = new JSONObject();
            packet.put("id", "rp-t2");
            packet.put("uid", "u9");
            packet.put("amount", 300);
            packet.put("count", 1);
            packet.put("packetType", 2);
            packet.put("desc", "Lucky draw");
            packet.put("topicID", "t-p2");
            packet.put("takes", takes);
            // Marked paid, so the dialog offers the history rather than refusing.
            packet.put("paid", true);
            AppHarness.BACKEND.store().list("redpackets").add(packet);
        }
        Activity live = TopicJobsTest.openLiveChat();
        pushRedPacket("rp-t2", "Lucky draw");
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains("Lucky draw"), 10));
        itemHolding(live, "Lucky draw").findViewById(R.id.item_red_packet).performClick();
        assertTrue("no look button", AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.redpacket_look) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.redpacket_look).isShown(), 10));
        // A fully taken packet shows the look button, not the open button.
        assertFalse(redPacketShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.redpacket_look).performClick();
        assertTrue("no history", AppHarness.runUntil(() ->
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已领取1/1个，共3.00/3.00元"), 10));
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The stored time is shown without its year and seconds.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Lin的红包", "Lin", "01-02 08:30", "3.00元")));
    }

    /** The sender of the test red packets, Lin (u9). */
    private static void addLin() {
        // Guarded by the store lookup, so calling this in each test adds the sender `u9` at most
        // once.
        if (AppHarness.BACKEND.store().userByLogin("u9") == null) {
            JSONObject lin = new JSONObject();
            lin.put("uid", "u9");
            lin.put("userNickname", "Lin");
            AppHarness.BACKEND.store().list("users").add(lin);
        }
    }

    /** A red packet dialog with its open button is on show. */
    private static boolean redPacketShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Each check guards the next: the dialog must exist and show, and its open button must
        // exist and be on screen.
        return d != null && d.isShowing() && d.findViewById(R.id.redpacket_open_on) != null && d.findViewById(R.id.redpacket_open_on).isShown();
    }

    /** The first shown text view whose text holds the given text. */
    static View containing(View v, String text) {
        // Depth-first in child order: returns the first shown text view whose text contains
        // `text`, or null when none does.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = containing(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the non-empty texts of shown text views, depth-first in child order; each text view
     * is kept at most once.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** A forgotten pay password reset with the SMS code sent to the user's phone; a wrong code first is refused in words and cleared. */
    @Test
    public void payPasswordResetBySmsCode() throws Exception {
        synchronized (AppHarness.BACKEND.store()) {
            funds().put("payPwd", "135790");
        }
        MyBalanceActivity balance = openBalance();
        tapText(balance, "设置");
        FundsSettingActivity settings = AppHarness.follow(balance);
        settings.findViewById(R.id.psd_set_item3).performClick();
        FundsResetPasswordActivity reset = AppHarness.follow(settings);
        TextView codeButton = reset.findViewById(R.id.code_btn);
        // The button's idle text is kept, so any change shows the request went out and the
        // countdown began.
        String idle = codeButton.getText().toString();
        // Same 700 ms looper advance as before the other guarded taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        codeButton.performClick();
        assertTrue("no code sent", AppHarness.runUntil(() -> !idle.contentEquals(codeButton.getText()), 15));
        // The code the backend recorded for the seed user's phone.
        String sent = AppHarness.BACKEND.lastSmsCode("13800000001");
        EditText code = reset.findViewById(R.id.code);
        // A wrong code: "111111" when the real one is "000000", otherwise "000000", so it never
        // equals `sent`.
        code.setText("000000".equals(sent) ? "111111" : "000000");
        ((EditText) reset.findViewById(R.id.pwd)).setText("246802");
        // past the app's double-tap guard, which reads the wall clock
        AppHarness.runUntil(() -> false, 1);
        reset.findViewById(R.id.submit).performClick();
        // Waits for the refusal toast and the cleared field; the asserts after it check the
        // outcome.
        AppHarness.runUntil(() -> "短信验证码不正确".equals(ShadowToast.getTextOfLatestToast()) && code.length() == 0, 15);
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());
        // A refused code leaves the stored password as it was.
        assertEquals("135790", funds().getString("payPwd"));
        code.setText(sent);
        // Waits out the guard again before the second submit.
        AppHarness.runUntil(() -> false, 1);
        reset.findViewById(R.id.submit).performClick();
        // The right code now lets the new password reach the server.
        assertTrue("not reset", AppHarness.runUntil(() -> "246802".equals(funds().getString("payPwd")), 15));
        assertTrue(AppHarness.runUntil(reset::isFinishing, 5));
        assertEquals("支付密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The seed user, found by its login phone; `funds` and `orders` build on it.
     */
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
            // This user's orders by uid; the tests read the newest one by the count taken before.
            return AppHarness.BACKEND.store().where("orders", "uid", user().getString("uid"));
        }
    }

    /** Logged in, the Mine tab, the wallet row. */
    private MyBalanceActivity openBalance() throws Exception {
        // Sets `main` here, because the tests that follow tap through it again.
        main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Mine");
        // The Mine tab may not have built the wallet row yet, so this waits up to 10 for it.
        assertTrue(AppHarness.runUntil(() -> main.findViewById(R.id.rl_funds) != null, 10));
        main.findViewById(R.id.rl_funds).performClick();
        MyBalanceActivity balance = AppHarness.follow(main);
        // Two bounds' time for the balance screen's first fetch to land.
        AppHarness.runUntil(() -> false, 2);
        return balance;
    }

    /**
     * Finds the chat row that holds `text` in the same way the topic tests do.
     */
    static View itemHolding(Activity activity, String text) {
        return TopicJobsTest.itemHolding(activity, text);
    }

    static void tapText(Activity activity, String text) throws Exception {
        // Waits up to 30 for `text` to be found and shown, then taps the view that holds it; the
        // visible texts go in the failure message.
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.findByText(activity.getWindow().getDecorView(), text) != null
                        && AppHarness.findByText(activity.getWindow().getDecorView(), text).isShown(), 30));
        AppHarness.tapHolderOf(activity, text);
    }
}
