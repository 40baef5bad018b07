/*
 * Shows the circle home page's focus-picture carousel as a header item. onCreateView inflates the
 * pager, indicator and title views and hands them to a FocusPicsPagerAdapter, which also listens
 * for page changes. onBindView fills the adapter from the list cached for the column, then calls
 * doRefreshData to fetch that column's pictures until one successful response has arrived.
 * mMoreResponseListener writes changed data back to CacheDao and pushes it into the adapter.
 * Failures are only logged. onCreateView must run before onBindView, which uses the adapter it
 * creates.
 */
package com.elnenix.yangfan.community.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.FocusPicStyleBean;
import com.elnenix.yangfan.ui.adapter.FocusPicsPagerAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 圈子首页的焦点图区域
 */

public class SubjectListFocusPicHeaderView implements RecyclerArrayAdapter.ItemView{
    /**
     * The what code matched by the switch in onSucceed; a response with any other code is ignored
     * there.
     */
    private static final int HTTP_REQUEST_GET_FOCUS_PICS = 0x01;

    public ViewPager viewPager;

    public ViewGroup indicators;

    public TextView titleTv;

    public View bottomTxtRl;

    private Context mContext;
    private String mColumnId;
    private Request<BaseRespBean> mFocusPicsRequest = null;

    /**
     * Created in onCreateView and null before it, so onBindView depends on that order.
     */
    private FocusPicsPagerAdapter mFocusPicsPagerAdapter;

    /**
     * Set only on a successful response, so each bind keeps requesting until one succeeds.
     */
    private boolean mIsInitData = false;

    public SubjectListFocusPicHeaderView(Context context, String columnId) {
        mContext = context;
        mColumnId = columnId;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // create view
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.focus_pics_layout, parent, false);
        viewPager = (ViewPager) itemView.findViewById(R.id.pager);
        indicators = (ViewGroup) itemView.findViewById(R.id.indicator);
        titleTv = (TextView) itemView.findViewById(R.id.img_title_tv);
        bottomTxtRl = itemView.findViewById(R.id.bottom_txt_rl);
        mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(viewPager, bottomTxtRl, indicators, titleTv, createDefaultStyleBean());

        viewPager.setAdapter(mFocusPicsPagerAdapter);
        // The adapter also receives page-change events from the pager.
        viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);

        return itemView;
    }

    /**
     * Style built locally: auto and loop scroll flags set to 1, title location 2 and one title
     * row; nothing in this class reads a style from the server.
     */
    private FocusPicStyleBean createDefaultStyleBean() {
        FocusPicStyleBean bean = new FocusPicStyleBean();
        bean.setAutoScroll(1);
        bean.setLoopScroll(1);
        bean.setTitleLocation(2);
        bean.setTitleRows(1);

        return bean;
    }

    @Override
    public void onBindView(View view) {
        // set data
        String cache = CacheDao.getDao().getCache("key_get_focus_channel_list", mColumnId);
        KLog.d(cache);
        BaseRespBean bean = new BaseRespBean();
        bean.setData(cache);
        List<FocusPicBean> list = bean.parseDataList(FocusPicBean.class);
        mFocusPicsPagerAdapter.setList(list);
        if (!mIsInitData) { // 如果还没有拿到服务器上的数据，则向服务器请求最新数据
            doRefreshData();
        }
    }

    public void doRefreshData() {
        //取消之前发起的数据获取的请求
        if (mFocusPicsRequest != null) {
            mFocusPicsRequest.cancel();
        }
        //请求头图轮播数据
        mFocusPicsRequest = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();
        // Tags the request with a cancel sign, so it can also be cancelled as a group by that
        // sign.
        mFocusPicsRequest.setCancelSign("focusRequstSign");
        List<NameValuePair> paramList = new ArrayList<>();
        // The column id is the only parameter and selects which column's pictures are returned.
        paramList.add(new NameValuePair("columnId", mColumnId));
        HttpRequestManager.addRequestParams(mFocusPicsRequest, paramList);

        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_GET_FOCUS_PICS, mFocusPicsRequest, mMoreResponseListener);
    }

    /**
     * 拿到焦点图数据
     */
    protected OnResponseListener<BaseRespBean> mMoreResponseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d("moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("moreResponseListener http request succeed:" + what);
            BaseRespBean bean = response.get();
            if (bean == null) {
                // 接口没有返回
                return;
            }

            // A non-success state is only passed to BizLogin.isTokenInvalid; mIsInitData stays
            // false, so the next bind requests again.
            if (!bean.isSuccess()) {
                KLog.d("moreResponseListener 接口返回state：" + bean.getState() + "|message：" + bean.getMessage());
                // 通过统一的接口给用户提醒,使用Application上下文
                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), bean.getState());
                return;
            }

            switch (what) {
                case HTTP_REQUEST_GET_FOCUS_PICS:
                    // Marked loaded before the comparison, so an unchanged response also stops
                    // further requests on rebind.
                    mIsInitData = true; // 如果接口返回的是成功，表示本地已经有最新的数据
                    List<FocusPicBean> list = bean.parseDataList(FocusPicBean.class);
                    //判断数据是否一致
                    String cache = CacheDao.getDao().getCache("key_get_focus_channel_list", mColumnId);
                    //接口返回的数据如果与本地的数据相同则不刷新界面
                    if (!TextUtils.isEmpty(cache) && cache.equals(bean.getData())) {
                        KLog.d("获取焦点图接口返回数据与缓存数据相同，不做刷新处理");
                        return;
                    }
                    // The cache is written before the adapter update, so the next onBindView shows
                    // this same list.
                    CacheDao.getDao().setCache("key_get_focus_channel_list", mColumnId, bean.getData());
                    mFocusPicsPagerAdapter.setList(list);
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            response.getException();
            // No error view is shown: the cached pictures stay and mIsInitData stays false, so the
            // next bind retries.
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d("moreResponseListener finish http request:" + what);
        }
    };
}
