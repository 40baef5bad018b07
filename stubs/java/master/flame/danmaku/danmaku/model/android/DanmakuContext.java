// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// the settings of a DanmakuView; the view reads them on every frame, so changes show at once.
package master.flame.danmaku.danmaku.model.android;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private int mStyle;
    private float mStrokeWidth;
    private float mTransparency = 1f;
    private float mScrollSpeedFactor = 1f;
    private float mScaleTextSize = 1f;
    private Map<Integer, Integer> mMaximumLines = new HashMap<>();
    private Map<Integer, Boolean> mOverlapping = new HashMap<>();
    private int mDanmakuMargin;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * @param values for IDisplayer.DANMAKU_STYLE_STROKEN the outline width in px
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mStyle = style;
        mStrokeWidth = values != null && values.length > 0 ? values[0] : 0;
        return this;
    }

    /** Merging of equal items is the Danmakus store's own setting; nothing to keep here. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    /** @param transparency opacity of the items, 0 (invisible) to 1 (opaque) */
    public DanmakuContext setDanmakuTransparency(float transparency) {
        mTransparency = transparency;
        return this;
    }

    /** @param factor scroll time multiplier: 1 normal, 0.5 twice as fast */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    /** @param scale multiplier of every item's text size */
    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    /** @param maxLines rows per item type; a type not in the map uses as many rows as fit */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        mMaximumLines = maxLines != null ? maxLines : new HashMap<Integer, Integer>();
        return this;
    }

    /** @param enabledPair per item type, whether new items avoid rows still in use */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabledPair) {
        mOverlapping = enabledPair != null ? enabledPair : new HashMap<Integer, Boolean>();
        return this;
    }

    /** @param margin space between rows and at the edges, px */
    public DanmakuContext setDanmakuMargin(int margin) {
        mDanmakuMargin = margin;
        return this;
    }

    /** Orders items by the time they enter. */
    public Comparator<BaseDanmaku> getBaseComparator() {
        return new Comparator<BaseDanmaku>() {
            @Override
            public int compare(BaseDanmaku a, BaseDanmaku b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        };
    }

    public int getStyle() {
        return mStyle;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public float getDanmakuTransparency() {
        return mTransparency;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    /** @return the row limit for the type, 0 when none is set */
    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines.get(type);
        return lines != null ? lines : 0;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean prevent = mOverlapping.get(type);
        return prevent != null && prevent;
    }

    public int getDanmakuMargin() {
        return mDanmakuMargin;
    }
}
