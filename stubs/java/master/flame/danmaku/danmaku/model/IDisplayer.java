// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// display styles.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    /** Text drawn with an outline; the value given with it is the outline width in px. */
    int DANMAKU_STYLE_STROKEN = 2;
}
