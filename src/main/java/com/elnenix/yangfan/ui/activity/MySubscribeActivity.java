/*
 * Shows the user's subscribed channels. onCreate binds the views, builds the adapter and sends the
 * first request. Replies come back as BizMyAttent message codes to handleActMessage, which either
 * hands the whole list to the adapter or stores the error text. The recycler's error and empty
 * state views are bound and clicked through an OtherStateBindListener, which retries or opens the
 * subscribe-more page. A pull-down, a tap on the error view and every ConcernResultEvent all
 * repeat the same full request.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.adapter.MySubscripeAdpter;
import com.elnenix.yangfan.ui.biz.BizMyAttent;

import java.util.List;

/**
 * 我的订阅: the user's subscribed channels, with pull to refresh. The whole list comes in one
 * request (BizMyAttent); the layout is the swipe list of the announcement list page.
 */
public class MySubscribeActivity extends BaseActivity implements OnRefreshListener {
    /**
     * Set by ButterKnife in onCreate. It is null before binding and after onDestroy unbinds.
     */
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Kept so onDestroy can release the bindings.
     */
    private Unbinder mUnbinder;
    private MySubscripeAdpter mAdapter;
    private BizMyAttent mBiz;
    /**
     * Last error text from MSG_UPLOAD_NETERROR_SUB. It is read when the error view (type 1002) is
     * bound, so it must be stored before showError is called, as handleActMessage does.
     */
    private String mErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the announcement list layout, so swipe_target and swipeToLoadLayout must exist in
        // it.
        setContentView(R.layout.activity_announcemrnt_list);
        // Binding must come before initView, which uses both bound views.
        mUnbinder = ButterKnife.bind(this);
        // Replies arrive via mHandler; handleActMessage switches on BizMyAttent's message codes.
        mBiz = new BizMyAttent(mHandler, this);
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_subscripe));
        setImmersionTitle(getSkinTitleBar().getTitle());
        initView();
        // First load. The adapter was set with progress in initView, so the progress view shows
        // until the first reply.
        mBiz.requestData();
    }

    private void initView() {
        // A row's subscribe button only calls ContentUserOprateHelper.concern. The list is
        // reloaded by onEventMainThread, not here.
        mAdapter = new MySubscripeAdpter(this, new MySubscripeAdpter.SubscribeListener() {
            @Override
            public void subsribe(String mediaId, int type) {
                ContentUserOprateHelper.concern(mediaId, type);
            }
        });
        swipeTarget.setLayoutManager(new WrapContentLinearLayoutManager(this));
        swipeTarget.setAdapterWithProgress(mAdapter);
        // There is no paging: load more stays off and only pull to refresh works.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeTarget.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int type) {
                // The text is replaced only when an error message was received; otherwise the
                // layout's own text stays.
                if (type == 1002 && !TextUtils.isEmpty(mErrorMsg)) {
                    ((TextView) holder.getView(R.id.error_msg)).setText(mErrorMsg);
                }
            }

            @Override
            public void onItemClick(View itemView, int type) {
                // 1002 error: retry; 1001 empty: find channels to subscribe to.
                if (type == 1002) {
                    // Shows the progress view again while the retry runs.
                    swipeTarget.showProgress();
                    mBiz.requestData();
                } else if (type == 1001) {
                    GotoActivityHelper.gotoYfSubscribeMoreActivity(MySubscribeActivity.this);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<ChannelBean> beans = mAdapter.getAllData();
                // Skips clicks whose position is past the current data, e.g. position 5 when there
                // are 5 items.
                if (beans != null && beans.size() > position) {
                    GotoActivityHelper.clickChannel(MySubscribeActivity.this, beans.get(position));
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both result branches in handleActMessage call setRefreshing(false), so the pull
        // animation stops on success and on error.
        mBiz.requestData();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizMyAttent.REFRESH_CHANNEL_SUB:
                KLog.d("REFRESH_CHANNEL_SUB");
                swipeToLoadLayout.setRefreshing(false);
                mAdapter.setData(mBiz.getChannelBeanList());
                break;
            case BizMyAttent.MSG_UPLOAD_NETERROR_SUB:
                swipeToLoadLayout.setRefreshing(false);
                mErrorMsg = (String) msg.obj;
                // If rows are already shown, a failure only toasts and keeps the old list. With a
                // count of 0 the error view appears instead, bound with mErrorMsg, and tapping it
                // retries.
                if (mAdapter.getCount() == 0) {
                    swipeTarget.showError();
                } else {
                    showToast(mErrorMsg);
                }
                break;
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        // Event bus registration, needed for onEventMainThread to receive ConcernResultEvent.
        return true;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    /** A follow change made anywhere reloads the list. */
    public void onEventMainThread(ConcernResultEvent event) {
        // Reloads without showing the progress view; if rows are present, a failure only toasts.
        mBiz.requestData();
    }
}
