package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit payment password box: draws six cells with a dot per typed digit and never shows the
 * digits. Every edit is reported through onTextChanged (last argument: the box is full). When the
 * sixth digit arrives the listener gets onComplete, or, once a compare password is set, onEqual
 * when the entry matches it and onComplete when it does not.
 */
public class PayPsdInputView extends AppCompatEditText {

    private static final int MAX_COUNT = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private onPasswordListener mListener;
    private String mComparePassword;

    public PayPsdInputView(Context context) {
        super(context);
        init();
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayPsdInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#D5D5D5"));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.BLACK);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
    }

    public void setPasswordListener(onPasswordListener listener) {
        mListener = listener;
    }

    /**
     * From now on a full entry is checked against password, and the result goes to listener.
     */
    public void setComparePassword(String password, onPasswordListener listener) {
        mComparePassword = password;
        mListener = listener;
    }

    public void resetComparePassword() {
        mComparePassword = null;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Called from the TextView constructor, before this class's fields exist.
        if (mListener == null) {
            return;
        }
        String content = text.toString();
        boolean full = content.length() >= MAX_COUNT;
        onPasswordListener listener = mListener;
        listener.onTextChanged(content, start, lengthBefore, lengthAfter, full);
        if (full && lengthAfter > 0) {
            if (mComparePassword == null) {
                listener.onComplete(content);
            } else if (mComparePassword.equals(content)) {
                listener.onEqual(content);
            } else {
                listener.onComplete(content);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit.
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mBorderPaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float cell = width / MAX_COUNT;
        float radius = Math.min(cell, height) / 8;
        mRect.set(left + stroke / 2, top + stroke / 2, left + width - stroke / 2, top + height - stroke / 2);
        canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
        for (int i = 1; i < MAX_COUNT; i++) {
            float x = left + cell * i;
            canvas.drawLine(x, top, x, top + height, mBorderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        float dot = Math.min(cell, height) / 7;
        for (int i = 0; i < count && i < MAX_COUNT; i++) {
            canvas.drawCircle(left + cell * i + cell / 2, top + height / 2, dot, mDotPaint);
        }
    }

    public interface onPasswordListener {
        /** Six digits entered (with a compare password: six digits that do not match it). */
        void onComplete(String content);

        /** Six digits entered that match the compare password. */
        void onEqual(String psd);

        /** Every change; isFull is true when the box holds six digits. */
        void onTextChanged(String psd, int start, int before, int count, boolean isFull);
    }
}
