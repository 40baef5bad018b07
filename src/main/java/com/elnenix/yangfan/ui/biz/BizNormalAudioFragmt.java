/*
 * Holds the data of a single audio detail screen and answers the screen's questions from it, with
 * defaults when the data is missing. getArguments must run first: it fills the album id and the
 * AudioBean that the getters read. When the bean is null, the getters fall back to "", 0, not
 * charged and comments enabled. The player callback it builds offers no next, previous, list or
 * download actions.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.SubscribeItemBean;
import com.elnenix.yangfan.player.GalnefenAudioController;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

public class BizNormalAudioFragmt extends BizBaseDetailFragment {

    public static final String INTENT_KEY_ALBUMID = "album_id";
    public static final String INTENT_KEY_AUDIODETAIL = "audio_detail";
    private String mAlbumId;
    private AudioBean mAudioDetailBean;

    public BizNormalAudioFragmt(BaseHandler mHandler, Activity mContext) {
        super(mContext, mHandler);
    }

    /**
     * A missing album id becomes ""; a missing audio_detail entry leaves the bean null, and the
     * getters below fall back for that case.
     */
    public void getArguments(Bundle bundle) {
        mAlbumId = bundle.getString(INTENT_KEY_ALBUMID, "");
        mAudioDetailBean = (AudioBean) bundle.getSerializable(INTENT_KEY_AUDIODETAIL);
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public AudioBean getAudioDetailBean() {
        return mAudioDetailBean;
    }


    public String getAudioCover() {
        return mAudioDetailBean != null ? mAudioDetailBean.getStills() : "";
    }

    /**
     * Needs getArguments to have stored a non-null bean, because the bean is read without a null
     * check; the subscribed flag is always set to 2.
     */
    public SubscribeItemBean createSubscribeBean() {
        SubscribeItemBean item = new SubscribeItemBean();
        item.setName(mAudioDetailBean.getName());
        item.setChannelLogo(mAudioDetailBean.getChannelIcon());
        item.setChannelName(mAudioDetailBean.getChannelName());
        item.setChannelIsSubscribed(2);
        return item;
    }

    //是否收费
    public boolean isNeedCharge() {
        // Charging is inferred from a missing play URL. With no bean the result is false; with a
        // bean whose play URL is "" the result is true.
        return mAudioDetailBean != null && TextUtils.isEmpty(mAudioDetailBean.getPlayUrl());
    }

    public int getCharges() {
        if(mAudioDetailBean!=null)
            return mAudioDetailBean.getCharges();
        return 0;
    }

    public boolean enableComment() {
        // With no bean, comments are allowed. With a bean, only a comment flag of exactly 1 allows
        // them, so 0 or 2 returns false.
        return mAudioDetailBean == null || mAudioDetailBean.getCommentFlag() == 1;
    }

    public void collectPlayUrl(String url){
        KLog.i("url="+url);
    }
    //播放时长统计
    public void collectPlayDuration(String url , int playTime){
        KLog.i("url="+url+"|playtime="+playTime);
        // Only a non-empty URL together with a positive time is recorded, for example ("x", 30).
        // The URL is logged but not passed to the behaviour manager.
        if(!TextUtils.isEmpty(url) && playTime > 0){
            CollectBehaviorManager.getInstance().playDuration(playTime);
        }else{
            KLog.i("数据为空，不统计用户行为");
        }
    }

    @Override
    public String getDetailId() {
        return mAudioDetailBean != null ? mAudioDetailBean.getId() : "";
    }

    /**
     * The returned callback treats the audio as a lone item: every has/can query returns false and
     * every action is a no-op.
     */
    public GalnefenAudioController.GalnefenAudioCallBack createAudioPlayerCallback(){
        return new GalnefenAudioController.GalnefenAudioCallBack() {
            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public void playNext() {

            }

            @Override
            public boolean hasPre() {
                return false;
            }

            @Override
            public void playPre() {

            }

            @Override
            public boolean hasList() {
                return false;
            }

            @Override
            public void gotoList() {

            }

            @Override
            public void entryAlbum() {

            }

            @Override
            public boolean canDownload() {
                return false;
            }

            @Override
            public void doDownload() {

            }

        };
    }
}
