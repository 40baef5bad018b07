// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// a time-ordered store of danmaku items.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    void removeItem(BaseDanmaku item);

    void clear();

    /** A copy of the items in time order. */
    List<BaseDanmaku> getItems();
}
