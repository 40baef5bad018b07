/*
 * Checks under Robolectric the behaviour of two third-party widgets the app's screens use:
 * SwipeToLoadLayout's refresh and load-more states inside one of the app's layouts, and
 * BGABanner's automatic turning. Both tests post work to the main looper and advance its fake
 * clock with idle, so delayed steps run without real waiting.
 */
package com.elnenix.yangfan;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGAPageChangeListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the list, banner and picture screens rest on: refresh/load-more states, banner turning. */
@RunWith(RobolectricTestRunner.class)
public class UiLibraryRulesTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own freshly set-up
     * plain Activity to host the views.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void refreshAndLoadMoreExcludeEachOtherAndComeBackToRest() {
        // Inflating the app's own layout brings the swipe layout together with its refresh and
        // load-more header views, tvRefresh and tvLoadMore.
        host.setContentView(R.layout.layout_livedetailrelativedfragment);
        SwipeToLoadLayout swipe = host.findViewById(R.id.swipeToLoadLayout);
        List<String> calls = new ArrayList<>();
        swipe.setOnRefreshListener(() -> calls.add("refresh"));
        swipe.setOnLoadMoreListener(() -> calls.add("more"));

        swipe.setRefreshing(true);
        swipe.setRefreshing(true);                          // already refreshing: not again
        swipe.setLoadingMore(true);                         // nor loading more meanwhile
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals("正在刷新", text(R.id.tvRefresh));
        swipe.setRefreshing(false, 3);
        // Advances the fake clock two seconds, so anything the stop posted with a delay has run
        // before the state is read.
        idle(2);
        assertFalse(swipe.isRefreshing());

        swipe.setLoadingMore(true);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("refresh", "more"), calls);
        assertEquals("正在加载", text(R.id.tvLoadMore));
        swipe.setLoadingMore(false);
        idle(2);
        assertFalse(swipe.isLoadingMore());
    }

    @Test
    public void bannerTurnsByItselfAroundTheRingAndHoldsWhileTouched() {
        BGABanner banner = new BGABanner(host);
        host.setContentView(banner);
        List<Integer> shown = new ArrayList<>();
        banner.setOnPageChangeListener(new BGAPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            public void onPageSelected(int position, int viewPosition) { shown.add(position); }
            public void onPageScrollStateChanged(int state) { }
        });
        banner.setAutoPlayInterval(1000);
        banner.setData(Arrays.asList("a", "b", "c"), Arrays.asList("A", "B", "C"));
        idle(3);
        // With a 1000 ms interval, three fake seconds give three turns after the first page: 0, 1,
        // 2 and back to 0.
        assertEquals(Arrays.asList(0, 1, 2, 0), shown);

        long t = SystemClock.uptimeMillis();
        // A finger goes down and is not lifted for three seconds, so the count must stay at the
        // four selections already seen.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(3);
        assertEquals(4, shown.size());
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(2);
        assertTrue(shown.size() > 4);                       // turning again once let go
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Steps in 100 ms slices: idle(3) makes 30 steps, or 3000 ms of fake time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
