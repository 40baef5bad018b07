/*
 * Shows a horizontal strip of media categories fetched from the server, each item a quarter of the
 * screen wide. requestData cancels any pending request, builds a category-list GET and queues it
 * with the current queryType as its what code. On success the listener stores the parsed list,
 * which hasData reads, and only refresh responses push rows into the adapter. onFinish reports
 * back to the module whether the request succeeded or failed. loadCache reports at once without
 * reading anything.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.AskMediaGroupBean;
import com.elnenix.yangfan.askhelp.bean.AskMediaGroupListBean;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 这个作为列表显示分类数据的模块，
 * ***/

public class MediaSortModuleViewHolder extends BaseModuleViewHolder implements RecyclerArrayAdapter.OnErrorListener {

    /**
     * These values serve as the what code when queueing a request and as the sign given to
     * cancelBySign.
     */
    private static final int QUERY_TYPE_REFRESH = 1;
    private static final int QUERY_TYPE_LOADMORE = 2;
    private EasyRecyclerView mMediaRecycleview;
    private View mView;
    /**
     * onRefresh sets this to refresh and clickLoadMore sets it to load-more before requesting.
     */
    private int queryType = QUERY_TYPE_REFRESH;
    /**
     * Last page confirmed by a response. It is reset to 0 when a refresh succeeds, and
     * clickLoadMore asks for the page after it.
     */
    private int curPageIdx = 0;


    /**
     * getPageQueryStartIdx turns this into an offset. For example, page 2 with page size 20 starts
     * at 40.
     */
    private int queryPageIdx = 0;
    private Request<BaseRespBean> mRequest;

    private MediaBureausAdapter mMediaBureausAdapter;
    private AskMediaGroupListBean mMediaGroupListBean;

    public MediaSortModuleViewHolder(Context context, ColumnBean bean, OnModuleInitFinishCallBack callBack) {
        super(context, bean, callBack);
    }


    @Override
    public void loadCache() {
        //data外面传入了，直接调call..
        sendCacheCallBack();
    }

    @Override
    protected View createView(ViewGroup parent) {
        // The layout is inflated against parent but not attached, so the caller adds it. initView
        // has to follow because it looks up children in mView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.media_bureaus_module_view, parent, false);
        initView();
        return mView;
    }

    /**
     * Every item with a matching id is updated and refreshed at its own position, since there is
     * no break. Items are cast to ChannelBean.
     */
    public void notifyChangeItem(String channelId, int isSubed) {
        int size = 0;
        List itemList = mMediaBureausAdapter.getAllData();
        // size is assigned inside the condition; a null or empty list returns with nothing
        // changed.
        if (itemList == null || (size = itemList.size()) <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ChannelBean bean = (ChannelBean) itemList.get(i);
            if (bean.getId().equals(channelId)) {
                bean.setConcernFlag(isSubed);
                mMediaBureausAdapter.notifyItemChanged(i);
            }
        }
    }

