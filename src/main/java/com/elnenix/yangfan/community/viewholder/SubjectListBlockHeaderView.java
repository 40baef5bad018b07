/*
 * Builds the community home page's main menu header as an item of a RecyclerArrayAdapter list.
 * onCreateView inflates an EasyRecyclerView and wires its error view to retry. onBindView first
 * shows the menu JSON cached for the column, then asks the server for fresh data.
 * mResponseListener stores changed data in CacheDao under the same key and column id, then
 * rebuilds the grid through setData, setMenuData and setRecyclerViewStyle. mCachedStr, mErrorMsg
 * and mIsInitData are shared between binding and the network callbacks, and doRefreshData does
 * nothing until onCreateView has bound landscapeView.
 */
package com.elnenix.yangfan.community.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSPersonalBlockBean;
import com.elnenix.yangfan.community.bean.BBSPersonalBlockListBean;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 小区首页的主菜单区域视图
 */

public class SubjectListBlockHeaderView implements RecyclerArrayAdapter.ItemView{
    /**
     * Caps the menus shown: with 12 rows from the server, setMenuData keeps the first 9 and
     * appends the all-menus entry, giving 10 cells; it is also sent as the page size in
     * doRefreshData.
     */
    public static final int MAX_SHOW_NUMBER = 9; // 横向列表最多显示个数
    /**
     * Column count of the GridLayoutManager, so the 10 cells above wrap onto two rows of 5.
     */
    public static final int ONE_LINE_SHOW_NUMBER = 5; // 横向列表一行显示个数

    /**
     * Bound by ButterKnife in onCreateView and null before that, which doRefreshData and both
     * failure paths check.
     */
    @BindView(R.id.landscape_view)
    EasyRecyclerView landscapeView;

    private Context mContext;
    private String mColumnId;  // 菜单归属于那个版块
    private Request<BaseRespBean> mRequest = null;
    /**
     * Shared with every adapter built in setRecyclerViewStyle; setMenuData refills this same
     * object instead of replacing it.
     */
    private List<BBSPersonalBlockBean> mMenuList = new CopyOnWriteArrayList<>();
    /**
     * Set only after a successful server response, so later rebinds show the cache without
     * requesting again; any failure leaves it false and the next bind retries.
     */
    private boolean mIsInitData = false;
    /**
     * Text for the error view, set by both failure paths just before showError so onBindView of
     * the error state can read it.
     */
    private String mErrorMsg;
    /**
     * Last JSON string read from or written to the cache; used both to render and to skip a redraw
     * when the server returns identical data.
     */
    private String mCachedStr;

    public SubjectListBlockHeaderView(Context context, String columnId) {
        mContext = context;
        mColumnId = columnId;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // create view
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.bbs_landscape_menu_view, parent, false);
        // Assigns landscapeView, which the listener setup below and every later method rely on.
        ButterKnife.bind(this, itemView);
        // Keeps the grid out of nested scrolling so the enclosing list handles scrolling.
        landscapeView.setNestedScrollingEnabled(false);

