package com.elnenix.yangfan.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * <p/>
 * 功能描述 ： 分享监听类
 */
public interface ShareActionListener {
    /**
     * 分享取消
     *
     * @param platform 平台
     * @param action   参数
     */
    boolean onShareCancel(Platform platform, int action);

    /**
     * 分享完成
     *
     * @param platform 平台
     * @param action   参数
     * @param arg2     返回数据
     */
    boolean onShareComplete(Platform platform, int action, HashMap<String, Object> arg2);

    /**
     * 分享失败
     *
     * @param platform 平台
     * @param action   参数
     * @param t        错误
     */
    boolean onShareError(Platform platform, int action, Throwable t);
}
