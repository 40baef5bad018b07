/*
 * Shows a category list and, for the selected category, a list of channels that can be followed or
 * unfollowed. onCreate builds the views, wires the adapter listeners, then asks BizSubscribeMore
 * for categories. Results come back as Handler messages in handleActMessage, which selects the
 * first category and requests its channels. Switching category reuses the channel list stored in
 * the biz object for that id, and requests only when none is stored. Every show* method passes all
 * eight visibility states through setViewVisibility, so each call sets both panes at once. Follow
 * results arrive as ConcernResultEvent and update the matching channel in place.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelCategoryBean;
import com.elnenix.yangfan.ui.adapter.SubscribeCategoryAdapter;
import com.elnenix.yangfan.ui.adapter.SubscribeChannelAdapter;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;

import java.util.List;

/**
 * 频道关注和取消关注
 */
public class YfSubscribeMoreActvity extends BaseActivity implements View.OnClickListener {

    /**
     * activity布局
     */
    private View dataView;

    /**
     * 分类布局
     */
    private RecyclerView categoryRecyleView;
    private SubscribeCategoryAdapter categoryAdapter;

    /**
     * 频道布局
     */
    private RecyclerView channelRecyleView;
    private SubscribeChannelAdapter channelAdapter;

    private View loadingView;
    private View errorView;
    private View noDataView;

    private View loadingChannelView;
    private View errorChannelView;
    private View noChannelDataView;

    /**
     * Built with mHandler, so request results are delivered to handleActMessage. The category list
     * and the channel lists keyed by category id are read back from it with getCategoryData and
     * getChannelDataById.
     */
    private BizSubscribeMore mBiz;

