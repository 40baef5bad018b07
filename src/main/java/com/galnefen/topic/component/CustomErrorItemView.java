/*
 * Error-state item for a RecyclerArrayAdapter. It inflates an error layout, and on each bind sizes
 * itself to the larger of the listener's height and a default dimension. It shows the message
 * passed to its constructor when that message is not empty. onCreateView stores the message view
 * that onBindView writes to, so binding depends on creation having run first.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.R;

/**
 * 出错页面封装
 */

public class CustomErrorItemView implements RecyclerArrayAdapter.ItemView {
    private OnItemViewBindLinstener mListener;
    private Context mContext;
    private String mMsg;
    /**
     * Assigned only in onCreateView, so it is null until the view has been created.
     */
    private TextView mErrorMsg;

    public CustomErrorItemView(Context context , OnItemViewBindLinstener linstener ,String msg ) {
        this.mContext = context;
        this.mListener = linstener;
        this.mMsg = msg;

    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.topic_swipe_error_layout, parent, false);
        mErrorMsg = (TextView) view.findViewById(R.id.error_msg);
        return view;

    }

    @Override
    public void onBindView( View holder) {
        // 高度取外部视图高度与默认高度中的较大值
        int defaultHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.empty_view_default_height);

        int viewHeight = mListener.getViewHeight();

        KLog.d("viewHeight : " + viewHeight + " defaultHeight : " + defaultHeight);

        // Same sizing rule as the empty item: a listener height of 300 px against a 500 px default
        // gives 500.
        int realHeight = viewHeight > defaultHeight ? viewHeight : defaultHeight;

        ViewGroup.LayoutParams viewParams = holder.getLayoutParams();
        viewParams.height = realHeight;

        holder.setLayoutParams(viewParams);


        // A null or empty message keeps the layout's own text.
        if(!TextUtils.isEmpty(mMsg)){
            mErrorMsg.setText(mMsg);
        }




    }


}
