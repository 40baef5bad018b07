package com.galnefen.topic.callback;

/**
 * Description:宿主自定义头部回调
 *
 */

public interface CustomHeadCallback extends Callback {

    /**
     * 获取自定义头部显示动态按钮控件的高度
     * @return 高度，单位px
     */
    int getShowBtnHeight();

}
