/*
 * Carries the app's custom look from the server: a title bar background URL, a title colour, a
 * bottom tab font colour and a list of per-button styles for the bottom tabs. The colours are
 * stored as received strings, and the sample shows bare hex digits without a leading #, so any
 * colour parsing is left to the caller.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 返回app自定义样式(返回底部tab样式)
 */
public class CustomAppStyleBean {

    /**
     * titleBgUrl : url
     * titleColor : ffffff
     * btmTabFontColor : ababab
     * btmIcon : bean
     */

    @JSONField(name = "titleBgUrl")
    private String titleBgUrl;
    @JSONField(name = "titleColor")
    private String titleColor;
    @JSONField(name = "btmTabFontColor")
    private String btmTabFontColor;
    /**
     * btmIcon stays null until set or parsed, so a caller must check it before iterating over the
     * tab styles.
     */
    @JSONField(name = "btmIcon")
    private List<BottomBtnStyleBean> btmIcon;

    public String getTitleBgUrl() {
        return titleBgUrl;
    }

    public void setTitleBgUrl(String titleBgUrl) {
        this.titleBgUrl = titleBgUrl;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBtmTabFontColor() {
        return btmTabFontColor;
    }

    public void setBtmTabFontColor(String btmTabFontColor) {
        this.btmTabFontColor = btmTabFontColor;
    }

    public List<BottomBtnStyleBean> getBtmIcon() {
        return btmIcon;
    }

    public void setBtmIcon(List<BottomBtnStyleBean> btmIcon) {
        this.btmIcon = btmIcon;
    }
}
