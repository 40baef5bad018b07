// Stand-in for ShareSDK (cn.sharesdk.framework): ShareSDK, the platforms by name. A test may hand a platform an
// account (setTestAccount); only then does signing in to it succeed.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> TEST_ACCOUNTS = new HashMap<>();

    /** The platform of this NAME, or null for an unknown one. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * For tests: the account platform name signs in as (keys userID, nickname, icon, gender, token, plus any
     * the caller reads from the result, e.g. unionid); null removes it.
     */
    public static synchronized void setTestAccount(String name, HashMap<String, Object> account) {
        if (account == null) {
            TEST_ACCOUNTS.remove(name);
        } else {
            TEST_ACCOUNTS.put(name, new HashMap<>(account));
        }
    }

    static synchronized HashMap<String, Object> testAccount(String name) {
        HashMap<String, Object> account = TEST_ACCOUNTS.get(name);
        return account == null ? null : new HashMap<>(account);
    }
}
