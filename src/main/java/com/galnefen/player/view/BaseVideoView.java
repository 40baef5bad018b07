/*
 * Wraps a video engine in an Android view and keeps one play state for it, from URL checks through
 * prepare, play, pause, resume, completion and release. startPlay builds the audio focus helper
 * and engine, checkPlayable gates on URL and network, and startPrepare starts loading. Engine
 * events arrive in onPlayEvent, which turns them into state changes, listener callbacks and
 * progress saving. Subclasses supply setPlayState and setPlayerState and may override the
 * protected hooks. The cached position, startPos and endPos are shared by the saved progress, the
 * resume seek and getPlayTime.
 */
package com.galnefen.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.R;
import com.galnefen.player.callback.CallbackUtil;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.engine.AbstractPlayer;
import com.galnefen.player.engine.KSYPlayer;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.util.PlayerConstants;
import com.galnefen.player.util.ProgressUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;

/**
 * 视频播放控制视图
 * 主要负责：
 * 1. 播放控制，音量控制
 * 2. 播放状态监听
 * 3. 声音焦点监听
 * 4. 屏幕方向监听，提供退出全屏方法
 */
public abstract class BaseVideoView extends FrameLayout implements MediaPlayerControl, ITXVodPlayListener {

    /**
     * Player mode values passed to setPlayerState and held in mCurrentPlayerState; startPrepare
     * picks one from isFullScreen.
     */
    public static final int PLAYER_FULL_SCREEN = 11;//视频全屏模式
    public static final int PLAYER_NORMAL = 10;     //视频正常播放

    /**
     * Play states passed to setPlayState; isInPlaybackState and isInCompletedState sort them into
     * groups, and the negative values are both error-like states that block playback.
     */
    public static final int STATE_ERROR = -1;   // 播放错误
    public static final int STATE_WARN_MOBILE_DATA = -3;    // 播放状态处于移动网络提示
    public static final int STATE_IDLE = 0;         //空置
    public static final int STATE_PREPARING = 1;    //加载视频中
    public static final int STATE_PREPARED = 2;    //加载视频完成，准备播放
    public static final int STATE_PLAYING = 3;     //播放视频中
    public static final int STATE_PAUSED = 4;      //暂停播放中
    public static final int STATE_PLAYBACK_COMPLETED = 5;   //播放完成
    public static final int STATE_BUFFERING = 6;    //缓冲中
    public static final int STATE_BUFFERED = 7;     //缓冲完成
    public static final int STATE_CHANGE_SIZE = 8;      // 视频尺寸发生变化回调状态

    /**
     * Read by the state checks below; it starts at STATE_IDLE, which makes start() take the full
     * startPlay path.
     */
    protected int mCurrentPlayState = STATE_IDLE;          //当前播放状态
    protected int mCurrentPlayerState = PLAYER_NORMAL;     //当前播放器模式

    /**
     * Values for currentOrientation, where 0 means no orientation has been applied yet, so the
     * next sensor reading will apply one.
     */
    protected static final int PORTRAIT = 1;
    protected static final int LANDSCAPE = 2;
    protected static final int REVERSE_LANDSCAPE = 3;
    protected static final int REVERSE_PORTRAIT = 4;
    protected int currentOrientation = 0;


    protected AudioManager mAudioManager;
    protected AudioFocusHelper mAudioFocusHelper;
    protected boolean isMute = false;

    /**
     * True when the last pause was asked for with isActive set; hasActivePause then refuses to
     * resume on its own.
     */
    protected boolean isActivePause = false;
    /**
     * Set when pause is asked for while still preparing; playPrepared reads it and pauses once
     * loading ends.
     */
    protected boolean isPreparePause = false;
    protected boolean isLockFullScreen;

    protected AbstractPlayer mMediaPlayer;

    protected VideoListener mVideoListener;

    protected String mCurrentUrl;
    /**
     * Last known position in milliseconds, restored from ProgressUtil in startPrepare and
     * refreshed whenever the position is polled.
     */
    protected long mCurrentPosition; 
    protected PlayerController mPlayerController;
    /**
     * Last value computed from the 2005 event in onPlayEvent; getBufferPercentage returns it
     * unchanged.
     */
    protected int mBufferPosition = 0;
    protected boolean istimeShift = false;
    protected int videoWidth = 0;
    protected int videoHeight = 0;

