/*
 * Lists filter choices, each with an icon taken from a TypedArray and a name taken from a string
 * list at the same index. Tapping an item while selection is enabled moves a border highlight to
 * it and forwards the click to the supplied listener. The view's tag carries the item's position.
 * The first item bound while no holder is selected clicks itself, so it is selected, and reported
 * to the listener, without user input.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;

import java.util.List;

public class BeautyFilterAdapter extends RecyclerView.Adapter<BeautyFilterAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mData;
    private TypedArray typedArray;
    private View.OnClickListener onClickListener;
    /**
     * Gates tap handling; when false, taps, including the initial self-click, change nothing.
     */
    private boolean isChecked = true;

    /**
     * Holder currently showing the border, so the next selection can hide it.
     */
    private ViewHolder selectVHolder;
    /**
     * Selected index, starting at 0. It drives the border on rebinding, since recycled holders may
     * be bound to other positions.
     */
    private int selectPosition = 0;

    public BeautyFilterAdapter(Context mContext, List<String> mData, TypedArray typedArray, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.typedArray = typedArray;
        this.onClickListener = onClickListener;
    }

    @Override
    public BeautyFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root gets no layout params from the RecyclerView.
        View inflate = View.inflate(mContext, R.layout.item_setting_filter, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The tag stores the position on the view that the forwarded listener receives.
        holder.view.setTag(position);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    selectPosition = position;
                    if (selectVHolder != null) {
                        selectVHolder.item_iv_filter_border.setVisibility(View.GONE);
                    }

                    holder.item_iv_filter_border.setVisibility(View.VISIBLE);
                    selectVHolder = holder;

                    onClickListener.onClick(v);
                }
            }
        });

        if (selectPosition != position) {
            holder.item_iv_filter_border.setVisibility(View.GONE);
        } else {
            holder.item_iv_filter_border.setVisibility(View.VISIBLE);
            // The holder is only replaced when one already exists, so selectVHolder stays null
            // until the self-click below sets it.
            if (selectVHolder != null) {
                selectVHolder = holder;
            }
        }

        // Only while no holder is selected, a programmatic click selects this item and notifies
        // the listener.
        if (selectVHolder == null) {
            holder.view.callOnClick();
        }

        // The TypedArray and mData must each have at least getItemCount() entries, aligned by
        // index.
        holder.item_iv_setting_filter.setImageDrawable(typedArray.getDrawable(position));
        holder.item_tv_setting_filter.setText(mData.get(position));

    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_iv_setting_filter;
        private TextView item_tv_setting_filter;
        private ImageView item_iv_filter_border;
        private View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            item_iv_setting_filter = (ImageView) view.findViewById(R.id.item_iv_setting_filter);
            item_tv_setting_filter = (TextView) view.findViewById(R.id.item_tv_setting_filter);
            item_iv_filter_border = (ImageView) view.findViewById(R.id.item_iv_filter_border);
        }
    }
}
