/*
 * A chat list adapter whose view holders depend on two things: the chat type, which picks normal
 * or live styled holders, and a content state of data, error or empty. getViewType maps each
 * message's msgtype, and for red packets the parsed extra info, to a view type; outside the data
 * state it returns the error or empty type instead. OnCreateViewHolder then builds the holder for
 * the current chat type. Red-packet send holders are kept in a list so changeHolderState can pass
 * packet state changes to them.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveRedPacketGetViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalRedPacketGetViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.EmptyViewHolder;
import com.galnefen.topic.adapter.viewHolder.ErrorViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.ChatWelcomeHeadView;
import com.galnefen.topic.constans.ChatType;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class ChatTopicAdapter extends BaseTopicAdapter {

  private ChatType chatType = ChatType.NORMAL;
  /**
   * In ERROR every position reports the error view type. setTopicData and insertTopicData switch
   * back to DATA; appendTopicData does not.
   */
  private ContentType contentType = ContentType.DATA;

  /**
   * Every send red-packet holder created by this adapter, in creation order.
   */
  private List<ChatRedPacketSendViewHolder> mRedPacketList = new ArrayList<>();

  public ChatTopicAdapter(Context context) {
    super(context);
  }

  @Override
  public void setTopicData(List<MsgBean> topics) {
    // Loaded data returns the adapter to the DATA state before the list is replaced.
    contentType = ContentType.DATA;
    super.setTopicData(topics);
  }

  @Override
  public void appendTopicData(List<MsgBean> topics) {
    // Places earlier messages at the top, ahead of those already shown.
    insertAll(topics, 0);
  }

  /**
   * New messages go to the end. With no items or only the error placeholder, the list is cleared
   * and the state switches to DATA first, so the message gets its real view type.
   */
  @Override
  public void insertTopicData(MsgBean topic){
    if (getCount()>0 && contentType == ContentType.DATA){
      insert(topic,getCount());
    }else {
      contentType = ContentType.DATA;
      clear();
      add(topic);
    }

  }

  /**
   * 加入欢迎的头部view
   */
  public void setHead(final String programName) {
    // The header receives the program name each time it is bound.
    addHeader(new ItemView() {
      @Override
      public View onCreateView(ViewGroup parent) {
        return new ChatWelcomeHeadView(getContext());
      }

      @Override public void onBindView(View headerView) {
        ((ChatWelcomeHeadView)headerView).setData(programName);
      }
    });
  }

  public void showError() {
    contentType = ContentType.ERROR;
    clear();
    // One blank placeholder item gives the list a position at which to show the error holder.
    MsgBean holderErrorBean = new MsgBean();
    insert(holderErrorBean, 0);
  }

  public void showEmpty() {
    contentType = ContentType.EMPTY;
    // No placeholder is added, so no item rows remain.
    clear();
  }

  /**
   * 在adapter 中维护 chatType 主要是为了设置 消息显示
   */
  public void setChatType(ChatType chatType) {
    // The type is read only when holders are created, so holders made earlier keep the style they
    // were created with.
    KLog.d(String.format("ChatType=%s",chatType.name()));
    this.chatType = chatType;
  }

  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

    // Text and reward messages share one text holder in both styles.
    switch (chatType) {
      case NORMAL://普通用户
        switch (viewType) {
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_TEXT://单聊文本
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_REWARD:
            return new ChatNormalTextViewHolder(parent);
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_IMHB_GET://公共红包
            return new ChatNormalRedPacketGetViewHolder(parent);
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_IMHB_SEND://发送红包
            ChatNormalRedPacketSendViewHolder sendHolder = new ChatNormalRedPacketSendViewHolder(parent);
            // Recorded so changeHolderState can reach this holder later.
            mRedPacketList.add(sendHolder);
            return sendHolder;
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_EMPTY://默认
            return new EmptyViewHolder(parent);
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_ERROR://错误
            return new ErrorViewHolder(parent);
          default://默认
            return new EmptyViewHolder(parent);
        }
      case ANCHOR://主播
      case LIVE:

        switch (viewType) {
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_TEXT://直播间文本
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_REWARD:
            return new ChatLiveTextViewHolder(parent);
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_IMHB_GET://公共红包
            return new ChatLiveRedPacketGetViewHolder(parent);
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_IMHB_SEND://发送红包
            ChatLiveRedPacketSendViewHolder sendRedPacketHolder = new ChatLiveRedPacketSendViewHolder(parent);
            mRedPacketList.add(sendRedPacketHolder);
            return sendRedPacketHolder;
          case TopicViewHolderHelper.TOPIC_ITEM_TYPE_ERROR://错误
            return new ErrorViewHolder(parent);
          default://默认
            return new EmptyViewHolder(parent);
        }

    }

    // Reached for any chat type not handled above.
    return new EmptyViewHolder(parent);

  }

  @Override
  public int getViewType(int position) {
    switch (contentType) {
      case DATA:
        MsgBean item = getItem(position);
        if (item != null) {

          // Message types not listed here fall back to the empty view type.
          switch (item.getMsgtype()) {
            case "text2":
              return TopicViewHolderHelper.TOPIC_ITEM_TYPE_TEXT;
            case "imreward":
              return TopicViewHolderHelper.TOPIC_ITEM_TYPE_REWARD;
            case "imhb":
              return getHbType(item.getContext());
          }
        }
        return TopicViewHolderHelper.TOPIC_ITEM_TYPE_EMPTY;

      case ERROR:
        return TopicViewHolderHelper.TOPIC_ITEM_TYPE_ERROR;
      default:
        return TopicViewHolderHelper.TOPIC_ITEM_TYPE_EMPTY;
    }
  }

  private int getHbType(String contentStr) {
    // A red packet's kind comes from the extra info parsed out of the message content, either get
    // or send. Any other value, or a null parse result, shows as empty.
    HbAppExtraInfoBean hbAppExtraInfoBean = TopicTools.getHbAppExtraInfoBean(contentStr);
    if (hbAppExtraInfoBean != null) {
      switch (hbAppExtraInfoBean.getA_stype()) {
        case "get":
          return TopicViewHolderHelper.TOPIC_ITEM_TYPE_IMHB_GET;
        case "send":
          return TopicViewHolderHelper.TOPIC_ITEM_TYPE_IMHB_SEND;
      }
    }

    return TopicViewHolderHelper.TOPIC_ITEM_TYPE_EMPTY;

  }

  private enum ContentType {
    DATA, ERROR, EMPTY
  }

  /**
   * 红包状态更新
   */
  public void changeHolderState(String hbUid, int type) {
    // Sends the call to every recorded send holder, passing the uid and type unchanged.
    if (mRedPacketList != null && mRedPacketList.size() > 0) {
      for (ChatRedPacketSendViewHolder holder : mRedPacketList) {
        holder.changePacketState(hbUid, type);
      }
    }
  }
}
