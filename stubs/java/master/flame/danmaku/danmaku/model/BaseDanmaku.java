// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// one danmaku (bullet comment) item: its text, look, kind of movement and the time it enters.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stands centred in the bottom rows. */
    public static final int TYPE_FIX_BOTTOM = 4;
    /** Stands centred in the top rows. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    /** Space around the text, px. */
    public int padding;
    public byte priority;
    public boolean isLive;
    /** Text size in px before the context's text scale. */
    public float textSize;
    public int textColor;
    /** Colour of the outline drawn in the stroked style. */
    public int textShadowColor;

    private final int mType;
    private long mTime;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** @param time the danmaku timer time (ms) at which the item enters */
    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }
}
