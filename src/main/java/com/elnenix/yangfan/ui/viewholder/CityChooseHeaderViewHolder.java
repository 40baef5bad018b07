/*
 * Holds the title of a city choice list header; setData writes the given string straight into that
 * single text view.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;

/**
 * @describe 城市栏目选择头部ViewHolder
 *
 */
public class CityChooseHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView mTitle;

    public CityChooseHeaderViewHolder(View view) {
        super(view);
        mTitle = (TextView) view.findViewById(R.id.header_title);
    }

    public void setData(String title) {
        mTitle.setText(title);
    }
}
