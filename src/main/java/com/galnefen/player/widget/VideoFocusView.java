/*
 * Popup for a focus point, showing its image and text centred on a horizontal position, with a
 * marker pointing at that position. showFocusData stores the bean and position, hides the view and
 * posts mRun, which calls refreshLocation once layout has given real widths. refreshLocation keeps
 * the popup on screen and shifts the marker to compensate.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.R;
import com.galnefen.player.bean.VideoFocusBean;

public class VideoFocusView extends LinearLayout {

    private TextView mFocusPointTitle;
    private GlideImageView mFocusPointPic;
    private ImageView mFocusRectangle;
    private LinearLayout mFocusView;
    private Context mContext;
    private VideoFocusBean mFocusBean;
    /**
     * Shared by showFocusData and mRun; if showFocusData runs twice before the posted runnable,
     * both runs use the latest value.
     */
    private int mXLoc;

    public VideoFocusView(Context context) {
        this(context, null);
    }

    public VideoFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    private void createView(Context context) {
        mContext = context;
        inflate(context, R.layout.video_focus_point_layout, this);
        mFocusPointTitle = findViewById(R.id.focus_point_title);
        mFocusPointPic = findViewById(R.id.focus_point_pic);
        mFocusRectangle = findViewById(R.id.focus_rectangle_view);
        mFocusView = findViewById(R.id.focus_point_view);
    }

    private Runnable mRun = new Runnable() {
        @Override
        public void run() {
            refreshLocation(mXLoc);
        }
    };

    public void showFocusData(VideoFocusBean bean,int xLoc) {
        mFocusBean = bean;
        mXLoc = xLoc;
        mFocusPointPic.loadImageUrl(bean.getDotImg(),mContext.getResources().getDimensionPixelOffset(R.dimen.player_thum_width),
                mContext.getResources().getDimensionPixelOffset(R.dimen.player_thum_height));
        mFocusPointTitle.setText(bean.getDotInfo());
        //这时控件width可能还是0，需要等控件绘制完才能正确计算位置，所以先隐藏再post刷新位置
        setVisibility(View.INVISIBLE);
        post(mRun);

    }

    private void refreshLocation(int xLoc) {
        int screen = CommonUtil.getDeviceSize(getContext()).x;
        int width = getWidth()/2;
        int rectX = mFocusRectangle.getWidth()/2;

        int left_x = xLoc - width;
        int right_x = xLoc+width;
        int cha = screen - right_x;
        KLog.d("screenWidth : " + screen + " : " + width + " : " + right_x + " : " + rectX);
        // Three cases: the popup would cross the left edge, fits, or reaches the right edge (cha
        // <= 0). Example: screen 1080, popup 400 wide, marker 20, xLoc 1000: left_x 800, cha -120,
        // popup at 680, marker at 310, whose centre is 680+320 = 1000.
        if(left_x < 0){
            // Popup pinned at 0, so the marker's centre sits at xLoc itself.
            setX(0);
            mFocusRectangle.setX(xLoc - rectX);
        }else if(cha > 0){
            setX(left_x);
            mFocusRectangle.setX(width - rectX);
        }else{
            setX(left_x + cha);
            mFocusRectangle.setX(width - rectX - cha);
        }
        setVisibility(View.VISIBLE);
    }

    public VideoFocusBean getFocusData(){
        return mFocusBean;
    }
}
