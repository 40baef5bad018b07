/*
 * Wraps the shared GalnefenMediaPlayerManager instance in an audio control bar with a play toggle,
 * seek bar, elapsed and total time labels and a loading spinner. Callers set the source with
 * initData and optionally a transcoded url, then start playback from the toggle or startPlay. The
 * first start loads the real url and locks the toggle, and later starts only resume. The manager
 * reports back through customListener, which updates the bar and sets or clears bPrepared. Seeking
 * is forwarded only while bPrepared is true, and detaching the view releases the shared player.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.GalnefenMediaPlayerManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.topic.R;

/**
 * Audio player view over the shared GalnefenMediaPlayerManager instance. bPrepared tracks whether the
 * current url has been loaded, so the first play starts loading and later plays only resume.
 */
public class GeneralAudioPlayerView extends RelativeLayout {
    
    private SeekBar seekBar = null;
    
    private SwitchButton playBtn = null;
    
    private TextView allDuration = null;
    
    private TextView playedDuration = null;
    
    private ProgressBar loadingPb = null;
    
    private String playUrl = null;
    
    /**
     * Transcoded variant of the audio; when non-empty it replaces playUrl in getRealPlayUrl.
     */
    private String tanscodeFileUrl = null;
    
    /**
     * Total length shown in the total label. initData sets it and each onDuration report
     * overwrites it, so it ends up in the units the manager reports.
     */
    private long totalDuration = 0l;
    
    /**
     * Set only by onPrepared and cleared by onError, onResetUI, initData and release; it decides
     * whether a start loads the url or just resumes. onCompletion leaves it set, so starting again
     * after the end resumes instead of reloading.
     */
    private boolean bPrepared = false;
    
    private PreCheckListener checkListener;
    
    public PreCheckListener getCheckListener() {
        return checkListener;
    }
    
    public void setCheckListener(PreCheckListener checkListener) {
        this.checkListener = checkListener;
    }
    
    /**
     * Lets the host veto a toggle: returning false from enableClicked restores the toggle's
     * previous state and skips play or pause.
     */
    public interface PreCheckListener {
        boolean enableClicked(boolean status);
    }
    
    /**
     * Receives player events and mirrors them into the bar; setPlayUrl registers it on the shared
     * manager each time it starts a load.
     */
    private GalnefenMediaPlayerManager.OnCustomListener customListener = new GalnefenMediaPlayerManager.OnCustomListener() {
        @Override
        public void onDuration(int position, int duration) {
            KLog.d("audioPlayView onDuration " + position + " total" + duration);
            // duration becomes the seek bar max and position its progress, so a later seekTo sends
            // back a position in the same units the player reports.
            totalDuration = duration;
            if (seekBar != null) {
                seekBar.setMax(duration);
                seekBar.setProgress(position);
            }
            if (allDuration != null) {
                allDuration.setText(CommonUtil.formatTime(totalDuration));
            }
            
            if (playedDuration != null) {
                playedDuration.setText(CommonUtil.formatTime(position));
            }
        }
        
        @Override
        public void onCompletion() {
            KLog.d("audioPlayView onCompletion");
            if (playBtn != null) {
                playBtn.setChecked(false);
            }
            if (seekBar != null) {
                // Snaps the bar and the elapsed label to the end, since the last position report
                // may fall short of the total.
                int max = seekBar.getMax();
                seekBar.setProgress(max);
            }
            
            if (playedDuration != null && allDuration != null) {
                playedDuration.setText(allDuration.getText().toString());
            }
        }
        
        @Override
        public void onError() {
            Toast.makeText(getContext(), "播放出错，请重试", Toast.LENGTH_SHORT).show();
            // Clearing the flag makes the next start reload the url instead of calling play after
            // a failed load, and the toggle is unlocked for that retry.
            bPrepared = false;
            if (playBtn != null) {
                playBtn.setClickable(true);
                playBtn.setChecked(false);
            }
        }
        
        @Override
        public void onPrepared() {
            KLog.d("audioPlayView onPrepared");
            // Unlocks the toggle that setPlayUrl locked and shows it as playing, with the bar
            // restarted at zero.
            bPrepared = true;
            if (playBtn != null) {
                playBtn.setClickable(true);
                playBtn.setChecked(true);
            }
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
        }
        
        @Override
        public void onResetUI() {
            // Returns the bar to its idle state: not loaded, toggle off and unlocked, elapsed time
            // zero.
            bPrepared = false;
            if (playBtn != null) {
                playBtn.setClickable(true);
                playBtn.setChecked(false);
            }
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            if (playedDuration != null) {
                playedDuration.setText(CommonUtil.formatTime(0L));
            }
            
        }
    };
    
