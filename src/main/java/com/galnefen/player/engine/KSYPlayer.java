/*
 * Wraps Tencent's TXVodPlayer behind AbstractPlayer. initPlayer builds the player from
 * PlayerConfig: a timeout, a User-Agent header, an optional disk cache, looping, render mode and
 * hardware decoding. It must come before the other calls, which use mVodPlayer directly. Positions
 * are converted between milliseconds at this API and the SDK's float seconds. buildRealPlayUrl and
 * reBuildRealPlayUrl keep a signed URL fresh: they check the age of the t and k query parameters
 * against a timeout from the registered PlayerCallback, and when either is stale or missing they
 * strip both, swap certain hosts, and append a new timestamp and MD5 key.
 */
package com.galnefen.player.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.UrlUtil;
import com.galnefen.player.callback.PlayerCallback;
import com.galnefen.player.manager.PlayerManager;
import com.galnefen.player.view.PlayerConfig;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KSYPlayer extends AbstractPlayer {

    private TXVodPlayer mVodPlayer;

    private ITXVodPlayListener mVodPlayListener;

    private Context mContext;

    public KSYPlayer(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void initPlayer(PlayerConfig config, ITXVodPlayListener vodPlayListener) {
        this.mVodPlayListener = vodPlayListener;
        initVodPlayer(mContext, config);
    }

    @Override
    public void setScreenScale(int mode) {
        if (null != mVodPlayer) {
            mVodPlayer.setRenderMode(mode);
        }
    }

    private void initVodPlayer(Context mContext, PlayerConfig config) {
        mVodPlayer = new TXVodPlayer(mContext);


        TXVodPlayConfig playConfig = new TXVodPlayConfig();
        playConfig.setTimeout(20);// 网络超时(单位:秒)
        Map<String, String> headers = new HashMap<>();
        // The header carries the Android release and the device model.
        headers.put("User-Agent", " RedCDN/1.5.7.196(X1Player;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";)");

        playConfig.setHeaders(headers);

        // With caching on, files go to a txcache folder under the app's external files directory;
        // if that directory is unavailable, only the item limit is set.
        if (config.isCache) {
            File sdcardDir = mContext.getExternalFilesDir(null);
            if (null != sdcardDir) {
                playConfig.setCacheFolderPath(sdcardDir.getPath() + "/txcache");
            }

            playConfig.setMaxCacheItems(config.maxCacheItem);
        }

        mVodPlayer.setConfig(playConfig);
        mVodPlayer.setLoop(config.isLooping);
        mVodPlayer.setRenderMode(config.renderMode);
        // Uses the listener stored by initPlayer; playVodURL sets it again before every start.
        mVodPlayer.setVodListener(mVodPlayListener);
        mVodPlayer.enableHardwareDecode(config.enableMediaCodec);
    }

    @Override
    public void setVideoView(TXCloudVideoView playerView) {
        KLog.i("setVideoView：" + playerView);
        mVodPlayer.setPlayerView(playerView);
    }

    @Override
    public void pause() {
        KLog.i("pause");
        mVodPlayer.pause();
    }

    @Override
    public boolean start(String url) {
        KLog.i("start");
        return playVodURL(url);
    }

    @Override
    public void resume() {
        KLog.i("resume");
        mVodPlayer.resume();
    }

    @Override
    public void stop(boolean isNeedClearLastImg) {
        KLog.i("stop");
        mVodPlayer.stopPlay(isNeedClearLastImg);
    }

    @Override
    public boolean isPlaying() {
        return mVodPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        KLog.i("seekTo：" + time);
        // Converts milliseconds to the SDK's seconds, e.g. 1500 → 1.5f.
        mVodPlayer.seek(time/ 1000f);
    }

    @Override
    public long getCurrentPosition() {
        // Converts float seconds to milliseconds with truncation, e.g. 12.3456 s → 12345.
        return (long) (mVodPlayer.getCurrentPlaybackTime() * 1000);
    }

    @Override
    public long getDuration() {
        return (long) (mVodPlayer.getDuration() * 1000);
    }

    @Override
    public void setMute(boolean mute) {
        KLog.i("setMute");
        mVodPlayer.setMute(mute);
    }

    @Override
    public void setVolume(int volume) {
        KLog.i("setVolume");
        mVodPlayer.setAudioPlayoutVolume(volume);
    }

    @Override
    public void setSpeed(float currentSpeed) {
        mVodPlayer.setRate(currentSpeed);
    }

    @Override
    public void screenShot(TXLivePlayer.ITXSnapshotListener listener) {
        mVodPlayer.snapshot(listener);
    }

    private boolean playVodURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (mVodPlayer != null) {
            // Each start plays from the beginning with autoplay and no token, whatever the
            // previous playback left.
            mVodPlayer.setStartTime(0);
            mVodPlayer.setAutoPlay(true);
            mVodPlayer.setVodListener(mVodPlayListener);
            mVodPlayer.setToken(null);

            // startPlay reports success as 0; any other code maps to false.
            return mVodPlayer.startPlay(url) == 0;

        }
        return false;
    }


    private String buildRealPlayUrl(String sourceUrl) {
        // Looks up the callback registered under "callback_player"; if none is registered,
        // protection stays on with a timeout of 0.
        PlayerCallback callback = (PlayerCallback) PlayerManager.getInstance().getCallback("callback_player");
        int protectTimeout = 0;
        if (callback != null) {
            int switchPlayUrlProtect = callback.getPlayUrlProtectSwitch();
            // A switch value of 0 turns re-signing off and returns the URL unchanged.
            if (switchPlayUrlProtect == 0) {
                return sourceUrl;
            }
            protectTimeout = callback.getPlayUrlProtectTimeout();
        }
        Uri uri = null;
        try {
            uri = Uri.parse(sourceUrl);
        } catch (Exception e) {
            KLog.e(e);
            return sourceUrl;
        }

        String paramTime = uri.getQueryParameter("t");
        String paramKey = uri.getQueryParameter("k");
        // A URL lacking either t or k is treated as unsigned and gets signed from scratch.
        if (TextUtils.isEmpty(paramTime) || TextUtils.isEmpty(paramKey)) {
            return reBuildRealPlayUrl(sourceUrl);
        }

        try {
            int timeMs = Integer.parseInt(paramTime);
            // re-sign the url once the signature is older than the protect timeout
            if ((System.currentTimeMillis() - timeMs * 1000L) > protectTimeout * 1000) {
                return reBuildRealPlayUrl(sourceUrl);
            }
        } catch (NumberFormatException e) {
            KLog.e(e);
            // A non-numeric t cannot be checked, so the URL is re-signed.
            return reBuildRealPlayUrl(sourceUrl);
        }
        return sourceUrl;
    }

    private String reBuildRealPlayUrl(String sourceUrl) {
        List<String> removeParams = new ArrayList<String>();
        removeParams.add("t");
        removeParams.add("k");
        // Removes the old t and k first so the new pair appended below does not sit beside them.
        String url = UrlUtil.removeUrlParams(sourceUrl, removeParams);
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            KLog.e(e);
            return sourceUrl;
        }

        // Two specific authorities are rewritten to other hosts; URLs with any other authority
        // keep their host.
        if ("live1.example".equals(uri.getAuthority())) {
            url = uri.buildUpon()
                    .authority("live4.example")
                    .toString();
        } else if ("live2.example".equals(uri.getAuthority())) {

            url = uri.buildUpon()
                    .authority("live5.example")
                    .toString();
        }

        int timeS = (int) (System.currentTimeMillis() / 1000);
        // The key is the MD5 of a fixed prefix, the URL path and the current Unix time in seconds,
        // the same seconds value written into t.
        String newKey = MD5.getMD5Code("SIGN_SALT_PLACEHOLDER" + uri.getPath() + timeS);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("t", "" + timeS));
        params.add(new NameValuePair("k", newKey));

        // Appends t and k to the stripped URL, with the host swapped where that applied.
        return UrlUtil.addParams2Url(url, params);
    }
}
