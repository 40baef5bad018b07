/*
 * Receives a double click together with its triggering MotionEvent.
 */
package com.galnefen.player.listener;

import android.view.MotionEvent;

public interface OnDoubleClickListener {
    void doubleClick(MotionEvent event);
}
