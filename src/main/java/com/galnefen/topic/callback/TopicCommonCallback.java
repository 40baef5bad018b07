package com.galnefen.topic.callback;

import android.content.Context;

/**
 * Description:动态sdk通用soap
 *
 */

public interface TopicCommonCallback extends Callback {

    /**
     * 用户是否登录
     * @param jump 是否跳转login界面，true表示跳转，false表示不跳转
     * @return true 为用户已登陆，false 为用户尚未登陆
     */
    boolean isUserLogin(boolean jump);

    /**
     * 跳转用户登录页面
     */
    void userLoginActivity();

    /**
     * 获取登录用户id
     * @return 登录用户id
     */
    String getUserId();

    /**
     * 获取登录用户昵称
     * @return 登录用户昵称
     */
    String getUserNickname();

    /**
     * 获取登录用户头像url
     * @return 登录用户头像
     */
    String getUserAvatar();

    /**
     * 判断当前网络情况是否允许图片、主贴等内容上传
     *
     * @param context 上下文对象Context
     * @return true:允许非wifi上传。false:不允许非wifi上传。
     */
    boolean isAllowedNoWifiUpload(Context context);

    /**
     * 用户发表评论成功。发表新评论或者回复评论
     */
    void onSendComment();

    /**
     * 用户点赞成功
     */
    void onPraiseComment();
}