    /**
     * 当前选中的分类的id
     */
    private String mCurCateId;


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcribe_more_layout);
        getSkinTitleBar().setTitle("全部频道");
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());
        // Must exist before initEvent's listeners and loadCategoryData run, since they all call
        // it.
        mBiz = new BizSubscribeMore(mHandler);

        initView();
        initEvent();

        // Runs after initView because it immediately switches the views to the category loading
        // state.
        loadCategoryData();
    }

    private void initView() {
        dataView = findViewById(R.id.data_view);
        categoryRecyleView = (RecyclerView) findViewById(R.id.category_list);
        categoryRecyleView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new SubscribeCategoryAdapter(this);
        categoryRecyleView.setAdapter(categoryAdapter);

        channelRecyleView = (RecyclerView) findViewById(R.id.channel_list);
        channelRecyleView.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new SubscribeChannelAdapter(this);
        channelRecyleView.setAdapter(channelAdapter);

        /**
         * 分类列表
         */
        loadingView = findViewById(R.id.loadView); // 加载中页面
        errorView = findViewById(R.id.errorView); // 错误页面
        noDataView = findViewById(R.id.noDataView);
        //各类错误页点击事件
        errorView.setOnClickListener(this);

        /**
         * 频道列表
         */
        loadingChannelView = findViewById(R.id.loadChannelView); // 加载中页面
        errorChannelView = findViewById(R.id.errorChannelView); // 错误页面
        noChannelDataView = findViewById(R.id.noChannelDataView);
        // Fills in the shared empty-state layout for the channel pane and forces its text, image
        // and hint to show.
        TextView tvEmpty = (TextView) noChannelDataView.findViewById(R.id.empty_msg);
        tvEmpty.setText("该分类下暂时无频道");
        ImageView imgEmpty = (ImageView) noChannelDataView.findViewById(R.id.img_empty);
        TextView gotoTv = (TextView) noChannelDataView.findViewById(R.id.goto_msg);
        gotoTv.setText("去其他分类逛逛吧");
        tvEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setVisibility(View.VISIBLE);
        gotoTv.setVisibility(View.VISIBLE);
        errorChannelView.setOnClickListener(this);

        // The second call overrides the first and leaves the data view and channel list visible.
        // loadCategoryData then switches the screen to the loading state.
        showCategoryListView();
        showChannelListView();
    }

    private void initEvent() {

        channelAdapter.setSubscibrListener(new SubscribeChannelAdapter.SubscribeListener() {
            @Override
            public void subsribe(String channelId, int sub) {
                ContentUserOprateHelper.concern(channelId, sub);
            }

            @Override
            public void onItemClick(int pos, ChannelBean channelBean) {
                KLog.i("点击进入频道详情");
                GotoActivityHelper.clickChannel(YfSubscribeMoreActvity.this, channelBean);
            }
        });
        categoryAdapter.setOnCheckedListener(new SubscribeCategoryAdapter.OnCheckedCategoryListener() {
            @Override
            public void onCheckedCategory(ChannelCategoryBean channelCategoryBean) {
                String categoryId = channelCategoryBean.getId();
                KLog.i("获取分类下的频道：categoryId=" + categoryId);
                // Tapping the already selected category does nothing, so its list and scroll
                // position are kept.
                if (mCurCateId.equals(categoryId)) {
                    KLog.i("点击当前分类:");
                    return;
                }
                // Clears and rewinds the channel list before the switch, so the previous
                // category's channels never appear under the new selection.
                channelAdapter.clear();
                channelRecyleView.scrollToPosition(0);
                mCurCateId = categoryId;
                List<ChannelBean> channelBeanList = mBiz.getChannelDataById(categoryId);
                // A stored non-empty list is shown at once. A null or empty list triggers a
                // request whose result arrives as MSG_CHANNEL_SUCCESS, so an empty category is
                // fetched again each time it is selected.
                if (channelBeanList == null || channelBeanList.size() <= 0) {
                    showLoadingChannelView();
                    mBiz.requestChannelList(categoryId);
                } else {
                    showChannelListView();
                    channelAdapter.setData(channelBeanList);
                }
            }
        });
    }

    /**
     * 请求栏目数据
     */
    public void loadCategoryData() {
        mBiz.requestCategoryList();
        showLoadingCategoryView();
    }


    /**********************************分类列表******************************************/
    /**
     * 显示初始加载中布局
     */
    public void showLoadingCategoryView() {
        KLog.i("分类列表正在加载中...");
        // Argument order is loading, error, noData, data, channelList, loadingChannel,
        // errorChannel, noChannelData. Here only the category spinner shows and the whole data
        // view is hidden.
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }


    /**
     * 显示分类列表页加载错误布局
     */
    public void showErrorCategoryView() {
        // Acts only while the category spinner is showing, so a failure never replaces a list or
        // empty page that is already displayed.
        if (getVisibility(loadingView) == View.VISIBLE) {
            KLog.i("分类列表错误信息...");
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        }
    }


    /**
     * 显示分类列表页没有数据布局
     */
    public void showNoCategoryDateView() {
        KLog.i("显示分类列表无数据页面");
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        KLog.i();
    }

    /**
     * 显示分类列表页数据布局
     */
    public void showCategoryListView() {
        KLog.i("显示分类List数据页面");
        // The data view is shown but the channel list stays hidden.
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        KLog.i();
    }

    /**
     * 显示频道列表页数据布局
     */
    public void showChannelListView() {
        KLog.i("显示频道List数据页面");
        // Differs from showCategoryListView only in also showing the channel list.
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        KLog.i();
    }

    /**
     * 显示频道列表加载中布局
     */
    public void showLoadingChannelView() {
        KLog.i("频道列表正在加载中...");
        // Keeps the data view (and with it the category list) visible while only the channel pane
        // shows its spinner.
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }


    /**
     * 显示频道列表页加载错误布局
     */
    public void showErrorChannelView() {
        // As with the category pane, an error replaces only a visible channel spinner.
        if (getVisibility(loadingChannelView) == View.VISIBLE) {
            KLog.i("频道列表错误信息...");
            setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
    }

    /**
     * 显示频道列表页无数据布局
     */
    public void showNoChannelDataView() {
        KLog.i("显示频道列表无数据页面");
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.i();
    }


    private int getVisibility(View view) {
        // A missing view counts as GONE, so the guarded error methods then do nothing.
        return view == null ? View.GONE : view.getVisibility();
    }

    /**********************************分类列表******************************************/


    private void setViewVisibility(int loadingState, int errorState, int noDataState, int dataState,
                                   int channelListState,
                                   int loadingChannelState, int errorChannelState, int noChannelDataState) {
        // dataView is set first so that the fallback in setVisibility, triggered by a later
        // missing child, can still force it visible.
        setVisibility(dataView, dataState);
        setVisibility(channelRecyleView, channelListState);

        setVisibility(loadingView, loadingState);
        setVisibility(errorView, errorState);
        setVisibility(noDataView, noDataState);

        setVisibility(loadingChannelView, loadingChannelState);
        setVisibility(errorChannelView, errorChannelState);
        setVisibility(noChannelDataView, noChannelDataState);

    }

    /**
     * If a child view is absent but asked to be VISIBLE, dataView is shown instead. For example,
     * if the layout had no loadView, showLoadingCategoryView would leave dataView visible rather
     * than hide everything.
     */
    private void setVisibility(View child, int visibility) {
        if (child == null) {
            if (dataView != null && visibility == View.VISIBLE) {
                setVisibility(dataView, View.VISIBLE);
            }
            return;
        }

        // Skips the call when the state already matches.
        if (child.getVisibility() == visibility) {
            return;
        }

        child.setVisibility(visibility);
    }


    /**
     * Delivered by EventBus because needRegistEventBus returns true. Only the current category's
     * channel list is searched, so the same channel held in another category's stored list is not
     * updated here.
     */
    public void onEventMainThread(ConcernResultEvent event) {
        KLog.d("Receive ConcernResultEvent");
        List<ChannelBean> channelBeanList = mBiz.getChannelDataById(mCurCateId);
        if (channelBeanList == null || channelAdapter == null || event == null) {
            return;
        }
        // The list index is used as the adapter position, which matches because the adapter was
        // given this list. The loop stops at the first channel whose id matches.
        for (int i = 0; i < channelBeanList.size(); i++) {
            ChannelBean channelBean = channelBeanList.get(i);
            if (channelBean.getId().equals(event.channelId)) {
                channelBean.setConcernFlag(event.concernFlag);
                channelBean.setConcernNum(event.concernNum);
                channelAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    public void onClick(View v) {
        // Retry taps on either error view show that pane's spinner again and repeat its request. A
        // channel retry uses the currently selected category.
        switch (v.getId()) {
            case R.id.errorView:
                KLog.i("重新加载分类列表：");
                showLoadingCategoryView();
                mBiz.requestCategoryList();
                break;
            case R.id.errorChannelView:
                KLog.i("重新加载频道列表");
                mBiz.requestChannelList(mCurCateId);
                showLoadingChannelView();
                break;
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void handleActMessage(Message msg) {
        switch (msg.what) {
            // 分类列表请求成功
            case BizSubscribeMore.MSG_CATEGORY_SUCCESS:
                // On success the first category is checked, becomes mCurCateId, and its channels
                // are requested right away.
                List<ChannelCategoryBean> categoryBeanList = mBiz.getCategoryData();
                if (categoryBeanList == null || categoryBeanList.size() <= 0) {
                    showNoCategoryDateView();
                } else {

                    KLog.i("categoryBeanList size:" + categoryBeanList.size());
                    categoryAdapter.setData(categoryBeanList);
                    categoryAdapter.setCheckedStatus(0);
                    showCategoryListView();

                    mCurCateId = categoryBeanList.get(0).getId();
                    mBiz.requestChannelList(mCurCateId);
                    showLoadingChannelView();
                }
                break;
            // 分类列表请求失败
            case BizSubscribeMore.MSG_CATEGORY_FAILED:
                showErrorCategoryView();
                break;
            // 频道列表请求成功
            case BizSubscribeMore.MSG_CHANNEL_SUCCESS:
                String categoryId = (String) msg.obj;
                // Drops responses for a category that is no longer selected, so a slow reply
                // cannot overwrite the list the user switched to. The list itself is read from
                // mBiz by id, not from the message.
                if (TextUtils.isEmpty(categoryId) || !categoryId.equals(mCurCateId)) {
                    return;
                }
                List<ChannelBean> channelBeanList = mBiz.getChannelDataById(categoryId);
                if (channelBeanList == null || channelBeanList.size() <= 0) {
                    showNoChannelDataView();
                } else {
                    channelAdapter.setData(channelBeanList);
                    channelAdapter.notifyDataSetChanged();
                    KLog.i("channelBeanList size:" + channelBeanList.size());
                    showChannelListView();
                }
                break;
            // 频道列表请求失败
            case BizSubscribeMore.MSG_CHANNEL_FAILED:
                // Guarded like the category error, so it only replaces a visible channel spinner.
                showErrorChannelView();
                break;
            default:
                KLog.e("unknown msg : " + msg.what);
                break;
        }

    }
}
