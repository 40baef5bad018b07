/*
 * Status panel inflated from a layout with a message, an action button, a share icon and a
 * progress bar. setMessage and setButtonTextAndAction build the error state and hide the progress
 * bar; showLoadingViewWhenErr switches to loading by hiding message and button;
 * setShareBtnShowAndAction toggles the share icon on its own.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.player.R;

public class StatusView extends LinearLayout {

    private TextView  tvMessage;
    private TextView  btnAction;
    private ImageView mShareBtn;
    private ProgressBar loadingView = null;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root adds the layout's children directly to this LinearLayout, so
        // view is this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dkplayer_status_view,this);
        tvMessage = view.findViewById(R.id.message);
        btnAction = view.findViewById(R.id.status_btn);
        mShareBtn = view.findViewById(R.id.iv_more);
        loadingView = view.findViewById(R.id.loading);
    }

    public void setMessage(String message) {
        if(tvMessage != null){
            tvMessage.setVisibility(VISIBLE);
            tvMessage.setText(message);
        }

    }

    public void setButtonTextAndAction(String btnText,OnClickListener listener) {
        // The progress bar is hidden whatever happens to the button.
        loadingView.setVisibility(GONE);
        if(btnAction != null && listener != null){
            btnAction.setText(btnText);
            btnAction.setVisibility(VISIBLE);
            btnAction.setOnClickListener(listener);
        }else{
            // A null listener hides the button; any click listener set earlier stays attached.
            btnAction.setVisibility(GONE);
        }

    }

    public void showLoadingViewWhenErr(){
        if(tvMessage != null){
            tvMessage.setVisibility(GONE);
        }

        if(btnAction != null){
            btnAction.setVisibility(GONE);
        }

        loadingView.setVisibility(VISIBLE);
    }

    public void setShareBtnShowAndAction(boolean show,OnClickListener listener){
        if(show){
            mShareBtn.setVisibility(VISIBLE);
            mShareBtn.setOnClickListener(listener);
        }else{
            // When hidden, the listener argument is ignored.
            mShareBtn.setVisibility(GONE);
        }
    }

}
