/*
 * Callbacks for a shake result dialog's close, share, view-prize and shake-again actions.
 */
package com.elnenix.yangfan.interactive.shakeLottery;

public interface OnShakeResultClickListener {
    public void onClose();

    public void onShare();

    public void onViewPrize(int activityId);

    public void onShakeAgain();
}
