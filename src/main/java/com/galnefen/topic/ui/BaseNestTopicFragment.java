/*
 * Extends the topic fragment so that its list scrolls inside a JudgeNestedScrollView, found by the
 * id from getScrollViewRes. Every scroll change goes to onViewScrollChange. When refresh is
 * supported, that method toggles the view's need-scroll flag. When load-more is supported, it
 * attaches a load-more footer and requests the next page once the view reaches its bottom while
 * data remains. initView must run first, because the scroll callback and registerLoadMore both use
 * scrollView.
 */
package com.galnefen.topic.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.R;
import com.galnefen.topic.component.JudgeNestedScrollView;

/**
 * 支持{@link androidx.core.widget.NestedScrollView}和RecycleView一起滚动的RecycleView子fragment
 */
public abstract class BaseNestTopicFragment extends BaseGalnefenTopicFragment {

    /**
     * Assigned in initView; it is null before that.
     */
    protected JudgeNestedScrollView scrollView;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        scrollView = (JudgeNestedScrollView) contentView.findViewById(getScrollViewRes());
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onViewScrollChange(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    /**
     * Need-scroll becomes true once the content has moved off the top, and false at scrollY 0. For
     * example, scrollY 5 sets true and scrollY 0 sets false.
     */
    protected void onViewScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (supportRefresh()) {
            KLog.d("supportRefresh");
            if (scrollY > 0) {  // 往下拉了
                scrollView.setNeedScroll(true);
            } else {
                scrollView.setNeedScroll(false);
            }
        }

        // The bottom counts as reached only when scrollY equals the first child's measured height
        // minus the viewport height. For example, 2000 px of content in a 1200 px view reaches the
        // bottom at scrollY 800.
        if (supportLoadMore()) {
            KLog.d("supportLoadMore");
            // 滑动到最底部
            if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                KLog.d("scrollView scrolled to bottom");
                if (!hasLoadAllData) {
                    KLog.d("data not load all");
                    if (getAdapter() != null) {
                        // The footer's listener only logs. The page itself is fetched by the
                        // direct queryNextPageData call, which repeats on every bottom event while
                        // hasLoadAllData is false.
                        getAdapter().setMore(R.layout.topic_footer_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                KLog.d();
                            }
                        });
                    }
                    queryNextPageData();
                }
            }

        }
    }

    @Override
    protected void registerLoadMore() {
        if (supportLoadMore()) {
            scrollView.setNeedScroll(true);
        }
    }

    protected abstract int getScrollViewRes();
}