    /***
     *  重要数据更改方法
     */
    @Override
    public void setIstimeShift(boolean istimeShift) {
        this.istimeShift = istimeShift;
    }

    /**
     * Each of the four orientation methods returns early when that orientation is already applied,
     * so the sensor firing many times inside one angle range asks the Activity for a change only
     * once.
     */
    protected void onOrientationPortrait(Activity activity) {
        if(currentOrientation==PORTRAIT){
            return;
        }
        currentOrientation = PORTRAIT;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void onOrientationReversePortrait(Activity activity) {
        if(currentOrientation==REVERSE_PORTRAIT){
            return;
        }
        currentOrientation =REVERSE_PORTRAIT;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
    }

    protected void onOrientationLandscape(Activity activity) {
        if(currentOrientation==LANDSCAPE){
            return;
        }
        currentOrientation =LANDSCAPE;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void onOrientationReverseLandscape(Activity activity) {
        if(currentOrientation==REVERSE_LANDSCAPE){
            return;
        }
        currentOrientation =REVERSE_LANDSCAPE;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    /**
     * currentOrientation is reset to 0 on both paths so the next sensor reading applies its
     * orientation again; the full screen toggle is left to the controller.
     */
    @Override
    public void manualExitFullScreen(){
        if(!isFullScreen()){
            currentOrientation = 0;
            return;
        }
        if (mPlayerController == null) return;
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) return;
        if(isFullScreen()){
            currentOrientation = 0;
            mPlayerController.doStartStopFullScreen();
        }
    }

    /**
     * Built during field setup, which runs after the FrameLayout constructor, so getContext()
     * already holds the view's context here.
     */
    protected OrientationEventListener orientationEventListener = new OrientationEventListener(getContext()) {
        @Override
        public void onOrientationChanged(int orientation) {
            if (mPlayerController == null) return;
            Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
            if (activity == null) return;
            KLog.d("onOrientationChanged："+orientation);
            // Angles come in degrees, 0 to 359. Only the four narrow bands below act, and angles
            // between them change nothing: 45 matches no band, while 355 and 5 both choose
            // portrait. A reading of -1 also passes the under-10 test.
            if (orientation > 350 || orientation < 10) { //竖屏
                onOrientationPortrait(activity);
                return;
            }

            //只检测是否有四个角度的改变
            if (orientation > 260 && orientation < 280) { //横屏
                onOrientationLandscape(activity);
                return;
            }

            // 270 falls in the 260 to 280 band above and gives landscape, while 90 lands in this
            // band and gives reverse landscape.
            if (orientation > 80 && orientation < 100) { //反向横屏
                onOrientationReverseLandscape(activity);
                return ;
            }

            if (orientation > 170 && orientation < 190) { //反向竖屏
                onOrientationReversePortrait(activity);
                return;
            }
        }
    };

    protected PlayerConfig mPlayerConfig;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // A default config is built here; setPlayerConfig must replace it before startPlay,
        // because that is where the savingProgress, addToPlayerManager and disableAudioFocus flags
        // are read.
        super(context, attrs, defStyleAttr);

        //播放器默认配置
        mPlayerConfig = new PlayerConfig.Builder()
                .build();

    }

    /**
     * 初始化播放器
     */
    protected void initPlayer() {
        // A player is built only when none exists; releasePlay sets the field to null, so the next
        // start after a release builds a new KSYPlayer.
        if (mMediaPlayer == null) {
            mMediaPlayer = new KSYPlayer(getContext());
            mMediaPlayer.initPlayer(mPlayerConfig, this);
        }
    }

    @Override
    public void startPrepare() {
        // Without a URL nothing happens and the state is left as it was.
        if (TextUtils.isEmpty(mCurrentUrl)) {
            return;
        }
        // With progress saving on, both bounds of the play-time span begin at the restored
        // position; an unsaved URL gives whatever ProgressUtil returns.
        if (mPlayerConfig.savingProgress) {
            mCurrentPosition = ProgressUtil.getInstance().getSavedProgress(mCurrentUrl);
            startPos = mCurrentPosition;
            endPos = mCurrentPosition;
        }else{
            startPos = 0;
            endPos = 0;
        }

        setKeepScreenOn(true);
        KLog.d("play url list "+mCurrentUrl);
        // mMediaPlayer must already be set, which is why startPlay calls initPlayer before this
        // method is reached.
        mMediaPlayer.start(mCurrentUrl);

        setPlayState(STATE_PREPARING);
        setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
    }

    @Override
    public void start() {
        onPlayerStartPlay();
        // From IDLE this runs the full setup; in a playback state it only resumes the engine. Any
        // other state, such as preparing, error or completed, changes nothing apart from the float
        // view and focus steps.
        if (mCurrentPlayState == STATE_IDLE) {
            startPlay(isMute);
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
        if(mAudioFocusHelper != null && autoRequestAudioFocus()){
            mAudioFocusHelper.requestFocus();
        }
    }
    /**
     * 播放视频
     * 
     * @param mute 是否静音播放
     */
    public void start(boolean mute){
        // Same as start(), but it also applies the mute flag while in a playback state and calls
        // retry from the error or completed states.
        onPlayerStartPlay();
        if(mCurrentPlayState == STATE_IDLE) {
            startPlay(mute);
        } else if (isInPlaybackState()) {
            setMute(mute);
            startInPlaybackState();
        } else if (isInCompletedState()){
            retry();
        }
        //如果开启了AudioFocus监听，则需要请求焦点
        if(mAudioFocusHelper != null && autoRequestAudioFocus()){
            mAudioFocusHelper.requestFocus();
        }
    }

    private void onPlayerStartPlay() {
        if(!isFloatStyle()){
            CallbackUtil.cloasFloatView();
        }
    }

    /**
     * 开始播放
     * @param mute
     */
    protected void startPlay(boolean mute) {
        // Once registered with the manager, whatever player it held before is released, so only
        // one registered view plays at a time.
        if (mPlayerConfig.addToPlayerManager) {
            VideoViewManager.instance().releaseVideoPlayer();
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        // When audio focus is disabled, mAudioManager stays null and requestFocus and abandonFocus
        // return false.
        if (!mPlayerConfig.disableAudioFocus) {
            //获得AudioManager对象
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            //获得AudioFocusHelper对象
            mAudioFocusHelper = new AudioFocusHelper();
        }
        initPlayer();

        // setMute calls the engine directly, so it has to follow initPlayer.
        setMute(mute);

        if(checkPlayable()){
            startPlayByPlayer();
        }
    }

    /**
     * 检查播放地址和网络状态
     */
    protected boolean checkPlayable() {
        //播放注意事项
        if (TextUtils.isEmpty(mCurrentUrl)|| mMediaPlayer == null) {
            KLog.d("播放url为空");
            ToastUtil.showToast(getResources().getString(R.string.error_no_url));
            setPlayState(STATE_ERROR);
            return false;
        }

        if (mCurrentUrl.startsWith("/")) return true;
        if(!NetWorkUtil.isNetworkConnected(getContext())) {
            KLog.d("无网络");
            ToastUtil.showToast(getResources().getString(R.string.error_no_network)); //提示无网络
            setPlayState(STATE_ERROR);
            return false;
        } else {
            KLog.d("有网络");
            if(NetWorkUtil.isWifiConnected(getContext())) {
                KLog.d("wifi连接");
            } else {
                KLog.d("有网络链接，不是wifi连接");
                // A global flag allowing mobile data skips the per-user check in CallbackUtil.
                if(PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK) {
                    return true;
                }
                if(!CallbackUtil.isAllowedNoWifiPlay(getContext())){
                    KLog.d("允许非wifi网络播放关闭状态，询问用户是否继续使用流量播放");
                    // Without a controller to show the prompt, playback goes ahead on mobile data;
                    // with one, the warning state is set and play waits for the user.
                    if(null == mPlayerController) {return true;}
                    setPlayState(STATE_WARN_MOBILE_DATA); //回调当前播放的状态，用于提示流量网络提示
                    return false;
                }else{
                    KLog.d("允许非wifi网络播放打开状态");
                }
            }
        }
        return true;
    }

    /**
     * 使用播放器播放
     */
    protected void startPlayByPlayer() {
        startPrepare();
    }

    /**
     * 播放状态下重新播放
     */
    protected void startInPlaybackState() {
        // Resume path for a player that is already loaded: it sets the state, notifies the
        // listener, then resumes the engine.
        setKeepScreenOn(true);
        setPlayState(STATE_PLAYING);
        if(null != mVideoListener) {mVideoListener.onVideoStarted();}
        resumPlay();
    }

    /**
     * 重开播放
     */
    protected void resumPlay() {
        mMediaPlayer.resume();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop(boolean release) {
        // The release argument is ignored; the engine is always asked for stop(false).
        if (mMediaPlayer != null) {
            mMediaPlayer.stop(false);
        }
    }


      // --------------------------- 播放器控制逻辑 start  -------------------------------

    /**
     * 暂停播放缓冲
     */
    protected void pausePlay() {
        mMediaPlayer.pause();
    }

    /**
     * 暂停
     * 	isActive 是否主动操作来暂停
     */
    @Override
    public void pause(boolean isActive){
        KLog.d("isActivePause : " + isActive);
        // isPlaying needs both a playback state and a running engine, so a pause during buffering
        // with the engine stopped falls into the else branch.
        if(isPlaying()) {
            pausePlay();
            isActivePause = isActive;
            setPlayState(STATE_PAUSED);
            setKeepScreenOn(false);
            // When the pause comes from focus loss, focus is kept, so the helper can restart
            // playback when focus returns.
            if(null != mAudioFocusHelper && !mAudioFocusHelper.pausedForLoss){
                mAudioFocusHelper.abandonFocus();
            }
            if(null != mVideoListener) {mVideoListener.onVideoPaused();}
        } else {
            KLog.d("当前播放器状态 mCurrentPlayState :" + mCurrentPlayState);
            // A pause while preparing is only recorded; playPrepared carries it out with the same
            // isActive value.
            if(mCurrentPlayState == STATE_PREPARING) {
                isPreparePause = true;
                isActivePause = isActive;
            }
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        isPreparePause = false;
        // Automatic resume only follows a pause that was not asked for by the user, and only when
        // no float view is showing and the engine is stopped.
        if (hasActivePause()) {
            onPlayerStartPlay();

            // A duration of 0 or less outside time-shift mode means nothing usable is loaded, so
            // the source is reloaded instead of resumed.
            if(getDuration() <= 0 && !istimeShift){
                reload();
            }else {
                resumPlay();
                setPlayState(STATE_PLAYING);
                if (null != mAudioFocusHelper && autoRequestAudioFocus()) {
                    mAudioFocusHelper.requestFocus();
                }
                setKeepScreenOn(true);
                if (null != mVideoListener)
                    mVideoListener.onVideoStarted();
            }
        }
    }

    private boolean hasActivePause() {
        // Example: after focusLossOperate calls pause(false), isActivePause is false, so resume()
        // restarts playback; after pause(true) it stays paused.
        return isInPlaybackState() && !isActivePause && !CallbackUtil.isFloatShowing() && !mediaIsPlaying();
    }

    /**
     * 播放器是否播放，子类可重写
     * @return true：播放器正在播放
     */
    protected boolean mediaIsPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * 重新播放
     */
    @Override
    public void reload(){
        // When the URL or network check fails, checkPlayable has already set the state, so nothing
        // more is done here.
        if(!checkPlayable()){
            return;
        }
        // Only a loaded player is prepared again here; in other states start() below picks the
        // path.
        if(isInPlaybackState()){
            startPrepare();
        }
        start();
    }

    /**
     * Bounds in milliseconds of the span measured by getPlayTime; endPos moves forward as the
     * position is polled and at stop, error and completion.
     */
    private long startPos;
    private long endPos;
    /**
     * 视频停止播放，销毁播放器
     */
    @Override
    public void release(){
        isPreparePause = false;
        // Progress is saved before onPlayStopped, which sets mCurrentPosition to 0, so the saved
        // value is the real last position.
        if (mPlayerConfig.savingProgress) {
            if (isInPlaybackState()) {
                ProgressUtil.getInstance().saveProgress(mCurrentUrl, mCurrentPosition);
                endPos = mCurrentPosition;
            }
        }

        // Order matters: the engine is stopped and listeners told first, then the reference is
        // dropped and the state set to IDLE.
        onPlayStopped();
        releasePlay();
        setPlayState(STATE_IDLE);
        if(null != mAudioFocusHelper) {
            mAudioFocusHelper.abandonFocus();
        }
        setKeepScreenOn(false);
    }

    protected void releasePlay() {
        if (mMediaPlayer != null) {
            // Only the reference is dropped; the engine was stopped just before in onPlayStopped.
            mMediaPlayer = null;
        }
    }

    public boolean isActivePause() {
        return isActivePause;
    }

      //-  ---- 播放器控制逻辑  end -------------------


    private void onPlayStopped() {
        isLockFullScreen = false;
        mCurrentPosition = 0;

        //stopplay
        stop(false);

        if(null !=mPlayerController) {
            mPlayerController.hideStatusView();
        }

        if(null !=mVideoListener) {mVideoListener.onStopped();}//停止回调
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    // --------------   播放状态获取方法 start -------------------------------------------------------------

    protected boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED, BUFFERING, BUFFERED and CHANGE_SIZE all count as playback
        // states, and a player must exist.
        return (mMediaPlayer != null &&
                mCurrentPlayState != STATE_ERROR &&
                mCurrentPlayState != STATE_WARN_MOBILE_DATA&&
                mCurrentPlayState != STATE_IDLE &&
                mCurrentPlayState != STATE_PREPARING &&
                mCurrentPlayState != STATE_PLAYBACK_COMPLETED);
    }

    protected boolean isInCompletedState() {
        // Error and completion both let start(boolean) call retry while the player is still held.
        return (mMediaPlayer != null &&
                (mCurrentPlayState == STATE_ERROR ||
                 mCurrentPlayState == STATE_PLAYBACK_COMPLETED));
    }

    @Override
    public long getDuration() {
        if (isInPlaybackState()) {
            KLog.d("totaltime :" + getPlayDuration());
            return getPlayDuration();
        } else
            return 0;
    }
    
    protected long getPlayDuration(){
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        // Outside a playback state this returns 0 without touching the engine or the cached
        // position.
        if (isInPlaybackState()) {
            return getPlayCurrentPositin();
        } else
            return 0;
    }

    protected long getPlayCurrentPositin(){
        // Polling here also moves the cached position and endPos forward, which feeds progress
        // saving and getPlayTime.
        mCurrentPosition = mMediaPlayer.getCurrentPosition();
        endPos = mCurrentPosition;
        return mCurrentPosition;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()){
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        // The state check comes first, so a null player (which is never in a playback state) is
        // never asked.
        return (isInPlaybackState() && mMediaPlayer.isPlaying());
    }

    @Override
    public boolean isFullScreen() {
        // Returns false here; subclasses that override it change startPrepare's mode,
        // manualExitFullScreen and the completion exit.
        return false;
    }

    protected boolean isFloatStyle() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPosition;
    }

    @Override
    public void setMute(boolean isMute) {
        this.isMute = isMute;
        // The engine is called directly, so this expects initPlayer to have run.
        mMediaPlayer.setMute(isMute);
    }

    @Override
    public boolean isMute(){
        return this.isMute;
    }

    @Override
    public void setLock(boolean locked) {
        isLockFullScreen = locked;
    }

    protected boolean autoRequestAudioFocus(){
        return true;
    }
    /**
     * 播放资源错误
     */
    public void playError() {
        // The span ends at the last cached position, and the same position is saved so the next
        // start resumes there.
        endPos = mCurrentPosition;
        if (mPlayerConfig.savingProgress) {
            ProgressUtil.getInstance().saveProgress(mCurrentUrl, mCurrentPosition);
        }
        errorCallBack(0, 0);
    }

    protected void errorCallBack(int what, int extra) {
        setPlayState(STATE_ERROR);
        if(null != mVideoListener){
           mVideoListener.onError(what, extra);
        }
    }

    public void onCompletion() {
        // endPos is taken before the position is cleared; saving 0 makes the next play start from
        // the beginning.
        endPos = mCurrentPosition;
        mCurrentPosition = 0;
        if (mPlayerConfig.savingProgress) {
            ProgressUtil.getInstance().saveProgress(mCurrentUrl, mCurrentPosition);
        }
        completionCallBack();
        // The full screen exit runs after the completion callback, so listeners still see the full
        // screen mode.
        if (isExitFullScreen()) {//播放完成，如果是全屏播放，则退出全屏
            manualExitFullScreen();
        }
    }

    protected boolean isExitFullScreen(){
        return true;
    }

    //播放完成方法回调
    protected void completionCallBack() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
        setKeepScreenOn(false);
        if(null != mVideoListener){
            mVideoListener.onComplete();
        }
    }

    public void playPrepared(){
        // Set before getDuration, which returns 0 outside a playback state.
        setPlayState(STATE_PREPARED);
        float totaltime = getDuration();
        // A restored position is applied only when both it and the duration are positive, so a
        // fresh play with position 0 does not seek.
        if (mCurrentPosition > 0 && totaltime > 0) {
            KLog.d("seek to:" + mCurrentPosition+"totoatime:"+totaltime);
            seekTo(mCurrentPosition);
        }
        // Carries out a pause asked for during preparing, keeping whether the user asked for it.
        if (isPreparePause) {
            pause(isActivePause);
        }
        preparedCallBack();
    }

    //播放准备完成方法回调
    protected void preparedCallBack(){
        KLog.d();
        if(null != mVideoListener){
            mVideoListener.onPrepared();
        }
    }

    /**
     * 更改播放器状态
     * @param state
     */
    protected abstract void setPlayerState(int state);

    /**
     * 更改播放状态
     * @param state
     */
    protected abstract void setPlayState(int state);
    
    public void setPlayerConfig(PlayerConfig config) {
        mPlayerConfig = config;
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }


    /**
     * 声音焦点监听类·
     */
    public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
        
        /**
         * Set when a focus request is refused, so a later gain callback starts playback.
         */
        boolean startRequested = false;
        /**
         * Set when focus loss paused playback; pause then keeps focus, and a gain callback
         * restarts.
         */
        boolean pausedForLoss = false;
        /**
         * Last known focus value; used to drop repeated callbacks and to skip a request while
         * focus is held.
         */
        int currentFocus = AudioManager.AUDIOFOCUS_NONE;


        @Override
        public void onAudioFocusChange(int focusChange) {
            KLog.d("onAudioFocusChange", "focusChange:" + focusChange + " currentFocus:" + currentFocus);

            // A repeated value is ignored, so the same gain arriving twice does not call start()
            // twice.
            if (currentFocus == focusChange) {
                return;
            }
            currentFocus = focusChange;

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    // resume playback
                    if(startRequested || pausedForLoss) {
                        start();
                        startRequested = false;
                        pausedForLoss = false;
                    }
                    // Volume 100 undoes the duck value of 1, but a muted player is left alone.
                    if(mMediaPlayer != null && !isMute) {
                        mMediaPlayer.setVolume(100); // or set to full volume
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time, but we have to stop
                    // playback. We don't release the media player because playback
                    // is likely to resume
                    if(isPlaying()) {
                        pausedForLoss = true;
                        focusLossOperate();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if(null != mMediaPlayer &&
                            isPlaying() &&
                            !isMute) {
                        // Ducking drops the volume to 1 instead of pausing, unless muted or not
                        // playing.
                        mMediaPlayer.setVolume(1);
                    }
                    break;
            }
        }

        public boolean requestFocus() {
            KLog.d("onAudioFocusChange", "requestFocus currentFocus:" + currentFocus);
            // When focus is already held, no new request goes to the system.
            if (currentFocus == AudioManager.AUDIOFOCUS_GAIN) {
                return true;
            }

            // Null when disableAudioFocus was set, and also before the first startPlay.
            if (null == mAudioManager)
                return false;

            final int status = mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            // A granted request also clears pausedForLoss, since playback was started by this
            // request.
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == status) {
                currentFocus = AudioManager.AUDIOFOCUS_GAIN;
                pausedForLoss = false;
                return true;
            }
            // A refused request leaves currentFocus as it was and waits for onAudioFocusChange to
            // report a gain.
            startRequested = true;
            return false;
        }

        public boolean abandonFocus() {
            KLog.d("onAudioFocusChange", "abandonFocus currentFocus:" + currentFocus);
            boolean result ;
            if(null == mAudioManager) {
                return false;
            }
            // Clears a pending start and the recorded focus; pausedForLoss is kept.
            startRequested = false;
            result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this));
            currentFocus = AudioManager.AUDIOFOCUS_NONE;
            return result;
        }
    }

