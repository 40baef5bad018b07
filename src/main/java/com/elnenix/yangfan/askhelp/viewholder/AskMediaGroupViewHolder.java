/*
 * Shows one media group tab: its name and an underline view. Both views take their selected state
 * from the bean's isSelect flag, and a null bean leaves the views as they were.
 */
package com.elnenix.yangfan.askhelp.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.AskMediaGroupBean;

/**
 * 媒体列表板块 view
 */
public class AskMediaGroupViewHolder extends BaseViewHolder<AskMediaGroupBean>{


	private final TextView mTvName;

	private final View mBlueLine;

	public AskMediaGroupViewHolder(ViewGroup parent) {
		super(parent, R.layout.group_all_item);
		mTvName = (TextView) itemView.findViewById(R.id.tv_name);
		mBlueLine = itemView.findViewById(R.id.blue_line);
	}

	@Override
	public void setData(AskMediaGroupBean data) {
		if (data != null) {
			mTvName.setText(data.getName());
			// The label and the blue line get the same flag, so their selected states always match
			// after a non-null bind.
			mTvName.setSelected(data.isSelect());
			mBlueLine.setSelected(data.isSelect());
		}
	}

}
