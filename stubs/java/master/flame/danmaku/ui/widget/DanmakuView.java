// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// a View that holds the danmaku added to it, runs a clock once started, and draws each item from
// its time on: scrolling items cross from the right edge to the left in 6 s (times the context's
// speed factor), fixed ones stand centred in the top or bottom rows for 4 s. Items that are done
// are dropped.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private static final long SCROLL_DURATION_MS = 6000;
    private static final long FIXED_DURATION_MS = 4000;

    private final DrawHandler mHandler = new DrawHandler(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Row of every item on screen. */
    private final Map<BaseDanmaku, Integer> mRows = new IdentityHashMap<>();
    /** Per item type, the entry time of the last item put in each row. */
    private final Map<Integer, long[]> mRowLastEntry = new HashMap<>();
    private DanmakuContext mConfig;
    private IDanmakus mDanmakus;
    private boolean mPrepared;
    private boolean mDrawing;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mHandler.setCallback(callback);
    }

    /**
     * Takes the settings and the parser's items; the callback's prepared() follows on the main
     * thread (so a callback set right after this call still gets it).
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mConfig = config;
        IDanmakus danmakus = parser != null ? parser.setConfig(config).getDanmakus() : null;
        mDanmakus = danmakus != null ? danmakus : new Danmakus(0, false, config.getBaseComparator());
        mRows.clear();
        mRowLastEntry.clear();
        mPrepared = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DrawHandler.Callback callback = mHandler.getCallback();
                if (mPrepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /** Items are drawn straight onto the canvas each frame; there is no cache to switch. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    /** @return the settings given to prepare, null before it */
    public DanmakuContext getConfig() {
        return mConfig;
    }

    public void start() {
        if (mPrepared) {
            mHandler.start();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        mHandler.resumeFrames();
    }

    /** Hides the items; the clock goes on, so items due meanwhile are missed as on a live screen. */
    public void hide() {
        setVisibility(INVISIBLE);
        mHandler.pauseFrames();
    }

    /** @return ms on the danmaku clock since start() */
    public long getCurrentTime() {
        return mHandler.getCurrentTime();
    }

    public void addDanmaku(BaseDanmaku item) {
        if (mDanmakus != null && item != null) {
            mDanmakus.addItem(item);
            invalidate();
        }
    }

    /** Drops every item and stops the clock; prepare must run again before the next start. */
    public void release() {
        mHandler.stop();
        mHandler.removeCallbacksAndMessages(null);
        if (mDanmakus != null) {
            mDanmakus.clear();
        }
        mRows.clear();
        mRowLastEntry.clear();
        mPrepared = false;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            mHandler.resumeFrames();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.pauseFrames();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || mDanmakus == null || mConfig == null) {
            return;
        }
        long now = getCurrentTime();
        boolean drawn = false;
        List<BaseDanmaku> items = mDanmakus.getItems();
        for (BaseDanmaku item : items) {
            if (item.getTime() > now) {
                break;
            }
            long life = isFixed(item) ? FIXED_DURATION_MS : (long) (SCROLL_DURATION_MS * mConfig.getScrollSpeedFactor());
            long age = now - item.getTime();
            if (age >= life) {
                mDanmakus.removeItem(item);
                mRows.remove(item);
                continue;
            }
            drawItem(canvas, item, age, life, now);
            drawn = true;
        }
        if (mDrawing && !drawn && mHandler.getCallback() != null) {
            mHandler.getCallback().drawingFinished();
        }
        mDrawing = drawn;
    }

    private void drawItem(Canvas canvas, BaseDanmaku item, long age, long life, long now) {
        String text = item.text == null ? "" : item.text.toString();
        mPaint.setTextSize(item.textSize * mConfig.getScaleTextSize());
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent + 2 * item.padding;
        int margin = mConfig.getDanmakuMargin();
        Integer row = mRows.get(item);
        if (row == null) {
            row = pickRow(item, lineHeight + margin, now);
            mRows.put(item, row);
            if (mHandler.getCallback() != null) {
                mHandler.getCallback().danmakuShown(item);
            }
        }

        float textWidth = mPaint.measureText(text);
        float x;
        if (isFixed(item)) {
            x = (getWidth() - textWidth) / 2;
        } else {
            // From the right edge at entry to fully past the left edge at the end of its life.
            x = getWidth() - (getWidth() + textWidth + 2 * item.padding) * age / (float) life + item.padding;
        }
        float top = item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                ? getHeight() - margin - (row + 1) * lineHeight - row * margin
                : margin + row * (lineHeight + margin);
        float baseline = top + item.padding - metrics.ascent;
        int alpha = (int) (255 * Math.max(0f, Math.min(1f, mConfig.getDanmakuTransparency())));

        if (mConfig.getStyle() == IDisplayer.DANMAKU_STYLE_STROKEN && mConfig.getStrokeWidth() > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mConfig.getStrokeWidth());
            mPaint.setColor(item.textShadowColor);
            mPaint.setAlpha(alpha);
            canvas.drawText(text, x, baseline, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(item.textColor);
        mPaint.setAlpha(alpha);
        canvas.drawText(text, x, baseline, mPaint);
    }

    /**
     * Rows are counted from the top (from the bottom for bottom items); as many fit as the height
     * allows, at most the context's limit for the type. With overlapping prevented the row whose
     * last item entered longest ago is taken, otherwise the first row.
     */
    private int pickRow(BaseDanmaku item, float rowHeight, long now) {
        int type = item.getType();
        int rows = rowHeight > 0 ? (int) ((getHeight() - mConfig.getDanmakuMargin()) / rowHeight) : 1;
        int limit = mConfig.getMaximumLines(type);
        if (limit > 0) {
            rows = Math.min(rows, limit);
        }
        rows = Math.max(rows, 1);
        if (!mConfig.isPreventOverlapping(type)) {
            return 0;
        }
        long[] lastEntry = mRowLastEntry.get(type);
        if (lastEntry == null || lastEntry.length != rows) {
            lastEntry = new long[rows];
            Arrays.fill(lastEntry, Long.MIN_VALUE);
            mRowLastEntry.put(type, lastEntry);
        }
        int row = 0;
        for (int i = 1; i < rows; i++) {
            if (lastEntry[i] < lastEntry[row]) {
                row = i;
            }
        }
        lastEntry[row] = now;
        return row;
    }

    private static boolean isFixed(BaseDanmaku item) {
        return item.getType() == BaseDanmaku.TYPE_FIX_TOP || item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM;
    }
}
