/*
 * Shows a column's content as stacked service-category rows, filled from a cache keyed by the
 * module id and then from a network request. loadCache parses the cached list into
 * channelBeanList, createView binds menuParent and builds the rows, and requestData queues a
 * request. Its listener caches the response when getBelong() is 0, parses it, and passes it
 * through showServiceView. showServiceView skips the rebuild when the JSON matches the JSON last
 * shown; otherwise reCreateServiceView rebuilds one row per category. Tapping a service opens the
 * channel detail for its URL, and the module shows no title.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.GovEntServiceView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.ServiceBean;
import com.elnenix.yangfan.http.bean.ServiceCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class GovEntModuleViewHolder extends BaseModuleViewHolder {

    /**
     * Set by the generated binding during createView and null before it, so reCreateServiceView
     * must not run earlier.
     */
    @BindView(R.id.menu_parent)
    LinearLayout menuParent;

    /**
     * The JSON last rendered by showServiceView; null at first, so the first response always
     * builds the rows.
     */
    private String loadedDataJsonStr = null;//已经处理过的数据
    private List<ColumnContentBean> channelBeanList;
    private Request<BaseRespBean> mMenuRequest;

    public GovEntModuleViewHolder(Context context, ColumnBean columnBean, OnModuleInitFinishCallBack callBack) {
        super(context, columnBean, callBack);
    }

    @Override
    public void loadCache() {
        //获取缓存数据
        String ben = CacheDao.getDao().getCache("key_get_column_channel_list", mModuleId);
        if (!TextUtils.isEmpty(ben)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(ben);
            PageColContentListBean pageColContentListBean = respBean.parseData(PageColContentListBean.class);
            if (pageColContentListBean != null) {
                channelBeanList = pageColContentListBean.getRows();
            }
        }
        sendCacheCallBack();
    }

    @Override
    protected View createView(ViewGroup viewGroup) {
        View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gov_ent_view, viewGroup, false);
        // Binding must come before setMenuData, because reCreateServiceView clears and fills
        // menuParent.
        ButterKnife.bind(this, contentView);
        setMenuData(channelBeanList);
        return contentView;
    }

    @Override
    protected void requestData() {
        if (mMenuRequest != null) {
            mMenuRequest.cancel();
        }
        mMenuRequest = HttpRequestManager.getInstance().createGetColumnContentListRequest();
        List<NameValuePair> paramList = new ArrayList<>();

        // The OAuth token is added only when non-empty, and the common token is added in every
        // case, both under the name "token"; idx 0 with size 5000 asks for a single page.
        String oauthToken = UserData.getInstance().getOauthToken();
        if (!TextUtils.isEmpty(oauthToken)) {
            paramList.add(new NameValuePair("token", oauthToken));
        }
        paramList.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        paramList.add(new NameValuePair("moduleId", mModuleId));
        paramList.add(new NameValuePair("idx", 0));
        paramList.add(new NameValuePair("size", 5000));



        HttpRequestManager.addRequestParams(mMenuRequest, paramList);
        HttpRequestManager.getInstance().addToRequestQueue(0, mMenuRequest, mResponseListener);
    }

    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean respBean) {
            super.onSuccess(what, respBean);
            // Only when getBelong() is 0 is the response compared with the cache and written to
            // it; an identical response returns early, and onFinish still calls
            // sendRequestCallBack.
            if (getBelong() == 0) {
                //数据与缓存相同则不刷新，否则放入缓存
                String ben = CacheDao.getDao().getCache("key_get_column_channel_list", mModuleId);
                String newBaseRespBen = respBean.getData();
                if (!TextUtils.isEmpty(ben) && ben.equals(newBaseRespBen)) {
                    KLog.d("获取政企接口返回数据与缓存数据相同，不做刷新处理");
                    return;
                } else {
                    CacheDao.getDao().setCache("key_get_column_channel_list", mModuleId, newBaseRespBen);
                }
            }

            // This local holds the response JSON and is passed to showServiceView as json, where
            // it is compared with the field of the same name.
            String loadedDataJsonStr = respBean.getData();
            PageColContentListBean pageColContentListBean = respBean.parseData(PageColContentListBean.class);
            if (pageColContentListBean != null) {
                channelBeanList = pageColContentListBean.getRows();
            }
            showServiceView(loadedDataJsonStr, channelBeanList);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            sendRequestCallBack();
        }
    };

    /**
     * 展示服务view
     *
     * @param json 当前数据对应的json字符串
     * @param list 要展示的数据
     */
    private void showServiceView(String json, List<ColumnContentBean> list) {
        KLog.d(json);
        // For example, the first call stores the JSON and builds; a later call with the same
        // string returns; a different string replaces the stored one and rebuilds.
        if (TextUtils.isEmpty(loadedDataJsonStr)) {
            loadedDataJsonStr = json;
        } else {
            if (loadedDataJsonStr.equals(json)) {
                KLog.d("数据相同，已加载，不再重新加载：" + json);
                return;
            } else {
                loadedDataJsonStr = json;
            }
        }
        reCreateServiceView(list);
    }

    /**
     * 创建新的服务view
     */
    private synchronized void reCreateServiceView(List<ColumnContentBean> list) {
        // Clearing first means every call rebuilds from scratch; each entry is parsed as a
        // ServiceCategoryBean and becomes one GovEntServiceView with its category name and service
        // list.
        menuParent.removeAllViews();
        List<ServiceBean> serviceBeans = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ColumnContentBean channelBean : list) {
                ServiceCategoryBean serviceCategoryBean = channelBean.getContentBean(ServiceCategoryBean.class);
                serviceBeans.addAll(serviceCategoryBean.getServiceList());

                GovEntServiceView serviceView = new GovEntServiceView(mContext);
                // Only item clicks act, by opening the channel detail for the service URL; the
                // selection icon is hidden and no service counts as selected.
                serviceView.setCallback(new GovEntServiceView.Callback() {
                    @Override
                    public void onItemClicked(ServiceBean serviceBean) {
                        if (serviceBean != null) {
                            GotoActivityHelper.gotoChannelDetailAcitivity(mContext, serviceBean.getUrl());
                        }
                    }

                    @Override
                    public void onSelectIvClicked(ServiceBean serviceBean, boolean isSelected) {

                    }

                    @Override
                    public boolean isLocalSelected(ServiceBean serviceBean) {
                        return false;
                    }
                });
                serviceView.setShowSelectIcon(false);
                serviceView.setData(true, 4, serviceCategoryBean.getCategoryName(), serviceCategoryBean.getServiceList());
                menuParent.addView(serviceView);
            }
        }
    }

    private void setMenuData(List<ColumnContentBean> bean) {
        reCreateServiceView(bean);
    }

    @Override
    protected boolean hasData() {
        return channelBeanList != null && channelBeanList.size() > 0;
    }

    @Override
    public View getTitleView(RecyclerView recyclerView) {
        // Together with isShowTitle returning false, this module shows no title row.
        return null;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }
}