    /**
     * 焦点消失后操作
     */
    protected void focusLossOperate(){
        // A hook for subclasses; by default it pauses with isActive false, so focus is kept and an
        // automatic resume is allowed.
        pause(false);
    }

    /**
     * 播放器是否已初始化
     * @return
     */
    public boolean isPlayerInit(){
        return  mMediaPlayer !=null;
    }


    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Event 2005 comes often, so it is left out of the log.
        if(2005 != event) KLog.d("TXVodPlayer onPlayEvent event: " + event + ", " + param.getString("EVT_MSG"));
        switch (event) {
            case 2004:
                setPlayState(STATE_PLAYING);
                if (null != mVideoListener)
                    mVideoListener.onVideoStarted();
                break;
            case 2005: // 视频播放进度
                // 更新缓冲进度
                int progress = param.getInt("EVT_PLAY_DURATION_MS");
                int duration = param.getInt("EVT_PLAYABLE_DURATION_MS");
                if (0 != progress) {
                    // Integer math with zero progress skipped: a playable duration of 30000 and a
                    // played duration of 10000 give 30000 * 100 / 10000 = 300.
                    mBufferPosition = duration * 100 / progress;
                }
                break;
            case 2006: // 视频结束
                onCompletion();
                break;
            case 2007: // 视频加载中
                setPlayState(STATE_BUFFERING);
                break;
            case 2013: // 视频准备完成
                playPrepared();
                break;
            case 2014: // 视频缓冲完成
                setPlayState(STATE_BUFFERED);
                break;
            case 2009: // 视频尺寸发生变化
                setPlayState(STATE_CHANGE_SIZE);
                break;
            default:
                break;
        }
        // Every negative event code stops the engine and goes through playError, after the switch
        // has run.
        if (event < 0) {
            mMediaPlayer.stop(true);
            playError();
        }
        if (null != mVideoListener)
            mVideoListener.onInfo(player, event, param);
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
        if(null != bundle) {
            // Overwritten on each status update, so getVideoWidth and getVideoHeight return the
            // latest values.
            videoWidth = bundle.getInt("VIDEO_WIDTH");
            videoHeight = bundle.getInt("VIDEO_HEIGHT");
            KLog.d(videoWidth +" | "+videoHeight);
        }
    }

    @Override
    public long getPlayTime() {
        // A span of zero or less counts as 0, so the result is at least 1.
        long playtime = endPos - startPos;
        if(playtime<=0){
            playtime=0;
        }
        // Whole seconds plus one: startPos 5000 and endPos 65500 give 60500 / 1000 + 1 = 61.
        return playtime / 1000+1;
    }

    @Override
    public String getPlayUrl() {
        return mCurrentUrl;
    }

    /**
     * 设置倍速
     * @param speed
     */
    @Override
    public void setSpeed(float speed) {
        // Speed, seek and volume changes are passed on only in a playback state; before that they
        // are dropped, not stored.
        if (isInPlaybackState()) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void refresh() {
        // The cached position is cleared before retry is called.
        mCurrentPosition = 0;
        retry();
    }

    /**
     * 截图
     * @param listener
     */
    @Override
    public void doScreenShot(TXLivePlayer.ITXSnapshotListener listener) {
        // Screenshot and scale need only a player, whatever the play state.
        if (mMediaPlayer != null) {
            mMediaPlayer.screenShot(listener);
        }
    }

    /**
     * 屏幕适配模式
     * @param mode 全屏拉升模式，黑边模式，裁剪模式，
     */
    @Override
    public void setScreenScale(int mode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setScreenScale(mode);
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public void setUrl(String urls) {
        mCurrentUrl = urls;
    }

    public void setVolume(int volume) {
        if (isInPlaybackState()) {
            mMediaPlayer.setVolume(volume);
        }
    }

    public boolean onBackPressed() {
        // True only when a controller exists and it handles the back press.
        return  mPlayerController!=null&&mPlayerController.onBackPressed();
    }
}
