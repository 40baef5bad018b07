/*
 * Turns a seek-bar position into a thumbnail from sprite images. loadPreviewData stores the
 * thumbnail description, setMediaPlayer supplies the duration and creates the time formatter, and
 * loadPreview picks the image and sprite cell. It then passes them, with the title and formatted
 * time, to the preview view. Focus data goes straight to the focus view.
 */
package com.elnenix.yangfan.player;

import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewLoader;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

import java.util.Formatter;
import java.util.Locale;

public class GalnefenPreviewLoader implements PreviewLoader {
    private VideoPreView mPreView;

    private MediaPlayerControl mMediaPlayer;
    private VideoFocusView mFocusView;
    private VideoThumBean mThumBean;
    @Override
    public void setPreView(VideoPreView preView) {
        mPreView = preView;
    }

    @Override
    public void setFocusView(VideoFocusView focusView) {
        mFocusView = focusView;
    }
    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        // The formatter is created here, so stringForTime needs setMediaPlayer first; the player
        // null check in loadPreview enforces that order.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * @param postion 常规进度条中当前的位置
     * @param duration
     */
    @Override
    public void loadPreview(long postion, long duration,String videoTitle) {
        // Returns silently until both a player and thumbnail data are set.
        if (mMediaPlayer==null||mThumBean==null) return;
        //按比例换算当前的时长位置(毫秒)
        long currentPosition=mMediaPlayer.getDuration() * postion / duration;
        //秒
        int pos= (int) (currentPosition/1000);
        //每100个切片后有一张大图
        int imgPostion= pos/(mThumBean.getInterval()*100);
        // Without images, or with an index past the end of the array, the preview stays unchanged.
        if (mThumBean.getImages()==null||(mThumBean.getImages().length<=imgPostion)) return;
        //当前图片的URL
        String imgUrl=mThumBean.getImages()[imgPostion];
        //当前时间信息
        String timeInfo=stringForTime((int)currentPosition);
        //当前positon在sprite中的位置
        int spritPostion= pos%(mThumBean.getInterval()*100)/mThumBean.getInterval();
        mPreView.showPreData(imgUrl,spritPostion,videoTitle,timeInfo);
    }

    @Override
    public void loadFocus(VideoFocusBean focusData, int count) {
        KLog.d();
        mFocusView.showFocusData(focusData,count);
    }

    @Override
    public void loadPreviewData(VideoThumBean thumBean) {
       this.mThumBean=thumBean;
    }


    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    private String stringForTime(int timeMs) {
        // Splits the time into h:m:s: for example, 3725000 ms gives 01:02:05. Hours do not wrap.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // The builder is shared across calls, so it is cleared before each format.
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }


}
