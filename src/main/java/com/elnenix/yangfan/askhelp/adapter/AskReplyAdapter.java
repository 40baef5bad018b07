/*
 * Inflates askreply_item_view into an AskReplyViewHolder for each row and binds it with the row's
 * AskReplyBean and the adapter context.
 */
package com.elnenix.yangfan.askhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.AskReplyBean;
import com.elnenix.yangfan.askhelp.viewholder.AskReplyViewHolder;

public class AskReplyAdapter extends BaseRecyclerViewAdapter {

    public AskReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the layout params resolve. With attachToRoot false, the
        // RecyclerView attaches the view itself.
        AskReplyViewHolder replayViewHolder = new AskReplyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                .layout.askreply_item_view,
                parent, false));
        return replayViewHolder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // Unlike AskHelpReplyAdapter, this bind does not call the base bind first. Every item must
        // be an AskReplyBean, or the cast throws.
        AskReplyBean replyInfo = (AskReplyBean) getItem(position);
        ((AskReplyViewHolder)holder).bindAskReplyViewHolder(mContext, replyInfo );
    }
}
