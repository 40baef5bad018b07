// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// makes the items added to a view.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /**
     * @param type one of the BaseDanmaku TYPE_ constants; other values scroll like TYPE_SCROLL_RL
     */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return new BaseDanmaku(type);
    }
}
