/*
 * Adds three list operations over RecyclerArrayAdapter for MsgBean messages: replace all data,
 * append to the end, and insert one message at the top. Subclasses override these to change where
 * messages are placed.
 */
package com.galnefen.topic.adapter;

import android.content.Context;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.List;

public abstract class BaseTopicAdapter extends RecyclerArrayAdapter<MsgBean> {

  protected BaseTopicAdapter(Context context) {
    super(context);
  }

  public void setTopicData(List<MsgBean> topics) {
    clear();
    addAll(topics);
  }

  public void appendTopicData(List<MsgBean> topics) {
    addAll(topics);
  }

  public void insertTopicData(MsgBean topic){
    insert(topic,0);
  }

}
