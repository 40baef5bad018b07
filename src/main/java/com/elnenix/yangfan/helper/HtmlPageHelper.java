/*
 * Builds the URLs of in-app web pages by adding fixed page paths to one of two bases: the
 * third-party base stored in SettingDao, or InteractiveUrlManager's base. Two methods also adjust
 * their URL to the login state. The lottery URL gets the user id filled in, and the mail-login URL
 * gains or loses its apptoken parameter.
 */
package com.elnenix.yangfan.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;

/**
 * Html页面，URL获取类
 */
public class HtmlPageHelper {
    /**
     * 获取第三方页面基础URL
     * @return 返回空串或 "http://xx/" 这种带'/'格式
     */
    public static String getThirdPartyPageBaseUrl() {
        // Returns "" when nothing is stored. Callers then get bare names such as "about.html",
        // because the base is expected to end with '/' and no separator is added.
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PARTY_PAGE_URL, "");
    }

    /**
     * 获取“关于我们”页面URL
     */
    public static String getAboutPageUrl() {
        return getThirdPartyPageBaseUrl() + "about.html";
    }

    /**
     * 获取“用户注册协议协议”页面URL
     */
    public static String getAgreementPageUrl() {
        return getThirdPartyPageBaseUrl() + "agreement.html";
    }
    /**
     * 获取“声明”页面URL
     */
    public static String getDeclarePageUrl() {
        return getThirdPartyPageBaseUrl() + "declare.html";
    }

    /**
     * 获取“意见反馈”页面URL
     */
    public static String getFeedbackPageUrl() {
        return getThirdPartyPageBaseUrl() + "feedback.html";
    }

    /**
     * 获取“提现说明”页面URL
     */
    public static String getApplyDescPageUrl() {
        // This and the two methods below use InteractiveUrlManager's base instead of the stored
        // third-party base.
        return InteractiveUrlManager.getBaseUrl() + "account/enchashment.html";
    }

    /**
     * 获取“个人中心-提现记录”列表页面基础URL
     */
    public static String getTxListPageBaseUrl() {
        return InteractiveUrlManager.getBaseUrl() + "account/bill-detail.html";
    }

    /**
     * 获取“个人中心-订单记录”列表页面基础URL
     */
    public static String getOrderListPageBaseUrl() {
        return InteractiveUrlManager.getBaseUrl() + "account/bill.html";
    }

    /**
     * 获取“我的奖品”页面URL
     */
    public static String getMyLotteryPageUrl() {
        // The stored URL may contain a "{0}" placeholder. It is filled with the user id only when
        // logged in; otherwise it is returned unchanged.
        String url = (SettingDao.getDao().getKeyValue(ConfigType.KEY_MY_LOTTERY_PAGE_URL, ""));
        if (UserData.getInstance().isLogin()) {
            return url.replace("{0}", UserData.getInstance().getUserId());
        }
        return url;
    }

    /**
     * 已登录时在URL后附加apptoken，未登录时去掉URL中的apptoken
     */
    public static String getMailLoginPageUrl(String hostStr) {
        String url = hostStr;
        if (!TextUtils.isEmpty(url)) {
            boolean isLogin = UserData.getInstance().isLogin();
            if (isLogin) {
                if (!url.contains("?apptoken=")) {
                    url = url + "?apptoken=" + UserData.getInstance().getOauthToken();
                }
            } else {
                if (url.contains("?apptoken=")) {
                    url = url.substring(0, url.indexOf("?apptoken="));
                }
            }
            // 日志中不输出token
            KLog.d("url : " + (url.contains("?apptoken=") ? url.substring(0, url.indexOf("?apptoken=")) : url));
        }
        // Null or empty input is returned unchanged, without a login check.
        return url;
    }
}
