/*
 * Turns a live-hall message feed, kept newest first, into views. Text and reward messages get a
 * text holder. Picture, audio and video messages share one multimedia holder, and any other type
 * gets an empty holder. Each multimedia holder that is created is remembered, so pauseAudio can
 * stop playback in all of them. Clicks inside multimedia items come back through
 * OnAttachClickListener. An image click builds one gallery from the pictures around the clicked
 * message. Video and audio clicks may first ask the transcode listener for a converted file before
 * anything plays.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.topic.adapter.viewHolder.EmptyViewHolder;
import com.galnefen.topic.adapter.viewHolder.LiveHallMultiMediaViewHolder;
import com.galnefen.topic.adapter.viewHolder.LiveHallTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.component.GeneralAudioPlayerView;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.AttachImageBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.galnefen.topic.ui.LiveHallTopicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播大厅adapter
 */

public class LiveHallAdapter extends BaseTopicAdapter {
    /**
     * Grows by one for each multimedia holder created and is only ever added to, so pauseAudio
     * also reaches holders that are off screen or being recycled.
     */
    private List<LiveHallMultiMediaViewHolder> mMediaHolderList;
    /**
     * May stay null. The video handler then plays the original URL directly, and the audio handler
     * returns true without a lookup.
     */
    private LiveHallTopicFragment.OnTranscodeFileListener mTranscodeFileListener;

    public LiveHallAdapter(Context context) {
        super(context);
        mMediaHolderList = new ArrayList<>();
    }

    public void setOnTranscodeFileListener(LiveHallTopicFragment.OnTranscodeFileListener listener) {
        mTranscodeFileListener = listener;
    }


