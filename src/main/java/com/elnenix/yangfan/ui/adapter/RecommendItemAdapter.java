/*
 * Shows a list of videos followed by one extra footer row, whose holder shows a "more" button
 * state and reports clicks to the listener passed in. The item count is always the list size plus
 * one, and the last position is always the footer, so with three videos positions 0 to 2 are
 * videos and 3 is the footer. setData replaces the rows, while addData appends them and then
 * rebinds the footer. setMoreBtnState only stores the state, so refreshFoot must follow for the
 * new state to show.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.RecommendItemViewHolder;
import com.elnenix.yangfan.ui.viewholder.RecommendMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/***
 * 推荐页Item适配器，末尾带一个“更多”按钮项
 */
public class RecommendItemAdapter extends RecyclerView.Adapter {
    private int mResourceType;
    private int mMoreBtnState = 1;
    private final static int CONTENT_TYPE = 1;
    private final static int MORE_TYPE = 2;

    private List<VideoBean> mList = new ArrayList<>();

    private RecommendMoreViewHolder.OnMoreBtnClickListener mListener;

    public RecommendItemAdapter(int resourceType, RecommendMoreViewHolder.OnMoreBtnClickListener listener) {
        mResourceType = resourceType;
        mListener = listener;
    }

    public void setMoreBtnState(int state) {
        mMoreBtnState = state;
    }

    public void setData(List<VideoBean> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(List<VideoBean> list) {
        if (list != null) {
            // Holds the number of appended items, so with 5 rows already present and 3 added, the
            // insert is reported at position 5 for 3 items.
            int oldSize = list.size();
            mList.addAll(list);
            notifyItemRangeInserted(mList.size() - oldSize, oldSize);
        }
        // Runs even for a null list, so the footer is always rebound with the current button
        // state.
        refreshFoot();
    }

    public void refreshFoot() {
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1)
            return MORE_TYPE;
        return CONTENT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == CONTENT_TYPE ? new RecommendItemViewHolder(parent, mResourceType) :
               new RecommendMoreViewHolder(parent, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendItemViewHolder) {
            if (mList.size() > position) {
                ((RecommendItemViewHolder) holder).bindData(mList.get(position));
            }
        } else if (holder instanceof RecommendMoreViewHolder) {
            ((RecommendMoreViewHolder) holder).bindData(mMoreBtnState);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    public int getDataSize() {
        return mList.size();
    }
}
