package com.galnefen.player.widget.CustomSeekBar;

/**
 * Seek events of a {@link CustomSeekBar}. Progress is in bar units (0..max).
 */
public interface CustomSeekBarListener {

    /**
     * @param fromUser true when the change comes from a touch on the bar
     */
    void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser);

    void onStartTrackingTouch(CustomSeekBar seekBar);

    /**
     * @param preEnable true when the touch ends on a seek position (a drag or a tap that hit no
     *                  focus point), false when it was cancelled or taken by a focus point
     */
    void onStopTrackingTouch(CustomSeekBar seekBar, boolean preEnable);
}