    /**
     * 排序逻辑：降序
     * @param data
     */
    @Override
    public void insertTopicData(MsgBean data) {
        // Walks from the top and inserts before the first item with an older timestamp, keeping
        // the feed newest first. Equal timestamps go after the existing items. Example: existing
        // 30, 20, 10 and a new 20 give 20>30 false, 20>20 false, 20>10 true, so the new item goes
        // in at index 2.
        for (int i = 0;i<getCount();i++){
            if (data.getTimestamp() > getAllData().get(i).getTimestamp()){
                insert(data,i);
                return;
            }
        }
        // Nothing in the feed is older, or the feed is empty, so the message is appended at the
        // end.
        insert(data,getCount());
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TopicViewHolderHelper.TOPIC_ITEM_TYPE_TEXT:
                return new LiveHallTextViewHolder(parent);
            case TopicViewHolderHelper.TOPIC_ITEM_TYPE_PICTURE:
            case TopicViewHolderHelper.TOPIC_ITEM_TYPE_AUDIO:
            case TopicViewHolderHelper.TOPIC_ITEM_TYPE_VIDEO:
                LiveHallMultiMediaViewHolder viewHolder = new LiveHallMultiMediaViewHolder(parent);
                // Tracked for pauseAudio. Text and empty holders are not tracked because they play
                // no audio.
                mMediaHolderList.add(viewHolder);
                return viewHolder;
            default:
                return new EmptyViewHolder(parent);
        }
    }

    /**
     * 停止播放音频
     */
    public void pauseAudio(){
        if (mMediaHolderList.size() > 0) {
            // Calls pauseAudio on each tracked holder, whether or not it is currently bound to a
            // visible item.
            for (LiveHallMultiMediaViewHolder holder : mMediaHolderList) {
                holder.pauseAudio();
            }
        }
    }


    /**
     * 选中图片在图片列表中的索引位置前、后的图片地址列表
     * @param isAfter
     * @param position
     * @return
     */
    private ArrayList<String> getImgList(boolean isAfter, int position) {
        // Collects URLs in feed order from picture2 messages that lie strictly before position
        // (isAfter false) or strictly after it (isAfter true), skipping empty URLs. The message at
        // position is left out in both cases. Example: with position 3, the before list scans
        // items 0 to 2 and the after list scans items 4 to count-1.
        ArrayList<String> imgList = new ArrayList<>();
        int count = getCount();
        //获取图片查看位置后面的图片列表
        if (isAfter) {
            for (int i = position + 1; i < count; i++) {
                MsgBean bean = getItem(i);
                if (bean != null && "picture2".equals(bean.getMsgtype())) {
                    // If reading the accessories throws JSONException, the error is logged and
                    // that message adds no URLs; the other messages are still collected.
                    try {
                        List<AccessoriesBean> accessories = bean.getAccessories();
                        if (accessories != null && accessories.size() > 0) {
                            for (AccessoriesBean accessoriesBean : accessories) {
                                if (!TextUtils.isEmpty(accessoriesBean.getUrl())) {
                                    imgList.add(accessoriesBean.getUrl());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        KLog.e(e);
                    }
                }
            }
        } else {
            // If position is -1, this loop adds nothing and the after loop starts at 0, so every
            // picture message lands in the after list.
            for (int i = 0; i < count && i < position; i++) {
                MsgBean bean = getItem(i);
                if (bean != null && "picture2".equals(bean.getMsgtype())) {
                    try {
                        List<AccessoriesBean> accessories = bean.getAccessories();
                        if (accessories != null && accessories.size() > 0) {
                            for (AccessoriesBean accessoriesBean : accessories) {
                                if (!TextUtils.isEmpty(accessoriesBean.getUrl())) {
                                    imgList.add(accessoriesBean.getUrl());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        KLog.e(e);
                    }
                }
            }
        }
        return imgList;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LiveHallTextViewHolder) {
            // The item is picked by the holder's layout position, not by the position argument.
            MsgBean data = getItem(getRealPosition(holder));
            if (data != null) {
                ((LiveHallTextViewHolder) holder).setData(data);
            }
        } else if (holder instanceof LiveHallMultiMediaViewHolder) {
            int realPosition = getRealPosition(holder);
            MsgBean data = getItem(realPosition);
            final List<SubMsgBean> submsgs = data != null ? data.getSubmsgs() : null;
            if (data != null) {
                ((LiveHallMultiMediaViewHolder) holder).bindLiveHallMultiMediaData(getContext(), data, submsgs, new OnAttachClickListener() {
                    @Override
                    public void onImageClick(MsgBean bean, ArrayList<String> datas, int position) {
                        // datas holds the clicked message's own images, and position is the index
                        // within them. The pictures before the message go first, so position is
                        // shifted by their count. Example: 3 earlier URLs and a tap on datas index
                        // 1 give index 4 in the list of earlier + datas + later URLs.
                        int p = getPosition(bean);
                        ArrayList<String> dataList1 = getImgList(false, p);
                        ArrayList<String> dataList2 = getImgList(true, p);
                        ArrayList<String> dataList = new ArrayList<>();

                        if (dataList1 != null) {
                            dataList.addAll(dataList1);
                            position = position + dataList1.size();
                        }

                        if (datas != null) {
                            dataList.addAll(datas);
                        }

                        if (dataList2 != null) {
                            dataList.addAll(dataList2);
                        }

                        // The viewer opens only if at least one URL was gathered from any of the
                        // three parts.
                        if(dataList.size() > 0 ) {
                            new TopicCallbackUtil().onZBTImgClick(getContext(), dataList, position);
                        }
                    }

                    @Override
                    public void onVideoClick(MsgBean msgBean, String urlStr, String thumbUrl, int videoIndex) {
                        // The transcode listener is consulted only when the message is null or
                        // reports that it needs a transcoded file. An empty cached result means
                        // nothing is known yet: a query is started, with the thumbnail and flag
                        // true, and nothing plays on this click. DEFAULT_TRANSFILE_URL means play
                        // the original URL. Any other value is the converted URL to play.
                        if (msgBean == null || msgBean.needTransFile()) {
                            if (mTranscodeFileListener != null) {
                                String callbackUrl = mTranscodeFileListener.getTranscodeFile(urlStr);
                                if (TextUtils.isEmpty(callbackUrl)) {
                                    mTranscodeFileListener.queryTranscodeFile(urlStr, thumbUrl, true,null);
                                } else if (LiveHallTopicFragment.DEFAULT_TRANSFILE_URL.equals(callbackUrl)) {
                                    new TopicCallbackUtil().onZBTVideoClick(getContext(), urlStr, thumbUrl);
                                }  else {
                                    new TopicCallbackUtil().onZBTVideoClick(getContext(), callbackUrl, thumbUrl);
                                }
                            } else {
                                new TopicCallbackUtil().onZBTVideoClick(getContext(), urlStr, thumbUrl);
                            }
                        } else {
                            new TopicCallbackUtil().onZBTVideoClick(getContext(), urlStr, thumbUrl);
                        }
                    }

                    @Override
                    public boolean onPlayAudioClick(MsgBean msgBean, String urlStr, final boolean isPlay, GeneralAudioPlayerView audioPlayerView) {
                        // The audio click is reported first in every case. The handler returns
                        // false only when a play press has just started a transcode query; the
                        // player view is passed along with that query.
                        new TopicCallbackUtil().onZBTAudioPlayBtnClick(getContext(), urlStr, isPlay);
                        if (msgBean == null || msgBean.needTransFile()) {
                            // If the player view already holds a transcoded URL, the handler
                            // returns true at once without asking the listener.
                            if (audioPlayerView != null && !TextUtils.isEmpty(audioPlayerView.getTanscodeFileUrl())) {
                                return true;
                            }
                            // Pause presses (isPlay false) and a missing listener skip the lookup
                            // and fall through to return true.
                            if (mTranscodeFileListener != null && isPlay) {
                                String callbackUrl = mTranscodeFileListener.getTranscodeFile(urlStr);
                                if (TextUtils.isEmpty(callbackUrl)) {
                                    mTranscodeFileListener.queryTranscodeFile(urlStr, "", false, audioPlayerView);
                                    return false;
                                } else if (LiveHallTopicFragment.DEFAULT_TRANSFILE_URL.equals(callbackUrl)) {
                                    return true;
                                } else {
                                    if (audioPlayerView != null) {
                                        // Storing the converted URL on the player view makes later
                                        // clicks take the early return above.
                                        audioPlayerView.setTanscodeFileUrl(callbackUrl);
                                    }
                                    return true;
                                }
                            }
                            return true;
                        } else {
                            return true;
                        }
                    }

                    @Override
                    public void onOtherViewClick() {
                        //do nothing here
                    }
                });
            }
        }
    }

    /**
     * 获取图片列表
     * @param jsonstr
     * @return
     */
    private List<String> getAttachImageList(String jsonstr) {
        // Parses the JSON string into AttachImageBean and returns its thumbnail URLs. A null or
        // empty string gives an empty list.
        List<String> picUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonstr)) {
            AttachImageBean imageBean = JSON.parseObject(jsonstr, AttachImageBean.class);
            if (imageBean.getThumbUrls() != null && imageBean.getThumbUrls().size() > 0) {
                picUrlList.addAll(imageBean.getThumbUrls());
            }
        }
        return picUrlList;
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    /**
     * 根据消息类型返回view type
     * @param position
     * @return
     */
    @Override
    public int getViewType(int position) {
        MsgBean data = getItem(position);
        if (data != null) {
            String msgType = data.getMsgtype();
            // Each message type string first maps to a local code and then to a helper view type;
            // text2 and imreward both become text. msgtype must not be null, because a switch on a
            // null String throws. Unknown types and a null item give the empty type.
            int type = -1;
            switch (msgType) {
                case "text2":
                    type = 0;
                    break;
                case "imreward":
                    type = 1;
                    break;
                case "picture2":
                    type = 2;
                    break;
                case "audio2":
                    type = 3;
                    break;
                case "videomessage2":
                    type = 4;
                    break;
            }
            if (type == 0 || type ==1) {
                return TopicViewHolderHelper.TOPIC_ITEM_TYPE_TEXT;
            } else if (type == 2) {
                return TopicViewHolderHelper.TOPIC_ITEM_TYPE_PICTURE;
            } else if (type == 3) {
                return TopicViewHolderHelper.TOPIC_ITEM_TYPE_AUDIO;
            } else if (type == 4) {
                return TopicViewHolderHelper.TOPIC_ITEM_TYPE_VIDEO;
            }
        }
        return TopicViewHolderHelper.TOPIC_ITEM_TYPE_EMPTY;
    }

    /**
     * Called back by the multimedia holder. The implementation in this adapter returns false from
     * onPlayAudioClick only while a transcode query it has just started is pending.
     */
    public interface OnAttachClickListener {
        void onImageClick(MsgBean msgBean, ArrayList<String> datas, int position);
        void onVideoClick(MsgBean msgBean, String urlStr, String thumbUrl, int videoIndex);
        boolean onPlayAudioClick(MsgBean msgBean, String urlStr, boolean isPlay, GeneralAudioPlayerView audioPlayerView);
        void onOtherViewClick();
    }

}
