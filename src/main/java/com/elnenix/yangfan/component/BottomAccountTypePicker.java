/*
 * Bottom sheet that offers two account types, each shown as a row with a selection mark. The
 * constructor inflates the layout, finds the rows and marks, and applies the initial selection.
 * Tapping a row marks it, closes the sheet and then reports the chosen type to the listener.
 * Outside code can also call setSelected to preset the mark before the sheet is shown.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnefen.android.components.BottomMenuWindow;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.FundsAddAccountActivity;

public class BottomAccountTypePicker extends BottomMenuWindow implements View.OnClickListener{

    private RelativeLayout zhifubao_view = null;
    private RelativeLayout weixin_view = null;

    private ImageView zhifubao_select = null;
    private ImageView weixin_select = null;

    /**
     * Holds the last type that setSelected accepted. It starts at 0, and the constructor passes 0
     * to setSelected, which marks a row only if 0 equals one of the two type constants.
     */
    private int selectedType = 0;

    public interface OnTypeSelectListener {
        void onSelected(int type);
    }

    private OnTypeSelectListener typeSelectListener = null;

    public BottomAccountTypePicker(Activity act) {
        super(act);

        setContentView(R.layout.funds_account_type_picker);
        initView();
        setSelected(selectedType);
    }

    public void setOnSelectListener(OnTypeSelectListener typeSelectListener){
        this.typeSelectListener = typeSelectListener;
    }

    public void setSelected(int type){

        // Both marks are reset first. A type that matches neither constant therefore leaves both
        // rows unmarked and keeps the previous selectedType.
        if(zhifubao_select != null){
            zhifubao_select.setImageResource(R.drawable.funds_unselected);
        }
        if(weixin_select != null){
            weixin_select.setImageResource(R.drawable.funds_unselected);
        }

        if(FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO == type){
            this.selectedType = type;

            if(zhifubao_select != null){
                zhifubao_select.setImageResource(R.drawable.funds_selected);
            }
        }
        if(FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN == type){
            this.selectedType = type;

            if(weixin_select != null){
                weixin_select.setImageResource(R.drawable.funds_selected);
            }
        }

    }

    private void initView(){
        zhifubao_view = (RelativeLayout)getContentView().findViewById(R.id.zhifubao_view);
        weixin_view = (RelativeLayout)getContentView().findViewById(R.id.weixin_view);

        zhifubao_select = (ImageView)getContentView().findViewById(R.id.zhifubao_select);
        weixin_select = (ImageView)getContentView().findViewById(R.id.weixin_select);

        zhifubao_view.setOnClickListener(this);
        weixin_view.setOnClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zhifubao_view:
                setSelected(FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO);
                // dismiss runs before the callback, so the listener sees the sheet already closed.
                // It receives the value that setSelected has just stored.
                dismiss();
                if(typeSelectListener != null){
                    typeSelectListener.onSelected(selectedType);
                }
                break;
            case R.id.weixin_view:
                setSelected(FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN);
                dismiss();
                if(typeSelectListener != null){
                    typeSelectListener.onSelected(selectedType);
                }
                break;
        }
    }
}
