/*
 * Replacement backend (see BackendServer): the user's wallet (amounts in fen, kept in the user's
 * "funds") and the billing service. Every order ("orders") stays unpaid: no HTTP route pays one.
 * A test pays an order with FundsServices.markPaid(server, orderNo); a paid top-up fills the
 * wallet, a paid red packet opens, a paid purchase marks the content bought. The wallet itself
 * pays an order only through payAccountSure, from money that came in that way.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.rows;

public class FundsServices {

    static final int PWD_WRONG = 8101;
    static final int PWD_DIFF = 8102;
    static final int PWD_LOCKED = 8103;
    static final int PWD_SET = 8104;
    static final int PWD_NONE = 8105;
    static final int NO_MONEY = 8106;
    static final int PWD_TRIES = 5;

    private final Store st;

    FundsServices(BackendServer s) {
        st = s.store();
        s.external("getMyAccount", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject f = funds(u);
            JSONObject d = new JSONObject(true);
            d.put("remaining", f.getIntValue("remaining"));
            d.put("freezingAmount", f.getIntValue("freezingAmount"));
            JSONObject limits = st.obj("cashLimits");
            d.put("upperLimit", limits.getIntValue("upperLimit"));
            d.put("lowerLimit", limits.getIntValue("lowerLimit"));
            d.put("applySuccessMsg", limits.getString("applySuccessMsg"));
            d.put("auditMsg", limits.getString("auditMsg"));
            d.put("payPwdStatus", f.getString("payPwd") == null ? "0" : "1");
            d.put("customerPhone", u.getString("userMobile"));
            return ok(d);
        });
        s.external("getMyTxAccountList", r -> {
            JSONObject u = r.user();
            return u == null ? Svc.loginFail() : ok(rows(txAccounts(u)));
        });
        // operateType 1 binds txAccount (accountType, accountName), 2 unbinds it
        s.external("bindOrNotAlipay", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            String no = r.str("txAccount");
            if (no == null || no.isEmpty()) {
                return fail(81001, "请输入支付宝账号");
            }
            JSONArray list = funds(u).getJSONArray("txAccounts");
            list.removeIf(a -> no.equals(((JSONObject) a).getString("txAccount")));
            if (r.num("operateType", 1) == 1) {
                JSONObject a = new JSONObject(true);
                a.put("accountType", r.num("accountType", 1));
                a.put("txAccount", no);
                a.put("accountName", r.str("accountName"));
                list.add(a);
            }
            return ok(null);
        });
        // money (fen) to a bound account, checked against the limits, the wallet and the pay password
        s.external("applyCash", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject f = funds(u);
            JSONObject check = checkPwd(f, r.str("password"));
            if (check != null) {
                return check;
            }
            int money = r.num("money", 0);
            JSONObject limits = st.obj("cashLimits");
            if (money < limits.getIntValue("lowerLimit")) {
                return fail(81001, "单笔提现不能少于" + BigDecimal.valueOf(limits.getIntValue("lowerLimit"), 2) + "元");
            }
            if (money > limits.getIntValue("upperLimit")) {
                return fail(81001, "单笔提现不能超过" + BigDecimal.valueOf(limits.getIntValue("upperLimit"), 2) + "元");
            }
            if (money > f.getIntValue("remaining")) {
                return fail(NO_MONEY, "输入金额超过可提现余额");
            }
            boolean bound = false;
            for (JSONObject a : txAccounts(u)) {
                bound |= a.getString("txAccount").equals(r.str("txAccount"));
            }
            if (!bound) {
                return fail(81002, "请绑定提现账户");
            }
            f.put("remaining", f.getIntValue("remaining") - money);
            f.put("freezingAmount", f.getIntValue("freezingAmount") + money);
            JSONObject c = new JSONObject(true);
            c.put("id", st.newId("cash"));
            c.put("uid", Svc.uid(u));
            c.put("money", money);
            c.put("txAccount", r.str("txAccount"));
            c.put("accountName", r.str("accountName"));
            c.put("accountType", r.num("accountType", 1));
            c.put("time", BackendServer.now());
            st.list("cashApplies").add(c);
            return ok(null);
        });
        s.external("payPwdSet", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject f = funds(u);
            if (f.getString("payPwd") != null) {
                return fail(PWD_SET, "支付密码已设置");
            }
            if (empty(r.str("accPayPwd")) || !r.str("accPayPwd").equals(r.str("accPayPwdAgn"))) {
                return fail(PWD_DIFF, "两次输入的密码不一致");
            }
            f.put("payPwd", r.str("accPayPwd"));
            return ok(null);
        });
        s.external("payPwdUpdate", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject f = funds(u);
            if (empty(r.str("accPayPwdNew")) || !r.str("accPayPwdNew").equals(r.str("accPayPwdNewAgn"))) {
                return fail(PWD_DIFF, "两次输入的密码不一致");
            }
            JSONObject check = checkPwd(f, r.str("accPayPwdOld"));
            if (check != null) {
                return check;
            }
            f.put("payPwd", r.str("accPayPwdNew"));
            return ok(null);
        });
        // smscode: the code last sent to the user's phone (sendSms); resets the tries too
        s.external("payPwdFind", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            String code = st.smsCodes.get(u.getString("userMobile"));
            if (code == null || !code.equals(r.str("smscode"))) {
                return fail(40014, "短信验证码不正确");
            }
            if (empty(r.str("accPayPwdNew"))) {
                return fail(81001, "请输入6位数字支付密码");
            }
            st.smsCodes.remove(u.getString("userMobile"));
            JSONObject f = funds(u);
            f.put("payPwd", r.str("accPayPwdNew"));
            f.put("pwdFails", 0);
            // BizFundsReset toasts the message of this success
            return ok(null, "支付密码重置成功");
        });
        // a top-up order of amount (fen) through paychannel; it stays unpaid
        s.external("payTopupSystemAccount", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            if (r.num("amount", 0) <= 0) {
                return fail(81001, "请输入金额");
            }
            return ok(payOrder(order(st, u, "topup", r)));
        });
        // orderno (a red packet order) paid from the wallet with the pay password
        s.external("payAccountSure", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject o = order(st, r.str("orderno"));
            if (o == null || !Svc.uid(u).equals(o.getString("uid"))) {
                return fail(81002, "订单不存在");
            }
            if (!"unpaid".equals(o.getString("state"))) {
                return fail(8004, "订单已支付");
            }
            JSONObject f = funds(u);
            JSONObject check = checkPwd(f, r.str("accPayPwd"));
            if (check != null) {
                return check;
            }
            if (f.getIntValue("remaining") < o.getIntValue("amount")) {
                return fail(NO_MONEY, "余额不足");
            }
            f.put("remaining", f.getIntValue("remaining") - o.getIntValue("amount"));
            settle(st, o);
            return ok(null);
        });
        // mergedUserId's wallet and bound accounts move into the signed-in user's
        s.external("mergeIntoAccount", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject other = st.userByToken(null, r.str("mergedUserId"));
            if (other == null || other == u) {
                return fail(81002, "用户不存在");
            }
            JSONObject from = funds(other);
            JSONObject to = funds(u);
            to.put("remaining", to.getIntValue("remaining") + from.getIntValue("remaining"));
            to.getJSONArray("txAccounts").addAll(from.getJSONArray("txAccounts"));
            from.put("remaining", 0);
            from.put("txAccounts", new JSONArray());
            other.put("mergedInto", Svc.uid(u));
            return ok(null);
        });
        // the order URL of the pay web API (payWebapiUrl): a JSON body, a bare reply
        s.path("/", r -> {
            JSONObject u = st.userByToken(r.str("token"), null);
            if (u == null) {
                JSONObject e = new JSONObject(true);
                e.put("rc", String.valueOf(Svc.NOT_LOGGED_IN));
                e.put("msg", Svc.NOT_LOGGED_IN_MESSAGE);
                return e;
            }
            return payOrder(order(st, u, "purchase", r));
        });
    }

    /** Marks an order paid (the test's stand-in for the payment provider); false when there is no unpaid order of that number. */
    public static boolean markPaid(BackendServer s, String orderNo) {
        synchronized (s.store()) {
            JSONObject o = order(s.store(), orderNo);
            if (o == null || !"unpaid".equals(o.getString("state"))) {
                return false;
            }
            settle(s.store(), o);
            return true;
        }
    }

    /** The order's effect once paid. */
    private static void settle(Store st, JSONObject o) {
        o.put("state", "paid");
        o.put("paidTime", BackendServer.now());
        JSONObject u = st.userByToken(null, o.getString("uid"));
        if ("topup".equals(o.getString("kind")) && u != null) {
            JSONObject f = funds(u);
            f.put("remaining", f.getIntValue("remaining") + o.getIntValue("amount"));
            MessageServices.deliver(st, Svc.uid(u), 8, null, "+" + o.getIntValue("amount"));
        } else if ("purchase".equals(o.getString("kind")) && u != null) {
            st.marks(u, "purchased").add(o.getString("gameid"));
        } else if ("redpacket".equals(o.getString("kind"))) {
            JSONObject p = st.byId("redpackets", o.getString("redpacketId"));
            if (p != null) {
                p.put("paid", true);
                p.put("paidMillis", System.currentTimeMillis());
            }
        }
    }

    static JSONObject order(Store st, String orderNo) {
        List<JSONObject> l = st.where("orders", "order_no", orderNo);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A new unpaid order of the user from the request's amount, paychannel, subject, gameid, gametypeid. */
    static JSONObject order(Store st, JSONObject u, String kind, BackendServer.Req r) {
        JSONObject o = new JSONObject(true);
        o.put("order_no", st.newId("ord"));
        o.put("uid", Svc.uid(u));
        o.put("kind", kind);
        o.put("amount", r.num("amount", 0));
        o.put("channel", r.str("paychannel"));
        o.put("subject", r.str("subject"));
        o.put("gameid", r.str("gameid"));
        o.put("gametypeid", r.str("gametypeid"));
        o.put("state", "unpaid");
        o.put("time", BackendServer.now());
        st.list("orders").add(o);
        return o;
    }

    /** What the app reads back from an order: {channel, order_no}. */
    static JSONObject payOrder(JSONObject o) {
        JSONObject d = new JSONObject(true);
        d.put("channel", o.getString("channel"));
        d.put("order_no", o.getString("order_no"));
        d.put("amount", o.getIntValue("amount"));
        return d;
    }

    static JSONObject funds(JSONObject u) {
        JSONObject f = u.getJSONObject("funds");
        if (f == null) {
            f = new JSONObject();
            u.put("funds", f);
        }
        if (f.getJSONArray("txAccounts") == null) {
            f.put("txAccounts", new JSONArray());
        }
        return f;
    }

    private static List<JSONObject> txAccounts(JSONObject u) {
        return funds(u).getJSONArray("txAccounts").toJavaList(JSONObject.class);
    }

    /** null when the password is right; else the reply: no password, locked, or wrong with {remain, total}. */
    static JSONObject checkPwd(JSONObject f, String pwd) {
        if (f.getString("payPwd") == null) {
            return fail(PWD_NONE, "您还未设置支付密码，请先设置支付密码");
        }
        if (f.getIntValue("pwdFails") >= PWD_TRIES) {
            return fail(PWD_LOCKED, "支付密码已被锁定，请重置密码或稍后再试");
        }
        if (!f.getString("payPwd").equals(pwd)) {
            f.put("pwdFails", f.getIntValue("pwdFails") + 1);
            if (f.getIntValue("pwdFails") >= PWD_TRIES) {
                return fail(PWD_LOCKED, "支付密码已被锁定，请重置密码或稍后再试");
            }
            JSONObject e = fail(PWD_WRONG, "支付密码错误，还可以输入" + (PWD_TRIES - f.getIntValue("pwdFails")) + "次");
            JSONObject d = new JSONObject();
            d.put("remain", PWD_TRIES - f.getIntValue("pwdFails"));
            d.put("total", PWD_TRIES);
            e.put("data", d);
            return e;
        }
        f.put("pwdFails", 0);
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