        landscapeView.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder otherStateViewHolder, int showState) {
                // 1002 为错误状态
                if (showState == 1002) {
                    // With no message set, the error layout keeps its own default text.
                    if (!TextUtils.isEmpty(mErrorMsg)) {
                        ((TextView)otherStateViewHolder.getView(R.id.error_msg)).setText(mErrorMsg);
                    }
                }
            }

            @Override
            public boolean clickable() {
                // Makes the error view tappable so onItemClick below can retry.
                return true;
            }

            @Override
            public void onItemClick(View itemView, int showState) {
                // 用户点击了重新加载
                if (showState == 1002) {
                    doRefreshData();
                }
            }
        });

        return itemView;
    }

    @Override
    public void onBindView(View view) {
        // set data
        mCachedStr = CacheDao.getDao().getCache("key_community_landscape_menu_list", mColumnId);
        // Renders cached data before any network result; with no cache the grid still shows the
        // lone all-menus entry.
        setData(mCachedStr);
        if (!mIsInitData) { // 如果还没有拿到服务器上的数据，则向服务器请求最新数据
            doRefreshData();
        }
    }

    private void setData(String data) {
        // Starts empty so empty or unusable data falls through to setMenuData with no rows.
        List<BBSPersonalBlockBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            BaseRespBean bean = new BaseRespBean();
            bean.setData(mCachedStr);
            BBSPersonalBlockListBean listBean = bean.parseData(BBSPersonalBlockListBean.class);
            // Rows are used only when present and non-empty; otherwise the empty list stands.
            if (checkMenuData(listBean)) {
                list = listBean.getRows();
            }
        }

        setMenuData(list);
    }

    private boolean checkMenuData(BBSPersonalBlockListBean bean) {
        return bean != null && bean.getRows() != null && bean.getRows().size() > 0;
    }

    /**
     * 设置主菜单区域的菜单数据，如果列表为空则只显示所有菜单的入口，否则最多显示MAX_SHOW_NUMBER个菜单加所有菜单的入口
     */
    private void setMenuData(List<BBSPersonalBlockBean> list) {
        if (list == null){
            list = new ArrayList<>();
        }

        int totalCount = list.size();
        KLog.i(" totalCount is " + totalCount);
        // Example: 15 rows become rows 0 to 8; 9 or fewer rows are kept whole.
        if (totalCount > MAX_SHOW_NUMBER) { // 大于MAX_SHOW_NUMBER，截取 0-MAX_SHOW_NUMBER
            list = list.subList(0, MAX_SHOW_NUMBER);
        }

        // 添加一个最后一个菜单入口
        list.add(new BBSPersonalBlockBean());
        // Clearing and refilling keeps the same list object that adapters hold.
        mMenuList.clear();
        mMenuList.addAll(list);
        // Builds a new layout manager and adapter on every call rather than notifying an existing
        // one.
        setRecyclerViewStyle();
    }

    public void setRecyclerViewStyle(){
        KLog.d("setRecyclerViewStyle come in");
        landscapeView.setLayoutManager(new GridLayoutManager(mContext, ONE_LINE_SHOW_NUMBER, GridLayoutManager.VERTICAL, false));
        BlockHeaderViewAdapter adapter = new BlockHeaderViewAdapter(mContext, mMenuList);
        landscapeView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<BBSPersonalBlockBean> list = adapter.getAllData();
                // Ignores positions past the current data and null entries.
                if (list.size() > position && list.get(position) != null) {
                    BBSPersonalBlockBean bean = list.get(position);
                    // An empty id opens the all-plates screen; any other id opens that section's
                    // main page.
                    if (TextUtils.isEmpty(bean.getId())) { // 最后一个入口，跳转到全部版块列表
                        GotoActivityHelper.goToAllPlateActivity(mContext);
                    } else {
                        GotoActivityHelper.gotoSectionMainActivity(mContext, bean.getId());
                    }
                }
            }
        });
        // Forces the list visible, replacing an error state shown earlier.
        landscapeView.showRecyclerForce();
    }

    public void doRefreshData() {
        // Happens when a refresh is requested before onCreateView has bound the view.
        if (landscapeView == null) {
            KLog.d("view is uninit");
            return;
        }

        // Cancels a request still in flight so overlapping refreshes from rebinding and retry taps
        // do not both update the view.
        if (mRequest != null) {
            mRequest.cancel();
        }

        mRequest = HttpRequestManager.getInstance().createGetCommunityHomeBlock();
        List<NameValuePair> paramList = new ArrayList<>();
        // Requests the first page (idx 0) of at most MAX_SHOW_NUMBER blocks with the user's token;
        // mColumnId is not sent and only keys the cache.
        paramList.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        paramList.add(new NameValuePair("idx", 0));
        paramList.add(new NameValuePair("size", MAX_SHOW_NUMBER));
        HttpRequestManager.addRequestParams(mRequest, paramList);

        HttpRequestManager.getInstance().addToRequestQueue(10001, mRequest, mResponseListener);
    }

    /**
     * 拿到所有菜单列表
     */
    public OnResponseListener<BaseRespBean> mResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("mResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("mResponseListener http request succeed:" + what);
            //如果该页面被关闭了
            if (((Activity)mContext).isFinishing()) {
                return;
            }
            BaseRespBean bean = response.get();
            // A null body and a non-success flag both show the generic unknown-error message with
            // the retry view.
            if (bean == null || !bean.isSuccess()) {
                KLog.d("mResponseListener get callback error");
                if (landscapeView != null) {
                    mErrorMsg = mContext.getString(R.string.show_http_unknown_error);
                    landscapeView.showError();
                }
                return;
            }

            // Set before the equality check so an unchanged response still counts as loaded.
            mIsInitData = true; // 如果接口返回的是成功，表示本地已经有最新的数据
            //接口返回的数据如果与本地的数据相同则不刷新界面
            if (!TextUtils.isEmpty(mCachedStr) && mCachedStr.equals(bean.getData())) {
                KLog.d("获取横向菜单接口返回数据与缓存数据相同，不做刷新处理");
                return;
            }

            // mCachedStr must be updated before setData, which parses that field.
            mCachedStr = bean.getData();
            CacheDao.getDao().setCache("key_community_landscape_menu_list", mColumnId, mCachedStr);
            // refresh view
            setData(mCachedStr);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Network and timeout failures get their own messages; any other state keeps the
            // generic one.
            int state = BaseHttpResponseHandler.getErrorState(response);
            String errorStr;
            errorStr = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            if (state == BaseHttpResponseHandler.ERROR_STATE_NETWORK) { // 无网络
                errorStr = CommonUtil.getResourceString(R.string.show_http_network_error);
            } else if (state == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) { // 请求超时
                errorStr = CommonUtil.getResourceString(R.string.show_http_timeout_error);
            }

            // The error view is shown only when the view has been bound.
            if (landscapeView != null) {
                mErrorMsg = errorStr;
                landscapeView.showError();
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d("mResponseListener finish http request:" + what);
        }
    };

    /**
     * Every cell, including the all-menus entry, uses BlockHeaderListViewHolder.
     */
    private static class BlockHeaderViewAdapter extends RecyclerArrayAdapter<BBSPersonalBlockBean> {

        public BlockHeaderViewAdapter(Context context, List<BBSPersonalBlockBean> list) {
            super(context, list);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlockHeaderListViewHolder(parent);
        }
    }
}
