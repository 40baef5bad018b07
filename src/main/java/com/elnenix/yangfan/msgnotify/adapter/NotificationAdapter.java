/*
 * Holds the push messages behind the system-notification list and keeps their read state. A
 * refresh replaces the whole list and a further page is appended to it. Marking an item read
 * stores its action type and message id through ClickHistoryHelper and then redraws the affected
 * rows, so NotificationViewHolder, which builds every row, can show the stored state.
 */
package com.elnenix.yangfan.msgnotify.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.http.bean.PushMsgBean;
import com.elnenix.yangfan.msgnotify.viewholder.NotificationViewHolder;

import java.util.List;

/**
 *
 * describe：系统消息通知数据列表适配器
 */

public class NotificationAdapter extends RecyclerArrayAdapter<PushMsgBean> {

    public NotificationAdapter(Context context) {
        super(context);
    }

    /**
     * The list is cleared first so that a refresh replaces the old rows instead of adding a second
     * copy.
     */
    public void setData(List<PushMsgBean> data){
        clear();
        addAll(data);
    }

    public void appendData(List<PushMsgBean> data){
        addAll(data);
    }

    /**
     * Stores the read state of every loaded item and then redraws the whole list once. An empty or
     * null list stores nothing and redraws nothing. Each item needs a non-null action info.
     */
    public void notifyReadAll(){
        List<PushMsgBean> allDataList=getAllData();
        if(null!=allDataList && allDataList.size()>0){
            for(PushMsgBean messageBean: allDataList){
                ClickHistoryHelper.saveReadStatus(messageBean.getActionInfo().getActionType(),messageBean.getId());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws only the clicked row. A position with no item does nothing.
     */
    public void notifyRead(int position){
        PushMsgBean messageBean=getItem(position);
        if(null!=messageBean){
            ClickHistoryHelper.saveReadStatus(messageBean.getActionInfo().getActionType(),messageBean.getId());
            notifyItemChanged(position);
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder,position);

    }

    @Override
    public int getViewType(int position) {
        return super.getViewType(position);
    }
}
