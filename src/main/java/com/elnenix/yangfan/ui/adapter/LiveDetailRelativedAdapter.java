/*
 * Supplies the related-programme list on the live detail page from an array of ProgramBean items.
 * Every row uses the same layout wrapped in a LiveDetailRelativedViewHolder.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.viewholder.LiveDetailRelativedViewHolder;

public class LiveDetailRelativedAdapter extends RecyclerArrayAdapter<ProgramBean> {

    private Context mContext;

    public LiveDetailRelativedAdapter(Context context){
        super(context);
        this.mContext = context;
    }

    /**
     * Passing the parent gives the row its layout params. attachToRoot is false so that the
     * RecyclerView does the attaching.
     */
    private View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(mContext).inflate(layout, parent, false);
    }

    /**
     * viewType is ignored, so all rows share one holder type.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        //播放详情 相关推荐的列表
        View itemView = inflate(parent, R.layout.livedetail_relatived_layout);
        return new LiveDetailRelativedViewHolder(itemView);
    }
}
