/*
 * Shows the lost state of the red envelope flow. setData fills in a reason text and an icon. Taps
 * on ibtn_redenvelope_close and btn_redenvelope_known both go to the listener's onClose, and
 * btn_redenvelope_again goes to onOnceMore.
 */
package com.elnenix.yangfan.interactive.redenvelope;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class StateLostView extends FrameLayout implements View.OnClickListener {

    private OnRedEnvelopeClickListener mListener;

    /**
     * Only this constructor inflates the layout and wires the three buttons, after the chained
     * constructors return; setData and onClick need the views inflated here.
     */
    public StateLostView(Context context) {
        this(context, null);
        LayoutInflater.from(context).inflate(R.layout.view_redenvelope_lost, this);
        findViewById(R.id.ibtn_redenvelope_close).setOnClickListener(this);
        findViewById(R.id.btn_redenvelope_known).setOnClickListener(this);
        findViewById(R.id.btn_redenvelope_again).setOnClickListener(this);
    }

    public StateLostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickListener(OnRedEnvelopeClickListener listener) {
        mListener = listener;
    }


    public void setData(String reason, int icon) {
        TextView reasonTxt = findViewById(R.id.tv_lost_reason);
        reasonTxt.setText(reason);
        // icon is a drawable resource id, applied as the view's background rather than as an image
        // source.
        findViewById(R.id.iv_icon).setBackgroundResource(icon);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ibtn_redenvelope_close:
            case R.id.btn_redenvelope_known:
                // With no listener set, taps are ignored.
                if (mListener != null) {
                    mListener.onClose();
                }
                break;
            case R.id.btn_redenvelope_again:
                if (mListener != null) {
                    mListener.onOnceMore();
                }
                break;
            default:break;
        }
    }

}
