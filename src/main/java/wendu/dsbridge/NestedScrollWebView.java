/*
 * Makes the SDK WebView act as a nested-scrolling child, so a cooperating parent such as a
 * collapsing header can take part of each vertical drag. A touch listener turns each ACTION_MOVE
 * into a pre-scroll offer to the parent, then reports how much the page itself would scroll and
 * the leftover. Every NestedScrollingChild method only logs and delegates to a
 * NestedScrollingChildHelper. The listener returns false, so the WebView still receives and
 * handles the touch itself.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.tencent.smtt.sdk.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    /**
     * Index 1 holds the y value; the helper fills these arrays on each dispatch, and they are
     * reused across events.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private int mLastMotionY;
    /**
     * Total distance the view moved in the window during the current gesture; it is reset on
     * ACTION_DOWN and added to event coordinates so they stay in a steady frame.
     */
    private int mNestedYOffset;
    private NestedScrollingChildHelper mChildHelper;

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The helper has to exist before setNestedScrollingEnabled is called, because that
        // override delegates to it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MotionEvent vtev = MotionEvent.obtain(event);
                final int action = MotionEventCompat.getActionMasked(event);

                if (action == MotionEvent.ACTION_DOWN) {
                    mNestedYOffset = 0;
                }
                Log.i(TAG, "onTouch " + action);
                int y = (int) event.getY();
                // y was read before this shift, so deltas below use the raw touch position.
                event.offsetLocation(0, mNestedYOffset);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionY = y;
                        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaY = mLastMotionY - y;
                        // The parent gets first claim; a 30px upward drag with 10px taken by the
                        // parent leaves deltaY at 20 for the page.
                        if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                            deltaY -= mScrollConsumed[1];
                            vtev.offsetLocation(0, mScrollOffset[1]);
                            mNestedYOffset += mScrollOffset[1];
                        }
                        // Subtracting the view's own movement in the window keeps the next delta
                        // from counting motion caused by the parent shifting this view.
                        mLastMotionY = y - mScrollOffset[1];
                        int oldY = getScrollY();
                        int mScrollY = oldY + deltaY;
                        // Scroll position cannot go below 0, so at the top a downward drag of -30
                        // gives deltaScrollY 0 and passes all -30 to the parent as unconsumed.
                        // These values are only reported; the WebView does its own scrolling.
                        int newScrollY = Math.max(0, mScrollY);
                        int deltaScrollY = newScrollY - oldY;
                        int deltaScrollUnconsumedY = deltaY - deltaScrollY;

                        if (dispatchNestedScroll(0, deltaScrollY, 0, deltaScrollUnconsumedY, mScrollOffset)) {
                            mLastMotionY -= mScrollOffset[1];
                            vtev.offsetLocation(0, mScrollOffset[1]);
                            mNestedYOffset += mScrollOffset[1];
                        }
                        vtev.recycle();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    // A second pointer going down or up ends the nested gesture, the same as
                    // lifting or cancelling.
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        stopNestedScroll();
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the WebView's normal touch handling.
                return false;
            }
        });
    }

    @Override
    public void setNestedScrollingEnabled( boolean enabled) {
        Log.i(TAG, "setNestedScrollingEnabled " + enabled);
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        Log.i(TAG, "isNestedScrollingEnabled");
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        Log.i(TAG, "startNestedScroll " + axes);
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        Log.i(TAG, "stopNestedScroll");
    mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        Log.i(TAG, "hasNestedScrollingParent");
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll( int dxConsumed,  int dyConsumed,  int dxUnconsumed
             ,  int dyUnconsumed,  int[] offsetInWindow) {
        Log.i(TAG, "dispatchNestedScroll " + dxConsumed + " | " + dyConsumed + " | " + dxUnconsumed + " | " + dyUnconsumed + " | " + offsetInWindow);
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy,  int[] consumed,  int[] offsetInWindow) {
        Log.i(TAG, "dispatchNestedPreScroll " + dx + " | " + dy);
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        Log.i(TAG, "dispatchNestedFling " + velocityX + " | " + velocityY + " | " + consumed);
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        Log.i(TAG, "dispatchNestedPreFling " + velocityX + " | " + velocityY);
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

}
