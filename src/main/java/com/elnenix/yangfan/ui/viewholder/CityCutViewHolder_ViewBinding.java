/*
 * Wires the city switch button of a CityCutViewHolder. It stores the button in the holder's field
 * and routes debounced clicks to onViewClicked. unbind clears the field and the click listener,
 * and it may run only once per binding.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

/**
 * @describe 切换城市ViewHolder绑定
 *
 */
public class CityCutViewHolder_ViewBinding implements Unbinder {
    private CityCutViewHolder target;

    private View cityCutBtnView;

    public CityCutViewHolder_ViewBinding(final CityCutViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.city_cut_btn, "field 'cityCutBtn' and method 'onViewClicked'");
        target.cityCutBtn = Utils.castView(view, R.id.city_cut_btn, "field 'cityCutBtn'", LinearLayout.class);
        // The view is kept so that unbind can remove the click listener from the same view.
        cityCutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CityCutViewHolder target = this.target;
        if (target == null) {
            // A repeated unbind is reported as an error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cityCutBtn = null;

        // Dropping the listener stops further clicks from reaching the holder after unbind.
        cityCutBtnView.setOnClickListener(null);
        cityCutBtnView = null;
    }
}
