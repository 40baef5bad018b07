/*
 * Binds a row of tags into a flow layout. The bound item's raw data is used as the tag list, and a
 * fresh tag adapter carries the caller's click listener. The list is added only after the adapter
 * is attached.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.FlowTagLayout;
import com.elnenix.yangfan.component.flowlayout.OnTagSelectListener;
import com.elnenix.yangfan.ui.adapter.TagAdapter;
import com.elnenix.yangfan.ui.biz.BizSubject;

import java.util.List;

public class SubjectLabelViewHolder extends BaseViewHolder {

    private FlowTagLayout tagLayout;

    public SubjectLabelViewHolder(View itemView) {
        super(itemView);
        tagLayout = itemView.findViewById(R.id.album_label_layout);
    }

    /**
     * Expects bizDataBean.rawData to be a List, and any other type throws ClassCastException at
     * the cast. The selection callback has an empty body, so the caller's onItemClickListener is
     * wired to the adapter instead. A new adapter per bind means no tags from a recycled item
     * carry over.
     */
    public void bindLabelViewData(BizSubject.RawBean bizDataBean, TagAdapter.OnItemClickListener onItemClickListener) {
        List albumTagList = (List) bizDataBean.rawData;
        TagAdapter adapter = new TagAdapter<>(getContext());
        adapter.setOnItemClickListener(onItemClickListener);
        tagLayout.setTagCheckedMode(0);
        tagLayout.setAdapter(adapter);
        tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
            }
        });
        adapter.onlyAddAll(albumTagList);
    }
}
