/*
 * Shows a three-column grid of channels so the user can choose subscriptions before entering the
 * main screen. onCreate builds the views, creates the biz object with this activity's handler,
 * shows the loading state and asks the biz to load. The biz reports back through handler messages,
 * which handleActMessage turns into the list, empty or error state via setViewVisibility. The
 * confirm button gathers the chosen channels, or the recommended ones when none are chosen, saves
 * them, starts a background sync only for logged-in users, then opens the main screen and closes
 * this one.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.gyf.barlibrary.ImmersionBar;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerGridItemDecoration;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.service.SyncSubScripteChannelTask;
import com.elnenix.yangfan.ui.adapter.FavChannelGuidAdapter;
import com.elnenix.yangfan.ui.biz.BizFavChannelGuidAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道订阅选择引导页面
 */
public class FavChannelGuideActivity extends BaseActivity {
    public static final String TAG = "FavChannelGuideActivity";

    private RecyclerView mRecyclerView = null;
    private View loadingView;//加载时候等待动画的view
    private View errorView;//加载出错的view
    private View noDataView;//页面没有数据的view
    private Button tasteBtn = null;
    private RelativeLayout subscripteBottomCover, subscripteTopCover;
    private TextView subscripteText;

    private FavChannelGuidAdapter mAdapter = null;
    private BizFavChannelGuidAct mBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN:::");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subscription_guid_layout);
        initView();
        // The biz must exist before onActivityCreate, and the loading view is shown first because
        // the failure path only reveals the error view while loading is visible.
        mBiz = new BizFavChannelGuidAct(mHandler,this);
        showLoadingView();
        mBiz.onActivityCreate();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mRecyclerView = findViewById(R.id.subscription_guid_recyclerview);
        loadingView = findViewById(R.id.loadView);
        errorView = findViewById(R.id.errorView);
        noDataView = findViewById(R.id.noDataView);
        tasteBtn = findViewById(R.id.taste_btn);
        subscripteBottomCover = findViewById(R.id.subscrip_bottom_cover);
        subscripteTopCover = findViewById(R.id.subscrip_top_cover);
        subscripteText = findViewById(R.id.subscripte_txt);

