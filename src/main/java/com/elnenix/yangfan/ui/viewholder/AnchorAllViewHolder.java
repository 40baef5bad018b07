/*
 * Holder for the "all" row of the anchor recommendation list. It wraps an AnchorAllView that is
 * created on the first bind, then initialized, given the data and listener, and added to the
 * container. Later binds only pass new data and the idle flag.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AnchorAllView;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.activity.AnchorRecmondContentFragment;

import java.util.List;

/**
 *  主播 推荐 全部ViewHOlder
 */
public class AnchorAllViewHolder extends BaseViewHolder {
    /**
     * Null until the first bind; the check keeps a recycled holder from adding a second view to
     * the container.
     */
    private AnchorAllView view = null;
    private LinearLayout viewContainer;
    public AnchorAllViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_anchor_all_item, parent, false));
        viewContainer = (LinearLayout) itemView.findViewById(R.id.view_container);
    }

    public void bindAnchorAllData(Context mContext,List<ChannelBean> bannerDataList, boolean isIdle,
                                  AnchorRecmondContentFragment.AnchorRecmLiveOperateListener listener) {
        if (view == null) {
            view = new AnchorAllView(mContext);
            view.init();
            view.setData(bannerDataList,isIdle);
            view.setOnItemClickListener(listener);
            viewContainer.addView(view);
        }else{
            // The listener is not set again, so the one from the first bind stays in effect.
            view.setData(bannerDataList,isIdle);
        }
    }
}
