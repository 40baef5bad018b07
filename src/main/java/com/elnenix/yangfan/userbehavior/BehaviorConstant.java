/*
 * Holds the string codes sent as bhv_type, content type and trigger scene in uploaded behavior
 * records, the upload-state numbers and the record data version. CollectBehaviorManager reads the
 * bhv_type codes and DATA_VERSION when it builds each record, and passes the object type of most
 * records through getObjType before writing obj_type. The three getAdViewContentId overloads apply
 * one rule to three ad bean types: use the inner content ID from the bean's action info, and fall
 * back to the bean's own ID.
 */
package com.elnenix.yangfan.userbehavior;

import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.BootAdsContentBean;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;

public class BehaviorConstant {

    // 行为类型
    /** 用户登录 */
    public static final String TYPE_LOGIN = "login";
    /** 用户注册 */
    public static final String TYPE_REG = "register";
    /** 应用启动 */
    public static final String TYPE_STARTUP = "startup";
    /** 应用内容列表/活动/课程/关键词 展示 */
    public static final String TYPE_VIEW = "view";
    /** 页面内广告 展示 */
    public static final String TYPE_DETAIL_VIEW = "detail_view";
    /** 单击/点击 广告，缓存课件，跳转到课程页面，打开活动页面 */
    public static final String TYPE_CLICK_HT = "click";
    /** 点击 banner 广告，跳细节页，页面详情 */
    public static final String TYPE_DETAIL_CLICK = "detail_click";

    /** 点赞 */
    public static final String TYPE_LIKE = "like";
    /** 取消点赞 */
    public static final String TYPE_CANCEL_LIKE = "cancel_like";

    /** 点踩 */
    public static final String TYPE_DISLIKE = "dislike";
    /** 消费，课程/活动 下单，专辑购买，充值 */
    public static final String TYPE_CONSUME = "consume";
    /** 使用 （回放，回看，课程点播等时长） */
    public static final String TYPE_USED = "used";
    /** 评分 */
    public static final String TYPE_GRADE = "grade";
    /** 收藏 */
    public static final String TYPE_COLLECT = "collect";
    /** 取消收藏 */
    public static final String TYPE_UNCOLLECT = "uncollect";
    /** 评论 */
    public static final String TYPE_COMMENT = "comment";
    /** 转发分享 */
    public static final String TYPE_SHARE_HT = "share";
    /** 搜索 */
    public static final String TYPE_SEARCH = "search";
    /** 搜索结果点击 */
    public static final String TYPE_SEARCH_CLICK = "search_click";

    /** 内容类型，广告 ad */
    public static final String CONTENT_TYPE_AD = "ad";
    /** 内容类型，视频 video */
    public static final String CONTENT_TYPE_VIDEO = "video";
    /** 内容类型，音频 audio */
    public static final String CONTENT_TYPE_AUDIO = "audio";
    /** 内容类型，图集 atlas */
    public static final String CONTENT_TYPE_ATLAS = "atlas";
    /** 内容类型，文章 article */
    public static final String CONTENT_TYPE_ARTICLE = "article";
    /** 内容类型，专辑 album */
    public static final String CONTENT_TYPE_ALBUM = "album";
    /** 内容类型，主题 subject */
    public static final String CONTENT_TYPE_SUBJECT = "subject";
    /** 内容类型，直播 live */
    public static final String CONTENT_TYPE_LIVE = "live";

    /** 页面内广告 内容的触发场景 */
    public static final String VIEW_SCENE_FOCUS = "focus";
    /** 启动页广告内容的触发场景 */
    public static final String VIEW_SCENE_LAUNCH_AD = "launchAd";

    /** 上传成功状态标识 */
    public static final int ACTION_UPLOADED = 0;
    /** 正在进行上传行为 */
    public static final int ACTION_UPLOADING = 1;
    /** 未上传 */
    public static final int ACTION_UNUPLOAD = 2;

    /** 数据版本 */
    public static final String DATA_VERSION = "1.0";

    /**
     * 获取事件对象的类型，目前始终返回空字符串
     *
     * @param contentType
     * @return
     */
    public static String getObjType(String contentType) {
        // Any contentType, including null, gives the empty string. So every record whose obj_type
        // goes through this method carries "" there. view and detailView in CollectBehaviorManager
        // put their objType in unchanged instead.
        return "";
    }

    /**
     * 投放首页广告
     *
     * @param focusPicBean
     * @return
     */
    public static String getAdViewContentId(FocusPicBean focusPicBean) {
        // Starts as "" so that a null bean yields an empty ID rather than null.
        String resContentId = "";
        if (focusPicBean != null) {
            if (focusPicBean.getActionInfo() != null) {
                resContentId = focusPicBean.getActionInfo().getInnerContentId();
            }
            // TextUtils.isEmpty treats null and "" alike, so the bean ID is used when action info
            // is missing or its inner ID is blank. For example, inner ID "" with bean ID "42"
            // gives "42", and inner ID "7" gives "7".
            if (TextUtils.isEmpty(resContentId)) {
                resContentId = focusPicBean.getId();
            }
        }
        return resContentId;
    }

    /**
     * 启动页广告
     *
     * @param bootAdsContentBean
     * @return
     */
    public static String getAdViewContentId(BootAdsContentBean bootAdsContentBean) {
        // Same fallback as the focus-picture overload: the action info's inner content ID first,
        // then the bean's own ID, and "" for a null bean.
        String resContentId = "";
        if (bootAdsContentBean != null) {
            if (bootAdsContentBean.getActionInfo() != null) {
                resContentId = bootAdsContentBean.getActionInfo().getInnerContentId();
            }
            if (TextUtils.isEmpty(resContentId)) {
                resContentId = bootAdsContentBean.getId();
            }
        }
        return resContentId;
    }

    /**
     * 首页推荐列表广告
     *
     * @param linkDetailBean
     * @return
     */
    public static String getAdViewContentId(LinkDetailBean linkDetailBean) {
        // Same rule for a recommended-list entry. The result can still be null when the inner ID
        // is empty and getId itself returns null.
        String resContentId = "";
        if (linkDetailBean != null) {
            if (linkDetailBean.getActionInfo() != null) {
                resContentId = linkDetailBean.getActionInfo().getInnerContentId();
            }
            if (TextUtils.isEmpty(resContentId)) {
                resContentId = linkDetailBean.getId();
            }
        }
        return resContentId;
    }
}
