/*
 * Stacks two full-size images, a back face and then a front face, and spins them around the
 * vertical axis with RotateY3DAnim until stopped. Both images come from layout attributes, with
 * default drawables when the attributes are absent.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.anim.RotateY3DAnim;

public class OpenRedPacketView extends FrameLayout {

    private ImageView mOppoImg;

    private ImageView mOpenImg;

    private int mOpenRes;

    private int mOppoRes;

    private Context mContext;

    public OpenRedPacketView(Context context) {
        this(context,null);
    }

    public OpenRedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OpenRedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Positions 0 and 1 of the OpenRedPacketView styleable give the front and back images. The
        // array must be recycled after reading.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.OpenRedPacketView,0,0);
        mOpenRes = tArray.getResourceId(0,R.drawable.redbag_open);
        mOppoRes = tArray.getResourceId(1,R.drawable.redbag_open_opposite);
        tArray.recycle();
        initImg();
    }

    private void initImg(){
        mOppoImg = new ImageView(mContext);
        mOppoImg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        mOppoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mOppoImg.setImageResource(mOppoRes);
        // The back image is added first, so the front image is drawn above it.
        addView(mOppoImg);

        mOpenImg = new ImageView(mContext);
        mOpenImg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        mOpenImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mOpenImg.setImageResource(mOpenRes);
        addView(mOpenImg);
    }

    /**
     * 执行翻转动画
     */
    public void doRotateAnim(){
        // The pivot is the view's centre. Before layout, width and height are 0 and the pivot sits
        // at the origin.
        float x = getWidth() / 2.0f;
        float y = getHeight() / 2.0f;
        RotateY3DAnim anim = new RotateY3DAnim(x,y,mOppoImg,mOpenImg);
        anim.setDuration(800);
        // Each turn lasts 800 ms and repeats until stopAnim is called.
        anim.setRepeatCount(Animation.INFINITE);
        startAnimation(anim);
    }

    /**
     * 停止动画
     */
    public void stopAnim(){
        // Removes the running rotation from this view.
        clearAnimation();
    }
}
