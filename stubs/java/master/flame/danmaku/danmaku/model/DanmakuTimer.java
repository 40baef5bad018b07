// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// the clock of a DanmakuView, in ms since it was started.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public void update(long millisecond) {
        currMillisecond = millisecond;
    }
}
