package com.galnefen.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a RecyclerArrayAdapter. Subclasses bind one data item in setData.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /** The adapter that created this holder; set by RecyclerArrayAdapter. */
    RecyclerArrayAdapter mOwnerAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Position of this holder's item in the adapter's data, that is the adapter position less
     * the headers.
     */
    public int getDataPosition() {
        int headers = mOwnerAdapter != null ? mOwnerAdapter.getHeaderCount() : 0;
        return getAdapterPosition() - headers;
    }
}
