/*
 * A header view that inflates its own layout and shows subject entries in a vertical RecyclerView
 * driven by a SubjectContentListAdapter. Tag clicks from the adapter come back through
 * onItemClick. That method turns the tag into a position, reads that child's top offset and passes
 * the pixel value to the registered onScrollToPositionListener. Callers supply rows through
 * setData and the listeners through the two setters. Without a scroll listener, tag clicks do
 * nothing.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.adapter.SubjectContentListAdapter;
import com.elnenix.yangfan.ui.adapter.TagAdapter;
import com.elnenix.yangfan.ui.biz.BizSubject;

import java.util.List;

public class SubjectHeadView extends FrameLayout implements TagAdapter.OnItemClickListener{
    private Context mContext;
    private RecyclerView mRecyclerView;
    private onScrollToPositionListener mListener;
    private SubjectContentListAdapter adapter = null;
    /**
     * Kept here as well as in the adapter because initView runs inside the constructor, before any
     * setter can be called. So the adapter first receives null, and only setOnMoreClickListener
     * passes the real listener on.
     */
    private SubjectContentListAdapter.MoreColumnDataClickListener onMoreClickListener = null;

    public SubjectHeadView(Context context) {
        this(context,null);
    }

    public SubjectHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public SubjectHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    public SubjectContentListAdapter.MoreColumnDataClickListener getOnMoreClickListener() {
        return onMoreClickListener;
    }

    public void setOnMoreClickListener(SubjectContentListAdapter.MoreColumnDataClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
        if(null != adapter){
            adapter.setOnMoreClickListener(onMoreClickListener);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.head_subject_layout, this, true);
        adapter = new SubjectContentListAdapter(context,false);
        // Registers this view as the adapter's tag click target, which routes label taps into
        // onItemClick.
        adapter.setOnLabelItemClickListener(this);
        adapter.setOnMoreClickListener(onMoreClickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_head);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new ColumnContentListAdapter.LinearItemDecoration(getContext(), 
                LinearLayoutManager.VERTICAL, R.layout.divider_vertical_view));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(adapter);
    }

    public void setData(List<BizSubject.RawBean> dataBeans){
        adapter.setData(dataBeans);
    }

    @Override
    public void onItemClick(int position, String tag) {

        if(null == mRecyclerView){
            return;
        }

        if(null == mListener){
            return;
        }

        // The code treats -1 as no match for the tag; in that case the clicked position is used
        // instead.
        int columnPosition = adapter.getColumnTitlePosition(tag);
        
        if(columnPosition !=  -1){
            mListener.onScrollToPosition(getLabelPositionHeight(columnPosition));
        }else{
            mListener.onScrollToPosition(getLabelPositionHeight(position));
        }
    }
    
    /**
     * 获取指定位置距离顶部高度
     * @param position 指定位置
     * @return 返回高度
     */
    public int getLabelPositionHeight(int position){

        if(null == mRecyclerView){
            return 0;
        }

        // The position indexes the children currently attached to the RecyclerView, not the
        // adapter's data. With 3 attached children, position 3 or more yields 0, as does any call
        // before the first layout, when there are no children.
        if(mRecyclerView.getChildCount() > position){
            View view = mRecyclerView.getChildAt(position);
            // getTop is the child's top edge in the RecyclerView's own coordinates, so the value
            // is relative to the list, not to the screen.
            return view.getTop();
        }
        
        return 0;
    }
    
    public interface onScrollToPositionListener{
        void onScrollToPosition(int position);
    }
    
    public void setOnScrollToPositionListener(onScrollToPositionListener listener){
        this.mListener = listener;
    }
}
