/*
 * Shows search keywords as a list of rows, one TextView per PopularSearchRowsBean, and passes the
 * keyword of a tapped row to the SearchHisItemClickListener set by the host. setData copies the
 * given beans into the adapter's own list and redraws everything, and every row uses the single
 * ItemHolder type.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.PopularSearchRowsBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PopularSearchRowsBean> beanList = new ArrayList<>();
    private SearchHisItemClickListener searchHisItemClickListener;

    public void setListener(SearchHisItemClickListener listener) {
        searchHisItemClickListener = listener;
    }

    /**
     * data must not be null, since addAll rejects null; the old rows are cleared first, so passing
     * an empty list empties the view.
     */
    public void setData(List<PopularSearchRowsBean> data) {
        beanList.clear();
        beanList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder.
        bindItemHolder((ItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    public void bindItemHolder(ItemHolder holder, int position) {
        String string = beanList.get(position).getKeyword();
        holder.keyword.setText(string);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; with none set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchHisItemClickListener != null) {
                    // The keyword passed is the one captured at bind time, matching the text
                    // shown on the row.
                    searchHisItemClickListener.onItemClick(string);
                }
            }
        });
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView keyword;

        public ItemHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
        }

        public ItemHolder(View itemView) {
            super(itemView);
            keyword = (TextView) itemView.findViewById(R.id.tv_keyword);
        }
    }

    public interface SearchHisItemClickListener {
        void onItemClick(String content);
    }
}
