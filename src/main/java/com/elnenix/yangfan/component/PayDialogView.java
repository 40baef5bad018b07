/*
 * Payment amount dialog: preset amount buttons fill an input field, and a WeChat or Alipay button
 * sends the amount and a type string to OnChoosePayBack. initView wires the views of whichever
 * layout showLandscape or showVertical inflates, and dimissView drops them again. The callback's
 * return value decides whether the dialog closes. A text watcher keeps the clear-input icon
 * visible only while the field has text.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;

import java.math.BigDecimal;

public class PayDialogView extends BaseDialogView {
    private TextView one, five, eight, twenty, fifty, hundred;
    private EditText inputMoney;
    private ImageView deleteInput;
    /**
     * Reads the field rather than the Editable passed in; both hold the same text, so either
     * works.
     */
    private TextWatcher etInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(inputMoney.getText().toString())) {
                deleteInput.setVisibility(View.GONE);
            } else {
                deleteInput.setVisibility(View.VISIBLE);
            }
        }
    };

    private OnChoosePayBack mBack;

    public PayDialogView(Context context, OnChoosePayBack onChoosePayBack) {
        super(context);
        this.mBack = onChoosePayBack;
    }

    @Override
    protected void initView(View view) {
        if (view == null) {
            return;
        }
        // Tapping the dialog's root outside any child that has its own click listener dismisses
        // it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
            }
        });
        one = (TextView) view.findViewById(R.id.tv_one);
        one.setOnClickListener(this);
        five = (TextView) view.findViewById(R.id.tv_five);
        five.setOnClickListener(this);
        eight = (TextView) view.findViewById(R.id.tv_eight);
        eight.setOnClickListener(this);
        twenty = (TextView) view.findViewById(R.id.tv_twenty);
        twenty.setOnClickListener(this);
        fifty = (TextView) view.findViewById(R.id.tv_fifty);
        fifty.setOnClickListener(this);
        hundred = (TextView) view.findViewById(R.id.tv_one_h);
        hundred.setOnClickListener(this);
        view.findViewById(R.id.wx_pay).setOnClickListener(this);
        view.findViewById(R.id.alipay_pay).setOnClickListener(this);
        inputMoney = view.findViewById(R.id.et_input_money);
        inputMoney.addTextChangedListener(etInputTextWatcher);
        deleteInput = view.findViewById(R.id.et_input_delete);
        deleteInput.setOnClickListener(this);
    }

    public void showLandscape() {
        // Dismissing first keeps only one layout showing when the orientation changes.
        dimiss();
        show(R.layout.pay_landscape_layout);
    }

    public void showVertical() {
        dimiss();
        show(R.layout.pay_vertical_layout);
    }

    /**
     * Clears every view reference so that a later initView call rebinds them from the newly
     * inflated layout.
     */
    @Override
    protected void dimissView() {
        one = null;
        five = null;
        eight = null;
        twenty = null;
        fifty = null;
        hundred = null;
        inputMoney = null;
        deleteInput = null;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, any click just closes the dialog.
        if (mBack == null) {
            dimiss();
            return;
        }
        int id = v.getId();
        String type = null;
        BigDecimal amount = BigDecimal.valueOf(0);
        if (id == R.id.tv_one) {
            // Preset buttons only fill the field; type stays null, so the method returns after
            // moving the cursor and no payment is started.
            inputMoney.setText("1");
        } else if (id == R.id.tv_five) {
            inputMoney.setText("5");
        } else if (id == R.id.tv_eight) {
            inputMoney.setText("8");
        } else if (id == R.id.tv_twenty) {
            inputMoney.setText("20");
        } else if (id == R.id.tv_fifty) {
            inputMoney.setText("50");
        } else if (id == R.id.tv_one_h) {
            inputMoney.setText("100");
        } else if (id == R.id.et_input_delete) {
            inputMoney.setText("");
            return;
        } else if (id == R.id.wx_pay) {
            type = "wx";
        } else if (id == R.id.alipay_pay) {
            type = "alipay";
        }
        // Moves the cursor to the end of the field, e.g. after "100" to position 3.
        inputMoney.setSelection(inputMoney.getText().length());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (TextUtils.isEmpty(inputMoney.getText().toString())) {
            CommonUtil.showToast("请输入金额");
            return;
        }
        try {
            // Text that BigDecimal cannot parse is logged and amount stays at zero, which is still
            // passed to the callback.
            amount = new BigDecimal(inputMoney.getText().toString());
        } catch (Exception e) {
            KLog.e(e);
        }
        // The dialog closes only when the callback returns true; on false it stays open with the
        // amount kept.
        if (mBack.onChoosePay(amount, type)) {
            dimiss();
        }
    }

    public interface OnChoosePayBack {
        /**
         * Receives the parsed amount and "wx" or "alipay"; returning true closes the dialog.
         */
        boolean onChoosePay(BigDecimal amount, String type);
    }
}
