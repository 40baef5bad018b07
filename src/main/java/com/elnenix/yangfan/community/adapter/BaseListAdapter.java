/*
 * Common base for the community list adapters: each subclass must supply setAllData to replace the
 * contents, and may override addAllData, which does nothing here, to append.
 */
package com.elnenix.yangfan.community.adapter;

import android.content.Context;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public abstract class BaseListAdapter extends RecyclerArrayAdapter {
    public BaseListAdapter(Context context) {
        super(context);
    }

    public abstract void setAllData(List list);

    public void addAllData(List list) {

    }
}
