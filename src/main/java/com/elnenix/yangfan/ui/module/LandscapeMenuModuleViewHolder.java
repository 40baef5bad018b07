/*
 * Shows a paged horizontal menu. Columns and rows per page come from the column's style JSON,
 * parsed once in the constructor, with zero meaning use the defaults. Data arrives from the cache
 * in loadCache or from the network through mResponseListener. With belong 0, a response identical
 * to the cached data is ignored, and otherwise it is cached. setMenuData then sizes the container
 * and installs a new ViewPager adapter. setOnItemClickListener must be called before data is set,
 * because the listener is handed to the adapter at that moment.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LandscapeMenuItemView;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.LandscapeMenuStyleBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.LandscapeMenuBean;
import com.elnenix.yangfan.http.bean.PageLandscapeMenuBean;
import com.elnenix.yangfan.ui.adapter.LandscapeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向菜单模块
 */
public class LandscapeMenuModuleViewHolder extends BaseModuleViewHolder {

    private static final int DEF_SINGLE_PAGE_ROW = 2;
    private static final int DEF_GRID_COLUMN_CNT = 5;
    private Request<BaseRespBean> mMenuRequest;
    private PageLandscapeMenuBean mMenuData;
    @BindView(R.id.menu_parent)
    RelativeLayout menuParent;
    @BindView(R.id.channelblock_viewpager)
    ViewPager channelblockViewpager;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    private LandscapeMenuStyleBean mModuleStyleBean;


    public LandscapeMenuModuleViewHolder(Context context, ColumnBean mColumn, OnModuleInitFinishCallBack callBack){
        super(context, mColumn, callBack);
        BaseRespBean bean = new BaseRespBean();
        bean.setData(mColumn.getStyle());
        mModuleStyleBean = bean.parseData(LandscapeMenuStyleBean.class);
    }


    /**
     * Unlike the hot app module, an empty cache keeps the previous mMenuData instead of clearing
     * it.
     */
    @Override
    public void loadCache() {
        String cache = CacheDao.getDao().getCache("key_get_landscape_list", mModuleId);
        if (!TextUtils.isEmpty(cache)) {
            BaseRespBean bean = new BaseRespBean();
            bean.setData(cache);
            mMenuData = bean.parseData(PageLandscapeMenuBean.class);
        }
        sendCacheCallBack();
    }

    @Override
    protected View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.landscape_menu_view, parent, false);
        ButterKnife.bind(this, view);
        setMenuData(mMenuData);
        return view;
    }

    @Override
    protected void requestData() {
        if (mMenuRequest != null) {
            mMenuRequest.cancel();
        }
        mMenuRequest = HttpRequestManager.getInstance().createGetLandscapeMenuListRequest();
        List<NameValuePair> postForms = new ArrayList<NameValuePair>();
        postForms.add(new NameValuePair("moduleId", mModuleId));
        postForms.add(new NameValuePair("belong", Integer.valueOf(getBelong())));
        HttpRequestManager.addRequestParams(mMenuRequest, postForms);
        HttpRequestManager.getInstance().addToRequestQueue(0, mMenuRequest, mResponseListener);
    }

    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean value) {
            super.onSuccess(what, value);
            if (getBelong() == 0) {
                String cBean = CacheDao.getDao().getCache("key_get_landscape_list", mModuleId);
                String nBean = value.getData();
                if (!TextUtils.isEmpty(cBean) && cBean.equals(nBean)) {
                    KLog.d("获取横向菜单接口返回数据与缓存数据相同，不做刷新处理");
                    return;
                }
                CacheDao.getDao().setCache("key_get_landscape_list", mModuleId, nBean);
            }

            mMenuData = value.parseData(PageLandscapeMenuBean.class);
            setMenuData(mMenuData);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            sendRequestCallBack();
        }
    };

    /**
     * Container height depends on how many items there are relative to one row and one page.
     */
    private void setMenuData(PageLandscapeMenuBean menuData) {
        if (menuData != null) {
            List<LandscapeMenuBean> menus = menuData.getRows();
            ViewGroup.LayoutParams lp  = menuParent.getLayoutParams();
            int cnt = menus == null ? 0 : menus.size();
            if(cnt==0){
                // With no items the container is shrunk to one pixel rather than removed, and no
                // adapter is set.
                lp.height = 1;
                menuParent.setLayoutParams(lp);
                return;
            }
            int tColCnt = (mModuleStyleBean.getColumnNumber()==0)?DEF_GRID_COLUMN_CNT:mModuleStyleBean.getColumnNumber();
            int tRowCnt = (mModuleStyleBean.getRowNumber()==0)?DEF_SINGLE_PAGE_ROW:mModuleStyleBean.getRowNumber();
            int cntCurPage = tColCnt * tRowCnt;
            int baseH = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_view_height_1);
            int indicatorH = mContext.getResources().getDimensionPixelSize(R.dimen.menu_indicator_height);
            // Example with defaults of 5 columns and 2 rows (10 per page). Twelve items need
            // several pages, giving indicatorH plus 2 base rows. Seven items give 2 base rows.
            // Three items give one base row. The middle case always uses the full row count, not
            // the rows actually filled.
            if (cnt > cntCurPage) {
                lp.height = indicatorH + tRowCnt*baseH;
            }else if(cnt > tColCnt) {
                lp.height = tRowCnt*baseH;
            } else {
                lp.height  = baseH;
            }
            menuParent.setLayoutParams(lp);
            // The listener captured here is the one current at this call, and later changes apply
            // only after the next setMenuData.
            LandscapeMenuAdapter adapter = new LandscapeMenuAdapter(mContext, menus, cntCurPage, tColCnt, false , indicator, channelblockViewpager, mListener);
            channelblockViewpager.setAdapter(adapter);
        }
    }

    private LandscapeMenuItemView.OnItemClickListener mListener;

    public void setOnItemClickListener(LandscapeMenuItemView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean hasData() {
        return mMenuData != null && mMenuData.getRows() != null && mMenuData.getRows().size() > 0;
    }

}
