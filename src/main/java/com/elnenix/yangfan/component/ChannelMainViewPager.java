package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of a channel's main page. Swiping can be switched off with setNoScroll, leaving page
 * changes to the tab bar.
 */
public class ChannelMainViewPager extends ScrollableViewPager {

    public ChannelMainViewPager(Context context) {
        super(context);
    }

    public ChannelMainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
