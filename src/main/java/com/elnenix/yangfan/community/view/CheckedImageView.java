/*
 * Keeps one boolean and folds it into the drawable state. setChecked stores the value and calls
 * refreshDrawableState, which leads back to onCreateDrawableState adding state_checked. Taps come
 * through the click listener installed in the constructor.
 */
package com.elnenix.yangfan.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button with a checked state (shown through state_checked of its drawables). A tap toggles
 * it and tells the listener; setChecked from code changes the state without telling anyone.
 */
public class CheckedImageView extends AppCompatImageView implements Checkable {

    /**
     * Merged into the drawable state whenever mChecked is true.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckedImageView(Context context) {
        this(context, null);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the view receive taps even when the layout does not declare it clickable.
        setClickable(true);
        // Installed through super. A later setOnClickListener call from outside replaces this
        // listener, and taps then stop toggling.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles before notifying, so the listener receives the new state.
                toggle();
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(CheckedImageView.this, mChecked);
                }
            }
        });
    }

    /**
     * Passing null stops notifications. Only one listener is held, and a new one replaces the old.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // The same value leaves the state alone and skips the drawable refresh.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so the drawable state refreshes, but the listener is not called
        // from here.
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    /**
     * Called only after a tap, never after a call to setChecked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedImageView view, boolean isChecked);
    }
}
