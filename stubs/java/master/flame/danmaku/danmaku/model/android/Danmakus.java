// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// the list-backed danmaku store.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> mItems = new ArrayList<>();
    private final boolean mDuplicateMergingEnabled;
    private final Comparator<BaseDanmaku> mComparator;

    /**
     * @param sortType                kept for the callers' form; items are always kept in the
     *                                comparator's order
     * @param duplicateMergingEnabled when true, an item with the same text and time as one already
     *                                held is not added
     */
    public Danmakus(int sortType, boolean duplicateMergingEnabled, Comparator<BaseDanmaku> comparator) {
        mDuplicateMergingEnabled = duplicateMergingEnabled;
        mComparator = comparator;
    }

    @Override
    public synchronized void addItem(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        if (mDuplicateMergingEnabled) {
            for (BaseDanmaku held : mItems) {
                if (held.getTime() == item.getTime() && String.valueOf(held.text).equals(String.valueOf(item.text))) {
                    return;
                }
            }
        }
        int index = Collections.binarySearch(mItems, item, mComparator);
        // After any equal items, so items of one time keep the order they were added in.
        if (index < 0) {
            index = -index - 1;
        } else {
            while (index < mItems.size() && mComparator.compare(mItems.get(index), item) == 0) {
                index++;
            }
        }
        mItems.add(index, item);
    }

    @Override
    public synchronized void removeItem(BaseDanmaku item) {
        mItems.remove(item);
    }

    @Override
    public synchronized void clear() {
        mItems.clear();
    }

    @Override
    public synchronized List<BaseDanmaku> getItems() {
        return new ArrayList<>(mItems);
    }
}
