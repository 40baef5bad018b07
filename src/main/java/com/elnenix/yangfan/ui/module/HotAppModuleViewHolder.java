/*
 * Shows a grid of hot app entries built from three sources: the server list (read from cache or
 * from the last response held in memory), locally cached entries, and a fixed "add more" entry
 * that is always appended last. loadCache and the response listener both rebuild mMenuData in that
 * same order, and setMenuData renders it into menu_grid. requestData cancels any pending request
 * before queuing a new one. On success with belong 0, a payload equal to the cached one is
 * ignored. Otherwise it is cached and shown. createView must bind the views before setMenuData
 * runs, because setMenuData writes to menu_grid.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.InnerLinkHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageServiceBean;
import com.elnenix.yangfan.http.bean.ServiceBean;

import java.util.ArrayList;
import java.util.List;

public class HotAppModuleViewHolder extends BaseModuleViewHolder {
    /**
     * Sentinel id for the appended "add more" entry; onItemClicked compares against it to open the
     * add screen instead of a URL.
     */
    public static final String AddMoreId = "selfAddMoreItemId";
    @BindView(R.id.menu_parent)
    RelativeLayout menuParent;
    @BindView(R.id.menu_grid)
    GovEntServiceView menu_grid;
    private PageServiceBean mMenuData;
    /**
     * Raw data of the last successful response. It is needed because responses with belong other
     * than 0 are never written to the cache, so loadCache falls back to this string.
     */
    private String mServerData;
    private Request<BaseRespBean> mMenuRequest;

    public HotAppModuleViewHolder(Context context, ColumnBean entity, OnModuleInitFinishCallBack callBack) {
        super(context, entity, callBack);
    }


    /**
     * Reparses mMenuData from scratch on every call, setting it to null when neither source has
     * data. This is why appendMoreItem never stacks a second "add more" entry.
     */
    @Override
    public void loadCache() {
        String cache = CacheDao.getDao().getCache("key_get_hot_app_list", mModuleId);
        if (TextUtils.isEmpty(cache)) {
            cache = mServerData;
        }
        if (!TextUtils.isEmpty(cache)) {
            BaseRespBean bean = new BaseRespBean();
            bean.setData(cache);
            mMenuData = bean.parseData(PageServiceBean.class);
        } else {
            mMenuData = null;
        }
        appendLocalItem();
        appendMoreItem();
        sendCacheCallBack();
    }

    /**
     * Merges locally cached entries into mMenuData. If there is no server list, the local list is
     * used as-is, with no de-duplication.
     */
    private void appendLocalItem() {
        String cache = CacheDao.getDao().getCache("key_get_hot_app_list_local", mModuleId);
        if (!TextUtils.isEmpty(cache)) {
            BaseRespBean bean = new BaseRespBean();
            bean.setData(cache);
            if(mMenuData==null){
                mMenuData = bean.parseData(PageServiceBean.class);
            } else {
                PageServiceBean localPageBean = bean.parseData(PageServiceBean.class);
                if (localPageBean != null && localPageBean.getRows() != null && localPageBean.getRows().size() > 0) {
                    int tSize = localPageBean.getRows().size();
                    // Captured before anything is appended, so local rows are only compared
                    // against server rows.
                    int cSize = mMenuData.getRows().size();
                    // Drop local items already present in the server list, then append the rest
                    for (int i = tSize - 1; i >= 0; i--) {
                        ServiceBean tB = localPageBean.getRows().get(i);
                        for (int j = 0; j < cSize; j++) {
                            ServiceBean cB = mMenuData.getRows().get(j);
                            if (tB != null && cB != null && tB.getId().equals(cB.getId())) {
                                localPageBean.getRows().remove(i);
                                break;
                            }
                        }
                    }
                    mMenuData.getRows().addAll(localPageBean.getRows());
                }
            }


        }
    }

    /**
     * Creates an empty list when there is no data at all, so hasData is true after any rebuild
     * because this entry alone counts as a row.
     */
    private void appendMoreItem(){
        if(mMenuData==null){
            mMenuData = new PageServiceBean();
            ArrayList<ServiceBean> array = new ArrayList<>();
            mMenuData.setRows(array);
        }
        ServiceBean bean = new ServiceBean();
        bean.setId(AddMoreId);
        bean.setName("添加应用");
        mMenuData.getRows().add(bean);
    }

    /**
     * Rereads the cache and redraws synchronously; it sends no network request.
     */
    public void refreshDataManual() {
        loadCache();
        setMenuData(mMenuData);
    }

    @Override
    protected View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.hot_app_view, parent, false);
        ButterKnife.bind(this, view);
        setMenuData(mMenuData);
        return view;
    }

    @Override
    protected void requestData() {
        if (mMenuRequest != null) {
            mMenuRequest.cancel();
        }
        mMenuRequest = HttpRequestManager.getInstance().createGetHotServiceListRequest();
        List<NameValuePair> postForms = new ArrayList<NameValuePair>();
        postForms.add(new NameValuePair("moduleId", mModuleId));
        // The belong value also decides in onSuccess whether the response is compared with and
        // written to the cache.
        postForms.add(new NameValuePair("belong", Integer.valueOf(getBelong())));
        HttpRequestManager.addRequestParams(mMenuRequest, postForms);
        HttpRequestManager.getInstance().addToRequestQueue(0, mMenuRequest, mResponseListener);
    }

    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean value) {
            super.onSuccess(what, value);
            if (getBelong() == 0) {
                String cBean = CacheDao.getDao().getCache("key_get_hot_app_list", mModuleId);
                String nBean = value.getData();
                // Skipping here leaves mServerData and the displayed grid unchanged.
                if (!TextUtils.isEmpty(cBean) && cBean.equals(nBean)) {
                    KLog.d("获取热门应用接口返回数据与缓存数据相同，不做刷新处理");
                    return;
                }
            // Only the belong 0 path persists the response.
            CacheDao.getDao().setCache("key_get_hot_app_list", mModuleId, nBean);
            }
            mServerData = value.getData();
            mMenuData = value.parseData(PageServiceBean.class);
            appendLocalItem();
            appendMoreItem();
            setMenuData(mMenuData);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            sendRequestCallBack();
        }

    };

    /**
     * A null menuData leaves the grid untouched. A new callback is installed on every call,
     * replacing the previous one.
     */
    private void setMenuData(PageServiceBean menuData) {
        if (menuData != null) {
            menu_grid.setShowDivider(false);
            menu_grid.setCallback(new GovEntServiceView.Callback() {

                @Override
                public boolean isLocalSelected(ServiceBean menu) {
                    return false;
                }

                @Override
                public void onSelectIvClicked(ServiceBean menu, boolean isSelected) {

                }

                @Override
                public void onItemClicked(ServiceBean menu) {
                    if (menu != null) {
                        if(menu.getId().equals(AddMoreId)){
                            GotoActivityHelper.gotoFeeActivity(mContext, mModuleId, getBelong());
                            return;
                        }
                        String url = menu.getUrl();
                        KLog.d(url);
                        if (!TextUtils.isEmpty(url)) {
                            // Links with the mdrmapp: scheme go to the in-app link handler, while
                            // all other non-empty URLs open a web page titled with the entry name.
                            if (url.startsWith("mdrmapp:")) {
                                Uri uri = null;
                                try {
                                    uri = Uri.parse(url);
                                } catch (Exception e) {
                                    KLog.e(e);
                                }
                                InnerLinkHelper.dealInnerLinkUri(mContext, uri, false);
                            } else {
                                GotoActivityHelper.gotoComWebPage(mContext, url, menu.getName(), true, true);
                            }
                        }
                    }
                }
            });
            menu_grid.setData(false, 4, "", menuData.getRows());
        }
    }

    @Override
    protected boolean hasData() {
        return mMenuData != null && mMenuData.getRows() != null && mMenuData.getRows().size() > 0;
    }

    @Override
    public View getTitleView(RecyclerView parent) {
        // Returns null when mContext is null.
        View view = null;
        if (mContext != null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.hotapp_module_title_view, parent, false);
        }
        return view;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }
}
