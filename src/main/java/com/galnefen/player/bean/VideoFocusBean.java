/*
 * Data for a marked point in a video, parsed by fastjson through the @JSONField names and carrying
 * an action title, cover, URL and content id. totalTime has no annotation, so it is set separately
 * before getFocusProgress derives the point's position as a 0–1 fraction. Beans sort by
 * relativeTime through compareTo.
 */
package com.galnefen.player.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频聚焦实体
 * {"id":"1","dotInfo":"商品详情","dotImg":"","relativeTime":5,"actionUrl":"www.baidu.com","actionContentId":"12","actionTitle":"标题AA","actionCover":"www.baidu.com/dsd","actionNote":"一只想买到的股份"}
 *
 */

public class VideoFocusBean implements Comparable<VideoFocusBean> {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "dotInfo")
    private String dotInfo;//点描述
    @JSONField(name = "dotImg")
    private String dotImg;//点图标
    @JSONField(name = "relativeTime")
    private long relativeTime; //相对时间 秒
    /**
     * Needed by getFocusProgress; set it before the first call, since that result is cached.
     */
    private long totalTime;//总长读 秒

    /**
     * -1 marks "not yet computed".
     */
    private float focusProgress = -1;//聚焦的点 0-1
    @JSONField(name = "actionUrl")
    private String actionUrl;//Url
    @JSONField(name = "actionContentId")
    private String actionContentId;//ID
    @JSONField(name = "actionTitle")
    private String actionTitle;//标题
    @JSONField(name = "actionCover")
    private String actionCover;//封面
    @JSONField(name = "actionNote")
    private String actionNote; //说明

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDotInfo() {
        return dotInfo;
    }

    public void setDotInfo(String dotInfo) {
        this.dotInfo = dotInfo;
    }

    public String getDotImg() {
        return dotImg;
    }

    public void setDotImg(String dotImg) {
        this.dotImg = dotImg;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(long relativeTime) {
        this.relativeTime = relativeTime;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionContentId() {
        return actionContentId;
    }

    public void setActionContentId(String actionContentId) {
        this.actionContentId = actionContentId;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionCover() {
        return actionCover;
    }

    public void setActionCover(String actionCover) {
        this.actionCover = actionCover;
    }

    public String getActionNote() {
        return actionNote;
    }

    public void setActionNote(String actionNote) {
        this.actionNote = actionNote;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public float getFocusProgress() {
        // Computed once from relativeTime / totalTime and cached in the field; for example, 5 of
        // 20 seconds gives 0.25. Later setTotalTime calls do not change it unless
        // setFocusProgress(-1) is called first.
        if (focusProgress == -1)
            focusProgress = relativeTime * 1.0f / totalTime;
        // Caps at 1 so a point past the end sits on the end; a zero totalTime with a positive
        // relativeTime gives infinity in float division and is capped to 1 as well.
        if (focusProgress > 1)
            focusProgress = 1;
        return focusProgress;
    }

    public void setFocusProgress(float focusProgress) {
        this.focusProgress = focusProgress;
    }

    @Override
    public int compareTo(VideoFocusBean o) {
        // Ascending order by relativeTime: 5 against 12 gives -7, so the earlier point sorts
        // first.
        return (int) (this.relativeTime - o.getRelativeTime());
    }
}
