/*
 * Looks up the city name view for a CityChooseViewHolder, failing if the layout lacks it, and
 * clears that field again on unbind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

/**
 * @describe 城市选择ViewHolder绑定
 *
 */
public class CityChooseViewHolder_ViewBinding implements Unbinder {
    private CityChooseViewHolder target;

    public CityChooseViewHolder_ViewBinding(CityChooseViewHolder target, View source) {
        this.target = target;

        target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    }

    @Override
    public void unbind() {
        CityChooseViewHolder target = this.target;
        // A second unbind finds the target already cleared and throws instead of quietly
        // succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cityName = null;
    }
}
