/*
 * Holds the layout and scrolling settings of a focus picture view: width, height, title location,
 * title rows, auto scroll, loop scroll and duration. All seven are ints bound by JSONField, and
 * any key the response leaves out reads as 0. The bean only stores these values and interprets
 * none of them.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FocusPicStyleBean {


    /**
     * autoScroll : 1
     * loopScroll : 1
     * duration : 3000
     * width : 0
     * height : 0
     * titleLocation : 1
     * titleRows : 1
     */

    @JSONField(name = "width")
    private int width;
    /**
     * width and height default to 0, the same value the sample shows, so a caller cannot tell an
     * absent size from an explicit 0.
     */
    @JSONField(name = "height")
    private int height;
    @JSONField(name = "titleLocation")
    private int titleLocation;
    @JSONField(name = "titleRows")
    private int titleRows;
    /**
     * autoScroll and loopScroll are int switches rather than booleans; the sample sends 1, and how
     * 0 or other values are read is up to the caller.
     */
    @JSONField(name = "autoScroll")
    private int autoScroll;
    @JSONField(name = "loopScroll")
    private int loopScroll;
    /**
     * duration is a plain int with no unit or range check; the sample sends 3000.
     */
    @JSONField(name = "duration")
    private int duration;

    /**
     * 是否自动切换
     */
    public int getAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(int autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * 是否循环滚动
     */
    public int getLoopScroll() {
        return loopScroll;
    }

    public void setLoopScroll(int loopScroll) {
        this.loopScroll = loopScroll;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTitleLocation() {
        return titleLocation;
    }

    public void setTitleLocation(int titleLocation) {
        this.titleLocation = titleLocation;
    }

    public int getTitleRows() {
        return titleRows;
    }

    public void setTitleRows(int titleRows) {
        this.titleRows = titleRows;
    }
}
