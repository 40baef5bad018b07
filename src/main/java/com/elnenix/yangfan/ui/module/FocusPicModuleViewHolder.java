/*
 * Shows a column's focus items as a banner carousel in which each item is either an image or a
 * video, filled first from a cache keyed by the module id and then from a network request. The
 * constructor parses the column style, loadCache and the response listener set mFocusData, and
 * createView and setBannerData push that list into the banner. The banner calls back into this
 * holder to fill each item and to report clicks, page changes and mute taps. Video views met while
 * filling are recorded in mVideoMap, and only the one at mCurIndex is played; mIsMute carries the
 * mute choice from one video to the next.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGAPageChangeListener;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.player.controller.BannerFocusController;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.tencent.rtmp.TXVodPlayer;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.FocusPicStyleBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the banner's delegate, adapter, page listener and mute listener, so every banner
 * callback reads and writes the fields below.
 */
public class FocusPicModuleViewHolder extends BaseModuleViewHolder implements BGABanner.Delegate<View, FocusPicBean>, BGABanner.Adapter<GlideImageView, GalnefenVideoView, FocusPicBean>, BGABanner.OnMuteClickListener, BGAPageChangeListener {
    private BGABanner mBanner;
    private FocusPicStyleBean mPicStyleBean;
    private List<FocusPicBean> mFocusData;
    private Request<BaseRespBean> mFocusPicsRequest;
    /**
     * Starts at 0 so the video on the first page is started as soon as fillBannerItem records it,
     * before any page change has happened.
     */
    private int mCurIndex = 0;//当前的位置，也是要播放视频的位置
    /**
     * Starts at -1, which is never a key of mVideoMap, so the first onPageSelected finds no
     * previous video to pause.
     */
    private int mLastPosition = -1;//上一次切换的位置
    /**
     * Videos start muted; every start, retry and the mute button's selected state follow this
     * flag.
     */
    private boolean mIsMute = true;
    //要播放视频的集合
    private Map<Integer, GalnefenVideoView> mVideoMap = new HashMap<>();

    public FocusPicModuleViewHolder(Context context, ColumnBean columnBean, OnModuleInitFinishCallBack callBack) {
        super(context, columnBean, callBack);

        // The style arrives as a raw string on the column; wrapping it in a BaseRespBean reuses
        // its parser, and every later use of mPicStyleBean checks it for null.
        BaseRespBean styleRespBean = new BaseRespBean();
        styleRespBean.setData(columnBean.getStyle());
        mPicStyleBean = styleRespBean.parseData(FocusPicStyleBean.class);
    }

    @Override
    public void loadCache() {
        //获取缓存数据
        String ben = CacheDao.getDao().getCache("key_get_focus_channel_list", mModuleId);
        KLog.d(ben);
        if (!TextUtils.isEmpty(ben)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(ben);
            mFocusData = respBean.parseDataList(FocusPicBean.class);
        }
        sendCacheCallBack();
    }

    @Override
    protected View createView(ViewGroup viewGroup) {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.focus_module_layout, viewGroup, false);
        mBanner = contentView.findViewById(R.id.banner);
        // Without a style the banner keeps its own defaults; the duration is multiplied by 1000,
        // so a duration of 5 gives an interval of 5000.
        if (mPicStyleBean != null) {
            mBanner.setAutoPlayAble(mPicStyleBean.getAutoScroll() == 1);//是否自动轮播
            mBanner.setLoopPlayAble(mPicStyleBean.getLoopScroll() == 1);//是否循环轮播
            mBanner.setAutoPlayInterval(mPicStyleBean.getDuration() * 1000);//轮播间隔时间
            mBanner.setBannerTitleGravity(mPicStyleBean.getTitleLocation());//标题位置
            mBanner.setBannerTitleLine(mPicStyleBean.getTitleRows());//标题行数
        }
        setBannerTransitionEffect();
        mBanner.setDelegate(this);
        mBanner.setAdapter(this);
        mBanner.setOnPageChangeListener(this);
        mBanner.setOnMuteClickListener(this);
        // The button's selected state is set from mIsMute before any data, so it matches the mute
        // state the first video will start with.
        mBanner.getMuteBtn().setSelected(mIsMute);
        // Shows whatever loadCache already put in mFocusData; a later network response calls
        // setBannerData again.
        setBannerData();

