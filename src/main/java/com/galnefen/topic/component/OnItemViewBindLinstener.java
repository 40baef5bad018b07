/*
 * Declares a single callback that returns a view height as an int.
 */
package com.galnefen.topic.component;

public interface OnItemViewBindLinstener {
    int getViewHeight();
}
