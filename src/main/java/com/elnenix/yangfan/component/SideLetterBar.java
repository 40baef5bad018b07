/*
 * Draws a vertical column of tag strings and turns a finger's position on it into a selected tag.
 * setTags, setSingleWidth and setSingleHeight supply what onMeasure and onDraw use, so the tags
 * must be set before the view is measured. dispatchTouchEvent maps the touch y to a row,
 * highlights that row and reports it to the listener. It also shows the tag in the optional
 * overlay TextView until the finger lifts.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class SideLetterBar extends View {

    private String mTags[];
    /**
     * Index of the highlighted tag, or -1 when no touch is in progress.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private static final String TAG = "SideLetterBar";
    private TextView overlay;
    private boolean showBg = false;
    private OnLetterChangedListener onLetterChangedListener;
    private int mSingleWidth;
    private int mSingleHeight;


    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 为SideLetterBar配置一个替换的TextView
     */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setSingleWidth(int width) {
        mSingleWidth = width;
    }

    public void setSingleHeight(int height) {
        mSingleHeight = height;
    }

    /**
     * 为SideLetterBar配置显示的文字
     */
    public void setTags(String[] mTags) {
        this.mTags = mTags;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only WRAP_CONTENT dimensions are replaced. The width becomes one row's width, and the
        // height becomes the row count times the row height: 26 tags of 20 px give 520 px. When
        // neither dimension is WRAP_CONTENT, the size from super stays.
        int widthNeeded = mSingleWidth;
        int heightNeeded = mTags.length * mSingleHeight;
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT &&
                getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthNeeded, heightNeeded);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthNeeded, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, heightNeeded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBg) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        // When no row width has been set, the full view width is used, so the text is centred
        // across the view.
        if (mSingleWidth == 0) {
            mSingleWidth = getWidth();
        }
        for (int i = 0; i < mTags.length; i++) {
            // The paint is reset at the end of each pass, so its settings are applied again here.
            // This keeps the selected row's bold text and colour from carrying over to later rows.
            paint.setTextSize(getResources().getDimension(R.dimen.word_size_10sp));
            paint.setColor(getResources().getColor(R.color.side_letter_bar_color));
            paint.setAntiAlias(true);
            // 选中的状态
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.side_letter_bar_choose_color));
                paint.setFakeBoldText(true);
            }
            float xPos = mSingleWidth / 2 - paint.measureText(mTags[i]) / 2;
            // The baseline sits at the bottom of row i: a row height of 20 and i = 2 give y = 60.
            float yPos = mSingleHeight * i + mSingleHeight;
            canvas.drawText(mTags[i], xPos, yPos, paint);
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Handles every touch itself and always returns true, so the bar keeps each gesture that
        // starts on it and never reaches super or onTouchEvent.
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnLetterChangedListener listener = onLetterChangedListener;
        // Scales by the view's height, not the row height. For example, y = 130 on a 520 px bar
        // with 26 tags gives 6.5, which truncates to row 6.
        final int c = (int) (y / getHeight() * mTags.length);// 点击y坐标所占总高度的比例*mTags的长度即为点击的字母索引

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBg = false;
                choose = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                showBg = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Acts only when the row changes and a listener is set; without a listener,
                // neither the highlight nor the overlay changes. Rows outside the tags, from
                // dragging past either end, are ignored, and the last choice stays.
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < mTags.length) {
                        listener.onLetterChanged(mTags[c]);
                        choose = c;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(VISIBLE);
                            overlay.setText(mTags[c]);
                        }
                    }
                }

                break;
        }
        return true;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 回调方法
     */
    public void setOnLetterChangedListener(
            OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    /**
     * SideLetterBar回调接口
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }

}