        return contentView;
    }

    private void setBannerTransitionEffect() {
        // The setting values "1" to "7" pick an effect; the empty default and any other value fall
        // back to Default, the same as "1".
        String keyValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_FOCUSPIC_SWIPER_TYPE, "");
        TransitionEffect effect;
        switch (keyValue) {
            case "1":
                effect = TransitionEffect.Default;
                break;
            case "2":
                effect = TransitionEffect.Fade;
                break;
            case "3":
                effect = TransitionEffect.ZoomFade;
                break;
            case "4":
                effect = TransitionEffect.Depth;
                break;
            case "5":
                effect = TransitionEffect.Rotate;
                break;
            case "6":
                effect = TransitionEffect.Cube;
                break;
            case "7":
                effect = TransitionEffect.Flip;
                break;
            default:
                effect = TransitionEffect.Default;
                break;
        }
        mBanner.setTransitionEffect(effect);
    }

    private void setBannerData() {
        // A null or empty list only sets the aspect ratio to 0 and leaves the banner's earlier
        // data in place.
        if (mFocusData != null && mFocusData.size() > 0) {
            List<String> titleList = new ArrayList<>();
            for (FocusPicBean bean : mFocusData) {
                titleList.add(bean.getTitle());
            }

            // A missing style or a zero width or height falls back to 16:9.
            int imgWidth = mPicStyleBean == null || mPicStyleBean.getWidth() == 0 ? 16 : mPicStyleBean.getWidth();
            int imgHeight = mPicStyleBean == null || mPicStyleBean.getHeight() == 0 ? 9 : mPicStyleBean.getHeight();

            //高度最多限定为宽度的2倍，即宽高比最小按1:2展示
            if (imgHeight > 2 * imgWidth) {
                imgHeight = 2 * imgWidth;
            }

            // Multiplying by 1.0f forces float division, so 16:9 gives about 1.78 instead of the
            // integer 1.
            mBanner.setAspectRatio(imgWidth * 1.0f / imgHeight);//根据宽高比调整高度
            mBanner.setData(mFocusData, titleList);
        } else {
            mBanner.setAspectRatio(0);
        }
    }

    @Override
    protected void requestData() {
        KLog.d();

        // Any earlier request still in flight is cancelled before a new one is built and queued.
        if (mFocusPicsRequest != null) {
            mFocusPicsRequest.cancel();
        }
        mFocusPicsRequest = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();

        List<NameValuePair> paramList = new ArrayList<>();
        paramList.add(new NameValuePair("moduleId", mModuleId));
        paramList.add(new NameValuePair("belong", getBelong()));
        HttpRequestManager.addRequestParams(mFocusPicsRequest, paramList);

        HttpRequestManager.getInstance().addToRequestQueue(0, mFocusPicsRequest, mResponseListener);
    }

    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);
            // Only when getBelong() is 0 is the response compared with the cache and written to
            // it; otherwise the banner is always refreshed and nothing is cached.
            if (getBelong() == 0) {
                //数据与缓存相同则不刷新，否则放入缓存
                String ben = CacheDao.getDao().getCache("key_get_focus_channel_list", mModuleId);
                String newBaseRespBen = response.getData();
                // An identical response returns before parsing; onFinish still runs afterwards, so
                // sendRequestCallBack is called anyway.
                if (!TextUtils.isEmpty(ben) && ben.equals(newBaseRespBen)) {
                    KLog.d("获取焦点图接口返回数据与缓存数据相同，不做刷新处理");
                    return;
                } else {
                    CacheDao.getDao().setCache("key_get_focus_channel_list", mModuleId, newBaseRespBen);
                }
            }

            mFocusData = response.parseDataList(FocusPicBean.class);
            setBannerData();
        }

        @Override
        public void onFinish(int what) {
            // onFinish follows both success and failure, so the module reports that its request
            // finished in either case.
            super.onFinish(what);
            sendRequestCallBack();
        }
    };

    public void startFocusPicsAutoSkip() {
        // mBanner is null until createView has run, so before that only the video side acts.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
        resumePlay();
    }

    public void stopFocusPicsAutoSkip() {
        // The stop counterpart to startFocusPicsAutoSkip: it halts auto-scroll and pauses every
        // recorded video.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
        pausePlay();
    }

    @Override
    protected boolean hasData() {
        return mFocusData != null && mFocusData.size() > 0;
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, FocusPicBean model, int position) {
        KLog.d("点击焦点图");
        // Follows the item's link action and then records a click for the item id with the type
        // "15".
        if (model != null) {
            GotoActivityHelper.doLinkActionRedirect(mContext, model.getActionInfo());

            CollectBehaviorManager.getInstance().click(model.getId(), "15");
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, GlideImageView itemView, GalnefenVideoView videoView, FocusPicBean model, int position, int index) {
        // Resource type 3 shows the image view and type 1 shows the video view; any other type is
        // logged and both views keep their current state.
        if (model != null) {
            if (model.getResourceType() == 3) {//图片
                //显示图片View
                if (videoView != null && videoView.getVisibility() != View.GONE) {
                    videoView.setVisibility(View.GONE);
                }
                if (itemView != null) {
                    itemView.loadImageUrl(model.getPicUrl());
                    itemView.setVisibility(View.VISIBLE);
                }
            } else if (model.getResourceType() == 1) {//视频
                //显示视频View
                if (itemView != null && itemView.getVisibility() != View.GONE) {
                    itemView.setVisibility(View.GONE);
                }
                if (videoView != null) {
                    videoView.setVisibility(View.VISIBLE);
                    // Each index is recorded only once, so a later fill of the same index keeps
                    // the first view and does not restart it; playback starts here only for the
                    // current index, such as index 0 on the first fill while mCurIndex is still 0.
                    if (!mVideoMap.containsKey(index)) {
                        //记录这个要播放的View
                        mVideoMap.put(index, videoView);
                        //如果要自动播放的是这个
                        if (index == mCurIndex) {
                            initPlay(videoView, model, index);
                        }
                    }
                }
            } else {
                KLog.e("unknown media type : " + model.getResourceType());
            }
        }
    }

    /**
     * 初始化播放器的时候，需要先初始化一次播放参数。
     */
    private void initPlay(GalnefenVideoView videoView, FocusPicBean model, int position) {
        // Sets a controller whose cover is the item's still, releases earlier playback before
        // setting the URL taken from getPicUrl, attaches the listener and starts with the current
        // mute flag.
        KLog.d("position : " + position + " videoView : " + videoView.getPlayUrl() + " model : " + model.getPicUrl());
        BannerFocusController bannerFocusController = new BannerFocusController(mContext);
        bannerFocusController.setCover(model.getResourceStills());
        videoView.setVideoController(bannerFocusController);
        videoView.release();
        videoView.setUrl(model.getPicUrl());
        videoView.setVideoListener(new VideoListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoPaused() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onError(int i, int i1) {
                // Errors and completion both retry only while this position is still the current
                // one, so the video on screen loops and one scrolled away does not; mIsMute is
                // reapplied after each retry.
                if (mCurIndex == position) {
                    KLog.d("onError position : " + position + " videoView.getPlayUrl : " + videoView.getPlayUrl());
                    videoView.retry();
                    videoView.setMute(mIsMute);
                }
            }

            @Override
            public void onComplete() {
                if (mCurIndex == position) {
                    KLog.d("onComplete position : " + position + " videoView.getPlayUrl : " + videoView.getPlayUrl());
                    videoView.retry();
                    videoView.setMute(mIsMute);
                }
            }

            @Override
            public void onInfo(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
            }
        });

        videoView.start(mIsMute);
    }

    /**
     * 播放
     */
    public void resumePlay() {
        // Only the video at the current index is started, and only if it is not already playing.
        if (mVideoMap.containsKey(mCurIndex)) {
            GalnefenVideoView videoView = mVideoMap.get(mCurIndex);
            if (videoView != null && !videoView.isPlaying()) {
                videoView.start(mIsMute);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Pauses every recorded video that is playing, not just the current one.
        for (GalnefenVideoView videoView : mVideoMap.values()) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position, int viewPosition) {
        // position indexes mFocusData, while viewPosition is the mVideoMap key.
        KLog.d("position : " + position + " viewPosition : " + viewPosition + " mLastPosition : " + mLastPosition);

        //排除第一次都是0的情况 0-0 -1-0
        //暂停之前的视频
        if (mVideoMap.containsKey(mLastPosition)) {
            GalnefenVideoView videoView = mVideoMap.get(mLastPosition);
            if (videoView != null && videoView.isPlaying()) {
                KLog.d("mLastPosition : " + mLastPosition + " video.playurl : " + videoView.getPlayUrl());
                videoView.pause(true);
            }
        }
        //播放当前视频
        mCurIndex = viewPosition;
        if (mVideoMap.containsKey(viewPosition)) {
            GalnefenVideoView videoView = mVideoMap.get(viewPosition);
            if (videoView != null) {
                // The view is re-initialised when it holds no URL or a different item's URL; if it
                // already holds this item's URL it is simply started again.
                if (TextUtils.isEmpty(videoView.getPlayUrl()) || !videoView.getPlayUrl().equals(mFocusData.get(position).getPicUrl())) {
                    initPlay(videoView, mFocusData.get(position), viewPosition);
                } else {
                    videoView.start(mIsMute);
                }
            }
        }

        if (hasData()) {
            // The mute button is visible only when the selected item is a video (type 1).
            boolean showMuteBtn = mFocusData.get(position).getResourceType() == 1;
            KLog.d("size : " + mVideoMap.size() + " showMuteBtn : " + showMuteBtn + " position : " + position);
            View muteBtn = mBanner.getMuteBtn();
            if (muteBtn != null) {
                muteBtn.setVisibility(showMuteBtn ? View.VISIBLE : View.GONE);
            }
        }

        // Remembered so that the next page change can pause this page's video.
        mLastPosition = viewPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMuteClick(ImageView muteBtn) {
        KLog.d("curPos : " + mCurIndex + " mVideoMap.size : " + mVideoMap.size() + " mVideoMap.containsKey(mCurIndex) : " + mVideoMap.containsKey(mCurIndex));
        //正在播放视频
        if (mVideoMap.containsKey(mCurIndex)) {
            GalnefenVideoView videoView = mVideoMap.get(mCurIndex);
            // The video's own mute state decides the toggle, and mIsMute and the button are then
            // synced to it; a tap with no video at the current index does nothing.
            if (videoView.isMute()) {
                //当前静音,点击取消静音
                videoView.setMute(false);
                mIsMute = false;
            } else {
                //当前非静音,点击设为静音
                videoView.setMute(true);
                mIsMute = true;
            }
            muteBtn.setSelected(mIsMute);
        }
    }
}
