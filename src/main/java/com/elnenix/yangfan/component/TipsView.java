/*
 * A full-size overlay that dims the screen and cuts a round hole around a target rectangle, then
 * draws a tip bitmap just below that hole. setCircleRect stores the rectangle and requests a
 * redraw, and onDraw derives the circle from it through getCircle_CX. Until a rectangle is set,
 * only the dimming is drawn.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;

public class TipsView extends FrameLayout {

    private Rect mRect;
    private final Context mContext;


    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        setBackgroundColor(Color.parseColor("#7f000000"));
        // Drawn in a layer of its own, so the CLEAR circle in onDraw shows the window below.
        setLayerType(LAYER_TYPE_HARDWARE, null);

    }

    public void setCircleRect(Rect rect){
        mRect = rect;
        invalidate();
    }

    /**
     * Returns {centerX, centerY, radius}, where the radius is half the rectangle's diagonal so the
     * circle passes through its corners. For a rect from (0,0) to (60,80) the result is {30, 40,
     * 50}.
     */
    private int[] getCircle_CX(){
        int outCircle[] = new int[3];
        int x;
        int y;
        int left = mRect.left;
        int top = mRect.top;
        int right = mRect.right;
        int bottom = mRect.bottom;
        int w = right - left;
        int h = bottom - top;
        x = left + w / 2;
        y = top + h / 2;
        outCircle[0] = x;
        outCircle[1] = y;
        int r = (int) Math.sqrt(w * w + h * h);
        outCircle[2] = r / 2;
        return outCircle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adds a second translucent black fill on top of the background colour set in initView.
        canvas.drawColor(Color.parseColor("#2f000000"));
        if(null != mRect){
            Paint p = new Paint();
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            p.setAntiAlias(true);
            int[] array = getCircle_CX();
            // The extra 2 dp keeps the cleared circle from touching the target's corners.
            int r = array[2] + CommonUtil.dp2px(mContext, 2.0F);
            canvas.drawCircle(array[0], array[1], r, p);
            p.setXfermode(null);

            int size_18 = CommonUtil.dp2px(mContext, 9.0F);
            int size_4 = CommonUtil.dp2px(mContext, 2.0F);
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_channeltips_bg);
            int lineWidth = bitmap.getWidth();
            // The bitmap's right edge sits 9 dp right of the centre and its top 2 dp above the
            // circle's lowest point, so it hangs from the hole's lower edge.
            canvas.drawBitmap(bitmap, array[0] + size_18 - lineWidth, array[1] + r - size_4, mPaint);
        }
    }
}
