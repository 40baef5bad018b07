/*
 * An image view that acts as a two-state switch. setChecked stores the state and, when an image
 * for that state has been supplied, clears the background and shows that image. Switch flips the
 * state through setChecked. The on and off images must be set before the state changes for
 * anything to show: the constructors' initial setChecked(false) runs while both fields are still
 * -1 and so changes nothing visible.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;

public class BindSwitchButton extends BImageView implements
        View.OnClickListener {
    private boolean isCheck;
    private onQnClickListener mListener = null;
    /**
     * -1 means no image was given; setChecked leaves the view untouched while the matching field
     * still holds it.
     */
    private int onbg = -1;
    private int offbg = -1;

    public BindSwitchButton(Context context) {
        super(context);
        initSwitch();
    }

    public BindSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwitch();
    }

    public BindSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSwitch();
    }

    private void initSwitch() {
        setChecked(false);
    }

    public void setChecked(boolean b) {
        isCheck = b;
        if (isCheck) {
            if (-1 != onbg) {
                setBackgroundResource(0);
                setImageResource(onbg);
            }
        } else {
            if (-1 != offbg) {
                setBackgroundResource(0);
                setImageResource(offbg);
            }
        }
    }

    public void setOnBackgroundResource(int onbg) {
        this.onbg = onbg;
    }

    public void setOffBackgroundResource(int offbg) {
        this.offbg = offbg;
    }

    public void Switch() {
        isCheck = !isCheck;
        setChecked(isCheck);
    }

    public boolean isChecked() {
        return isCheck;
    }

    /**
     * This overload only stores the listener. onClick forwards to it and passes this button as the
     * argument.
     */
    public void setOnClickListener(onQnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        KLog.d("onClick::");
        mListener.onClick(this);

    }

    public interface onQnClickListener {
        void onClick(BindSwitchButton v);
    }

}
