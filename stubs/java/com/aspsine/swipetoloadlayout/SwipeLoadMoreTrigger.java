// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): SwipeLoadMoreTrigger.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
