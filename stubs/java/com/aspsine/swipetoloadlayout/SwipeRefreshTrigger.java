// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): SwipeRefreshTrigger.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
