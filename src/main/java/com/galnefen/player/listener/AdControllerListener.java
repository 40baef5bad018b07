/*
 * Callbacks an ad controller raises for ad shows and clicks, back and share actions, and
 * completion.
 */
package com.galnefen.player.listener;

public interface AdControllerListener {

    void onAdShow(String id, int rank, String type);

    void onAdClick(String id, int rank, String type, String url);

    void back();

    void onComplete(boolean manual);

    void onShareClick();

}