    private SwitchButton.OnCheckedChangeListener checkedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
            KLog.d("audioPlayView SwitchButton status:" + isChecked);
            // Checks run in order: no network when turning on, then the host veto, then the
            // repeat-click guard. Each one restores the previous toggle state and stops.
            if (isChecked && !NetWorkUtil.isNetworkConnected(getContext())) {
                KLog.d("audioPlayView SwitchButton status rollback by manual for not network");
                buttonView.setChecked(!isChecked);
                Toast.makeText(getContext(), R.string.http_network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (null != checkListener && !checkListener.enableClicked(isChecked)) {
                KLog.d("audioPlayView SwitchButton status rollback by manual");
                buttonView.setChecked(!isChecked);
                return;
            }
            
            // A rapid repeat click is ignored and the previous checked state is restored.
            if (CommonUtil.isFastDoubleClick()) {
                buttonView.setChecked(!isChecked);
                return;
            }
            if (isChecked) {
                if (TextUtils.isEmpty(getRealPlayUrl())) {
                    // Nothing to load, so the button goes back off instead of staying locked on.
                    buttonView.setChecked(false);
                } else if (!bPrepared) {
                    // First start loads the real url and locks the toggle until onPrepared,
                    // onError or onResetUI unlocks it.
                    setPlayUrl(getRealPlayUrl(), totalDuration);
                    playBtn.setClickable(false);
                } else {
                    GalnefenMediaPlayerManager.getInstance(getContext()).play();
                }
            } else {
                // Turning off only pauses, so bPrepared stays set and the next start resumes.
                GalnefenMediaPlayerManager.getInstance(getContext()).pause();
            }
        }
    };
    
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            KLog.d("onProgressChanged progress:" + progress + " fromUser:" + fromUser);
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            KLog.d("user seek onStart");
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 没有prepare的时候，不影响用户拖动
            if (!bPrepared) {
                return;
            }
            KLog.d("user seek onStop");
            // Progress uses the scale that onDuration gave setMax, so it maps straight to a player
            // position.
            GalnefenMediaPlayerManager.getInstance(getContext()).seekTo(seekBar.getProgress());
        }
    };
    
    public GeneralAudioPlayerView(Context context) {
        this(context, null);
    }
    
    public GeneralAudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GeneralAudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }
    
    /**
     * view_player_audio must provide the toggle and seek bar ids, because their listeners are set
     * without null checks.
     */
    private void createView(Context context) {
        View rootView = inflate(context, R.layout.view_player_audio, this);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        playBtn = (SwitchButton) rootView.findViewById(R.id.sb_player);
        allDuration = (TextView) rootView.findViewById(R.id.all_duration);
        playedDuration = (TextView) rootView.findViewById(R.id.played_duration);
        loadingPb = (ProgressBar) rootView.findViewById(R.id.loading_pb);
        
        playBtn.setOnCheckedChangeListener(checkedChangeListener);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        KLog.d(" audioPlayView createView");
    }
    
    /**
     * Swaps the spinner and the toggle. INVISIBLE keeps the toggle's layout space so the bar does
     * not shift, and nothing changes if the layout has no spinner.
     */
    public void setLoadingProgressBar(boolean visiable) {
        if (loadingPb != null) {
            loadingPb.setVisibility(visiable ? View.VISIBLE : View.GONE);
            if (playBtn != null) {
                playBtn.setVisibility(visiable ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
    
    public String getTanscodeFileUrl() {
        return tanscodeFileUrl;
    }
    
    public void setTanscodeFileUrl(String tanscodeFileUrl) {
        this.tanscodeFileUrl = tanscodeFileUrl;
        KLog.d("audioPlayView set tanscodeFileUrl:" + tanscodeFileUrl);
    }
    
    /**
     * Points the view at a new source without loading it; clearing bPrepared makes the next start
     * load this url. The labels update only for a positive duration, so initData(url, 0) keeps the
     * previous text.
     */
    public void initData(String playUrl, long totalDuration) {
        this.playUrl = playUrl;
        this.totalDuration = totalDuration;
        KLog.d(" audioPlayView url:" + playUrl + " duration:" + totalDuration);
        if (totalDuration > 0) {
            if (allDuration != null) {
                allDuration.setText(CommonUtil.formatTime(totalDuration));
            }
            if (playedDuration != null) {
                playedDuration.setText(CommonUtil.formatTime(0L));
            }
        }
        bPrepared = false;
    }
    
    /**
     * Programmatic start taking the same branch as the toggle, but without the network, veto and
     * repeat-click checks.
     */
    public void startPlay() {
        if (playBtn != null) {
            playBtn.setChecked(true);
        }
        
        if (!bPrepared) {
            setPlayUrl(getRealPlayUrl(), totalDuration);
            playBtn.setClickable(false);
        } else {
            GalnefenMediaPlayerManager.getInstance(getContext()).play();
        }
    }
    
    // 有转码地址时优先使用转码地址
    private String getRealPlayUrl() {
        // A null or empty transcoded url falls back to playUrl.
        String tmpPlayUrl = playUrl;
        if (!TextUtils.isEmpty(tanscodeFileUrl)) {
            tmpPlayUrl = tanscodeFileUrl;
        }
        KLog.d("audioPlayView real play url:" + tmpPlayUrl);
        return tmpPlayUrl;
    }
    
    /**
     * Shows the toggle as off and pauses the shared player. bPrepared is left set, so a later
     * start resumes.
     */
    public void pausePlay() {
        if (playBtn != null) {
            playBtn.setChecked(false);
        }
        GalnefenMediaPlayerManager.getInstance(getContext()).pause();
    }
    
    /**
     * Releases the shared player and clears bPrepared, so the next start loads the url again.
     */
    public void release() {
        GalnefenMediaPlayerManager.getInstance(getContext()).release();
        bPrepared = false;
    }
    
    /**
     * Starts loading url on the shared manager, shows the duration when it is positive and
     * registers customListener for the callbacks. An empty url returns before any of this, so
     * nothing loads and no listener is set.
     */
    private void setPlayUrl(String url, long duration) {
        KLog.d("audioPlayView url:" + url + " duration:" + duration);
        
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GalnefenMediaPlayerManager.getInstance(getContext()).startPlayVoice(url, false, true);
        if (duration > 0) {
            if (allDuration != null) {
                allDuration.setText(CommonUtil.formatTime(duration));
            }
            if (playedDuration != null) {
                playedDuration.setText(CommonUtil.formatTime(0L));
            }
        }
        GalnefenMediaPlayerManager.getInstance(getContext()).setCustomListener(customListener);
    }
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        KLog.d("mlk watch onWindowVisibilityChanged " + visibility);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KLog.d("mlk watch onDetachedFromWindow ");
        // Releasing on detach stops the shared player once this view leaves the window.
        GalnefenMediaPlayerManager.getInstance(getContext()).release();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d("mlk watch onAttachedToWindow ");
    }
}
