/*
 * Drives the audio player's control bar: play/pause, previous, next, list, download and album
 * buttons, a seek bar whose thumb shows the current and total time, and a purchase panel for paid
 * audio. Callers configure it through chained setters before show(), which binds the views and
 * reads those values. setPlayState switches the play icon and starts or stops the base class's
 * mShowProgress runnable, and setProgress maps the player position onto the bar. While
 * isNeedCharge is true, dragging, doPlayOrPause and most buttons are blocked, and taps open the
 * purchase flow instead.
 */
package com.elnenix.yangfan.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideRoundTransform;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.controller.BaseVideoController;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBar;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBarListener;
import com.galnefen.player.widget.CustomSeekBar.SeekBarThumbHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;

/**
 * 音频播放控制条
 */
public class GalnefenAudioController extends BaseVideoController implements View.OnClickListener, CustomSeekBarListener {
    private ImageView mPlayBtn;//播放按钮
    private ImageView mPlayPre;
    private ImageView mPlayNext;
    private ImageView mPlayList;
    private ImageView mPlayDownload;
    private LinearLayout mUnChargeView;
    private TextView mChargeBtn;
    private TextView mChargeMoney;
    private LinearLayout mGoAlbumBtn;
    private BImageView mCoverView;
    private FrameLayout mStateViewContainer;

    private CustomSeekBar mSeekBar;
    private SeekBarThumbHelper mSeekBarHelper;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, setProgress
     * leaves the bar alone so it does not fight the user's drag.
     */
    private boolean isDragging;
    /**
     * Read in show() to choose between the purchase panel and the action buttons, and checked
     * again on each click and drag.
     */
    private boolean isNeedCharge = false; //判断是否需要付费
    private String mCover;//封面地址
    /**
     * Amount in fen; show() formats it as yuan with CommonUtil.fen2yuan in the purchase text.
     */
    private int mMoney;//付费金额(分)

    private ChargeContentCheckHelper mHelper;
    private GalnefenAudioCallBack mCallBack;
    private LinearLayout mActionView;
    /**
     * Last non-zero duration reported by the player, kept by getDuration so the time display does
     * not drop to zero when the player reports 0.
     */
    private int duration = 0;
    /**
     * Passed to the purchase screen and the purchase dialog; it stays null if setAudioBean is
     * never called.
     */
    private AudioBean audioBean = null;

    public GalnefenAudioController(Context context) {
        this(context, null);
    }

