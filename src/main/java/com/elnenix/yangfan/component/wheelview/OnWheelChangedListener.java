package com.elnenix.yangfan.component.wheelview;

/**
 * Told each time the wheel's current item changes, by scrolling or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
