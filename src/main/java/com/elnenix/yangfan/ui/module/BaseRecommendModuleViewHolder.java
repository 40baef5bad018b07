/*
 * A module whose list comes from the column-content-list request and is cached in CacheDao under
 * the cache type and module id. loadCache parses cached JSON into mListBean and reports it.
 * requestData cancels any earlier request, queues a new one and forwards the listener events to
 * the overridable onRequest methods. onRequestFinish reports the result and then calls setData,
 * which subclasses override to render.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐模块基类
 */
public abstract class BaseRecommendModuleViewHolder extends BaseModuleViewHolder {


    /**
     * May be null if the layout lacks module_parent; hiddenView checks for this.
     */
    protected View mModuleParent;
    protected RecyclerView mRecycle;
    /**
     * Holds the latest request so that a new refresh can cancel one still in flight.
     */
    protected Request<BaseRespBean> mRequest;
    protected PageColContentListBean mListBean;

    public BaseRecommendModuleViewHolder(Context context, ColumnBean bean, OnModuleInitFinishCallBack callBack) {
        super(context, bean, callBack);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View contentView = LayoutInflater.from(mContext).inflate(getModuleLayoutRes(), parent, false);
        initView(contentView);
        return contentView;
    }

    protected void initView(View contentView) {
        mRecycle = contentView.findViewById(R.id.content);
        mModuleParent = contentView.findViewById(R.id.module_parent);
    }

    protected int getModuleLayoutRes() {
        return R.layout.recommend_module_view;
    }

    /**
     * An empty cache leaves mListBean unchanged, but the cache callback is still sent.
     */
    public void loadCache() {
        String result = CacheDao.getDao().getCache(getModuleCacheType(), mModuleId);
        if (!TextUtils.isEmpty(result)) {
            KLog.d(result);
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(result);
            mListBean = respBean.parseData(PageColContentListBean.class);
        }
        sendCacheCallBack();
    }

    @Override
    protected void requestData() {
        if(mRequest != null){
            mRequest.cancel();
        }

        // getHttpRequest() stores the new request in mRequest
        HttpRequestManager.addRequestParams(getHttpRequest(), getHttpRequestParams());
        // Passes mRequest rather than a local value, so any override of getHttpRequest must also
        // assign mRequest.
        HttpRequestManager.getInstance().addToRequestQueue(0, mRequest, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                onRequestStart(what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                onRequestSuccess(what, response);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                onRequestFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                onRequestFinish(what);
            }
        });
    }

    /**
     * A bean with an empty or null rows list counts as no data.
     */
    protected boolean hasData() {
        return mListBean != null && mListBean.getRows() != null && mListBean.getRows().size() > 0;
    }

    protected Request<BaseRespBean> getHttpRequest(){
        mRequest = HttpRequestManager.getInstance().createGetColumnContentListRequest();
        return mRequest;
    }

    protected List<NameValuePair> getHttpRequestParams(){
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        String token = UserData.getInstance().getOauthToken();
        // With a login token, two "token" pairs are sent: the OAuth token first, then the common
        // token.
        if(!TextUtils.isEmpty(token)){
            nameValuePairs.add(new NameValuePair("token", token));
        }
        nameValuePairs.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        nameValuePairs.add(new NameValuePair("moduleId", mModuleId));
        // Each request asks for the first page, starting at index 0, with a subclass-chosen size.
        nameValuePairs.add(new NameValuePair("idx", 0));
        nameValuePairs.add(new NameValuePair("size", getRequestSize()));
        return nameValuePairs;
    }

    protected void onRequestStart(int what){
        KLog.d("request onStart  : " + what);
    }

    protected void onRequestSuccess(int what, Response<BaseRespBean> response){
        KLog.d("request onSucceed  : " + what);
        BaseRespBean result = response.get();

        // A missing or unsuccessful response clears the list but leaves the stored cache as it
        // was.
        if (result == null || !result.isSuccess()) {
            mListBean = null;
        } else {
            String oldData = CacheDao.getDao().getCache(getModuleCacheType(), mModuleId);
            String data = result.getData();
            KLog.d(data);
            // If the data matches the cache, the method returns without reparsing, so mListBean
            // keeps what loadCache set. onFinish still sends the callback and calls setData.
            if(!TextUtils.isEmpty(oldData) && oldData.equals(data)){
                KLog.d("接口返回数据与缓存数据相同，不做刷新处理");
                return;
            }
            CacheDao.getDao().setCache(getModuleCacheType(), mModuleId, result.getData());
            mListBean = result.parseData(PageColContentListBean.class);
        }
    }

    protected void onRequestFailed(int what, Response<BaseRespBean> response){
        KLog.d("request onFailed  : " + what);
        mListBean = null;
    }

    /**
     * Runs after success or failure, sending the callback before setData so listeners see hasData
     * first.
     */
    protected void onRequestFinish(int what){
        KLog.d("request onFinish  : " + what);
        sendRequestCallBack();
        setData();
    }

    protected void setData() {

    }

    protected void hiddenView() {
        if(mModuleParent != null){
            ViewGroup.LayoutParams params = mModuleParent.getLayoutParams();
            // Collapses the module to a height of 1 pixel and clears the list, so hasData and
            // isShowTitle then return false. This happens only when the parent view exists.
            params.height = 1;
            mModuleParent.setLayoutParams(params);
            mListBean = null;
        }
    }

    protected abstract String getModuleCacheType();

    protected abstract int getRequestSize();

}
