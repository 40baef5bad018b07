/*
 * Announcement list screen with pull-to-refresh and paged loading. BizAnnouncementListActivity
 * performs the requests and posts results to mHandler, and they arrive in handleActMessage as one
 * of four message codes, each carrying a PageAnnouncementListBean. The load-more footer is
 * installed once, after the first successful refresh that reports more items than are loaded.
 * Tapping a row records it as read, redraws it and then follows its link action.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AnnouncementAppBean;
import com.elnenix.yangfan.http.bean.PageAnnouncementListBean;
import com.elnenix.yangfan.ui.adapter.AnnouncementListAdapter;
import com.elnenix.yangfan.ui.biz.BizAnnouncementListActivity;

import java.util.List;

public class AnnouncementListActivity extends BaseActivity implements OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener{
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    Unbinder mUnbinder;
    /**
     * Guards setLoadMore so the more and error footers are registered only once per activity.
     */
    protected boolean mHasSetLoadMore = false; // 是否已经设置加载更多
    private AnnouncementListAdapter mAdapter;
    private String title;
    private BizAnnouncementListActivity mBiz;
    protected String mErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcemrnt_list);
        mUnbinder = ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        initTitle();
        initWidget();
        initListener();
        initData();
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        // Title comes from the "title" intent extra, falling back to the string resource when
        // empty or absent.
        if(TextUtils.isEmpty(title)){
            getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_announcement_list));
        }else{
            getSkinTitleBar().setTitle(title);
        }
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initWidget() {
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AnnouncementListAdapter(this);
        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        // Shows the progress view until the first data arrives.
        swipeTarget.setAdapterWithProgress(mAdapter);
    }

    private void initListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<AnnouncementAppBean> data = mAdapter.getAllData();
                // Ignores clicks whose position is beyond the loaded data.
                if (data != null && data.size() > position) {
                    AnnouncementAppBean vo = data.get(position);
                    //点击项目后保存点击记录
                    ClickHistoryHelper.saveReadStatus(vo.getActionInfo().getActionType(), vo.getId());
                    mAdapter.notifyItemChanged(position);

                    GotoActivityHelper.doLinkActionRedirect(AnnouncementListActivity.this, vo.getActionInfo());
                }
            }
        });
    }

    private void initData() {
        mBiz = new BizAnnouncementListActivity(this, mHandler);
        mBiz.refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    @Override
    public void onRefresh() {
        KLog.d();
        // A pull-to-refresh during a pending load-more clears the footer first, so the two
        // requests do not both drive the list.
        if (mAdapter.isLoadingMore()) {
            mAdapter.clearFooter();
        }
        mBiz.refreshData();
    }

    @Override
    public void onLoadMore() {
        KLog.d();
        // The reverse case: starting load-more stops a running refresh spinner.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        mBiz.getMoreData();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizAnnouncementListActivity.ANNOUNCEMENT_LIST_REFRESH_SUCCESS://刷新请求成功
                PageAnnouncementListBean announcementListBean = (PageAnnouncementListBean)msg.obj;
                List<AnnouncementAppBean> list = announcementListBean.getRows();
                // A null rows list skips the sized stop; the list is still set below.
                if (swipeToLoadLayout.isRefreshing() && list != null){
                    swipeToLoadLayout.setRefreshing(false, list.size());
                }
                mAdapter.setAllData(list);
                // Example: totalCount 45 with 20 rows loaded enables load-more; totalCount 20 with
                // 20 rows calls stopMore instead.
                if (announcementListBean.getTotalCount() > mAdapter.getCount()) {
                    if (!mHasSetLoadMore) {
                        setLoadMore();
                    }
                } else {
                    mAdapter.stopMore();
                }
                break;
            case BizAnnouncementListActivity.ANNOUNCEMENT_LIST_REFRESH_FAILED://刷新请求失败
                PageAnnouncementListBean failedBean = (PageAnnouncementListBean)msg.obj;
                // The error layout or a toast is chosen by the list's current state in
                // showErrorViewOrToast.
                showErrorViewOrToast(failedBean.getMsgTxt(), failedBean.getToastTxt());
                if (swipeToLoadLayout.isRefreshing()){
                    swipeToLoadLayout.setRefreshing(false);
                }
                break;
            case BizAnnouncementListActivity.ANNOUNCEMENT_LIST_LOAD_MORE_SUCCESS://加载更多数据成功
                PageAnnouncementListBean moreBean = (PageAnnouncementListBean)msg.obj;
                List<AnnouncementAppBean> moreList = moreBean.getRows();
                // Appends the next page; the total is not rechecked here.
                mAdapter.addAllData(moreList);

                break;
            case BizAnnouncementListActivity.ANNOUNCEMENT_LIST_LOAD_MORE_FAILED://加载更多数据失败
                PageAnnouncementListBean failMoreBean = (PageAnnouncementListBean)msg.obj;
                if (mAdapter != null)
                    mAdapter.pauseMore(failMoreBean.getMsgTxt());
                break;
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private void showErrorViewOrToast(String msg, String toastMsg) {
        // 1003: 列表当前显示的是出错布局
        if (swipeTarget.getShowStatus() == 1003) {
            //显示出错布局
            mErrorMsg = msg;
            // The message is kept in mErrorMsg before the error layout is shown.
            swipeTarget.showError();
        } else {
            //显示toast,保持页面不变
            showToast(toastMsg);
        }
    }

    private void setLoadMore() {//设置加载更多
        mHasSetLoadMore = true;
        // The same instance serves as load-more listener and error-footer listener.
        mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);//onLoadMore回调
        mAdapter.setError(R.layout.easyrecycle_load_error_view, this);//点击监听为onErrorClick回调
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {//点击后重新加载数据
        if(mAdapter != null)
            mAdapter.resumeMore();
    }
}
