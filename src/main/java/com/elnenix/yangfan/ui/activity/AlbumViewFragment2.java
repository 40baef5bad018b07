/*
 * Shows one album's contents from the same paged album-content request, 20 rows per page, as a
 * grid or a list depending on the album type in the arguments. initArguments reads the id and the
 * type, initView picks the layout from the type, and initadapter passes both to the adapter. Pages
 * go into the adapter without any header, empty-state view or history record, so the item count is
 * just the adapter's count.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.http.bean.PageNewAlbumContentListBean;
import com.elnenix.yangfan.ui.adapter.AlbumContentListAdpter2;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewFragment2 extends BaseEasyRecyclerFragment {

    public static final String KEY_ALBUM_ID = "key_album_id";
    /**
     * Type key; when it is absent, the Bundle returns 0, which selects the list layout.
     */
    public static final String KEY_ALBUM_TYPE = "key_album_type";

    private AlbumContentListAdpter2 mAdapter;
    private String mAlbumId;
    private int mAlbumType;

    @Override
    protected void initArguments() {
        if (getArguments() != null)
        {
            mAlbumId = getArguments().getString(KEY_ALBUM_ID);
            mAlbumType = getArguments().getInt(KEY_ALBUM_TYPE);
        }
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        // Same paging parameters as the grid album fragment: the start index, 20 per page,
        // detailTag 1 and the album id.
        httpParams.add(new NameValuePair("idx", getPageQueryStartIdx()));
        httpParams.add(new NameValuePair("size", getPageSize()));
        httpParams.add(new NameValuePair("detailTag", 1));
        httpParams.add(new NameValuePair("albumId", mAlbumId));
        return httpParams;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetAlbumContentListRequest();
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_album_view;
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected void initView(View parentView) {
        mRecyclerView.setEmptyView(R.layout.album_nodata_layout);
        // Type 1 gets a two-column grid with side, separator and 10dp spacing. Every other value,
        // including the default 0, gets a vertical list with a divider layout between rows.
        if (mAlbumType == 1) {
            mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                    getResources().getDimensionPixelSize(R.dimen.length_10dp),
                    mAdapter));
        } else {
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                    R.layout.divider_vertical_view));
        }
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        // The adapter also receives the type, so it matches the layout chosen in initView.
        mAdapter = new AlbumContentListAdpter2(mContext, mAlbumId, mAlbumType);
        return mAdapter;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean baseRespBean) {
        // Copies the rows into a fresh list so setData always gets a non-null list; a missing body
        // or null rows empty the adapter and return 0.
        PageNewAlbumContentListBean pageNewAlbumContentListBean = baseRespBean.parseData(PageNewAlbumContentListBean.class);
        ArrayList<AlbumContentBean> arrayList = new ArrayList<>();
        if (pageNewAlbumContentListBean != null && pageNewAlbumContentListBean.getRows() != null) {
            arrayList.addAll(pageNewAlbumContentListBean.getRows());
        }
        mAdapter.setData(arrayList);
        return arrayList.size();
    }

    @Override
    protected int mergeNextPageData(BaseRespBean baseRespBean) {
        PageNewAlbumContentListBean pageNewAlbumContentListBean = baseRespBean.parseData(PageNewAlbumContentListBean.class);
        if (pageNewAlbumContentListBean != null) {
            // Appends the next page and returns its row count, or 0 when rows are null.
            mAdapter.addAll(pageNewAlbumContentListBean.getRows());
            return pageNewAlbumContentListBean.getRows() != null ? pageNewAlbumContentListBean.getRows().size() : 0;
        }
        return 0;
    }

    @Override
    protected int getPageSize() {
        // Rows per request; also sent as the size parameter.
        return 20;
    }

    @Override
    protected int getAdapterDataCnt() {
        // No headers are added here, so the adapter's count is the full count.
        return mAdapter.getCount();
    }
}
