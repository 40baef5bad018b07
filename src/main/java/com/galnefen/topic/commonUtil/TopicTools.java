/*
 * Reads and builds the JSON extra-info strings attached to topic messages and senders, and turns
 * them into display values such as identity-prefixed names, avatar URLs and admin overrides. Every
 * JSON read goes through one of three private or public parse helpers that log any failure and
 * return null, so each caller checks for null and falls back to a default. It also keeps the
 * newest followed topic id in shared preferences under one key. It builds the current user's
 * sender object and toggles that user in a praise list through TopicCallbackUtil.
 */
package com.galnefen.topic.commonUtil;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.http.bean.AppExtraInfoBean;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.OperateUserInfo;
import com.galnefen.topic.http.bean.SenderBean;
import com.galnefen.topic.http.bean.SenderExtraInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TopicTools {


    /**
     * 从appExtraInfo中解析出AppExtraInfo
     *
     * @param appExtraInfoStr
     * @return
     */
    private static AppExtraInfoBean getAppExtraInfo(String appExtraInfoStr) {
        AppExtraInfoBean appExtraInfoBean = null;
        // Any parse failure, including malformed or empty input, is only logged, so callers
        // receive null and must check for it.
        try {
            appExtraInfoBean = JSON.parseObject(appExtraInfoStr, AppExtraInfoBean.class);
        } catch (Exception e) {
            KLog.d(e.getMessage());
        }
        return appExtraInfoBean;
    }

    /**
     * 从appExtraInfo中解析出HbAppExtraInfoBean
     *
     * @param appExtraInfoStr
     * @return
     */
    public static HbAppExtraInfoBean getHbAppExtraInfoBean(String appExtraInfoStr) {
        HbAppExtraInfoBean appExtraInfoBean = null;
        // Same contract as getAppExtraInfo, but public: a failed parse yields null rather than an
        // exception.
        try {
            appExtraInfoBean = JSON.parseObject(appExtraInfoStr, HbAppExtraInfoBean.class);
        } catch (Exception e) {
            KLog.d(e.getMessage());
        }
        return appExtraInfoBean;
    }


    /***
     * 获取用户头像
     * @param appExtraInfoStr
     * @return
     */
    public static String getUserIconUrl(String appExtraInfoStr) {
        // The string is read with the same shape genSenderExtraInfo writes, so this recovers the
        // hdurl embedded by getSenderBean; the result is "" rather than null when parsing fails or
        // hdurl is empty.
        SenderExtraInfoBean senderExtraInfoBean = getSenderExtraInfoBean(appExtraInfoStr);
        String userIconUrl = "";
        if (senderExtraInfoBean != null && !TextUtils.isEmpty(senderExtraInfoBean.getHdurl())) {
            userIconUrl = senderExtraInfoBean.getHdurl();
        }
        KLog.d(userIconUrl);
        return userIconUrl;
    }

    /***
     * 获取用户身份标识
     * @param appExtraInfoStr
     * @return
     */
    public static String getUserIdentity(String appExtraInfoStr) {
        // Falls back to "" when the string does not parse or carries no identity, so callers can
        // test with TextUtils.isEmpty.
        AppExtraInfoBean appExtraInfoBean = getAppExtraInfo(appExtraInfoStr);
        String identity = "";
        if (appExtraInfoBean != null && !TextUtils.isEmpty(appExtraInfoBean.getIdentity())) {
            identity = appExtraInfoBean.getIdentity();
        }
        KLog.d(identity);
        return identity;
    }

    /***
     * 获取互动大厅发送者昵称
     * @param context
     * @param msgBean
     * @return
     */
    public static String getLiveHallSenderName(Context context, MsgBean msgBean) {
        String fullName = "";
        if (msgBean != null) {
            // The identity comes from the message's getContext() string, not from the sender's
            // extinfo.
            String identity = TopicTools.getUserIdentity(msgBean.getContext());
            String uerName = msgBean.getSender().getNickname();
            // With identity "Host" and nickname "Tom", the formatted resource string receives
            // "Host" then "Tom"; without an identity the bare nickname is used. A null msgBean
            // yields "".
            if (!TextUtils.isEmpty(identity)) {
                fullName = String.format(Locale.getDefault(),
                        context.getResources().getString(R.string.topic_livehall_username_style),
                        identity,
                        uerName);
            } else {
                fullName = uerName;
            }
        }
        return fullName;
    }

    /**
     * 记录最新更新的topicId
     *
     * @param topicId
     */
    public static void saveNewTopicId(Context mContext, String topicId) {
        KLog.i(topicId);
        // This key is shared with getNewTopicId and clearNewTopicId.
        SPUtil.put(mContext, "key_follow_new_topicid", topicId);
    }

    /**
     * 获取最新topicId
     */
    public static String getNewTopicId(Context mContext) {
        // The default "" means an id that was never saved reads back as "".
        return String.valueOf(SPUtil.get(mContext, "key_follow_new_topicid", ""));
    }

    /**
     * 清除最新topicId
     */
    public static void clearNewTopicId(Context mContext) {
        KLog.i("clearNewTopicId");
        // Clearing stores "" instead of removing the key, so getNewTopicId cannot tell a cleared
        // id from one never saved.
        saveNewTopicId(mContext, "");
    }


    /**
     * 获取本地身份信息
     *
     * @param senderExtraInfoStr
     */

    private static SenderExtraInfoBean getSenderExtraInfoBean(String senderExtraInfoStr) {
        SenderExtraInfoBean senderExtraInfoBean = null;
        try {
            // Unlike the other parse helpers, this one logs at error level; it still returns null
            // on failure.
            senderExtraInfoBean = JSON.parseObject(senderExtraInfoStr, SenderExtraInfoBean.class);
        } catch (Exception e) {
            KLog.e(e);
        }
        return senderExtraInfoBean;
    }

    /**
     * 获取发送者用户名
     *
     * @param senderBean
     */
    public static String getSenderName(SenderBean senderBean) {
        String nickname = senderBean.getNickname();

        String extinfo = senderBean.getExtinfo();

        // The plain nickname stays unless the extinfo parses with utype "2". Example: nickname
        // "Tom" with extinfo {"utype":"2","adminname":"Admin"} gives "Admin"; with utype "1" it
        // gives "Tom". For utype "2" the admin name is used even when it is null.
        if (!TextUtils.isEmpty(extinfo)) {
            SenderExtraInfoBean senderExtraInfoBean = getSenderExtraInfoBean(extinfo);
            if (senderExtraInfoBean != null) {
                if ("2".equals(senderExtraInfoBean.getUtype())) {
                    nickname = senderExtraInfoBean.getAdminname();
                }
            }
        }
        return nickname;
    }

    /**
     * 获取发送者头像
     *
     * @param senderBean
     */
    public static String getSenderAvatar(SenderBean senderBean) {
        String faceUrl = senderBean.getFaceurl();
        String extinfo = senderBean.getExtinfo();

        // Mirrors getSenderName: a utype "2" sender shows adminhdurl in place of faceurl, even
        // when adminhdurl is empty.
        if (!TextUtils.isEmpty(extinfo)) {
            SenderExtraInfoBean senderExtraInfoBean = getSenderExtraInfoBean(extinfo);
            if (senderExtraInfoBean != null) {
                if ("2".equals(senderExtraInfoBean.getUtype())) {
                    faceUrl = senderExtraInfoBean.getAdminhdurl();
                }
            }
        }
        return faceUrl;
    }

    /**
     * 生成sender对象
     *
     * @return
     */
    public static SenderBean getSenderBean() {
        SenderBean senderBean = new SenderBean();
        // Each field comes from a fresh TopicCallbackUtil. The avatar is read twice: once as
        // faceurl and once embedded as hdurl inside extinfo, which getUserIconUrl can read back.
        senderBean.setUid(new TopicCallbackUtil().getUserId());
        senderBean.setFaceurl(new TopicCallbackUtil().getUserAvatar());
        senderBean.setNickname(new TopicCallbackUtil().getUserNickname());
        senderBean.setExtinfo(genSenderExtraInfo(new TopicCallbackUtil().getUserAvatar()));
        return senderBean;
    }

    /**
     * 生成senderExtraInfo
     *
     * @param userAvatar
     * @return
     */
    private static String genSenderExtraInfo(String userAvatar) {
        // Only hdurl is set, so utype and the admin fields stay unset and getSenderName and
        // getSenderAvatar keep the plain values.
        SenderExtraInfoBean senderExtraInfoBean = new SenderExtraInfoBean();
        senderExtraInfoBean.setHdurl(userAvatar);
        return JSONObject.toJSONString(senderExtraInfoBean);
    }

    /**
     * 更新点赞列表， 调用后点赞状态跟上一次相反
     *
     * @param originPraiseList
     * @return
     */
    public static List<OperateUserInfo> updatePraiseUserList(List<OperateUserInfo> originPraiseList) {
        // A null input is replaced by a new list. Otherwise the caller's own list is changed in
        // place and returned.
        if (originPraiseList == null) {
            originPraiseList = new ArrayList<>();
        }
        if (originPraiseList.size() > 0) {
            for (OperateUserInfo userInfo : originPraiseList) {
                // Example: with entries for uid "7" and "9" and current user "9", the "9" entry is
                // removed. A second call finds no "9" and appends a fresh entry at the end.
                if (userInfo.getUid().equals(new TopicCallbackUtil().getUserId())) {
                    originPraiseList.remove(userInfo);
                    // Returning right after remove ends the for-each before it can advance over
                    // the changed list.
                    return originPraiseList;
                }
            }
        }
        // 没找到该用户的点赞记录，重新add
        OperateUserInfo userInfo = new OperateUserInfo();
        userInfo.setUid(new TopicCallbackUtil().getUserId());
        originPraiseList.add(userInfo);

        return originPraiseList;
    }
}
