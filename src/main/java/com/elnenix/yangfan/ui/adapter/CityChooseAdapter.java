/*
 * Lists CityBean items with one CityChooseViewHolder per row; CityChooseHeaderAdapterImpl reads
 * its items to build the section headers.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.http.bean.CityBean;
import com.elnenix.yangfan.ui.viewholder.CityChooseViewHolder;

/**
 * 城市选择Adapter
 */
public class CityChooseAdapter extends RecyclerArrayAdapter<CityBean> {

    public CityChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so viewType is ignored.
        return new CityChooseViewHolder(parent);
    }
}
