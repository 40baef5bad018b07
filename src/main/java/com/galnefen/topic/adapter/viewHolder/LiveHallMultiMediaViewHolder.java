/*
 * Binds a live-hall message carrying media. The base fields and child messages go through
 * bindBaseInfo, then an attachment view picked by message type is added to a frame. "picture2"
 * gives an image grid, "videomessage2" a video thumbnail, and "audio2" an audio player, the last
 * two built from the first accessory. Any other type, or a message without accessories, hides the
 * frame. Media clicks are forwarded together with the message to the adapter's listener, and the
 * last audio player is kept so pauseAudio can stop it.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONException;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.LiveHallAdapter;
import com.galnefen.topic.component.GeneralAudioPlayerView;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.galnefen.topic.ui.MediaAttachViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveHallMultiMediaViewHolder extends BaseLiveHallViewHolder {
    private FrameLayout attachRootView;
    private GeneralAudioPlayerView mAudioView;

    public LiveHallMultiMediaViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_livehall_list_multimedia);
        initBaseView(itemView);
        attachRootView = itemView.findViewById(R.id.attachRootView);
    }

    public void bindLiveHallMultiMediaData(Context context, final MsgBean msgBean,
                                        List<SubMsgBean> childMsg,
                                        final LiveHallAdapter.OnAttachClickListener clickListener) {
        bindBaseInfo(msgBean, childMsg);

        // The media width is the screen width less both side paddings and the content indent; on a
        // 1080-pixel screen with 30-pixel sides and a 90-pixel indent, that is 1080 - (30 + 30 +
        // 90) = 930.
        Point screenSize = CommonUtil.getDeviceSize(context);
        int padingLeft = context.getResources().getDimensionPixelSize(R.dimen.topic_list_item_padding_rl);
        int padingRight = padingLeft;
        int padingCenter = context.getResources().getDimensionPixelSize(R.dimen.topic_comment_context_padding_l);
        int imagew = screenSize.x - (padingLeft + padingRight + padingCenter);

        showAttachView(context, msgBean, attachRootView, imagew, clickListener);
    }

    private void showAttachView(Context context, final MsgBean msgBody, FrameLayout attachView, int width,
                                final LiveHallAdapter.OnAttachClickListener clickListener) {
        // Each callback adds msgBody, so the adapter learns which message was tapped; with no
        // adapter listener, clicks are dropped.
        MediaAttachViewBuilder.OnContextClickListener listener = new MediaAttachViewBuilder.OnContextClickListener() {

            @Override
            public void onImageClick(ArrayList<String> images, int pos) {
                if (clickListener != null) {
                    clickListener.onImageClick(msgBody, images, pos);
                }
            }

            @Override
            public void onVideoClick(String imgurl, String imglocalpath, int type) {
                if (clickListener != null) {
                    clickListener.onVideoClick(msgBody, imgurl, imglocalpath, type);
                }
            }

            @Override
            public boolean onAudioPlayClick(GeneralAudioPlayerView audioPlayer, String url, boolean isLocal) {
                if (clickListener != null) {
                    return clickListener.onPlayAudioClick(msgBody, url, isLocal, audioPlayer);
                }
                // The adapter's audio result is handed back to the builder's player; with no
                // listener, true is returned.
                return true;
            }

            @Override
            public void onOtherViewClick() {

            }
        };
        if (msgBody == null || attachView == null) {
            return;
        }
        // Clearing the frame and dropping the stored player first keeps a recycled holder from
        // showing, or later pausing, the previous message's media.
        attachView.removeAllViews();
        mAudioView = null;
        if (msgBody.getAccessories() != null) {
            attachView.setVisibility(View.VISIBLE);
            String msgtype = msgBody.getMsgtype();
            // Matching is exact and case-sensitive; every other type ends with the frame hidden.
            switch (msgtype) {
                case "picture2":
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.length_5dp);
                    showAttachImageView(context, msgBody.getAccessories(), width, padding, listener);
                    break;
                case "videomessage2":
                    showAttachVideoView(context, msgBody.getAccessories(), width, listener);
                    break;
                case "audio2":
                    showAttachAudioView(context, msgBody.getAccessories(), listener);
                    break;
                default:
                    showAttachOtherView();
                    attachView.setVisibility(View.GONE);
                    break;
            }
        } else {
            attachView.setVisibility(View.GONE);
        }
    }


    private void showAttachOtherView() {
    }

    private void showAttachImageView(Context context, List<AccessoriesBean> images,
                                     int width, int padding, MediaAttachViewBuilder.OnContextClickListener listener) {
        try {
            // Accessories with an empty URL are skipped, so the grid may get fewer URLs than
            // accessories, or none.
            if (images != null && images.size() > 0) {
                ArrayList<String> urls = new ArrayList<>();
                for (AccessoriesBean accessory : images) {
                    if (!TextUtils.isEmpty(accessory.getUrl())) {
                        urls.add(accessory.getUrl());
                    }
                }
                // The built view is added only when it and the frame both exist; a JSONException
                // anywhere in the block is logged and leaves the frame without a view.
                View attachView = MediaAttachViewBuilder.createImageView(context, urls, width, padding, listener);
                if (attachView != null && attachRootView != null) {
                    attachRootView.addView(attachView);
                }
            }
        } catch (JSONException e) {
            KLog.e(e);
        }
    }

    private void showAttachVideoView(Context context, List<AccessoriesBean> video,
                                     int width, MediaAttachViewBuilder.OnContextClickListener listener) {
        try {
            if (video != null && video.size() > 0) {
                // Only the first accessory is used, so a message with several videos shows one.
                AccessoriesBean accessory = video.get(0);
                String videoUrl = accessory.getUrl();
                // 没有缩略图时用视频地址代替
                String thumbUrl = accessory.getThumbUrls() != null && accessory.getThumbUrls().size() > 0 ?
                        accessory.getThumbUrls().get(0) : videoUrl;
                View attachView = MediaAttachViewBuilder.createVideoView(context, thumbUrl,
                        accessory.getFileName(), accessory.getUrl(), width, listener);
                if (attachView != null && attachRootView != null) {
                    attachRootView.addView(attachView);
                }
            }
        } catch (JSONException e) {
            KLog.e(e);
        }
    }

    private void showAttachAudioView(Context context, List<AccessoriesBean> audio,
                                     MediaAttachViewBuilder.OnContextClickListener listener) {
        try {
            if (audio != null && audio.size() > 0) {
                AccessoriesBean attBean = audio.get(0);
                // The audio length is read as seconds and passed as milliseconds, so "12" becomes
                // 12000; a null or non-numeric length is logged and leaves 0.
                long duration = 0;
                try {
                    duration = Long.parseLong(attBean.getAudiolen());
                } catch (NumberFormatException e) {
                    KLog.e(e);
                }
                // Kept in mAudioView so that pauseAudio can reach the player of the current bind.
                mAudioView = (GeneralAudioPlayerView) MediaAttachViewBuilder.createAudioView(context, attBean.getUrl(),
                        duration * 1000, 0, listener);

                if (mAudioView != null && attachRootView != null) {
                    attachRootView.addView(mAudioView);
                }
            }
        } catch (JSONException e) {
            KLog.e(e);
        }
    }

    /**
     * Does nothing when the last bind built no audio player, because showAttachView resets
     * mAudioView before choosing a type.
     */
    public void pauseAudio() {
        if (mAudioView != null) {
            mAudioView.pausePlay();
        }
    }

}
