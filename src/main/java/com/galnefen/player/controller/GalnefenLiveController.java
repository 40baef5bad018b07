/*
 * Adds live-stream controls to the video controller: a multi-line switch, mute, danmu on and off,
 * danmu settings, a call button, a location slot, a live tab icon, and a preview mode with a
 * slideshow of gasket images. Clicks go to the parent handler first and are then routed by view id
 * to host listeners or local toggles. Preview mode keeps the controls shown, hides the bottom
 * action bar and makes hide() do nothing. showImageGasketList turns it on, while removeImageGasket
 * or reaching STATE_PREPARING turns it off. The slideshow runs on mHandler, which loads the next
 * URL on each MSG_SWITCH_IMAGE and posts the message again after intervalTime.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.player.R;
import com.galnefen.player.danmu.DanMuConfig;
import com.galnefen.player.view.BaseVideoView;

import java.util.List;

public class GalnefenLiveController extends GalnefenVideoController {
    protected LinearLayout rightCallLayout;

    public GalnefenLiveController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GalnefenLiveController(Context context) {
        this(context, null);
    }

    public GalnefenLiveController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private OnMuitLineClickListener mOnMuitLineClickListener;
    private ImageView mLiveTimeIcon;
    private boolean isMuitLine;
    private boolean isTvChatMode = false;
    private ImageView mDanmuControll;
    private ImageView mDanmuSetting;
    private OnDanMuSetListener mDanmuListener;
    private ImageView mIvLiveTab;  //直播时标志
    private LinearLayout mLlLocationView;
    private ImageView mIvVolume;
    private LinearLayout mBottomSeekContainer;  //底部的拖动控件

    @Override
    protected void initView() {
        super.initView();
        mIvGasketImage = controllerView.findViewById(R.id.iv_gasket_image);
        mIvPlayerAllline = controllerView.findViewById(R.id.iv_player_allline);
        mIvPlayerAllline.setOnClickListener(this);
        mLiveTimeIcon = controllerView.findViewById(R.id.live_time_icon);
        mIvLiveTab = controllerView.findViewById(R.id.iv_live_tab);
        mDanmuControll = controllerView.findViewById(R.id.iv_danmu_controll);
        mDanmuControll.setOnClickListener(this);
        mDanmuSetting = controllerView.findViewById(R.id.iv_danmu_set);
        mDanmuSetting.setOnClickListener(this);
        mRlLivePreview = controllerView.findViewById(R.id.rl_live_preview);
        mBottomSeekContainer = controllerView.findViewById(R.id.bottom_seekbar_container);
        mLlLocationView = controllerView.findViewById(R.id.ll_location_view);
        mIvVolume=controllerView.findViewById(R.id.iv_volume);
        mIvVolume.setOnClickListener(this);
        // Unlike the other views, this one is found from the controller itself rather than from
        // controllerView.
        rightCallLayout = findViewById(R.id.x1player_call_ll);
        rightCallLayout.setOnClickListener(this);
    }

    //播放器中点击事件需要单独处理
    @Override
    public void onClick(View v) {
        // The parent's click handling runs first, so its ids keep working; the ids below are
        // handled in addition.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_player_allline) {//多线接口
            if (mOnMuitLineClickListener != null) {
                mOnMuitLineClickListener.muitLine();
            }
        } else if (id == R.id.iv_volume) {
            doMute();
        } else if (id == R.id.iv_danmu_controll) {//是否开启弹幕
            KLog.d("iv_danmu_controll");
            // DANMU_CONTROLL is a static flag shared by every controller, where true means danmu
            // is on. The button is selected when danmu is off, so a click while it is on hides the
            // danmu view, selects the button and then clears the flag.
            boolean flag = DanMuConfig.DANMU_CONTROLL;
            if (flag) {
                mDanmuControll.setSelected(true);
                if (mDanMuView != null) {
                    mDanMuView.hide();
                }
            } else {
                mDanmuControll.setSelected(false);
                if (mDanMuView != null) {
                    mDanMuView.show();
                }
            }
            DanMuConfig.DANMU_CONTROLL = !flag;
        } else if (id == R.id.iv_danmu_set) {//弹幕设置
            KLog.d("iv_danmu_set");
            if (mDanmuListener != null) {
                mDanmuListener.onDanmuSettingClick();
            }
        } else if (id == R.id.x1player_call_ll) {
            if (mOnCallLineClickListener != null) {
                mOnCallLineClickListener.callLine();
            }
        }
    }

    /**
     * Records the last value passed to setCallBtnVisibility, so callers can read the state back
     * without checking the view.
     */
    private boolean showCallBtn = false;
    public boolean isShowCallBtn(){
        return  showCallBtn;
    }
    protected void setShowCallBtn(boolean visible){
        showCallBtn = visible;
    }
    public void setCallBtnVisibility(boolean visible) {
        setShowCallBtn(visible);
        rightCallLayout.setVisibility (visible ? View.VISIBLE : View.GONE);
    }
    public void setMuteVisibility(int visibility) {
        mIvVolume.setVisibility(visibility);
    }

    private void doMute(){
        // After toggling, the icon reads the mute state back from the player, so the selected
        // state follows what the player reports; this requires mediaPlayer to be attached.
        mediaPlayer.setMute(!mediaPlayer.isMute());
        mIvVolume.setSelected(mediaPlayer.isMute());
    }
    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {

            // Normal size hides the multi-line, danmu and live-time controls, which are shown only
            // in full screen.
            case BaseVideoView.PLAYER_NORMAL:
                mIvPlayerAllline.setVisibility(View.GONE);
                mDanmuControll.setVisibility(View.GONE);
                mDanmuSetting.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                mLiveTimeIcon.setVisibility(View.GONE);
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                // isMuitLine is read only here, so a change made through setMuitLineMode shows on
                // the next switch to full screen.
                if (isMuitLine) {
                    mIvPlayerAllline.setVisibility(View.VISIBLE);
                }
                boolean flag = DanMuConfig.DANMU_CONTROLL;
                if (mSupportDanMu) {//当前直播或者录播支持弹幕
                    mDanmuControll.setVisibility(View.VISIBLE);
                    mDanmuSetting.setVisibility(View.VISIBLE);
                    if (flag) {//开启弹幕
                        // The selected state is the opposite of the flag, the same as in the danmu
                        // click handler.
                        mDanmuControll.setSelected(false);
                    } else {//关闭弹幕
                        mDanmuControll.setSelected(true);
                    }
                }
                if (isLive) {
                    mLiveTimeIcon.setVisibility(View.VISIBLE);
                } else {
                    mLiveTimeIcon.setVisibility(View.GONE);
                }
                break;

        }


    }


    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseVideoView.STATE_PREPARING:
                // When the player starts preparing real content, preview mode ends, which also
                // removes any preview view and shows the bottom action bar again.
                if (isPreviewMode) {
                    KLog.d("预告界面销毁");
                    setLivePreviewMode(false);
                }
                break;
        }
    }

    private TextView mIvPlayerAllline;
    private RelativeLayout mRlLivePreview;
    private List<String> gasketImageList;
    private GlideImageView mIvGasketImage; //垫片图资图
    private final int MSG_SWITCH_IMAGE = 1001;
    /**
     * Slideshow interval in milliseconds; showImageGasketList sets it from seconds, and the value
     * stays across calls.
     */
    private int intervalTime = 1000;
    private int gasketImageIndex = 0;
    /**
     * Example with three URLs: the images at indexes 0, 1 and 2 load one interval apart; then the
     * index reaches 3, is reset to 0, and the cycle repeats until MSG_SWITCH_IMAGE is removed. A
     * null or empty list stops the loop, because no message is posted again.
     */
    private BaseHandler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_IMAGE:
                    if (gasketImageList != null && gasketImageList.size() > 0) {
                        if (gasketImageIndex >= gasketImageList.size()) {
                            gasketImageIndex = 0;
                        }
                        String imageUrl = gasketImageList.get(gasketImageIndex);
                        setIvGasketImage(imageUrl);
                        gasketImageIndex++;
                        mHandler.sendEmptyMessageDelayed(MSG_SWITCH_IMAGE, intervalTime);
                    }
                    break;

            }
        }
    });

    /**
     * 图片切换
     */
    public void showImageGasketList(List<String> list, int gasketIntervalTime) {
        // Leaves full screen before the slideshow starts.
        if (isFullScreen()) {//取消全屏播放
            doStartStopFullScreen();
        }
        gasketImageList = list;

        if (gasketIntervalTime > 0) {
            // Example: gasketIntervalTime 3 gives 3000 ms; 0 or a negative value keeps the
            // interval from the last call.
            this.intervalTime = gasketIntervalTime * 1000;//ms为单位
        }
        // Restarting at index 0 and dropping pending messages before sending a new one means a
        // second call starts from the first image with only one loop running; the immediate send
        // shows that image at once.
        gasketImageIndex = 0;
        setLivePreviewMode(true);
        mIvGasketImage.setVisibility(View.VISIBLE);
        mHandler.removeMessages(MSG_SWITCH_IMAGE);
        mHandler.sendEmptyMessage(MSG_SWITCH_IMAGE);
    }

    public void setIvGasketImage(String imageUrl) {
        if (mIvGasketImage == null) return;
        mIvGasketImage.loadImageUrl(imageUrl);
    }

    /**
     * 清除图片切换
     */
    public void removeImageGasket() {
        // Clearing the list as well as the messages means any message that still arrives ends the
        // loop without loading an image.
        setLivePreviewMode(false);
        mIvGasketImage.setVisibility(View.GONE);
        gasketImageList = null;
        gasketImageIndex = 0;
        mHandler.removeMessages(MSG_SWITCH_IMAGE);
    }

    public void setLivePreviewView(View previewView) {
        // The old views are removed first, so the preview container holds only one preview view.
        mRlLivePreview.removeAllViews();
        mRlLivePreview.setVisibility(View.VISIBLE);
        mRlLivePreview.addView(previewView);
    }

    public void reomveLivePreView() {
        mRlLivePreview.removeAllViews();
        mRlLivePreview.setVisibility(View.GONE);
    }

    public void setLivePreviewMode(boolean isLivePreview) {
        // The flag is set before show(), so entering preview mode takes the zero-timeout branch of
        // the show() override and leaving it takes the normal path.
        this.isPreviewMode = isLivePreview;
        show();
        if (isLivePreview) {
            mRlLivePreview.setVisibility(View.VISIBLE);
            // The bottom actions are hidden while the preview covers the player and come back when
            // preview mode ends.
            bottomActionContainer.setVisibility(View.GONE);
        } else {
            reomveLivePreView();
            bottomActionContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomSeekVisibility(int visibility) {
        mBottomSeekContainer.setVisibility(visibility);
    }

    @Override
    public void show() {
        if (isPreviewMode) {
            // Preview mode passes 0 to the inherited show(int) instead of using the default
            // show().
            show(0);
        } else {
            super.show();
        }
    }

    @Override
    public void hide() {
        // In preview mode, hide requests are ignored, so the controls stay on screen.
        if (isPreviewMode) {

        } else {
            super.hide();
        }
    }

    public void setLiveTabVisibility(int visibility) {
        mIvLiveTab.setVisibility(visibility);
    }

    public void setLiveTabResource(int resource) {
        mIvLiveTab.setImageResource(resource);
    }

    public void setLocationView(View view) {
        mLlLocationView.removeAllViews();
        // Passing null just clears the location slot.
        if (view != null) {
            mLlLocationView.addView(view);
        }
    }

    public void setLocationVisibility(int visibility) {
        mLlLocationView.setVisibility(visibility);
    }

    public void setOnMuitLineClickListener(OnMuitLineClickListener onMuitLineClickListener) {
        mOnMuitLineClickListener = onMuitLineClickListener;
    }

    /**
     * Called when the multi-line button is clicked, and only if a listener has been set.
     */
    public interface OnMuitLineClickListener {
        void muitLine();
    }

    public void setMuitLineMode(boolean isMuitLine) {
        this.isMuitLine = isMuitLine;
    }

    /**
     * Called when the danmu settings button is clicked; the danmu on/off toggle is handled inside
     * this controller.
     */
    public interface OnDanMuSetListener {
        void onDanmuSettingClick();
    }

    public void setDanmuSetListener(OnDanMuSetListener onDanmuSetListener) {
        mDanmuListener = onDanmuSetListener;
    }
    /**
     * Called when the call area on the right is clicked, if a listener has been set.
     */
    public interface OnCallLineClickListener {
        void callLine();
    }
    private GalnefenLiveController.OnCallLineClickListener mOnCallLineClickListener;
    public void setCallLineClickListener(GalnefenLiveController.OnCallLineClickListener onCallLineClickListener) {
        mOnCallLineClickListener = onCallLineClickListener;
    }

}
