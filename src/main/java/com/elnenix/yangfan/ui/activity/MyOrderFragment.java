/*
 * Lists the user's reserved programs in a paged recycler that supports refresh and load-more,
 * built on BaseEasyRecyclerFragment. The overridden hooks supply the reservation request, its
 * token, idx and size parameters and a page size of 20. They also turn each response into adapter
 * data: cacheAndRefreshFirstPageData replaces the list, mergeNextPageData appends to it, and both
 * return the adapter count. Cancel taps on a row arrive through CancelBookListener and go to
 * BizMyOrder. ProgramBookEvent messages on the event bus either start a refresh or remove one
 * program from the adapter.
 */
package com.elnenix.yangfan.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyOrderFooterDecoration;
import com.elnenix.yangfan.component.MyOrderHeaderDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.ProgramBookEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageProgramListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.MyOrderAdpter;
import com.elnenix.yangfan.ui.biz.BizMyOrder;
import com.elnenix.yangfan.ui.viewholder.MyOrderUnliveViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseEasyRecyclerFragment implements MyOrderUnliveViewHolder.CancelBookListener {

    private BizMyOrder mBiz;

    private MyOrderAdpter mAdapter;

    @Override
    protected void initView(View baseView) {
        mBiz = new BizMyOrder(getActivity(), mHandler);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // The footer decoration is given 1 and the header decoration a layout resource, and both
        // receive mAdapter to read row data from.
        MyOrderFooterDecoration orderFooterDecoration = new MyOrderFooterDecoration(getActivity(), 1,mAdapter);
        MyOrderHeaderDecoration orderHeaderDecoration = new MyOrderHeaderDecoration(getActivity(), R.layout.decoration_my_order_header_view, mAdapter);
        mRecyclerView.addItemDecoration(orderFooterDecoration);
        mRecyclerView.addItemDecoration(orderHeaderDecoration);
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        mAdapter = new MyOrderAdpter(getActivity(), this);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<ProgramBean> programs = mAdapter.getAllData();
                // Ignores positions outside the loaded list. For example, a click at position 5
                // when only 5 items (0–4) are loaded does nothing.
                if (null != programs && programs.size()>position){
                    ProgramBean program = programs.get(position);
                    if (program.getStatus() == 1) {
                        // 预约成功之后，点击整个条目无效

                    } else {
                        // 点击预约条目跳转到节目详情页
                        GotoActivityHelper.gotoProgramDetailAcitivity(getActivity(), program.getId());
                    }
                }
            }
        });
        return mAdapter;
    }

    @Override
    protected void setEmptyViewInfo(OtherStateViewHolder holder, int position) {
        TextView emptyTitle = (TextView) holder.getView(R.id.no_data);
        if (null != emptyTitle) {
            emptyTitle.setText(R.string.my_order_no_data);
        }

        TextView emptyTip = (TextView) holder.getView(R.id.no_data_hint);
        if (null != emptyTip) {
            // Blanks the hint line, so the empty view shows only the no-orders title.
            emptyTip.setText("");
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_my_collection;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetProgramListOfReservation();
    }
    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        // idx is the page start offset provided by the base class and size equals getPageSize, so
        // the two must stay consistent with the paging logic.
        paramsList.add(new NameValuePair("idx", Integer.valueOf(getPageQueryStartIdx())));
        paramsList.add(new NameValuePair("size", Integer.valueOf(getPageSize())));
        return paramsList;
    }



    /** 每页数据量 */
    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected int loadCacheData() {
        // No cache is used, so zero cached items are reported.
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        PageProgramListBean bean = respBean.parseData(PageProgramListBean.class);
        int resultSize = 0;
        // When the body or its rows list is missing, the empty view is shown and 0 is returned.
        // Otherwise the rows replace the adapter data and the adapter's new count is returned.
        if (null != bean && null != bean.getRows()) {
            List<ProgramBean> collectionList = bean.getRows();
            mAdapter.setData(collectionList);
            resultSize = mAdapter.getCount();
        } else {
            mRecyclerView.showEmpty();
        }
        return resultSize;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        PageProgramListBean bean = respBean.parseData(PageProgramListBean.class);
        int resultSize = 0;

        // If the page has no rows, nothing is appended but the current count is still returned, so
        // the size appears unchanged rather than dropping to zero.
        if (null != bean && null != bean.getRows()) {
            List<ProgramBean> collectionList = bean.getRows();
            mAdapter.addAll(collectionList);
            resultSize = mAdapter.getCount();
        } else {
            resultSize = mAdapter.getCount();
        }
        return resultSize;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mAdapter.getCount();
    }



    @Override
    public void onCancel(String id) {
        // mBiz is created only in initView, so a cancel that arrives before then is ignored.
        if (null != mBiz){
            mBiz.cancelBookProgram(id);
        }
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(ProgramBookEvent event){
        KLog.d("Receive ProgramBookEvent : " + event.getOperate() + " : " + event.getProgramId());
        // An operate value of 1 puts the swipe layout into its refreshing state. Any other value
        // removes the matching program from the adapter directly.
        if (event.getOperate() == 1){
            swipeToLoadLayout.setRefreshing(true);
        } else {
            if (null != mAdapter && null != mAdapter.getAllData()){
                List<ProgramBean> data = mAdapter.getAllData();
                String programId = event.getProgramId();
                // Only the first program with a matching id is removed. An empty or null programId
                // removes nothing.
                for (ProgramBean bean : data) {
                    if (!TextUtils.isEmpty(programId) && programId.equals(bean.getId())) {
                        mAdapter.remove(bean);
                        break;
                    }
                }
            }
        }
    }
}
