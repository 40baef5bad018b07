/*
 * Full-screen ad card showing an icon, title and note from a VideoFocusBean, with a close control
 * and a clickable body. setData binds a bean, show makes the card visible, a tap on the body
 * passes the bean to the listener from setVideoAdClickListener, and the close control or hide
 * hides it. setData must run before show, which does nothing without a bean, and mLastShowId lets
 * each non-empty bean id appear only once through show.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.R;
import com.galnefen.player.bean.VideoFocusBean;

public class VideoAdLinkFullScreenView extends LinearLayout implements View.OnClickListener{

    private RoundCornerImageView mAdIcon;
    private TextView mAdTitle;
    private TextView mAdSub;
    private Context mContext;
    private VideoFocusBean mFocusBean;
    private OnVideoAdClickListener mAdListener;
    /**
     * Id of the bean last made visible by show; kept across hide so that id is not shown again.
     */
    private String mLastShowId;

    public VideoAdLinkFullScreenView(Context context) {
        this(context, null);
    }

    public VideoAdLinkFullScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdLinkFullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        View parent = inflate(context, R.layout.video_ad_link_fullscreen_view, this);
        mAdIcon = parent.findViewById(R.id.ad_icon);
        mAdTitle = parent.findViewById(R.id.ad_title);
        mAdSub = parent.findViewById(R.id.ad_sub);
        parent.findViewById(R.id.ad_close).setOnClickListener(this);
        parent.findViewById(R.id.ad_link_view).setOnClickListener(this);
    }

    public void setData(VideoFocusBean focusBean){
        // A bean with the same non-empty action content id is not rebound; a different one
        // replaces mFocusBean, which show then checks by getId, a separate key.
        if(mFocusBean != null && !TextUtils.isEmpty(mFocusBean.getActionContentId()) && mFocusBean.getActionContentId().equals(focusBean.getActionContentId())){
            return;
        }
        mFocusBean = focusBean;
        // 35dp in pixels, used for both sides of the decoded icon.
        int size = CommonUtil.dp2px(mContext,35);
        String url = focusBean.getActionCover();
        if(!TextUtils.isEmpty(url)){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(size)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Loads against the application context, so the request isn't tied to the hosting
            // Activity's lifecycle; with an empty cover URL the icon keeps its previous image.
            Glide.with(GalnefenApplication.getApp().getApplicationContext())
                    .load(url)
                    .apply(options)
                    .into(mAdIcon);
        }
        mAdTitle.setText(focusBean.getActionTitle());
        mAdSub.setText(focusBean.getActionNote());
    }

    public void show(){
        //不重复展示
        if(mFocusBean == null || getVisibility() == VISIBLE || (!TextUtils.isEmpty(mLastShowId) && mLastShowId.equals(mFocusBean.getId()))){
            return;
        }
        setVisibility(VISIBLE);
        // Example: bean id "a" shown, closed, then show() again with the same bean returns early
        // because mLastShowId is "a".
        mLastShowId  = mFocusBean.getId();
    }

    public void hide(){
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ad_link_view){
            // Body taps forward the bean without hiding the card.
            if(mFocusBean != null && mAdListener != null){
                mAdListener.onAdClick(mFocusBean);
            }
            return;
        }
        if(v.getId() == R.id.ad_close && getVisibility() == VISIBLE){
            setVisibility(GONE);
            return;
        }
    }

    public void setVideoAdClickListener(OnVideoAdClickListener listener){
        mAdListener = listener;
    }

    public interface OnVideoAdClickListener{
        void onAdClick(VideoFocusBean focusBean);
    }
}
