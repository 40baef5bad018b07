/*
 * Shows a subject's content as a pull-to-refresh list that supports neither load-more nor cached
 * data. Its overridden hooks supply the request and its parameters, and the first-page response is
 * turned by BizSubject into a raw bean list that SubjectContentListAdapter displays. Tapping a
 * label jumps to the matching column title through moveToPosition; when the target lies below the
 * screen, the jump is finished in the scroll listener using needMove and skipToPos. A go-to-top
 * button appears once the first visible row reaches BizSubject's label position. The subject id
 * and the summary-style flag come from the arguments and are written into saved state.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.SubjectDetailBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.adapter.SubjectContentListAdapter;
import com.elnenix.yangfan.ui.adapter.TagAdapter;
import com.elnenix.yangfan.ui.biz.BizSubject;

import java.util.ArrayList;
import java.util.List;

public class SubjectFragment extends BaseEasyRecyclerFragment implements TagAdapter.OnItemClickListener {

    /**
     * Built with this fragment's handler; it holds the subject id, the converted rows, the label
     * position and the "more" loads.
     */
    private BizSubject              bizSubject = null;
    private SubjectContentListAdapter mAdapter = null;
    private BImageView              mGoTopBtn;
    /**
     * Empty by default, so without arguments refresh is skipped and the list shows its empty view.
     */
    private String                  id = "";
    /**
     * Pending jump state: needMove is set when the target row is below the last visible row,
     * skipToPos holds that row, and -1 means no target.
     */
    private boolean                 needMove = false;
    private int                     skipToPos = -1;
    public  static String           SHOW_RCMDSTYLE_SUMMURY = "showRcmdStyleSummury";
    private boolean                 showRcmdStyleSummury = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bizSubject = new BizSubject(mHandler);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When the key is missing, getString returns null, which TextUtils.isEmpty treats the
            // same as an empty id.
            id = bundle.getString(SubjectDetailActivity.SUBJECT_ID);
            showRcmdStyleSummury = bundle.getBoolean(SHOW_RCMDSTYLE_SUMMURY, false);
        }
        bizSubject.setSubjectId(id);
        KLog.d("subject id=" + id);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(SubjectDetailActivity.SUBJECT_ID, id);
        outState.putBoolean(SHOW_RCMDSTYLE_SUMMURY, showRcmdStyleSummury);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        KLog.d();
        // Saved values overwrite the fields before the base class sets itself up.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString(SubjectDetailActivity.SUBJECT_ID);
            showRcmdStyleSummury = savedInstanceState.getBoolean(SHOW_RCMDSTYLE_SUMMURY, false);
        }
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both in-flight requests are cancelled once the view is gone, so their responses do not
        // touch a destroyed list.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    public void onRefresh() {
        // Without a subject id there is nothing to request, so the refresh is ignored.
        if (!TextUtils.isEmpty(bizSubject.getSubjectId())) {
            super.onRefresh();
        }
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
       return false;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetSpecialContentList();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // Parameters are always specialId, detailTag 1 and contentSize 6, plus a token only when
        // the user is logged in, so a logged-out request sends three parameters.
        String token = UserData.getInstance().getOauthToken();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("specialId", bizSubject.getSubjectId()));
        params.add(new NameValuePair("detailTag", 1));
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        //文章内容默认值6条
        params.add(new NameValuePair("contentSize", 6));
        return params;
    }

    @Override
    protected int getPageSize() {
        // Reported as 20 even though load-more is turned off.
        return 20;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.column_content_main_old;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected void initView(View view) {

        mGoTopBtn = view.findViewById(R.id.go_top_btn);
        mGoTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
                mGoTopBtn.setVisibility(View.GONE);
            }
        });

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        ColumnContentListAdapter.LinearItemDecoration decor = new ColumnContentListAdapter.LinearItemDecoration(getActivity(), RecyclerView.VERTICAL, R.layout.divider_vertical_view);
        mRecyclerView.addItemDecoration(decor);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide pauses image loading while the list is dragged or settling and resumes it
                // when the list is idle, which keeps scrolling smooth.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    Glide.with(AppApplication.getApp()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int postion = manager.findFirstVisibleItemPosition();
                int labelPostion = bizSubject.getLabelPosition();
                KLog.d("postion: " + postion);
                // For example, with a label position of 3, a first visible row of 5 shows the
                // button and a first visible row of 2 hides it.
                if (postion >= labelPostion) {
                    mGoTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mGoTopBtn.setVisibility(View.GONE);
                }

                // finish a pending jump once the target row has been laid out
                if (needMove) {
                    needMove = false;
                    // scrollToPosition only brought the target onto the screen, so the target's
                    // child index is found from the first visible row and the list scrolls by that
                    // child's top to pin it at the top; for example, target 12 with first visible
                    // row 9 uses child 3.
                    int n = skipToPos - manager.findFirstVisibleItemPosition();
                    if (0 <= n && n < mRecyclerView.getChildCount()) {
                        int top = mRecyclerView.getChildAt(n).getTop();
                        mRecyclerView.scrollBy(0, top);
                    }
                }
            }
        });

        // With no subject id the empty view is shown at once instead of a list.
        if (TextUtils.isEmpty(bizSubject.getSubjectId())) {
            mRecyclerView.showEmpty();
        }
    }

    /**
     * Three cases: a target at or above the first visible row is scrolled to directly, a visible
     * target is scrolled by its child's top, and a target below the screen is scrolled into view
     * with the rest left to onScrolled. For example, with rows 2 to 6 visible, n = 4 scrolls by
     * the top of child 2.
     */
    private void moveToPosition(int n) {
        skipToPos = -1;
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
            needMove = true;
            skipToPos = n;
        }
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        // The adapter receives the summary-style flag; label clicks come back to onItemClick and
        // "more" clicks go to bizSubject.
        mAdapter = new SubjectContentListAdapter(getActivity(), showRcmdStyleSummury);
        mAdapter.setOnLabelItemClickListener(this);
        mAdapter.setOnMoreClickListener(new SubjectContentListAdapter.MoreColumnDataClickListener() {
            @Override
            public void onMoreClick(SubjectDataBean.RowBean rowBean, BizSubject.RawBean rawBean, int page, SubjectContentListAdapter adapter) {
                bizSubject.getSpecialColumnContentMoreData(rowBean, rawBean, page, adapter);
            }
        });
        return mAdapter;
    }

    @Override
    protected int loadCacheData() {
        // Returns 0 because no cached data is loaded.
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean bean) {
        // The response is parsed into a SubjectDetailBean and converted by bizSubject; its raw
        // list then replaces the adapter's data, and the method returns 0 in every case.
        SubjectDetailBean detailBean = bean.parseData(SubjectDetailBean.class);
        bizSubject.convert2RawBeanList(detailBean);
        mAdapter.setData(bizSubject.getRawBeanList());
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean bean) {
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mAdapter.getCount();
    }

    @Override
    public void onItemClick(int position, String columnTitle) {
        // Jumps to the row of the column with that title, falling back to the clicked position
        // when the adapter returns -1.
        int titlePos = mAdapter.getColumnTitlePosition(columnTitle);
        if (titlePos != -1) {
            moveToPosition(titlePos);
        } else {
            moveToPosition(position);
        }
    }
}
