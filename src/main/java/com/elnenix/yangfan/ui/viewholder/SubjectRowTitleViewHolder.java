/*
 * Shows a row's column name as a header and hides the text view when there is no name.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SubjectDataBean;

/**
 * 专题 栏目头信息 ViewHolder
 */
public class SubjectRowTitleViewHolder extends BaseViewHolder {
    private TextView nameTv;

    public SubjectRowTitleViewHolder(View itemView) {
        super(itemView);
        nameTv = itemView.findViewById(R.id.name_tv);
    }

    /**
     * A null or empty name sets the view to GONE so it takes no space. A non-empty name is set and
     * the view is made VISIBLE again, because a recycled holder may have been hidden by an earlier
     * row.
     */
    public void bindRowTitleViewData(SubjectDataBean.RowBean data) {
        String title = data.getColumnName();
        if(TextUtils.isEmpty(title)){
            nameTv.setVisibility(View.GONE);
        }else{
            nameTv.setText(title);
            nameTv.setVisibility(View.VISIBLE);
        }
    }
}
