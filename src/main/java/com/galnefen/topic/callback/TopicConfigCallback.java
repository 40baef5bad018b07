package com.galnefen.topic.callback;

/**
 * Description:动态配置相关soap
 *
 */

public interface TopicConfigCallback extends Callback {

    /**
     * Topic http 配置地址
     * @return http 地址
     */
    String getHttpUrl();

    /**
     * im身份标识
     * @return im标识
     */
    String getIMIdentifier();

    /**
     * 初始化的参数，包括 appkey，appsecret，im_app_id
     * 字段如下
     * key：Topic申请的 app key
     * secret：Topic申请的 app secret
     * im_app_id：IM平台上申请的 sdk app id
     * json 格式例：
     * {
     *    "key": "YOUR_APP_KEY",
     *    "secret": "YOUR_APP_SECRET",
     *    "im_app_id": YOUR_IM_APP_ID
     * }
     * @return 初始化参数的 json 串
     */
    String getTopicInitParam();

}
