/*
 * Lets the player ask about and close the host's floating video window.
 */
package com.galnefen.player.callback;

public interface FloatCallback extends Callback {
    boolean isShowing();
    void closeFloatView();
}
