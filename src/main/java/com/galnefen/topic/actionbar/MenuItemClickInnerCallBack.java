/*
 * Callbacks the action menu fires for the input hint and for the comment item.
 */
package com.galnefen.topic.actionbar;

public interface MenuItemClickInnerCallBack {
    void onInput();
    void onLocation();
}
