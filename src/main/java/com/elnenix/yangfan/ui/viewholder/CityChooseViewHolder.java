/*
 * Shows a city's name in a list row, binding its text view through ButterKnife when the row layout
 * is inflated.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.CityBean;

/**
 * @describe 城市选择ViewHolder
 *
 */
public class CityChooseViewHolder extends BaseViewHolder<CityBean> {
    @BindView(R.id.city_name)
    TextView cityName;

    public CityChooseViewHolder(ViewGroup parent) {
        super(parent, R.layout.city_choose_item_view);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(CityBean data) {
        super.setData(data);
        // The bean's column bean must be non-null, because its name is what the row shows.
        cityName.setText(data.getColumnBean().getName());
    }
}
