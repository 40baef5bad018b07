/*
 * Pairs a PlayerController with either one play URL or a list of URLs; each constructor fills only
 * one of the two and leaves the other null.
 */
package com.galnefen.player.bean;

import com.galnefen.player.controller.PlayerController;

import java.util.List;

public class VideoModel {
    public String url;
    public List<String> playUrlList;
    public PlayerController controller;

    public VideoModel(List<String> playUrlList, PlayerController controller) {
        this.playUrlList = playUrlList;
        this.controller = controller;
    }

    public VideoModel(String url, PlayerController controller) {
        this.url = url;
        this.controller = controller;
    }

    public List<String> getPlayUrlList() {
        return playUrlList;
    }
}
