/*
 * Connects CheckPayDialog's fields to the views of its inflated layout and sends taps on the
 * close, choose and submit views to the dialog's onViewClicked. ButterKnife.bind creates it, and
 * the dialog keeps it as its Unbinder. Calling unbind clears the fields and removes the three
 * click listeners, and works only once.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayPsdInputView;

public class CheckPayDialog_ViewBinding implements Unbinder {

    private CheckPayDialog target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners.
     */
    private View view7f09024e;
    private View view7f09024b;
    private View view7f090250;

    public CheckPayDialog_ViewBinding(final CheckPayDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the layout lacks this id.
        // castView then checks the view's type.
        view = Utils.findRequiredView(source, R.id.check_pay_close, "field 'checkPayClose' and method 'onViewClicked'");
        target.checkPayClose = Utils.castView(view, R.id.check_pay_close, "field 'checkPayClose'", ImageView.class);
        view7f09024e = view;
        // ButterKnife's debouncing listener drops taps that arrive in quick succession, so a burst
        // of taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are only looked up and cast to their field types.
        target.checkPayMoney = Utils.findRequiredViewAsType(source, R.id.check_pay_money, "field 'checkPayMoney'", TextView.class);
        target.checkPayChooseIcon = Utils.findRequiredViewAsType(source, R.id.check_pay_choose_icon, "field 'checkPayChooseIcon'", ImageView.class);
        target.checkPayChooseName = Utils.findRequiredViewAsType(source, R.id.check_pay_choose_name, "field 'checkPayChooseName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.check_pay_choose, "field 'checkPayChoose' and method 'onViewClicked'");
        target.checkPayChoose = Utils.castView(view, R.id.check_pay_choose, "field 'checkPayChoose'", RelativeLayout.class);
        view7f09024b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_pay_submit, "field 'checkPaySubmit' and method 'onViewClicked'");
        target.checkPaySubmit = Utils.castView(view, R.id.check_pay_submit, "field 'checkPaySubmit'", TextView.class);
        view7f090250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.payDialogInput = Utils.findRequiredViewAsType(source, R.id.pay_dialog_input, "field 'payDialogInput'", PayPsdInputView.class);
    }

    @Override
    public void unbind() {
        CheckPayDialog target = this.target;
        // A second unbind call throws, because target is cleared right after this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.checkPayClose = null;
        target.checkPayMoney = null;
        target.checkPayChooseIcon = null;
        target.checkPayChooseName = null;
        target.checkPayChoose = null;
        target.checkPaySubmit = null;
        target.payDialogInput = null;

        // Removing the listeners stops the views from holding the dialog through the anonymous
        // click handlers.
        view7f09024e.setOnClickListener(null);
        view7f09024e = null;
        view7f09024b.setOnClickListener(null);
        view7f09024b = null;
        view7f090250.setOnClickListener(null);
        view7f090250 = null;
    }
}
