package com.galnefen.topic.callback;

import android.content.Context;

import java.util.ArrayList;

/**
 * Description:直播厅相关接口回调
 *
 */

public interface LiveHallCallback extends Callback {

    /**
     * 大图浏览
     * @param context 上下文对象
     * @param imgUrls 大图地址数组
     * @param position 大图下标
     */
    void onZBTImgClick(Context context, ArrayList<String> imgUrls, int position);

    /**
     * 观看视频
     * @param context 上下文对象
     * @param videoPath 视频播放地址
     * @param imgUrl 视频预览图地址
     */
    void onZBTVideoClick(Context context, String videoPath, String imgUrl);

    /**
     * 音频播放或暂停
     * @param context 上下文对象
     * @param url 音频播放地址
     * @param isPlay 点击播放或暂停isPlay，true为播放，false为暂停
     */
    void onZBTAudioPlayBtnClick(Context context, String url, boolean isPlay);

    /**
     * 贡献查看
     * @param context 上下文对象
     */
    void onZBTContributeClick(Context context);
}
