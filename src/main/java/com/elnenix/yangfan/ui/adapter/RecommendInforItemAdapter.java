/*
 * Feeds a RecyclerView with a list of search content beans, one row per bean, each shown by a
 * RecommendInforItemViewHolder built with the context given at construction. setData replaces the
 * whole list and redraws it, and every position reports the content view type.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.ui.viewholder.RecommendInforItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendInforItemAdapter extends RecyclerView.Adapter {
    private final static int CONTENT_TYPE = 1;
    private final static int MORE_TYPE = 2;

    private List<SearchContentBean> mList = new ArrayList<>();

    private Context mContext = null;

    public RecommendInforItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the old rows are replaced by the
     * given items, copied into this adapter's own list.
     */
    public void setData(List<SearchContentBean> list){
        if(list != null){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return CONTENT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendInforItemViewHolder(mContext, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendInforItemViewHolder) {
            // Guards against a position past the end of the list; in that case the holder is left
            // unbound.
            if (mList.size() > position) {
                ((RecommendInforItemViewHolder) holder).bindData(mList.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getDataSize() {
        return mList.size();
    }
}
