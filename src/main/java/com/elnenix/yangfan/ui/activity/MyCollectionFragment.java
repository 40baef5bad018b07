/*
 * Shows the user's collected content as a paged, refreshable list and lets the user select entries
 * and delete them. The base fragment drives loading: it builds each request from getHttpRequest
 * and getHttpRequestParams, then passes the response to cacheAndRefreshFirstPageData for the first
 * page or to mergeNextPageData for later pages. Both of these push the adapter's edit state,
 * selection size and item count to the host through the title-bar callback. Deletion runs delete,
 * then a confirmation dialog, then the biz object. Its success message arrives in
 * handleFragmentMessage, which removes the selected items locally and leaves edit mode.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageCollectListBean;
import com.elnenix.yangfan.ui.adapter.MyCollectionAdapter;
import com.elnenix.yangfan.ui.biz.BizMyCollectionFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyCollectionFragment extends BaseEasyRecyclerFragment{
    /**
     * Host callback that receives edit state, selected count and total count; while it is null,
     * doTitleChannged silently does nothing.
     */
    private MyCollectionActivity.channgeTitleBar channgeTitleBar;
    private MyCollectionAdapter mAdapter;// 收藏的适配器
    /**
     * Built with this fragment's handler, so the outcome of a delete comes back as a message to
     * handleFragmentMessage.
     */
    private BizMyCollectionFragment mBiz;

    /**
     * Set in onPause and cleared in onResume, so the list reloads only when the fragment comes
     * back from a pause, not on its first resume.
     */
    private boolean isActivityPasue = false;   // 判断Activity是否触发onPause

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        // Created here so it exists before any delete can be confirmed.
        mBiz = new BizMyCollectionFragment(mHandler, getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.d();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt(){
        // Data-row count from the adapter; mergeNextPageData also returns this value when a page
        // carries no rows.
        return mAdapter.getCount();
    }

    @Override
    public void onResume() {
        KLog.d();
        // The flag is cleared before the reload, so one return from a pause causes exactly one
        // refresh of the current page.
        if(isActivityPasue){
            isActivityPasue = false;
            refreshCurrentPage(true);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        KLog.d();
        isActivityPasue = true;
        super.onPause();
    }

    /**
     * 设置空View时显示的文字信息
     *
     * @param holder
     * @param position
     */
    @Override
    protected void setEmptyViewInfo(OtherStateViewHolder holder, int position) {
        super.setEmptyViewInfo(holder, position);
        // get empty view
        TextView noDataView = (TextView) holder.getView(R.id.no_data);
        if (noDataView != null) {
            noDataView.setText(getNoDataText());
        }

        TextView noDataHintView = (TextView) holder.getView(R.id.no_data_hint);
        if (noDataHintView != null) {
            noDataHintView.setText(getNoDataHintText());
        }
    }

    protected String getNoDataText(){
        return getString(R.string.string_program_empty_msg);
    }

    protected String getNoDataHintText(){
        // Empty by default, so the second line of the empty view shows no text unless a subclass
        // overrides this.
        return "";
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_my_collection;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected int loadCacheData() {
        // Returning 0 reports no cached rows, so the first page always comes from the network.
        return 0;//直接请求网络
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetCollectedContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // idx is the start index of the requested page, size is the page size of 20, and the OAuth
        // token ties the request to the logged-in user.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        return params;
    }

    @Override
    protected void initView(View inflatedView){
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());

        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1,
                R.layout.divider_vertical_view);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        mAdapter = new MyCollectionAdapter(getActivity());
        // On every selection change, the title bar gets the new selected count together with the
        // edit flag and the total.
        mAdapter.setmListener(new MyCollectionAdapter.MyItemClickListener() {
            @Override
            public void onItemSelectClick(int selectCount) {
                doTitleChannged(mAdapter.isShowCheck(), selectCount, mAdapter.getCount());
            }
        });
        return mAdapter;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean resp) {

        PageCollectListBean collectListBean = resp.parseData(PageCollectListBean.class);
        if(collectListBean != null && collectListBean.getRows() != null){
            List<ColumnContentBean> rows = collectListBean.getRows();
            // Replaces the list rather than appending, so a refresh drops earlier pages; a
            // response without rows returns 0 and leaves the adapter untouched.
            mAdapter.setData(rows);
            doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(), mAdapter.getCount());
            return mAdapter.getItemCount();
        }

        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean resp) {

        PageCollectListBean collectListBean = resp.parseData(PageCollectListBean.class);
        if(collectListBean != null && collectListBean.getRows() != null){
            List<ColumnContentBean> rows = collectListBean.getRows();
            // Appends the next page; when the response has no parsable rows, the current data
            // count is returned unchanged.
            mAdapter.addAll(rows);
            doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(), mAdapter.getCount());
            return mAdapter.getItemCount();
        }

        return mAdapter.getCount();
    }

    public void setChanngeTitleBar(MyCollectionActivity.channgeTitleBar channgeTitleBar) {
        this.channgeTitleBar = channgeTitleBar;
    }

    /**
     * 编辑按钮是否显示
     */
    public void editProgram(boolean isEdt) {

        // After toggling the check boxes, the current selection size and total are reported so the
        // host title bar can switch between edit and normal layouts.
        mAdapter.setShowCheck(isEdt);

        doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(), mAdapter.getCount());
    }

    private void doTitleChannged(boolean isEdit, int selectCount, int allCount){
        if(null != channgeTitleBar){
            channgeTitleBar.onTitleBarChannged(isEdit, selectCount, allCount);
        }
    }

    /**
     * 删除收藏的节目
     */
    public void delete() {
        // A second tap in quick succession returns early so the dialog is not stacked twice.
        if (CommonUtil.isFastDoubleClick()) {
            KLog.d("快速点击");
            return;
        }
        showDeleteDialog(mAdapter.getSelectMap());
    }

    /**
     * 点击删除时显示删除对话框
     *
     * @param seleteMap
     * 			: 要删除选中的节目
     */
    private void showDeleteDialog(final Map<String, ColumnContentBean> seleteMap) {
        // With nothing selected, no dialog is shown and no request is made.
        if (null == seleteMap || 0 == seleteMap.size()) {
            KLog.d("数据为空，不执行删除");
            return;
        }
        KLog.d("显示删除对话框");
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(R.string.commomdialog_title);
        dialog.setMessage(getResources().getString(R.string.is_delete_coll));
        dialog.setPositiveButton(
                new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                        KLog.d("点击确定");
                        // The selection map is passed as it is, and deleteSuccess reads the
                        // adapter's selection again when the success message arrives.
                        mBiz.deleteCollection(seleteMap);
                    }
                }, getResources().getString(R.string.confirm_message));

        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                                   @Override
                                   public void onBtnClicked() {
                                       KLog.d("点击取消");
                                   }
                               }, getResources().getString(R.string.cancel_message)
        );
        dialog.showDialog();
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        // Base handling runs first; only the delete-success message is acted on here.
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizMyCollectionFragment.MSG_DELETE_COLLECT_SUCCESS:
                deleteSuccess();
                break;

            default:
                break;
        }
    }

    private void deleteSuccess(){
        // Removes each selected bean from the adapter's full list by equality, then reloads the
        // shortened list. editProgram(false) then hides the check boxes and reports the new
        // counts.
        List<ColumnContentBean> toBeStored = mAdapter.getAllData();
        Collection<ColumnContentBean> c = mAdapter.getSelectMap().values();
        for (ColumnContentBean columnContentBean : c) {
            toBeStored.remove(columnContentBean);
        }
        mAdapter.setData(toBeStored);
        editProgram(false);
    }
}
