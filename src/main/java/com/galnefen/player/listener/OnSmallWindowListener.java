/*
 * One no-argument callback, smallWindow, for a small-window request.
 */
package com.galnefen.player.listener;

public interface OnSmallWindowListener {
    void smallWindow();
}
