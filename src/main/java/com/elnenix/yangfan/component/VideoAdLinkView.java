/*
 * RelativeLayout that inflates an ad-link card with an icon, a title, a description and a button.
 * setData fills the card from a VideoFocusBean and makes it visible. A click on the button opens
 * the bean's action URL in a web page through GotoActivityHelper.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.player.bean.VideoFocusBean;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;

public class VideoAdLinkView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private RoundCornerImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;


    /**
     * The bean currently shown. setData compares against it, and onClick reads its URL.
     */
    private VideoFocusBean mFocusBean;

    public VideoAdLinkView(Context context) {
        this(context,null);
    }

    public VideoAdLinkView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoAdLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        View parentView = inflate(context, R.layout.video_ad_link_view,this);
        mIcon = parentView.findViewById(R.id.link_ad_icon);
        mTitle = parentView.findViewById(R.id.link_ad_title);
        mDesc = parentView.findViewById(R.id.link_ad_desc);
        parentView.findViewById(R.id.ad_link_btn).setOnClickListener(this);
    }

    public void setData(VideoFocusBean vfBean) {
        // Skips all work when the new bean has the same non-empty actionContentId as the current
        // one. A current bean with an empty id never matches, so it is always replaced. vfBean
        // must not be null, because it is dereferenced here and below.
        if(mFocusBean != null && !TextUtils.isEmpty(mFocusBean.getActionContentId())
                && mFocusBean.getActionContentId().equals(vfBean.getActionContentId())){
            return;
        }
        mFocusBean = vfBean;
        // A 35 dp icon width converted to pixels, passed to ImageProcessHelper to request an image
        // URL resized to that width.
        int iconWidth = CommonUtil.dp2px(mContext,35.0F);
        String iconUrl = vfBean.getActionCover();
        // With an empty cover URL no load starts, and mIcon keeps whatever image it already
        // showed.
        if(!TextUtils.isEmpty(iconUrl)){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default_no_frame)
                    .error(R.drawable.channel_logo_default_no_frame)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Glide is bound to the application context, so the request follows the application's
            // lifecycle rather than an activity's.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(iconUrl,iconWidth))
                    .apply(options)
                    .into(mIcon);
        }
        mTitle.setText(vfBean.getActionTitle());
        mDesc.setText(vfBean.getActionNote());
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // ad_link_btn is the only view this listener is registered on.
        if(view.getId() != R.id.ad_link_btn){
            return;
        }
        // Clicks before setData, or with an empty action URL, do nothing.
        if(mFocusBean == null || TextUtils.isEmpty(mFocusBean.getActionUrl())){
            return;
        }
        GotoActivityHelper.gotoComWebPage(mContext,mFocusBean.getActionUrl(),false);
    }
}
