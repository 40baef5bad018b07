/*
 * Shows a paged, pull-to-refresh list of search results for one keyword and one search type. The
 * host sets the keyword with setData and the type with setSearchType, and onSaveInstanceState and
 * onCreate carry both through recreation in a nested "params" bundle. getHttpRequest and
 * getHttpRequestParams build each page request from the keyword, type, start index and page size.
 * The overridden hooks then turn each response into adapter data: cacheAndRefreshFirstPageData
 * replaces the rows, mergeNextPageData appends them, and each returns how many rows it took.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageSearchResultListBean;
import com.elnenix.yangfan.ui.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class name: SearchFragment
 * Description: 搜索结果
 */
public class SearchFragment extends BaseEasyRecyclerFragment {
    /**
     * Keyword sent as the "keyword" request parameter and handed to the adapter when initadapter
     * builds it; set by setData or restored in onCreate.
     */
    private String serchStr;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Selects the contentType request parameter; a null type falls through to the combined list of
     * every code.
     */
    private ChannelQueryResultActivity.SearchType searchType;

    public void setSearchType(ChannelQueryResultActivity.SearchType searchType) {
        this.searchType = searchType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        KLog.i();
        super.onCreate(bundle);
        // A bundle exists only when the fragment is recreated; its values sit in the nested
        // "params" bundle that onSaveInstanceState writes.
        if (bundle != null) {
            Bundle savedData = bundle.getBundle("params");
            serchStr = savedData.getString("serchString");
            searchType = (ChannelQueryResultActivity.SearchType) savedData.getSerializable("searchType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values go into one nested bundle under "params", the key onCreate reads back.
        Bundle saveData = new Bundle();
        saveData.putString("serchString", serchStr);
        saveData.putSerializable("searchType", searchType);
        outState.putBundle("params", saveData);
        super.onSaveInstanceState(outState);
    }

    /**
     * The adapter gets the keyword only as a constructor argument in initadapter, so calling this
     * later changes the request keyword but not that initial adapter value.
     */
    public void setData(String serchStr) {
        this.serchStr = serchStr;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt() {
        // Depends on initadapter having already assigned mSearchResultAdapter.
        return mSearchResultAdapter.getCount();
    }

    @Override
    public void onDestroyView() {
        KLog.i();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        KLog.i();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KLog.i();
        super.onViewCreated(view, savedInstanceState);
    }

    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createSearchContentListRequest();
    }

    /**
     * idx comes from getPageQueryStartIdx and size from getPageSize, so each request asks for at
     * most 20 rows starting at the current index.
     */
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("idx", getPageQueryStartIdx()));
        requestParams.add(new NameValuePair("size", getPageSize()));
        requestParams.add(new NameValuePair("keyword", serchStr));

        String contentType = "33";
        // Each named type maps to a single code, except SEARCH_INFOR, which sends the two-code
        // comma list "22,23".
        if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_INFOR) {
            contentType = String.format("%s,%s", "22", "23");
        } else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_VOD) {
            contentType = "5";
        } else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_PROGRAM) {
            contentType = "2";
        } else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_SUBJECT) {
            contentType = "12";
        } else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_AUDIO) {
            contentType = "24";
        } else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_ALBUM) {
            contentType = "4";
        } else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_ASK_REPLY) {
            contentType = "32";
        } else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_SEEK_HELP) {
            contentType = "33";
        } else { // 默认查询所有的data
            // Any other type, including null, sends all eleven codes as
            // "2,5,12,22,23,24,4,32,33,39,40".
            contentType = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s", "2", "5", "12", "22", "23", "24", "4", "32", "33", "39", "40");
        }
        requestParams.add(new NameValuePair("contentType", contentType));
        return requestParams;
    }

    @Override
    protected void initView(View rootView) {
        // Results are laid out as a vertical list with a divider row inflated from
        // divider_vertical_view.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                R.layout.divider_vertical_view);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        // Stored in a field because getAdapterDataCnt and both page handlers work on this same
        // adapter instance.
        mSearchResultAdapter = new SearchResultAdapter(getActivity(), serchStr);
        return mSearchResultAdapter;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean baseRespBean) {
        // The first page replaces the adapter contents, and the response's analyzed word becomes
        // the adapter's search key.
        PageSearchResultListBean pageListSearchResultBean =
                baseRespBean.parseData(PageSearchResultListBean.class);
        if (pageListSearchResultBean != null && pageListSearchResultBean.getRows() != null) {
            mSearchResultAdapter.setSearchKey(pageListSearchResultBean.getAnalyzeWord());
            mSearchResultAdapter.setAllData(pageListSearchResultBean.getRows());
            return pageListSearchResultBean.getRows().size();
        }
        // A response that fails to parse or has no rows leaves the adapter untouched and reports 0
        // rows.
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean baseRespBean) {
        // Later pages append instead of replace; a full page of 20 rows returns 20, and a null
        // parse result or null rows returns 0 and adds nothing.
        PageSearchResultListBean pageListSearchResultBean =
                baseRespBean.parseData(PageSearchResultListBean.class);
        if (pageListSearchResultBean != null && pageListSearchResultBean.getRows() != null) {
            mSearchResultAdapter.setSearchKey(pageListSearchResultBean.getAnalyzeWord());
            mSearchResultAdapter.addAllData(pageListSearchResultBean.getRows());
            return pageListSearchResultBean.getRows().size();
        }
        return 0;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.query_fragment_layout;
    }

    @Override
    protected int getPageSize() {
        // Sent as the "size" parameter of every page request.
        return 20;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int loadCacheData() {
        // No cached data is ever loaded, so this always reports zero rows.
        return 0;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }
}
