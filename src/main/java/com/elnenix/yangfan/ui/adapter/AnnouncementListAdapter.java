/*
 * Shows AnnouncementAppBean items, all through one holder kind. setAllData replaces the items and
 * rebuilds an index of their ids. addAllData appends only items whose non-empty id is not yet
 * indexed, recording each new id as it passes.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.http.bean.AnnouncementAppBean;
import com.elnenix.yangfan.ui.viewholder.AnnouncementItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementListAdapter extends RecyclerArrayAdapter<AnnouncementAppBean> {

    /**
     * Ids seen by setAllData and addAllData, used to drop duplicates on append.
     */
    private List<String> mContentIds = new ArrayList<>();

    public AnnouncementListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnnouncementItemViewHolder(parent);
    }

    public void setAllData(List<AnnouncementAppBean> dataList) {
        // Both data methods lock this adapter instance, so a replacement and an append cannot
        // interleave.
        synchronized (this) {
            KLog.d();
            if (dataList != null) {
                KLog.d("set _contentBeanList size : " + dataList.size());
                setData(dataList);
                mContentIds.clear();
                for (AnnouncementAppBean list : dataList) {
                    mContentIds.add(list.getId());
                }
            }
        }
    }

    // 数据集合在添加时排除重复数据后进行添加
    public void addAllData(List<AnnouncementAppBean> dataList) {
        synchronized (this) {
            if (dataList != null) {
                KLog.d("add _contentBeanList size : " + dataList.size());
                List<AnnouncementAppBean> temp = new ArrayList<>();
                for (AnnouncementAppBean list : dataList) {
                    String contentId = list.getId();
                    // Items with a null or empty id bypass duplicate filtering and are never
                    // recorded.
                    if (TextUtils.isEmpty(contentId)) {
                        temp.add(list);
                    } else {
                        // An id is recorded as soon as it is accepted, so a repeat of it later in
                        // the same batch is also dropped.
                        if (!mContentIds.contains(contentId)) {
                            mContentIds.add(contentId);
                            temp.add(list);
                        } else {
                            KLog.i("排除重复数据：" + contentId + " | " + list.getTitle());
                        }
                    }
                }
                addAll(temp);
            }
        }
    }
}