    private void initView() {
        mMediaRecycleview = mView.findViewById(R.id.media_recycleview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMediaRecycleview.setLayoutManager(layoutManager);
        mMediaBureausAdapter = new MediaBureausAdapter(mContext);
        mMediaRecycleview.setAdapter(mMediaBureausAdapter);
        mMediaBureausAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mMediaBureausAdapter != null) {
                    // This ignores a click position at or past the current item count.
                    if (mMediaBureausAdapter.getCount() <= position) {
                        return;
                    }
                    ChannelBean mBean = (ChannelBean) mMediaBureausAdapter.getItem(position);
                    GotoActivityHelper.gotoChannelDetailAcitivity(mContext, mBean.getId());
                }
            }
        });

    }

    private class MediaBureausAdapter extends BaseRecyclerViewAdapter {
        public static final int TYPE_MORE = 1;

        public MediaBureausAdapter(Context context) {
            super(context);
        }


        @Override
        public int getViewType(int position) {
            return super.getViewType(position);
        }


        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same holder.
            return new MediaSortViewHolder(parent);
        }

        @Override
        public void OnBindViewHolder(BaseViewHolder holder, int position) {
            // Binding only happens for MediaSortViewHolder; any other holder is left untouched.
            if (holder instanceof MediaSortViewHolder) {
                AskMediaGroupBean itemBean = (AskMediaGroupBean) getItem(position);
                ((MediaSortViewHolder) holder).bindMediaSortViewHolder(getContext(),itemBean);
            }
        }


    }


    @Override
    protected void requestData() {
        // mRequest is overwritten below, so the previous request is cancelled first while it can
        // still be reached.
        cancelRequest();
        mRequest = HttpRequestManager.getInstance().createGetCategoryList();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The queryType parameter sent is always 1, whatever the queryType field holds.
        params.add(new NameValuePair("queryType", 1));
        HttpRequestManager.addRequestParams(mRequest, params);
        // Passing the field as the what code lets onSucceed tell refresh responses from load-more
        // ones.
        HttpRequestManager.getInstance().addToRequestQueue(this.queryType, mRequest, mResponseListener);
    }



    private OnResponseListener<BaseRespBean> mResponseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            BaseRespBean respBean = response.get();
            // An empty body returns early, but onFinish still fires.
            if (respBean == null) {
                return;
            }
            if (respBean.isSuccess()) {

                mMediaGroupListBean = respBean.parseData(AskMediaGroupListBean.class);
                List<AskMediaGroupBean> itemlist = mMediaGroupListBean.getRows();
                // Load-more responses are stored in mMediaGroupListBean but not handed to the
                // adapter here.
                if (itemlist != null && what == QUERY_TYPE_REFRESH) {
                    curPageIdx = 0;
                    setData(itemlist);
                }

            } else {
                ToastUtil.showToast(respBean.getMessage());
            }

        }

        @Override
        public void onFailed(int what, Response response) {

        }

        @Override
        public void onFinish(int what) {
            // This runs after both success and failure, so the module callback always fires.
            sendRequestCallBack();
        }
    };

    private void setData(List<AskMediaGroupBean> list) {

        if (list != null) {
            int size = list.size();
            // An empty list leaves the adapter showing its previous items.
            if (size > 0) {
                mMediaBureausAdapter.setData(list);
            }
        }

    }

    @Override
    protected boolean hasData() {
        // This reflects the last successful parse, whatever its query type.
        return mMediaGroupListBean != null && mMediaGroupListBean.getRows() != null
                && mMediaGroupListBean.getRows().size() > 0;
    }

    /**
     * Both signs are cancelled on the single current request object.
     */
    public void cancelRequest() {
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    public int getPageQueryStartIdx(int pageSize) {
        return queryPageIdx * pageSize;
    }

    public int getPageSize() {
        return 20;
    }

    public void cancelRefreshRequest() {
        if (mRequest != null) {
            KLog.d("cancelRefreshRequest");
            mRequest.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    public void cancelLoadMoreRequest() {
        if (mRequest != null) {
            KLog.d("cancelLoadMoreRequest");
            mRequest.cancelBySign(QUERY_TYPE_LOADMORE);
        }

    }


    @Override
    public void onRefresh() {
        // Page and type are reset before delegating, so the refresh starts from page 0 with the
        // refresh code.
        queryPageIdx = 0;
        queryType = QUERY_TYPE_REFRESH;
        super.onRefresh();
    }

    private void clickLoadMore() {
        // The next page is computed from the last confirmed page, not from queryPageIdx.
        queryPageIdx = curPageIdx + 1;
        queryType = QUERY_TYPE_LOADMORE;
        requestData();
    }

    @Override
    public View getTitleView(RecyclerView parent) {
        // Together with isShowTitle returning false, this module has no title row.
        return null;
    }
    @Override
    public boolean isShowTitle(){
        return false;
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        // On a tap on the error view, loading more resumes in the adapter.
        if (mMediaBureausAdapter != null) {
            mMediaBureausAdapter.resumeMore();
        }
    }

    private class MediaSortViewHolder extends BaseViewHolder {
        private final RoundCornerImageView mMediaIcon;
        private final TextView mMediaName;
        private final View mMediaParent;

        public MediaSortViewHolder(ViewGroup parent) {
            super(parent,R.layout.media_bureaus_item_view);
            mMediaIcon = itemView.findViewById(R.id.media_icon);
            mMediaName = (TextView) itemView.findViewById(R.id.media_name);
            mMediaParent = itemView.findViewById(R.id.media_parent);
            // 每个item占屏幕宽度的1/4
            ViewGroup.LayoutParams lp = mMediaParent.getLayoutParams();
            Point displaySize = CommonUtil.getDeviceSize(itemView.getContext());
            // For example, a 1080-pixel-wide screen gives 270-pixel items.
            lp.width = displaySize.x / 4;
            mMediaParent.setLayoutParams(lp);
        }

        public void bindMediaSortViewHolder(Context context,final AskMediaGroupBean mItemBean) {

            if (mItemBean != null) {
                // The default channel logo is shown until the icon loads or if it fails.
                ImageHelper.loadImage(context, mMediaIcon, mItemBean.getIcon(), R.drawable.channel_logo_default);
                // An empty name keeps whatever text the view already holds.
                if (!TextUtils.isEmpty(mItemBean.getName())) {
                    mMediaName.setText(mItemBean.getName());
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click uses the item bound at this time, captured as a final
                        // parameter.
                        GotoActivityHelper.gotoAskAskMediaActivityToPublishActivity(context,mItemBean.getId());
                    }
                });
            }
        }
    }
}
