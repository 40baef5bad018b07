package com.galnefen.player.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** Sprite thumbnails of a video: image urls, each covering interval seconds per tile. */
public class VideoThumBean {
    @JSONField(name = "images")
    private String[] images;
    @JSONField(name = "interval")
    private int interval;

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
