/*
 * Callbacks from a video controller for its back and more actions.
 */
package com.galnefen.player.listener;

public interface OnVedioControllerListener {

    void back();
    void more();
}
