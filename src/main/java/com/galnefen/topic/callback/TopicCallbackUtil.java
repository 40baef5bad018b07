/*
 * Looks up host-registered callbacks in TopicApp by string key (common, upload, live hall, red
 * packet, http config, custom head) and forwards each call, casting the result to the matching
 * interface. When no callback is registered, void methods do nothing, boolean methods return
 * false, and getters fall back to a per-method default such as null, "", 0, Integer.MAX_VALUE or
 * 8000. The lookup runs on every call, so a callback registered after this object is built is
 * still used. App key, secret and IM app id are re-parsed from the config callback's JSON string
 * each time they are read.
 */
package com.galnefen.topic.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.http.bean.TopicInitParamBean;

import java.util.ArrayList;

/**
 * Description:动态callback
 *
 */

public class TopicCallbackUtil {

    /**
     * Taken once from TopicApp.getInstance() at construction; it is the object's only state.
     */
    private TopicApp app;

    public TopicCallbackUtil() {
        this.app = TopicApp.getInstance();
    }

    //=============================================CommonCallback==========================================//

    /**
     * 用户是否登录
     *
     * @param jump 是否跳转login界面
     * @return true 为登陆，false 为未登陆
     */
    public boolean isUserLogin(boolean jump) {
        // Whatever is registered under this key must implement TopicCommonCallback, or the cast
        // throws ClassCastException; the same holds for each key below and its interface.
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        // Returns false both when no callback is registered and when the user is not logged in, so
        // callers cannot tell the two apart.
        return callback != null && callback.isUserLogin(jump);
    }

