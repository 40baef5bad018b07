/*
 * A comment list adapter that shows text and reward messages with a text holder and picture
 * messages with an image holder. It binds each holder with the child-comment flag and a praise
 * listener. updatePraiseInfo refreshes one comment's praise senders and redraws only that row,
 * offsetting its data index by the header count.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.topic.adapter.viewHolder.CommentImageViewHolder;
import com.galnefen.topic.adapter.viewHolder.CommentTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.EmptyViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;

public class CommentTopicAdapter extends BaseTopicAdapter {
  public final static String TAG_REFRESH_PRAISE = "TAG_REFRESH_PRAISE";
  /**
   * Passed to holders at bind time, so a change shows only on rows bound afterwards.
   */
  private boolean isChildComment;
  private OnCommentOperateListener operateListener;

  public void setOperateListener(OnCommentOperateListener operateListener) {
    this.operateListener = operateListener;
  }

  public void setChildComment(boolean childComment) {
    isChildComment = childComment;
  }

  public CommentTopicAdapter(Context context) {
    super(context);
  }

  public void updatePraiseInfo(int position) {
    KLog.d(position);
    MsgBean item = getItem(position);
    if (item == null) {
      return;
    }
    // TopicTools computes the new sender list from the current one, and the item is written back
    // at the same index.
    item.setPraiseSenders(TopicTools.updatePraiseUserList(item.getPraiseSenders()));
    getAllData().set(position, item);
    // Adapter positions count headers, while position is a data index.
    notifyItemChanged(getRealPos(position));
  }

  /**
   * @param position 数据索引
   * @return 该索引+头个数
   */
  private int getRealPos(int position) {
    // Example: with 1 header, data index 3 is adapter position 4.
    return getHeaderCount() + position;
  }


  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TopicViewHolderHelper.TOPIC_ITEM_TYPE_TEXT://单聊文本
      case TopicViewHolderHelper.TOPIC_ITEM_TYPE_REWARD://做成一样的
        return new CommentTextViewHolder(parent);
      case TopicViewHolderHelper.TOPIC_ITEM_TYPE_PICTURE:
        return new CommentImageViewHolder(parent);
      case TopicViewHolderHelper.TOPIC_ITEM_TYPE_EMPTY://默认
        return new EmptyViewHolder(parent);
      default://默认
        return new EmptyViewHolder(parent);
    }
  }

  @Override
  public void OnBindViewHolder(BaseViewHolder holder, int position) {
    MsgBean item = getItem(position);
    if (item == null) {
      return;
    }
    // Empty holders receive no data.
    if (holder instanceof CommentTextViewHolder) {
      ((CommentTextViewHolder) holder).bindData(item, isChildComment, operateListener);
    } else if (holder instanceof CommentImageViewHolder) {
      ((CommentImageViewHolder) holder).bindData(item, isChildComment, operateListener);
    }
  }

  @Override
  public int getViewType(int position) {
    MsgBean msgBean = getItem(position);
    if (msgBean != null) {
      // picture2 gets the image holder; any other msgtype is shown as an empty row.
      switch (msgBean.getMsgtype()) {
        case "text2":
          return TopicViewHolderHelper.TOPIC_ITEM_TYPE_TEXT;
        case "imreward":
          return TopicViewHolderHelper.TOPIC_ITEM_TYPE_REWARD;
        case "picture2":
          return TopicViewHolderHelper.TOPIC_ITEM_TYPE_PICTURE;
        default:
          break;
      }
    }
    return TopicViewHolderHelper.TOPIC_ITEM_TYPE_EMPTY;
  }

  public interface OnCommentOperateListener {
    /**
     * Passed to each text or image holder when it is bound.
     */
    void onPraiseClick(MsgBean msg);
  }
}
