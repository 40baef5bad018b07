// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): SwipeTrigger, the steps a header or footer is told.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    /** A pull (or an automatic refresh / load) starts. */
    void onPrepare();

    /** The offset changed: y > 0 for the header, y < 0 for the footer. */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** Let go past the trigger distance. */
    void onRelease();

    /** Finished; count is the number of items the caller reports (0 if none), msg an optional text. */
    void onComplete(int count, String msg);

    /** Back at rest. */
    void onReset();
}
