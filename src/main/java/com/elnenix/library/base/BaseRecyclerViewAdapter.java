/*
 * A RecyclerArrayAdapter base that updates comment counts and view counts, or removes items, by
 * item id. Each public method resolves the id to a position through getPostionById, calls a
 * protected hook to change the item, and then reports the same position to an optional cache
 * listener. All hooks are no-ops by default, and getPostionById returns -1, so nothing happens
 * until a subclass overrides them.
 */
package com.elnenix.library.base;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

public abstract class BaseRecyclerViewAdapter extends RecyclerArrayAdapter
{
    protected Context mContext;
    protected boolean isScrolling = false;
    /**
     * Optional listener told about each change so a cache can mirror the adapter; null means no
     * cache updates.
     */
    protected onRefreshCacheData refreshCacheDataListener;

    public static interface onRefreshCacheData
    {
        public void removeCacheData(int position);

        public void updateCommentCacheData(int position, String snMark);

        public void updateViewCacheData(int position, int newViews);
    }

    public BaseRecyclerViewAdapter(Context context)
    {
        super(context);
        mContext = context;
    }

    /**
     * 更新评论总数
     */
    public void updateCommentCnt(String itemId, int mCommentCnt)
    {
        KLog.d("updateCommentCnt:" + itemId + "|" + mCommentCnt);
        int pos = getPostionById(itemId);
        KLog.d(pos);
        // A negative position means the id was not found, and the call does nothing.
        if (pos > -1)
        {
            int itemViewType = getItemType(pos);
            String snMark = "";
            // Types 201 to 203 go to updateInfoItem and 401 to 404 to updateVedioItem; the two
            // sets do not overlap, so at most one hook runs and any other type changes nothing.
            switch (itemViewType) {
                case 201:
                case 202:
                case 203:
                snMark = updateInfoItem(pos, mCommentCnt);
                // 更新缓存
                if (refreshCacheDataListener != null && !TextUtils.isEmpty(snMark))
                {
                    // The cache is only told when the hook returns a non-empty mark; for example,
                    // position 5 of type 402 returning "x" leads to updateCommentCacheData(5,
                    // "x"), while the default null return skips it.
                    refreshCacheDataListener.updateCommentCacheData(pos, snMark);
                }
                break;
                default:
            }
            switch (itemViewType) {
                case 401:
                case 402:
                case 403:
                case 404:
                    snMark = updateVedioItem(pos, mCommentCnt);

                    // 更新缓存
                    if (refreshCacheDataListener != null && !TextUtils.isEmpty(snMark)) {
                        refreshCacheDataListener.updateCommentCacheData(pos, snMark);
                    }
                    break;
            }
        }
    }
    /**
     * 更新资讯item信息
     */
    protected String updateInfoItem(int pos, int mCommentCnt)
    {
        // Returns the mark passed on to the cache listener; null or empty means no cache update.
        return null;
    }

    /**
     * 更新视频item信息
     */
    protected String updateVedioItem(int pos, int mCommentCnt)
    {
        return null;
    }

    /**
     * 根据id获取item位置
     */
    protected int getPostionById(String itemId)
    {
        return -1;
    }

    protected int getItemType(int pos)
    {
        // The default -1 matches neither type set in updateCommentCnt.
        return -1;
    }

    /**
     * 更新资讯浏览数
     */
    public void updateViewCnt(String itemId, int newViews)
    {
        KLog.d("updateViewCnt:" + itemId + "|" + newViews);
        int pos = getPostionById(itemId);
        KLog.d(pos);
        if (pos > -1)
        {
            updateViewCnt(pos, newViews);
            // 更新缓存
            if (refreshCacheDataListener != null)
            {
                // Unlike comment counts, the cache gets the new view count whenever the position
                // is found, whatever the hook did.
                refreshCacheDataListener.updateViewCacheData(pos, newViews);
            }
        }
    }

    protected void updateViewCnt(int pos, int newViews)
    {
    }

    /**
     * 移除item并去除对应的缓存
     */
    public void removeItem(String itemId)
    {
        KLog.d("removeItem:" + itemId);
        int pos = getPostionById(itemId);
        KLog.d(pos);
        if (pos > -1)
        {
            // The item is removed first, and the cache is then given the same position it had
            // before removal.
            removeItem(pos);

            // 更新缓存
            if (refreshCacheDataListener != null)
            {
                refreshCacheDataListener.removeCacheData(pos);
            }
        }
    }

    protected void removeItem(int pos)
    {
    }

    public void setRefreshCacheDataListener(onRefreshCacheData refreshCacheDataListener)
    {
        this.refreshCacheDataListener = refreshCacheDataListener;
    }
}
