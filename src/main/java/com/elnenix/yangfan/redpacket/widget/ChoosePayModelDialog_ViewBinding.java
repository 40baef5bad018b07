/*
 * Connects ChoosePayModelDialog's back button and channel list to its layout and sends back-button
 * taps to onViewClicked through ButterKnife's debouncing listener. Calling unbind clears both
 * fields and removes the listener, and works only once.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class ChoosePayModelDialog_ViewBinding implements Unbinder {

    private ChoosePayModelDialog target;

    /**
     * Kept so unbind can remove the back button's click listener.
     */
    private View view7f090661;

    public ChoosePayModelDialog_ViewBinding(final ChoosePayModelDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pay_choose_back, "field 'payChooseBack' and method 'onViewClicked'");
        target.payChooseBack = Utils.castView(view, R.id.pay_choose_back, "field 'payChooseBack'", ImageView.class);
        view7f090661 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.payChooseParent = Utils.findRequiredViewAsType(source, R.id.pay_choose_parent, "field 'payChooseParent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChoosePayModelDialog target = this.target;
        // A second unbind call throws, because target is cleared right after this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.payChooseBack = null;
        target.payChooseParent = null;

        view7f090661.setOnClickListener(null);
        view7f090661 = null;
    }
}
