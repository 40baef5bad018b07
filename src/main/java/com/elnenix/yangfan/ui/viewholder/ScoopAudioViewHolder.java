/*
 * Binds an audio-type scoop item: the shared user header, the post text, and a tap on the info
 * area that opens the scoop detail screen. The ColumnContentBean and HistoryBean overloads unwrap
 * a ScoopBean with getContentBean and delegate to the ScoopBean overload, which does all the work.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

public class ScoopAudioViewHolder extends ScoopUserInfoViewHolder{
    public  TextView content;
    public View contentLL;

    public ScoopAudioViewHolder(View itemView) {
        super(itemView);

        content = (TextView) itemView.findViewById(R.id.myscoop_content);
        contentLL = itemView.findViewById(R.id.lt_main_view);
    }

    public void bindScoopAudioHolder(final Context mContext, ColumnContentBean bean){
        bindScoopAudioHolder(mContext, bean.getContentBean(ScoopBean.class));
    }

    public void bindScoopAudioHolder(final Context mContext, HistoryBean bean){
        bindScoopAudioHolder(mContext, bean.getContentBean(ScoopBean.class));
    }

    public void bindScoopAudioHolder(final Context mContext, final ScoopBean scoopBean){
        // Header fields are filled by the base class first; this method adds only the post text
        // and the click handler.
        bindScoopUserHolder(mContext, scoopBean);
        ViewHolderHelper.setTextFormatTxt(content, scoopBean.getPublishContent());

        // A new listener is set on every bind and captures this scoopBean, so a recycled holder
        // opens the id of the item it currently shows.
        info_bg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoScoopDetailActivity(mContext, scoopBean.getId());
            }
        });
    }
}