    public GalnefenAudioController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_audio_controller;
    }

    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    /**
     * The chained setters only store values; anything show() reads takes effect only on the next
     * show() call.
     */
    public GalnefenAudioController setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
        return this;
    }

    /**
     * 设置当前音频是否付费控制条显示
     */
    public GalnefenAudioController setNeedCharge(boolean isNeedCharge) {
        this.isNeedCharge = isNeedCharge;
        return this;
    }

    public boolean isNeedCharge() {
        return this.isNeedCharge;
    }

    /**
     * 设置封面地址
     */
    public GalnefenAudioController setAudioCover(String imgUrl) {
        this.mCover = imgUrl;
        return this;
    }

    /**
     * 设置付费判断帮助类
     */
    public GalnefenAudioController setChargeHelper(ChargeContentCheckHelper helper) {
        this.mHelper = helper;
        return this;
    }

    /**
     * 设置事件回调
     */
    public GalnefenAudioController setCallBack(GalnefenAudioCallBack callBack) {
        this.mCallBack = callBack;
        return this;
    }

    /**
     * 设置支付金额(分)
     */
    public GalnefenAudioController setChargeMoney(int money) {
        this.mMoney = money;
        return this;
    }

    /**
     * Binds views on every call and rebuilds the price text, button alpha, cover and thumb from
     * the current fields; it must run before setPlayState or setThumb touch mPlayBtn, mSeekBar and
     * mSeekBarHelper.
     */
    @Override
    public void show() {
        mGoAlbumBtn = (LinearLayout) findViewById(R.id.album_btn);
        mGoAlbumBtn.setOnClickListener(this);
        mChargeBtn = (TextView) findViewById(R.id.charge_btn);
        mChargeBtn.setOnClickListener(this);
        mChargeMoney = (TextView) findViewById(R.id.charge_money);
        StringBuilder builder = new StringBuilder();
        builder.append("本音频需付费收听 ");
        builder.append("价格 ");
        builder.append("<font color=#FF753F>");
        builder.append(CommonUtil.fen2yuan(mMoney));
        builder.append("<font/>");
        mChargeMoney.setText(Html.fromHtml(builder.toString()));
        mUnChargeView = (LinearLayout) findViewById(R.id.audio_uncharge_view);
        mPlayList = (ImageView) findViewById(R.id.album_list);
        // The callback is asked only here; a button the callback enables later stays dimmed and
        // has no listener until show() runs again.
        setAlpha(mPlayList, mCallBack != null && mCallBack.hasList());//是否有专辑列表
        mPlayPre = (ImageView) findViewById(R.id.album_play_pre);
        setAlpha(mPlayPre, mCallBack != null && mCallBack.hasPre());//是否有上一个音频显示
        mPlayBtn = (ImageView) findViewById(R.id.album_play);
        mPlayBtn.setOnClickListener(this);
        mPlayNext = (ImageView) findViewById(R.id.album_play_next);
        setAlpha(mPlayNext, mCallBack != null && mCallBack.hasNext());//是否有下一个音频显示
        mPlayDownload = (ImageView) findViewById(R.id.album_play_download);
        setAlpha(mPlayDownload, mCallBack != null && mCallBack.canDownload());//是否支持下载
        mActionView = (LinearLayout) findViewById(R.id.audio_charge_view);
        mCoverView = (BImageView) findViewById(R.id.audio_cover);
        mStateViewContainer = (FrameLayout) findViewById(R.id.state_view_container);
        // Without a cover URL the default image is used; otherwise Glide loads the URL with a
        // GlideRoundTransform of 8 and falls back to the default image on error.
        if (TextUtils.isEmpty(mCover)) {
            mCoverView.setImageResource(R.drawable.audio_bg_default);
        } else {
            RequestOptions options = new RequestOptions()
                    .transform(new GlideRoundTransform(mContext, 8))
                    .placeholder(R.drawable.audio_bg_default)
                    .error(R.drawable.audio_bg_default);
            Glide.with(mContext)
                    .asBitmap()
                    .load(mCover)
                    .apply(options)
                    .into(mCoverView);
            mCoverView.setVisibility(View.VISIBLE);
        }
        mSeekBar = (CustomSeekBar) findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarListener(this);
        // Thumb style is set once on the helper; setThumb later asks it for a drawable with the
        // time text drawn on it.
        mSeekBarHelper = SeekBarThumbHelper.getInstance()
                .setBackground(R.drawable.audio_thumb_background,
                        getResources().getDimensionPixelOffset(R.dimen.audio_thumb_width),
                        getResources().getDimensionPixelOffset(R.dimen.audio_thumb_height),
                        getResources().getDimensionPixelOffset(R.dimen.length_8dp),
                        getResources().getDimensionPixelOffset(R.dimen.length_5dp))
                .setTextSize(getResources().getDimensionPixelSize(R.dimen.size_10sp))
                .setTextColor(getResources().getColor(R.color.audio_thumb_txt));
        // Shows a zero position and zero length until playback supplies a duration.
        setThumb(0, 0);
        // Paid audio shows the purchase panel in place of the action buttons; free audio shows the
        // reverse.
        if (isNeedCharge) {//show
            mUnChargeView.setVisibility(View.VISIBLE);
            mActionView.setVisibility(View.GONE);
        } else {//hide
            mUnChargeView.setVisibility(View.GONE);
            mActionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabled buttons get half alpha, (int)(255 * 0.5) = 127, and no click listener, so taps on
     * them never reach onClick.
     */
    private void setAlpha(ImageView imageView, boolean isAble) {
        if (isAble) {
            imageView.setOnClickListener(this);
            imageView.setImageAlpha(255);
        } else {
            imageView.setImageAlpha((int) (255 * 0.5));
        }
    }

    @Override
    public void onClick(View v) {
        // Order matters: the album and buy buttons work even for paid audio, while any other tap
        // on paid audio opens the purchase dialog and skips the playback actions.
        int id = v.getId();
        if (id == R.id.album_btn) {//专辑详情
            if (mCallBack != null) {
                mCallBack.entryAlbum();
            }
            return;
        } else if (id == R.id.charge_btn) {//购买按钮
            GotoActivityHelper.gotoPurchaseActivity((Activity) mContext,2,audioBean);
        }else if (isNeedCharge) {//判断是否付费内容
            // mHelper must have been set through setChargeHelper whenever isNeedCharge is true.
            mHelper.showPurchaseDialog(mContext.getString(R.string.charge_msg_audio),2,audioBean);
            return;
        } else if (id == R.id.album_list) {//音频列表
            if (mCallBack != null && mCallBack.hasList()) {
                mCallBack.gotoList();
            }
        } else if (id == R.id.album_play_pre) {//上一个
            if (mCallBack != null && mCallBack.hasPre()) {
                mCallBack.playPre();
            }
        } else if (id == R.id.album_play) {
            doPauseResume();//播放/暂停
        } else if (id == R.id.album_play_next) {//下一个
            if (mCallBack != null && mCallBack.hasNext()) {
                mCallBack.playNext();
            }
        } else if (id == R.id.album_play_download) {//下载
            if (mCallBack != null && mCallBack.canDownload()) {
                mCallBack.doDownload();
            }
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // The codes are the player states named in the log lines; idle stops the progress updates
        // and resets the icon, while prepared or playing starts them.
        switch (playState) {
            case 0:
                KLog.d("idle status");
                removeCallbacks(mShowProgress);
                resetView();
                break;
            case 3:
            case 2:
                KLog.d("prepared or playing status");
                post(mShowProgress);
                onPlay();
                break;
            case -1:
            case 4:
                KLog.d("paused or error status");
                onPause();
                break;
            case 1:
                KLog.d("prepareing status");
                break;
            case 6:
                KLog.d("buffering status");
                break;
            case 7:
                KLog.d("buffered status");
                break;
            case 5:
                KLog.d("complete status");
                onPause();
                // On completion the bar returns to the start while the thumb still shows the full
                // length.
                mSeekBar.setProgress(0);
                setThumb(0, getDuration());
                break;
            default:
                KLog.e("unknown status : " + playState);
                break;
        }
    }

    private void resetView() {
        mPlayBtn.setImageResource(R.drawable.audio_play_resume);
    }

    private void onPlay() {
        mPlayBtn.setImageResource(R.drawable.audio_play_pause);
    }

    private void onPause() {
        mPlayBtn.setImageResource(R.drawable.audio_play_resume);
    }

    @Override
    public boolean needDisplayFrame() {
        return false;
    }

    @Override
    protected int setProgress() {
        // Returns 0 without touching the bar while no player is attached or the user is dragging.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int duration = getDuration();//播放时长
        int position = (int) mediaPlayer.getCurrentPosition();
        if (mSeekBar != null) {
            if (duration > 0) {
                // duration为0无法计算setProgress
                mSeekBar.setEnabled(true);
                // Rounds to the nearest bar step: position 30000 of duration 120000 on a bar with
                // max 1000 gives 0.25 * 1000 + 0.5 = 250.5, stored as 250.
                int pos = (int) (1.0 * position / duration * mSeekBar.getMax() + 0.5);//计算当前进度
                mSeekBar.setProgress(pos);
            } else {
                mSeekBar.setEnabled(false);
            }
        }
        setThumb(position, duration);//设置显示时间点
        return position;
    }

    @Override
    public void onProgressChange(CustomSeekBar seekBar, int progress, int trackingProgress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        int duration = getDuration();//总时长
        // The long cast keeps the product from overflowing: progress 1000 times a duration of
        // 3600000 is 3600000000, which is beyond int range. Only the thumb text moves here; the
        // actual seek waits for onStopTrackingTouch.
        int newPosition = (int) ((long) progress * duration / mSeekBar.getMax());//计算拖动到哪个时间点
        setThumb(newPosition, duration);
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        // Paid audio cannot be dragged; returning here leaves isDragging false and the progress
        // updates running.
        if (isNeedCharge) {
            return;
        }
        isDragging = true;
        removeCallbacks(mShowProgress);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar, boolean fromUser) {
        if (isNeedCharge) {
            return;
        }
        // Seeks to the same proportion of the duration, for example progress 500 of 1000 on a
        // duration of 200000 gives 100000, then resumes the progress updates.
        long duration = getDuration();
        long newPosition = (duration * seekBar.getProgress()) / mSeekBar.getMax();
        mediaPlayer.seekTo(newPosition);
        afterManualSeek();
        isDragging = false;
        post(mShowProgress);
    }

    /**
     * Keeps this.duration unless the player reports a new non-zero value, so with no player or a 0
     * reading it returns the last known length, which starts at 0.
     */
    private int getDuration() {
        int duration = mediaPlayer != null ? (int) mediaPlayer.getDuration() : 0;
        if (duration != 0 && duration != this.duration) {
            this.duration = duration;
        }
        return this.duration;
    }

    /**
     * Needs show() to have run, because mSeekBarHelper and mSeekBar are set there; a new thumb
     * drawable is made on each call.
     */
    private void setThumb(int position, int duration) {
        String time = String.format(getContext().getString(R.string.audio_time), stringForTime(position), stringForTime(duration));
        Drawable newThumb = mSeekBarHelper.getThumbDrawable(mContext, time);
        mSeekBar.setThumb(newThumb);
    }

    /**
     * Public play/pause entry that is ignored for paid audio, where the on-screen button opens the
     * purchase dialog instead.
     */
    public void doPlayOrPause() {
        if (isNeedCharge) return;
        doPauseResume();
    }

    /**
     * Each has/can method is asked in show() to set its button's look and again in onClick before
     * the matching action runs.
     */
    public interface GalnefenAudioCallBack {
        boolean hasList();

        void gotoList();

        boolean hasPre();

        void playPre();

        boolean hasNext();

        void playNext();

        boolean canDownload();

        void doDownload();

        void entryAlbum();
    }
}
