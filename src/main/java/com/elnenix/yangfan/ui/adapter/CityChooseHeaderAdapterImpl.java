/*
 * Supplies section headers for the city list. It groups rows by each CityBean's tag, reading the
 * beans through CityChooseAdapter, and displays that tag in an inflated header view.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CityChooseItemHeaderDecoration;
import com.elnenix.yangfan.ui.viewholder.CityChooseHeaderViewHolder;

/**
 * 城市选择头部Adapter
 */

public class CityChooseHeaderAdapterImpl implements CityChooseItemHeaderDecoration.ICityChooseHeaderAdapter<CityChooseHeaderViewHolder> {

    private Context mContext;
    private CityChooseAdapter mCityAdapter;

    public CityChooseHeaderAdapterImpl(Context context, CityChooseAdapter adapter) {
        mContext = context;
        mCityAdapter = adapter;
    }

    @Override
    public String getHeaderId(int pos) {
        // Returns the empty string when the adapter or its data is null, or when pos is past the
        // end of the data.
        String id = "";
        if ((mCityAdapter != null) && (mCityAdapter.getAllData() != null)
                && (mCityAdapter.getAllData().size() > pos)) {
            // Rows whose tags are equal share a header id, so they fall under one header.
            id = mCityAdapter.getItem(pos).getTag();
        }
        return id;
    }

    @Override
    public CityChooseHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.city_cut_view_header, parent, false);
        return new CityChooseHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CityChooseHeaderViewHolder holder, int pos) {
        // Uses the same bounds check as getHeaderId; when it fails, the holder is left unbound.
        if ((mCityAdapter != null) && (mCityAdapter.getAllData() != null)
                && (mCityAdapter.getAllData().size() > pos)) {
            holder.setData(mCityAdapter.getItem(pos).getTag());
        }
    }
}
