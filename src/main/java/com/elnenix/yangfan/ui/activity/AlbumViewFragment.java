/*
 * Shows the contents of one album as a two-column grid loaded from a paged remote list, 20 rows
 * per request. The hooks give the base fragment the album id from the arguments, the request and
 * its paging parameters. They also handle each response: the first page sets the album header, the
 * history record and the callback, and later pages are appended. A header view and an empty-state
 * view are created once, then reused or removed across refreshes. The header is added to the item
 * count.
 */
package com.elnenix.yangfan.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.http.bean.PageNewAlbumContentListBean;
import com.elnenix.yangfan.ui.adapter.AlbumContentListAdpter;
import com.elnenix.yangfan.ui.viewholder.AlbumHeaderItemView;
import com.elnenix.yangfan.ui.viewholder.AlbumNoDataItemView;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewFragment extends BaseEasyRecyclerFragment {
    /**
     * Argument key read in initArguments; if the caller does not put the album id under it,
     * mAlbumId stays null.
     */
    public static final String KEY_ALBUM_ID = "key_album_id";
    private String mAlbumId;

    private AlbumContentListAdpter mAdapter;

    /**
     * Cover-and-description header. It is created by the first page that carries album details and
     * then updated in place, so refreshes never add a second copy.
     */
    private AlbumHeaderItemView mPicView;
    /**
     * Empty-state header, present only while the latest first page had no rows; it is set back to
     * null once rows arrive.
     */
    private AlbumNoDataItemView mEmptyView;

    private OnAlbumInfoCallBack mCallBack;

    /**
     * Receiver of the album details. It is called only from the first-page handler and only when
     * the response has details, so it must be set before that load finishes.
     */
    public void setAlbumInfoCallBack(OnAlbumInfoCallBack callBack){
        this.mCallBack = callBack;
    }

    @Override
    protected void initArguments() {
        if(getArguments() != null) {
            mAlbumId = getArguments().getString(KEY_ALBUM_ID);
        }
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        // Paging window: the start index comes from the base fragment and the size is
        // getPageSize(), which is 20. detailTag is sent as 1 on every page, but album details are
        // read only from the first page.
        httpParams.add(new NameValuePair("idx",getPageQueryStartIdx()));
        httpParams.add(new NameValuePair("size",getPageSize()));
        httpParams.add(new NameValuePair("detailTag",1));
        httpParams.add(new NameValuePair("albumId",mAlbumId));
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
        // Two-column grid whose spacing comes from three dimension resources: the side margin, the
        // separator between cells and a 10dp length.
        mRecyclerView.setEmptyView(R.layout.album_nodata_layout);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        mRecyclerView.addItemDecoration(new AlbumContentListAdpter.GridSpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                getResources().getDimensionPixelSize(R.dimen.length_10dp),
                mAdapter));
        // Pauses Glide image loads while the list is dragged or settling and resumes them when it
        // stops, so images are not fetched for rows that only scroll past.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState)
                {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        KLog.d("SCROLL_STATE_IDLE");
                        Glide.with(mContext).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        KLog.d("SCROLL_STATE_DRAGGING");
                        Glide.with(mContext).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        KLog.d("SCROLL_STATE_SETTLING");
                        Glide.with(mContext).pauseRequests();
                        break;
                }
            }
        });
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        // Kept in mAdapter because the page handlers and getAdapterDataCnt work on it directly.
        mAdapter = new AlbumContentListAdpter(mAlbumId, getActivity());
        return mAdapter;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean baseRespBean) {
        // Returns the number of content rows shown; a missing body or an empty row list yields 0.
        PageNewAlbumContentListBean pageNewAlbumContentListBean = baseRespBean.parseData(PageNewAlbumContentListBean.class);
        if(pageNewAlbumContentListBean != null){

            AlbumBean albumDetail = pageNewAlbumContentListBean.getAlbumDetail();
            if (albumDetail != null) {
                if (mCallBack != null) {
                    mCallBack.onGetAlbumInfo(albumDetail);
                }
                // Records the album in history with the fixed type code 4, once for each
                // first-page load that has details.
                HistoryDao.getDao().insertOrUpdate(new HistoryEntity(albumDetail, 4));
                KLog.d(TAG,"接口返回albumDetail：shareContent:" +  albumDetail.getShareContent() + ",shareTitle:" + albumDetail.getShareTitle()
                        + ",shareUrl:" + albumDetail.getShareUrl() + ",channelId:" + albumDetail.getChannelId());
                if(mPicView == null) {
                    mPicView = new AlbumHeaderItemView(mContext, albumDetail.getAlbumCover(), albumDetail.getAlbumDesc());
                    mAdapter.addHeader(mPicView);
                }else{
                    mPicView.update(albumDetail.getAlbumCover(), albumDetail.getAlbumDesc());
                }
            }

            List<AlbumContentBean> cubContentList = pageNewAlbumContentListBean.getRows();
            // Null or empty rows: the adapter is marked no-data and emptied, and the empty-state
            // header is added only if it is not already there.
            if(cubContentList == null || cubContentList.size() == 0){
                mAdapter.setNoData(true);
                mAdapter.clear();
                if(mEmptyView == null) {
                    // hasCover is true only when there are details and a non-empty cover; for
                    // example, a null albumDetail or a cover of "" gives false, and the flag is
                    // passed to the empty view.
                    boolean hasCover = (albumDetail == null || TextUtils.isEmpty(albumDetail.getAlbumCover())) ? false : true;
                    mEmptyView = new AlbumNoDataItemView(mContext, hasCover);
                    mAdapter.addHeader(mEmptyView);
                    // mShowNoMore is cleared only when the empty view is first created; a repeated
                    // empty refresh leaves it unchanged.
                    mShowNoMore = false;
                }
                return 0;
            }else{
                // Rows arrived: any empty view left from an earlier empty refresh is removed, and
                // the no-more marker is allowed again.
                if(mEmptyView != null){
                    mAdapter.removeHeader(mEmptyView);
                    mEmptyView = null;
                }
                mShowNoMore = true;
            }
            mAdapter.setNoData(false);
            mAdapter.setData(cubContentList);
            return cubContentList.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean baseRespBean) {
        PageNewAlbumContentListBean pageNewAlbumContentListBean = baseRespBean.parseData(PageNewAlbumContentListBean.class);
        if(pageNewAlbumContentListBean != null){
            // Appends the next page and returns its row count, or 0 when rows are null, as this
            // page's result.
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
        // Counts the cover header as one entry, so 20 rows plus the header gives 21; the
        // empty-state header is not counted.
        return mAdapter.getCount() + (mPicView == null ? 0 : 1);
    }

    /**
     * Implemented by the host to receive album details from the first page.
     */
    public interface OnAlbumInfoCallBack{
        void onGetAlbumInfo(AlbumBean albumBean);
    }
}