        // The adapter starts with no data and is filled only on LOAD_DATA_SUCCESS, with the
        // channel list plus the recommended id array.
        mAdapter = new FavChannelGuidAdapter(this, null);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);

        tasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys of the selection array are ignored; a channel counts as chosen when its id
                // is among the values. The scan walks getChannelList, so the saved list follows
                // the load order, not the order of tapping.
                SparseArray<String> selectIdArray = mAdapter.getSelectIdArray();
                List<ChannelBean> selectChannelList = new ArrayList<>();
                // Explicit picks take priority, and recommended ids are used only when nothing is
                // picked. If both are empty, an empty list is still saved and the user still moves
                // on.
                if(selectIdArray != null && selectIdArray.size() > 0) {
                    for(int j = 0; j < mBiz.getChannelList().size(); j++) {
                        ChannelBean channel = mBiz.getChannelList().get(j);
                        if(selectIdArray.indexOfValue(channel.getId()) >= 0) {
                            selectChannelList.add(channel);
                        }
                    }
                } else {
                    //否则默认是订阅推荐的频道
                    if(mBiz.getRcmdChannelIdArray() != null && mBiz.getRcmdChannelIdArray().size() > 0) {
                        for(int j = 0; j < mBiz.getChannelList().size(); j++) {
                            ChannelBean channel = mBiz.getChannelList().get(j);
                            if(mBiz.getRcmdChannelIdArray().indexOfValue(channel.getId()) >= 0) {
                                selectChannelList.add(channel);
                            }
                        }
                    }
                }

                //保存订阅数据
                mBiz.saveMySubscribeChannel(selectChannelList);
                // The local save above happens in both branches; only the network sync depends on
                // login.
                if(UserData.getInstance().isLogin()) {
                    KLog.i("已登录，保存订阅数据，并同步我的订阅");
                    //如果已登录，同步网络订阅数据
                    BackgroudTaskManager.getInstance().execute(new SyncSubScripteChannelTask());
                }else{
                    KLog.i("未登录，只保存订阅数据");
                }

                //跳转进入首页
                GotoActivityHelper.goToMainFragmentActivity(FavChannelGuideActivity.this);
                // Finishing removes this guide from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        });

        //点击加载失败界面重新加载
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view again so that a second failure can still bring the
                // error view back.
                showLoadingView();
                mBiz.onActivityCreate();
            }
        });

        // The covers are shown while the user drags or the list flings, and hidden once scrolling
        // is idle.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止
                    subscripteTopCover.setVisibility(View.GONE);
                    subscripteBottomCover.setVisibility(View.GONE);
                }else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //开始滑动
                    subscripteTopCover.setVisibility(View.VISIBLE);
                    subscripteBottomCover.setVisibility(View.VISIBLE);
                }else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //惯性滑动
                    subscripteTopCover.setVisibility(View.VISIBLE);
                    subscripteBottomCover.setVisibility(View.VISIBLE);
                }
            }
        });

        setTextColor();
    }

    /**
     * 设置提示文案中关键字的颜色
     */
    private void setTextColor(){
        String str_ = subscripteText.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(str_);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().
                getColor(R.color.main_theme));
        // Colours the four characters at indices 4 to 7 (the end is exclusive). The layout text
        // must be at least 8 characters long, or setSpan throws.
        builder.setSpan(foregroundColorSpan,4,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subscripteText.setText(builder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what){
            case BizFavChannelGuidAct.LOAD_DATA_SUCCESS:
                //获取频道列表成功
                if (mBiz.getChannelList() != null && mBiz.getChannelList().size() > 0){
                    showListView();
                    mAdapter.updateListView(mBiz.getChannelList(),mBiz.getRcmdChannelIdArray());
                }else{
                    showNoDateView();
                }
                break;
            case BizFavChannelGuidAct.LOAD_DATA_FAIL:
                //获取频道列表失败
                showErrorViewOrToastError();
                break;
        }
    }

    /**
     * Switches to the error view only while loading is visible. For example, a failure that
     * arrives after the grid is shown changes nothing.
     */
    public void showErrorViewOrToastError() {
        if (getVisibility(loadingView) == View.VISIBLE) {
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
    }

    public void showLoadingView() {
        KLog.i();
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }
    public void showNoDateView() {
        // The no-data view is shown together with the list, not in place of it.
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        KLog.i();
    }
    public void showListView() {
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.i();
    }

    /**
     * The arguments come in the order loading, error, no_data, list, which differs from the order
     * in which they are applied below.
     */
    private void setViewVisibility(int loading, int error, int no_data, int list) {
        setVisibility(mRecyclerView, list);
        setVisibility(loadingView, loading);
        setVisibility(errorView, error);
        setVisibility(noDataView, no_data);
    }

    /**
     * If a view is missing and was asked to become visible, the grid is shown instead. A call that
     * matches the current visibility is skipped.
     */
    private void setVisibility(View view, int visibility) {
        if (view == null) {
            if (mRecyclerView != null && visibility == View.VISIBLE) {
                setVisibility(mRecyclerView, View.VISIBLE);
            }
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }
    /**
     * A missing view counts as GONE, so showErrorViewOrToastError does nothing when the loading
     * view is absent.
     */
    private int getVisibility(View view) {
        if (view == null) {
            return View.GONE;
        }
        return view.getVisibility();
    }

    @Override
    protected void initImmersionBarWithColor() {
        // The status bar uses dark icons on the colour from getStatusBarColor, and the content is
        // laid out to fit around the system bars.
        ImmersionBar.with(this).
                fitsSystemWindows(true).
                statusBarDarkFont(true).
                statusBarColor(getStatusBarColor()).
                init();
    }

}
