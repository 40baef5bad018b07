/*
 * Builds one text tag per item for a flow layout and reports tag taps as the label's own position
 * and column id. Items are added with onlyAddAll or replaced with clearAndAddAll, and each call
 * refreshes the view. Even positions are reported as selected at start.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.OnInitSelectedPosition;
import com.elnenix.yangfan.http.bean.SubjectDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * T is generic, but getView casts every item to SubjectDataBean.LabelBean, so any other item type
 * throws ClassCastException there.
 */
public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<T> mDataList;
    private OnItemClickListener mItemClickedListener;

    public TagAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and the parent is not used as the inflation
        // root.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_rectangle_item, null);
        TextView tagTv = (TextView) root.findViewById(R.id.tv_tag);
        final SubjectDataBean.LabelBean label = (SubjectDataBean.LabelBean) mDataList.get(position);
        tagTv.setText(label.getName());
        tagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickedListener != null){
                    // Reports the label's stored position rather than the adapter position
                    // argument.
                    mItemClickedListener.onItemClick(label.getPosition(),label.getColumnId());
                }
            }
        });

        return root;
    }

    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then reuses onlyAddAll, so one refresh covers both steps.
     */
    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return position % 2 == 0;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, String columnId);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mItemClickedListener = listener;
    }
}
