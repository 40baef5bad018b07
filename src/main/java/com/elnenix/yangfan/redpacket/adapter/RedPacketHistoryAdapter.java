/*
 * Shows a red packet's claim history as one header row followed by one row per claim record. Row 0
 * always uses RedPacketHistoryHeadView, bound to the whole GetRedPacketBean. Each later row uses
 * RedPacketHistoryItem, bound to the All entry one index earlier. setData replaces only the record
 * list; the header keeps the bean given to the constructor.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;

import java.util.List;

public class RedPacketHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_HEAD = 0;
    private static final int ITEM_CONTENT = 1;
    private GetRedPacketBean mRedPacketBean;
    private List<GetRedPacketBean.All> mAlls;

    /**
     * redPacketBean must be non-null, since its record list is read here.
     */
    public RedPacketHistoryAdapter(GetRedPacketBean redPacketBean) {
        this.mRedPacketBean = redPacketBean;
        mAlls = redPacketBean.getAll();
    }

    public void setData(List<GetRedPacketBean.All> alls) {
        mAlls = alls;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case ITEM_HEAD:
                // ITEM_HEAD is returned only for position 0.
                holder = new RedPacketHistoryHeadView(viewGroup);
                break;
            case ITEM_CONTENT:
                holder = new RedPacketHistoryItem(viewGroup);
                break;
            // Any unexpected view type falls back to a record row.
            default:
                holder = new RedPacketHistoryItem(viewGroup);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof RedPacketHistoryHeadView) {
            RedPacketHistoryHeadView headView = (RedPacketHistoryHeadView) viewHolder;
            headView.onBindData(mRedPacketBean);
        } else if (viewHolder instanceof RedPacketHistoryItem) {
            RedPacketHistoryItem item = (RedPacketHistoryItem) viewHolder;
            // Shifted by one for the header: position 3 reads mAlls index 2.
            item.onBindData(mAlls.get(getContentPosition(position)));
        }
    }

    @Override
    public int getItemCount() {
        if (mAlls != null) {
            // The extra row is the header: 3 records give 4 rows, and a null list shows only the
            // header.
            return mAlls.size() + 1;
        }
        return 1;
    }

    private int getContentPosition(int position) {
        // Position 0 is the header, so onBindViewHolder never passes it here.
        return position > 0 ? position - 1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = ITEM_HEAD;
        } else {
            type = ITEM_CONTENT;
        }
        return type;
    }
}
