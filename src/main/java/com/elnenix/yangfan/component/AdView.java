/*
 * Shows pause-time image ads for a video player and cycles through them when there is more than
 * one. startPlayImageAd loads the first image, reports it through showPauseAd, and for a longer
 * list posts a delayed message. The handler moves to the next index, loads that image and posts
 * the message again, so the images keep switching every curentAdPauseTime until the message is
 * removed. onAdPause, onAdResume, clearAd and the close button stop or restart that loop.
 * getSingleImageView must run first, because image loads are skipped while the image view is null.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VedioOrImageAdBean;
import com.elnenix.yangfan.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 暂停广告的view
 */
public class AdView implements View.OnClickListener {
    public static final String TAG = "AdView";
    private Context mContext;
    private View singeView;
    private ImageView mSingleImage;
    private ImageView mIvDeleteAd;
    private final int MSG_UPDATE_ADIMAGE = 1001;
    private BaseHandler mHandler;
    private ArrayList<VedioOrImageAdBean> mImageAdList = new ArrayList<>();
    private int curentAdPosition = 0;
    /**
     * Delay in milliseconds between image switches, 5 * 1000 = 5 seconds, used for every delayed
     * post.
     */
    private long curentAdPauseTime = 5 * 1000;
    private Timer mTimer;
    private boolean isAdPauseing = false;       //是都可以图片轮播
    private OnAdActionListener mOnAdActionListener;

    public AdView(Context context) {
        mContext = context;
        // Each rotation step runs here on the handler, so index changes and image loads happen in
        // the order the messages arrive.
        mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_ADIMAGE:
                        curentAdPosition++;
                        // Wraps the index back to 0: with 3 ads, position 2 becomes 3, which is
                        // greater than 2, so it resets to 0.
                        if (curentAdPosition > mImageAdList.size() - 1) {
                            curentAdPosition = 0;
                        }
                        KLog.d("切换到第" + curentAdPosition+"张广告");
                        VedioOrImageAdBean currentAd = mImageAdList.get(curentAdPosition);
                        setAdImageResource(currentAd.getPlayUrl());
                        // Posting the same message again keeps the loop running; removing
                        // MSG_UPDATE_ADIMAGE is the only way shown to stop it.
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ADIMAGE, curentAdPauseTime);
                        break;
                }
            }
        });

    }

    /**
     * 显示图片的view,视频暂停广告展示使用的
     */
    public View getSingleImageView() {
        // The layout is inflated only once; later calls return the same view, with its click
        // listeners already wired.
        if (singeView == null) {
            singeView = View.inflate(mContext, R.layout.vedio_pause_ad_layout, null);
            createSingleView();
        }
        return singeView;
    }

    private void createSingleView() {
        mSingleImage = singeView.findViewById(R.id.iv_pause_ad);
        mIvDeleteAd = singeView.findViewById(R.id.iv_delete_ad);
        mIvDeleteAd.setOnClickListener(this);
        mSingleImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only when a listener is set; clearing the flag stops onAdResume from restarting
            // the rotation after the ad is closed.
            case R.id.iv_delete_ad:
                if (mOnAdActionListener != null) {
                    cancelTimer();      //取消广告切换，如果有的话
                    isAdPauseing=false;
                    mOnAdActionListener.deletePauseAd();
                }
                break;
            case R.id.iv_pause_ad:
                if(mOnAdActionListener!=null){
                    // Reports the ad at the current index, which the handler advances in step with
                    // the image that is shown.
                    VedioOrImageAdBean bean = mImageAdList.get(curentAdPosition);
                    mOnAdActionListener.clickPauseAd(bean);
                }
                break;
        }
    }

    /**
     * 开始播放广告
     */
    public void startPlayImageAd(ArrayList<VedioOrImageAdBean> imageAdList) {
        // A null or empty list returns at once, so the previous list, index and rotation stay as
        // they were.
        if (imageAdList == null || imageAdList.size() <= 0) {
            return;
        }
        // The caller's list object is kept rather than copied, so clearAd later empties that same
        // list.
        mImageAdList=imageAdList;
        curentAdPosition = 0;
        VedioOrImageAdBean bean = imageAdList.get(curentAdPosition);
        setAdImageResource(bean.getPlayUrl());
        //展示第一张广告的时间
        if(mOnAdActionListener!=null){
            mOnAdActionListener.showPauseAd(bean);
        }

        // Removes any pending switch first, so that a second call does not leave two posting loops
        // running.
        cancelTimer();
        // With one ad, no rotation is scheduled, and the false flag keeps addTimer from scheduling
        // one later.
        if (imageAdList.size() == 1) {
            isAdPauseing = false;
        } else if (imageAdList.size() > 1) {
            isAdPauseing = true;
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ADIMAGE, curentAdPauseTime);
        }
    }

    private void setAdImageResource(String resourceUrl) {
        if (mSingleImage == null) {
            return;
        }
        try {
            // Crops the image to fill the view and caches the transformed result on disk; load
            // errors are only logged, so they never reach the caller.
            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mContext.getApplicationContext()).load(resourceUrl).apply(options).into(mSingleImage);
        } catch (Exception e) {
            KLog.e("捕获到的异常Exception", e);
        }
    }

    /**
     * 从后台回到前台
     */
    public void onAdResume() {
        // Restarts rotation only for lists of two or more ads, and addTimer also checks that
        // rotation was not turned off by closing or by a single-ad list.
        if (mImageAdList != null && mImageAdList.size() > 1) {
            KLog.d(TAG, "onAdResume");
            addTimer();
        }
    }

    /**
     * 切换到后台
     */
    public void onAdPause() {
        if (mImageAdList != null && mImageAdList.size() > 1) {
            KLog.d(TAG, "onAdPause");
            cancelTimer();
        }
    }

    /**
     * After clearing, onAdResume and onAdPause see a size of 0 and do nothing.
     */
    public void clearAd() {
        mImageAdList.clear();
        cancelTimer();
    }

    private void addTimer() {
        KLog.d("继续暂停广告轮播"+curentAdPauseTime);
        // Removes any queued switch before posting a new one, so only one switch is ever pending.
        if (isAdPauseing) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_UPDATE_ADIMAGE);
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ADIMAGE, curentAdPauseTime);
            }
        }
    }

    private void cancelTimer() {
        KLog.d("取消暂停广告的轮播");
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_ADIMAGE);
        }
    }

    public void setOnAdActionListener(OnAdActionListener onAdActionListener) {
        mOnAdActionListener = onAdActionListener;
    }

    //监听窗口变化的接口调用
    public void onConfigurationChanged() {
        if (mSingleImage == null) {
            return;
        }
        // Switches the ad image between a larger landscape size and a smaller portrait size; any
        // other orientation leaves the size unchanged. The cast requires the image's parent to be
        // a RelativeLayout.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSingleImage.getLayoutParams();
            params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dkplayer_290dp);
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dkplayer_232dp);
            mSingleImage.setLayoutParams(params);
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏:
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSingleImage.getLayoutParams();
            params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dkplayer_165dp);
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dkplayer_132dp);
            mSingleImage.setLayoutParams(params);
        }
    }

    /**
     * Callbacks for the pause ad: showPauseAd runs once per startPlayImageAd with the first ad,
     * not on each switch.
     */
    public interface OnAdActionListener {

        public void showPauseAd(VedioOrImageAdBean bean);       //展示暂停广告

        public void deletePauseAd();

        public void clickPauseAd(VedioOrImageAdBean currentAd);
    }

}
