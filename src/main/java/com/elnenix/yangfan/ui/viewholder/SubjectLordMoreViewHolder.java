/*
 * Shows a tap-to-load-more row. Each bind resets the label. A tap switches the label to a loading
 * message and passes the row data, previous item, position and adapter to the caller's listener,
 * which does the actual loading.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.adapter.SubjectContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizSubject;

public class SubjectLordMoreViewHolder extends BaseViewHolder {

    private TextView nameTv;

    public SubjectLordMoreViewHolder(View itemView) {
        super(itemView);
        nameTv = itemView.findViewById(R.id.name_tv);
    }

    /**
     * Text and visibility are reset on every bind because a recycled holder may still show the
     * loading message from an earlier tap. adapterPos is captured at bind time.
     */
    public void bindViewData(final SubjectDataBean.RowBean data, final BizSubject.RawBean preBizItem, final int adapterPos,
                             final SubjectContentListAdapter.MoreColumnDataClickListener clickListener, final SubjectContentListAdapter adapter) {
        nameTv.setVisibility(View.VISIBLE);
        nameTv.setText("点击加载更多");
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameTv.setText("正在加载中...");
                // With no listener the label still changes to the loading message, but nothing is
                // requested.
                if (null != clickListener) {
                    clickListener.onMoreClick(data, preBizItem, adapterPos, adapter);
                }
            }
        });
    }
}
