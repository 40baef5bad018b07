/*
 * Shows one channel row under a player: the title, channel logo and channel name, plus either a
 * look text or a subscribe button depending on the subscription state. The data and layout id come
 * from the constructor, so onBindData ignores its argument and reads mData. Taps on the logo or
 * name open the channel, and taps on either state view ask for a subscribe change. Both go through
 * the callback set with setOnOperateCallBack, and nothing happens while no callback is set.
 */
package com.elnenix.yangfan.ui.module.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.SubscribeItemBean;

public class SubscribeItemView extends BaseItemModuleView {

    @BindView(R.id.audio_title)
    VariableSizeTextView audioTitle;
    @BindView(R.id.user_icon)
    RoundCornerImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.look_txt)
    TextView lookTxt;
    @BindView(R.id.sub_btn)
    TextView subBtn;

    private int mRes;
    private int mResType;
    private SubscribeItemBean mData;

    /** 订阅、打开频道点击回调对象*/
    private OnUserOperateCallBack mCallback;

    public SubscribeItemView(Context context,SubscribeItemBean data,int ResType,int res) {
        super(context);
        mData=data;
        mRes=res;
        mResType=ResType;
    }

    @Override
    public void onBindData(Object dataObject) {
        audioTitle.setText(mData.getName());
        // The icon width in pixels, from 40dp, is passed to the URL helper so that a resized image
        // is requested.
        int iconSize = CommonUtil.dp2px(mContext, 40.0F);
        String imgUrl = mData.getChannelLogo();

        // With an empty logo URL, no load starts and the icon keeps its current drawable.
        if (!TextUtils.isEmpty(imgUrl)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default_no_frame)
                    .error(R.drawable.channel_logo_default_no_frame)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, iconSize))
                    .apply(options)
                    .into(userIcon);
        }
        userName.setText(mData.getChannelName());
        updateSubState(mData.getChannelIsSubscribed());
    }

    @Override
    protected int getLayoutRes() {
        // The caller picks the layout through the constructor.
        return mRes;
    }

    public void updateSubState(int state) {
        // State 2 shows the subscribe button, and any other value shows the look text. The state
        // is also written back to mData, which the click handler reads.
        if (state == 2) {
            lookTxt.setVisibility(View.INVISIBLE);
            subBtn.setVisibility(View.VISIBLE);
        } else {
            lookTxt.setVisibility(View.VISIBLE);
            subBtn.setVisibility(View.INVISIBLE);
        }
        mData.setChannelIsSubscribed(state);
    }

    @OnClick({R.id.user_icon, R.id.user_name, R.id.look_txt, R.id.sub_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_icon:
            case R.id.user_name:
                if (mCallback != null) {
                    mCallback.doOpenChannel();
                }
                break;
            case R.id.look_txt:
            case R.id.sub_btn:
                if (mCallback != null) {
                    // Passes true only when the stored state is 1; state 2 and any other value
                    // pass false.
                    mCallback.doSubscribe(mData.getChannelIsSubscribed() == 1);
                }
                break;
        }
    }

    /**
     * 设置交互按钮点击回调接口
     * @param callBack
     */
    public void setOnOperateCallBack(OnUserOperateCallBack callBack) {
        mCallback = callBack;
    }
}
