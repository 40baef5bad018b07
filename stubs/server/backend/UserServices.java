/*
 * Replacement backend (see BackendServer): the user services under /external/orginalService/
 * (accounts, SMS and image codes, binding, credits). Users live in the store; SMS codes are not
 * sent anywhere, the last one per phone is kept (BackendServer.lastSmsCode).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

/**
 * Registers each user endpoint as a handler on the given BackendServer while constructing, so the
 * handlers exist only once this constructor has run. Every handler reads request fields through r
 * and answers with ok or fail, except the two PC-login paths, which answer with their own code and
 * msg object. Accounts are JSONObjects in the store's users list and are changed in place, so the
 * changes show up in later requests. A session is the oauthToken that login sets and loginOut
 * removes. Wrong passwords are counted in pwdErrors, and the fifth one in a row freezes the
 * account for 1800 seconds, which frozen checks before any password is compared.
 */
public class UserServices {

    private final Store st;
    private final Random random = new Random();
    static final int PWD_TRIES = 5;
    static final int FREEZE_SECONDS = 1800;

    UserServices(BackendServer s) {
        st = s.store();
        // action: register / reset / edit / temporary_login ...; an image code, when sent, must match
        s.user("sendSms", r -> {
            String phone = r.any("login", "mobile");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail(32001, "bad phone number");
            }
            if (r.str("verifyId") != null && !String.valueOf(r.str("verifyCode")).equalsIgnoreCase(st.verifyCodes.remove(r.str("verifyId")))) {
                // a state in none of the app's tables (21001 there reads 手机验证码不正确), so the app shows this message
                return fail(40015, "图片验证码不正确");
            }
            st.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return ok(null);
        });
        s.user("checkSms", r -> smsOk(r, r.any("login", "mobile")) ? ok(null) : fail(21001, "wrong sms code"));
        // an image code {uuid, imageStr: a data URI of a PNG}
        s.external("getVerifyCode", r -> {
            String code = String.format("%04d", random.nextInt(10000));
            String id = UUID.randomUUID().toString();
            st.verifyCodes.put(id, code);
            JSONObject d = new JSONObject(true);
            d.put("uuid", id);
            d.put("imageStr", png(code, r.num("w", 120), r.num("h", 40)));
            return ok(d);
        });
        s.user("reg", r -> {
            String phone = r.str("login");
            if (st.userByLogin(phone) != null) {
                return fail(2027, "account exists");
            }
            if (!smsOk(r, phone)) {
                return fail(21001, "wrong sms code");
            }
            JSONObject u = newUser(phone);
            u.put("password", r.str("password"));
            put(u, "inviterMobile", r.str("invitermobile"));
            return ok(login(u));
        });
        // password login, or istemporary=1 with an SMS code (creates the account when new)
        s.user("login", r -> {
            String login = r.str("login");
            JSONObject u = st.userByLogin(login);
            if ("1".equals(r.str("istemporary"))) {
                if (!smsOk(r, login)) {
                    return fail(21001, "wrong sms code");
                }
                return ok(login(u != null ? u : newUser(login)));
            }
            // BizLogin reads a refusal only with a user bean as its data (without one it shows 请求失败)
            if (u == null) {
                return fail(2033, "no such account").fluentPut("data", new JSONObject());
            }
            if (u.getString("password") == null) {
                return fail(11000, "该账号未设置密码，请用验证码登录").fluentPut("data", new JSONObject());
            }
            JSONObject frozen = frozen(u);
            if (frozen != null) {
                return frozen;
            }
            if (!u.getString("password").equals(r.str("password"))) {
                return wrongPwd(u, 21002);
            }
            u.put("pwdErrors", 0);
            return ok(login(u));
        });
        s.user("loginOut", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail(10002, "token invalid");
            }
            u.remove("oauthToken");
            return ok(null);
        });
        s.user("findPwd", r -> {
            JSONObject u = st.userByLogin(r.str("login"));
            if (u == null) {
                return fail(10005, "no such user");
            }
            if (!smsOk(r, r.str("login"))) {
                return fail(21001, "wrong sms code");
            }
            u.put("password", r.str("newpwd"));
            return ok(null);
        });
        s.user("updatePwd", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail(10002, "token invalid");
            }
            JSONObject frozen = frozen(u);
            if (frozen != null) {
                return frozen;
            }
            // 73003: the old password is wrong (ModifyUserInfoActivity reads the count as at login)
            if (u.getString("password") != null && !u.getString("password").equals(r.str("oldpwd"))) {
                return wrongPwd(u, 73003);
            }
            u.put("pwdErrors", 0);
            u.put("password", r.str("newpwd"));
            return ok(null);
        });
        s.user("getUserInfo", r -> {
            JSONObject u = r.user();
            return u == null ? fail(10002, "token invalid") : ok(bean(u));
        });
        s.user("updateUserInfo", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail(10002, "token invalid");
            }
            put(u, "userNickname", r.str("name"));
            put(u, "sex", r.str("gender"));
            put(u, "signature", r.str("userSignature"));
            if (r.any("year") != null) {
                u.put("birthday", r.str("year") + "-" + r.str("month") + "-" + r.str("day"));
            }
            return ok(bean(u));
        });
        // the uploaded file (part "userfile") is kept and served as the avatar
        s.user("avatar", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail(10002, "token invalid");
            }
            String path = "/files/avatar/" + u.getString("uid") + "/" + r.str("userfile");
            if (r.files.containsKey("userfile")) {
                st.files.put(path, r.files.get("userfile"));
            }
            setAvatar(u, "${self}" + path);
            return ok(bean(u));
        });
        s.user("updateUserPhotoUrl", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail(10002, "token invalid");
            }
            setAvatar(u, r.str("userPhoto"));
            return ok(bean(u));
        });
        // third-party sign-in: the account bound to this openid (login), else a new one
        s.user("oauthLogin", r -> {
            String field = oauthField(r.str("type"));
            if (field == null) {
                return fail(10004, "bad oauth type");
            }
            JSONObject u = st.where("users", field, r.str("login")).isEmpty() ? null : st.where("users", field, r.str("login")).get(0);
            if (u == null) {
                u = newUser(null);
                u.put(field, r.str("login"));
                put(u, "userNickname", r.str("nickname"));
                setAvatar(u, r.any("headimg"));
                if (field.equals("user_weixin")) {
                    u.put("user_weixin_unionid", r.str("unionid"));
                }
            }
            return ok(login(u));
        });
        s.user("getUserBindInfo", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail(10002, "token invalid");
            }
            JSONObject d = new JSONObject(true);
            d.put("uid", u.getString("uid"));
            d.put("user_mobile", u.getString("userMobile"));
            for (String k : new String[]{"user_weixin", "user_weixin_unionid", "user_qq", "user_sina"}) {
                d.put(k, u.getString(k));
            }
            return ok(d);
        });
        s.user("bindMobile", r -> bindMobile(r, false));
        s.user("bindChangedMobile", r -> bindMobile(r, true));
        s.user("appBindUserOauth", r -> {
            // "token" here is the platform's access token; the user is named by oauth_token
            JSONObject u = st.userByToken(r.any("oauth_token", "token"), r.any("uid", "userId"));
            String field = oauthField(r.str("type"));
            if (u == null || field == null) {
                return u == null ? fail(10002, "token invalid") : fail(10004, "bad oauth type");
            }
            if (!st.where("users", field, r.str("openid")).isEmpty()) {
                return fail(35001, "already bound to another account");
            }
            u.put(field, r.str("openid"));
            if (field.equals("user_weixin")) {
                u.put("user_weixin_unionid", r.str("unionid"));
            }
            return ok(bean(u));
        });
        s.user("unBindUserOauth", r -> {
            JSONObject u = r.user();
            String field = oauthField(r.str("type"));
            if (u == null || field == null) {
                return u == null ? fail(10002, "token invalid") : fail(10004, "bad oauth type");
            }
            if (u.getString(field) == null) {
                return fail(36001, "not bound");
            }
            u.remove(field);
            return ok(bean(u));
        });
        // a task adds its credits (seed creditTasks); the sign task (TaskType names) once a day
        s.user("credits_dotask", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail(10002, "token invalid");
            }
            String task = r.str("task");
            int add = st.obj("creditTasks").getIntValue(task);
            String today = BackendServer.now().substring(0, 8);
            if ("sign".equals(task) && today.equals(u.getString("signedIn"))) {
                add = 0;
            } else if ("sign".equals(task)) {
                u.put("signedIn", today);
            }
            u.put("credits", u.getIntValue("credits") + add);
            u.put("experience", u.getIntValue("experience") + add);
            JSONObject d = wealth(u);
            d.put("addCreditsValue", add);
            d.put("addExperienceValue", add);
            return ok(d);
        });
        // user centre (/usercenter/external/...): who invited this mobile, and recording it
        s.user("getmyinvitation", r -> {
            JSONObject u = st.userByLogin(r.str("usermobile"));
            JSONObject d = new JSONObject();
            if (u != null && u.getString("inviterMobile") != null) {
                d.put("invitermobile", u.getString("inviterMobile"));
            }
            return ok(d);
        });
        s.user("binginviterrelation", r -> {
            JSONObject u = st.userByLogin(r.str("inviteemobile"));
            if (u == null) {
                return fail(10005, "no such user");
            }
            u.put("inviterMobile", r.str("invitermobile"));
            return ok(null);
        });
        s.user("credits_getUserWealth", r -> {
            JSONObject u = r.user();
            return u == null ? fail(10002, "token invalid") : ok(wealth(u));
        });
        // PC login: the PC page asks for a code to show as a QR code; the phone that scans it confirms
        // (the app's pcLoginUrl) and the PC session is bound to that user. A code lives 2 minutes, once.
        s.path("/pclogin/qrcode", r -> {
            JSONObject pc = new JSONObject(true);
            pc.put("id", UUID.randomUUID().toString().replace("-", ""));
            pc.put("created", System.currentTimeMillis());
            st.list("pcLogins").add(pc);
            JSONObject d = pcReply(0, "ok");
            d.put("id", pc.getString("id"));
            return d;
        });
        s.path("/pclogin/confirm", r -> {
            JSONObject pc = st.byId("pcLogins", r.str("id"));
            if (pc == null || pc.get("uid") != null || System.currentTimeMillis() - pc.getLongValue("created") > 120000) {
                return pcReply(1, "unknown or expired code");
            }
            JSONObject u = st.userByToken(r.any("access_token"), null);
            if (u == null) {
                return pcReply(2, "token invalid");
            }
            pc.put("uid", u.getString("uid"));
            return pcReply(0, "ok");
        });
    }

    private static JSONObject pcReply(int code, String msg) {
        JSONObject d = new JSONObject(true);
        d.put("code", code);
        d.put("msg", msg);
        return d;
    }

    private boolean smsOk(BackendServer.Req r, String phone) {
        String code = phone == null ? null : st.smsCodes.get(phone);
        return code != null && code.equals(r.any("smscode", "smsCode"));
    }

    private JSONObject newUser(String phone) {
        JSONObject u = new JSONObject(true);
        u.put("uid", st.newId("u"));
        u.put("userMobile", phone);
        u.put("userNickname", phone == null ? "user" : "user" + phone.substring(phone.length() - 4));
        u.put("userStatus", 1);
        u.put("isFirstLogin", 1);
        u.put("uploadHeadState", 1);
        st.list("users").add(u);
        return u;
    }

    /** A wrong password: the wrong ones in a row and the tries left; at PWD_TRIES the account freezes for FREEZE_SECONDS. */
    private static JSONObject wrongPwd(JSONObject u, int state) {
        int n = u.getIntValue("pwdErrors") + 1;
        u.put("pwdErrors", n);
        JSONObject d = new JSONObject();
        d.put("continue_errorpwd_count", n);
        d.put("free_input_pwd_count", Math.max(0, PWD_TRIES - n));
        if (n >= PWD_TRIES) {
            u.put("frozenUntil", System.currentTimeMillis() + FREEZE_SECONDS * 1000L);
            d.put("freezing_time", FREEZE_SECONDS);
        }
        JSONObject reply = fail(state, "wrong password");
        reply.put("data", d);
        return reply;
    }

    /** 21003 with the seconds left while the account is frozen; null otherwise (a freeze that ended starts the count anew). */
    private static JSONObject frozen(JSONObject u) {
        if (u.get("frozenUntil") == null) {
            return null;
        }
        long left = u.getLongValue("frozenUntil") - System.currentTimeMillis();
        if (left <= 0) {
            u.remove("frozenUntil");
            u.put("pwdErrors", 0);
            return null;
        }
        JSONObject d = new JSONObject();
        d.put("freezing_time", (int) ((left + 999) / 1000));
        JSONObject reply = fail(21003, "account frozen");
        reply.put("data", d);
        return reply;
    }

    /** A fresh session token for the user; the user bean as the reply. */
    private JSONObject login(JSONObject u) {
        u.put("oauthToken", UUID.randomUUID().toString().replace("-", ""));
        JSONObject b = bean(u);
        u.put("isFirstLogin", 0);
        return b;
    }

    private static JSONObject bean(JSONObject u) {
        JSONObject b = new JSONObject(true);
        b.putAll(u);
        b.remove("password");
        b.remove("marks");
        b.remove("signedIn");
        // nicknames and avatars need no audit here: approved ("1") unless the record holds its own flag
        // (0 pending, with auditNickName / auditUserPhoto)
        b.putIfAbsent("nickNameAuditFlag", 1);
        b.putIfAbsent("photoAuditFlag", 1);
        return b;
    }

    private JSONObject wealth(JSONObject u) {
        JSONObject d = new JSONObject(true);
        int exp = u.getIntValue("experience");
        d.put("creditsValue", u.getIntValue("credits"));
        d.put("goldValue", u.getIntValue("gold"));
        d.put("experienceValue", exp);
        d.put("level", 1 + exp / 100);
        d.put("levelTitle", "Lv" + (1 + exp / 100));
        d.put("sign_in", BackendServer.now().substring(0, 8).equals(u.getString("signedIn")) ? 1 : 0);
        return d;
    }

    /**
     * Binding sets a password, sent as typed ("newpwd") and kept as login compares it (its MD5); a change
     * sends the MD5 of the current password ("password"), which must match (as updatePwd, when one is set).
     */
    private JSONObject bindMobile(BackendServer.Req r, boolean change) {
        JSONObject u = r.user();
        if (u == null) {
            return fail(10002, "token invalid");
        }
        String mobile = r.str("mobile");
        JSONObject other = st.userByLogin(mobile);
        if (other != null && other != u) {
            return fail(10007, "mobile bound to another account");
        }
        if (!smsOk(r, mobile)) {
            return fail(21001, "wrong sms code");
        }
        if (change && u.getString("password") != null && !u.getString("password").equals(r.str("password"))) {
            return fail(21002, "wrong password");
        }
        u.put("userMobile", mobile);
        if (!change && r.any("newpwd") != null) {
            u.put("password", BackendServer.Req.md5(r.any("newpwd")));
        }
        return ok(bean(u));
    }

    private static void put(JSONObject u, String key, String value) {
        if (value != null && !value.isEmpty()) {
            u.put(key, value);
        }
    }

    private static void setAvatar(JSONObject u, String url) {
        for (String k : new String[]{"avatarAuto", "avatarLarge", "avatarBig", "avatarMiddle", "avatar_small"}) {
            put(u, k, url);
        }
    }

    private static String oauthField(String type) {
        String t = String.valueOf(type).toLowerCase();
        return t.contains("qq") ? "user_qq" : t.contains("sina") || t.contains("weibo") ? "user_sina"
                : t.contains("wei") || t.contains("wx") || t.contains("wechat") ? "user_weixin" : null;
    }

    /** 3x5 dot patterns of the digits 0-9 (no fonts needed). */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private static String png(String code, int w, int h) throws java.io.IOException {
        BufferedImage img = new BufferedImage(Math.max(w, 40), Math.max(h, 16), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        int dot = Math.max(1, Math.min(img.getWidth() / (code.length() * 4 + 1), img.getHeight() / 6));
        for (int i = 0; i < code.length(); i++) {
            String pattern = DIGITS[code.charAt(i) - '0'];
            for (int k = 0; k < 15; k++) {
                if (pattern.charAt(k) == '1') {
                    g.fillRect(dot * (1 + i * 4 + k % 3), dot * (1 + k / 3), dot, dot);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
