/*
 * Supplies an empty-state view to a RecyclerArrayAdapter, showing a message in
 * channel_no_content_view. The height and message are fixed at construction. onCreateView inflates
 * the layout and enlarges it when the requested height exceeds 275dp in pixels. onBindView writes
 * the message into the text view found there, so onCreateView must run first.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;

public class NoContentHolder implements RecyclerArrayAdapter.ItemView{
    private Context mContext;
    private String mToast;
    private int mHeight;
    private TextView mTv;


    public NoContentHolder(Context context,int mHeight,String toast){
        mContext = context;
        this.mHeight=mHeight;
        mToast = toast;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_no_content_view,parent,false);
        mTv = view.findViewById(R.id.no_content_text);
        int defaultHeight = CommonUtil.dp2px(mContext,275);
        KLog.d("resetHeight : " + mHeight + " defaultHeight : " + defaultHeight);
        // A height at or below the 275dp default keeps the layout's own height; passing 0, for
        // example, leaves the view exactly as inflated.
        if (mHeight>defaultHeight){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height=mHeight;
            view.setLayoutParams(layoutParams);
        }
        return view;
    }

    @Override
    public void onBindView(View headerView) {
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(mToast)){
            mTv.setText(mToast);
        }

    }
}
