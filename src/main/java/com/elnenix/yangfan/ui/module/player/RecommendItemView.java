/*
 * Shows a paged list of related videos under a player, fetched over HTTP six rows at a time.
 * onBindData sets up the list and issues the first request (action 256), and a tap on the more
 * button goes through requestMoreData to issue action 512 for the next page. getHttpRequestParams
 * reads mNextIdx to build the row offset, and onRequestSuccessed commits it to mCurrentIdx before
 * it either replaces or appends rows and sets the footer state. Only resource types 1 and 2 get a
 * request object and response handling; other types show the info adapter, and getHttpRequest
 * returns null for them.
 */
package com.elnenix.yangfan.ui.module.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PaddingDividerDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageVideoListBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.RecommendInforItemAdapter;
import com.elnenix.yangfan.ui.adapter.RecommendItemAdapter;
import com.elnenix.yangfan.ui.viewholder.RecommendMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemView extends BaseRequestItemModuleView implements RecommendMoreViewHolder.OnMoreBtnClickListener {
    @BindView(R.id.recommend_content)
    RecyclerView recommendContent;
    @BindView(R.id.reward_divider)
    View rewardDivider;
    @BindView(R.id.program_title)
    TextView programTitle;

    /**
     * Page size, and also the step of the idx offset, so page n starts at row 6 * n.
     */
    private static final int ONE_PAGE_SIZE = 6;
    private RecommendItemAdapter mAdapter;
    private RecommendInforItemAdapter mInforAdapter;
    /**
     * mCurrentIdx is the last page loaded successfully, and mNextIdx is the page being requested;
     * mNextIdx becomes mCurrentIdx only on success.
     */
    private int mCurrentIdx = 0;
    private int mNextIdx = 0;

    private int mRelatedFlag;
    private int mResourceType;
    private String mVideoId;

    public RecommendItemView(Context context, String videoId, int relatedFlag, int resourceType) {
        super(context);
        mVideoId = videoId;
        mRelatedFlag = relatedFlag;
        mResourceType = resourceType;
    }

    @Override
    public void onBindData(Object dataObject) {
        // Adapters are created on the first bind and kept across later binds.
        if (mAdapter == null) {
            mAdapter = new RecommendItemAdapter(mResourceType, this);
        }
        if (mInforAdapter == null) {
            mInforAdapter = new RecommendInforItemAdapter(mContext);
        }
        recommendContent.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        recommendContent.addItemDecoration(new PaddingDividerDecoration(
                mContext.getResources().getColor(R.color.divider_EEEEEE),
                mContext.getResources().getDimensionPixelOffset(R.dimen.length_1dp),
                mContext.getResources().getDimensionPixelOffset(R.dimen.length_9dp),
                mContext.getResources().getDimensionPixelOffset(R.dimen.length_9dp)));
        // Types 1 and 2 use the video adapter, which owns the more button; every other type shows
        // the info adapter.
        if (mResourceType == 1 || mResourceType == 2) {
            recommendContent.setAdapter(mAdapter);
        } else {
            recommendContent.setAdapter(mInforAdapter);
        }
        // 256：首次请求
        requestHttp(256);

        if(mResourceType == 2){
            rewardDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds to another video only when both arguments are non-empty. Resetting mNextIdx to 0
     * makes the new first-page request start at offset 0. relatedFlag is checked here only for
     * emptiness.
     */
    public void updateBindData(String videoId, String relatedFlag, int resourceType) {
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(relatedFlag)) {
            mVideoId = videoId;
            mResourceType = resourceType;
            mNextIdx = 0;
            requestHttp(256);
        }
    }

    private void requestMoreData() {
        // Does nothing unless isRequestFinish returns true.
        if (isRequestFinish()) {
            // 2：加载中
            mAdapter.setMoreBtnState(2);
            // Derived from the committed page rather than from mNextIdx, so a retry after a failed
            // load-more asks for the same page: with mCurrentIdx 1, a failure leaves mNextIdx at
            // 2, and the next tap again requests page 2 (idx 12).
            mNextIdx = mCurrentIdx + 1;
            // 512：加载更多
            requestHttp(512);
        }
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        if (mResourceType == 1 || mResourceType == 2) {
            return HttpRequestManager.getInstance().createGetRelatedVideoListRequest();
        } else {
            return null;
        }

    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> valuePairs = new ArrayList<>();
        if (mResourceType == 1 || mResourceType == 2) {
            valuePairs.add(new NameValuePair("videoId", mVideoId));
            valuePairs.add(new NameValuePair("autoRelatedFlag", mRelatedFlag));
            valuePairs.add(new NameValuePair("resourceType", mResourceType));
            // Offset in rows: mNextIdx 2 gives idx 12 with size 6.
            int idx = ONE_PAGE_SIZE * mNextIdx;
            valuePairs.add(new NameValuePair("idx", idx));
            valuePairs.add(new NameValuePair("size", ONE_PAGE_SIZE));
            String token = UserData.getInstance().getOauthToken();
            // The token is sent only when the user data holds a non-empty one.
            if (!TextUtils.isEmpty(token)) {
                valuePairs.add(new NameValuePair("token", token));
            }
        } else {
            valuePairs.add(new NameValuePair("id", mVideoId));
            valuePairs.add(new NameValuePair("contentType", ""));
            valuePairs.add(new NameValuePair("idx", 0));
            valuePairs.add(new NameValuePair("size", ONE_PAGE_SIZE));
        }
        return valuePairs;
    }

    @Override
    protected void onRequestSuccessed(int action, BaseRespBean respBean) {
        if (mResourceType == 1 || mResourceType == 2) {
            // Commit the requested page as loaded.
            mCurrentIdx = mNextIdx;
            PageVideoListBean pageVideoListBean = respBean.parseData(PageVideoListBean.class);
            List<VideoBean> videoBeanList = pageVideoListBean.getRows();
            // A missing rows list counts as zero rows.
            int pageDataCount = videoBeanList != null ? videoBeanList.size() : 0;
            if (action == 256) {
                setFootState(pageVideoListBean.getTotalCount(), pageDataCount);
                mAdapter.setData(videoBeanList);
                // For the first page, an empty result hides the title and divider and reports
                // false through sendCallBack; any rows report true.
                if (pageDataCount > 0) {
                    sendCallBack(true);
                } else {

                    programTitle.setVisibility(View.GONE);
                    rewardDivider.setVisibility(View.GONE);
                    sendCallBack(false);
                }
            } else {
                // For load-more, the count compared with the total includes the rows already
                // shown, read before addData. Six shown plus six new against a total of 20 gives
                // 12, which is below 20, so the more button stays available.
                setFootState(pageVideoListBean.getTotalCount(), mAdapter.getDataSize() + pageDataCount);
                mAdapter.addData(videoBeanList);
            }
        }
    }

    @Override
    protected void onRequestFailed(int action, int responseCode) {
        // Failures on the first load go to the base handling. A failed load-more sets the button
        // back to state 1 so the user can tap again.
        if (action == 256) {
            super.onRequestFailed(action, responseCode);
        } else {
            mAdapter.setMoreBtnState(1);
            mAdapter.refreshFoot();
        }
    }

    // 1：还有更多可加载，3：已全部加载
    private void setFootState(int totalCount, int currentCount) {
        // Example: total 20 and current 12 give state 1; total 12 and current 12 or more give
        // state 3.
        if (totalCount > currentCount) {
            mAdapter.setMoreBtnState(1);
        } else {
            mAdapter.setMoreBtnState(3);
        }
    }

    @Override
    public void onMoreBtnClick() {
        requestMoreData();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.recommend_item_view_layout;
    }
}