    /**
     * 跳转用户登录页面
     */
    public void userLoginActivity() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null) {
            callback.userLoginActivity();
        }
    }

    /**
     * 获取登录用户id
     *
     * @return 登录用户id
     */
    public String getUserId() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        // The common user getters return null without a callback, while getCurrendUserId below
        // returns "".
        return callback != null ? callback.getUserId() : null;
    }

    /**
     * 获取登录用户昵称
     *
     * @return 登录用户昵称
     */
    public String getUserNickname() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        return callback != null ? callback.getUserNickname() : null;
    }

    /**
     * 获取登录用户头像url
     *
     * @return 登录用户头像
     */
    public String getUserAvatar() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        return callback != null ? callback.getUserAvatar() : null;
    }

    public boolean isAllowedNoWifiUpload(Context context) {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        // With no callback, uploads over a non-wifi network are treated as not allowed.
        return callback != null && callback.isAllowedNoWifiUpload(context);
    }

    /**
     * 用户发表评论成功
     */
    public void onSendComment() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        // Called from a fresh instance after each successful main or sub post.
        if (callback != null)
            callback.onSendComment();
    }

    /**
     * 用户点赞成功
     */
    public void onPraiseComment(){
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null)
            callback.onPraiseComment();
    }

    /**
     * 针对 live 直播添加的上传接口
     *
     * @param filePath 上传的文件路径
     * @return 上传后端返回的recordKey，可标记唯一值，通过广播返回上传结果
     */
    public String uploadFile(String filePath) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        // extra is passed as "" rather than null; with no callback the method returns "" instead
        // of a recordKey.
        return callback != null ? callback.uploadFile(filePath, "") : "";
    }

    /**
     * 继续上传文件
     *
     * @param recordKey
     * @return 上传回调返回的结果，上传回调为空时为Integer.MAX_VALUE
     */
    public int resumeUploadFileByRecordKey(String recordKey) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        // Integer.MAX_VALUE lies outside the 0, 1 and 2 values the upload interface documents, so
        // callers can recognise that no upload callback is registered.
        return callback != null ? callback.resumeUploadFileByRecordKey(recordKey) : Integer.MAX_VALUE;
    }

    /**
     * 取消文件上传
     *
     * @param recordKey 上传文件的recordKey
     */
    public void cancelUploadByRecordKey(String recordKey) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        if (callback != null) {
            callback.cancelUploadByRecordKey(recordKey);
        }
    }

    /**
     * 图片压缩
     *
     * @param picPath 需要压缩的图片路径
     * @return 压缩后的图片路径
     */
    public String compressImage(String picPath) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        if (callback != null) {
            return callback.compressImage(picPath);
        }
        // With no callback the result is "", not the original path, so callers must handle an
        // empty path.
        return "";
    }

    //=============================================LiveHallCallback==========================================//

    /**
     * 大图浏览
     * @param context 上下文对象
     * @param imgUrls 大图地址数组
     * @param position 大图下标
     */
    public void onZBTImgClick(Context context, ArrayList<String> imgUrls, int position) {
        LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
        if (callback != null) {
            callback.onZBTImgClick(context, imgUrls, position);
        }
    }

    /**
     * 观看视频
     * @param context 上下文对象
     * @param url 视频播放地址
     * @param filePath 视频预览图地址
     */
    public void onZBTVideoClick(Context context, String url, String filePath) {
        LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
        if (callback != null) {
            callback.onZBTVideoClick(context, url, filePath);
        }
    }

    /**
     * 音频播放或暂停
     * @param context 上下文对象
     * @param url 音频播放地址
     * @param isPlay 点击播放或暂停isPlay，true为播放，false为暂停
     */
    public void onZBTAudioPlayBtnClick(Context context, String url, boolean isPlay) {
        LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
        if (callback != null) {
            callback.onZBTAudioPlayBtnClick(context, url, isPlay);
        }
    }

    /**
     * 贡献查看
     * @param context 上下文对象
     */
    public void onZBTContributeClick(Context context) {
        LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
        if (callback != null) {
            callback.onZBTContributeClick(context);
        }
    }

    //=============================================RedPacketCallback============================================//

    /**
     * 根据红包id获取当前红包状态
     * @param redPacketId 红包id
     * @return 红包状态值
     */
    public int getRedPacketState(String redPacketId) {
        RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
        // Returns 8000 when no red packet callback is registered.
        return callback != null ? callback.getRedPacketState(redPacketId) : 8000;
    }

    /**
     * 获取当前用户id
     * @return 当前用户id
     */
    public String getCurrendUserId() {
        RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
        return callback != null ? callback.getCurrentUserId() : "";
    }

    /**
     * 用户点击查看未领红包时调用咋开红包方法
     * @param redPacketId 红包id
     */
    public void onRedPacketShow(String redPacketId) {
        RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
        if (callback != null) {
            callback.onShowRedPacket(redPacketId);
        }
    }

    //=============================================TopicConfigCallback==========================================//

    /**
     * 获取 http 地址
     *
     * @return http 地址
     */
    public String getHttpUrl() {
        TopicConfigCallback callback = (TopicConfigCallback) app.getCallback("httpconfig_callback");
        // Returns null without a config callback, so request building must cope with a missing
        // base address.
        return callback != null ? callback.getHttpUrl() : null;
    }

    /**
     * 获取im标识
     *
     * @return im标识
     */
    public String getIMIdentifier() {
        TopicConfigCallback callback = (TopicConfigCallback) app.getCallback("httpconfig_callback");
        return callback != null ? callback.getIMIdentifier() : null;
    }

    /**
     * Returns null when no config callback exists or when parsing throws; the exception is logged,
     * not rethrown.
     */
    private TopicInitParamBean getTopicInitParam(){
        TopicInitParamBean paramBean = null;
        TopicConfigCallback callback = (TopicConfigCallback) app.getCallback("httpconfig_callback");
        if(callback != null) {
            String initParam = callback.getTopicInitParam();
            try {
                paramBean = JSON.parseObject(initParam, TopicInitParamBean.class);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return paramBean;
    }

    /**
     * 获取Topic App key
     *
     * @return App key
     */
    public String getAppKey() {
        // Each getter parses the JSON again, so reading the key and the secret parses the same
        // string twice.
        TopicInitParamBean paramBean = getTopicInitParam();
        return paramBean != null ? paramBean.getKey() : "";
    }

    /**
     * 获取Topic App secret
     *
     * @return App secret
     */
    public String getAppSecret() {
        TopicInitParamBean paramBean = getTopicInitParam();
        return paramBean != null ? paramBean.getSecret() : "";
    }

    /**
     * 获取Topic IM app id
     *
     * @return IM app id
     */
    public int getIMAppId() {
        TopicInitParamBean paramBean = getTopicInitParam();
        // Falls back to 0 when the parameters are missing or cannot be parsed.
        return paramBean != null ? paramBean.getImAppId() : 0;
    }

    //=============================================CustomHeadCallback==========================================//

    /**
     * 获取自定义头部显示动态按钮控件的高度
     *
     * @return 高度，单位px，头部回调为空时为0
     */
    public int showBtnHeight() {
        CustomHeadCallback callback = (CustomHeadCallback) app.getCallback("custom_head_callback");
        // Falls back to 0 px when no custom head callback is registered.
        return callback != null ? callback.getShowBtnHeight() : 0;
    }
}
