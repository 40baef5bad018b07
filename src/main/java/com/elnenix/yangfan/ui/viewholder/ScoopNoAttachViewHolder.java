/*
 * Binds a scoop item with no attachments: the shared user header, the post text, and a tap on the
 * info area that opens the scoop detail screen. The ColumnContentBean and HistoryBean overloads
 * unwrap a ScoopBean and delegate to the ScoopBean overload.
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

public class ScoopNoAttachViewHolder extends ScoopUserInfoViewHolder {
    public  TextView content;
    public View contentLL;

    public ScoopNoAttachViewHolder(View itemView) {
        super(itemView);
        content = (TextView) itemView.findViewById(R.id.myscoop_content);
        contentLL = itemView.findViewById(R.id.lt_main_view);
    }

    public void bindScoopNoAttachHolder(final Context mContext, ColumnContentBean bean){
        bindScoopNoAttachHolder(mContext, bean.getContentBean(ScoopBean.class));
    }

    public void bindScoopNoAttachHolder(final Context mContext, HistoryBean bean){
        bindScoopNoAttachHolder(mContext, bean.getContentBean(ScoopBean.class));
    }

    public void bindScoopNoAttachHolder(final Context mContext, final ScoopBean scoopBean){
        // The base class fills avatar, name, date and column name first; only the text body is
        // specific to this layout.
        bindScoopUserHolder(mContext, scoopBean);
        ViewHolderHelper.setTextFormatTxt(content, scoopBean.getPublishContent());

        // Replaced on each bind and capturing this scoopBean, so recycled rows navigate with the
        // id of the item they now display.
        info_bg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoScoopDetailActivity(mContext, scoopBean.getId());
            }
        });
    }
}
