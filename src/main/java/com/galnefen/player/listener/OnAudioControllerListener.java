/*
 * Callbacks from an audio controller for its back and more actions.
 */
package com.galnefen.player.listener;

public interface OnAudioControllerListener {

    void back();
    void more();

}
