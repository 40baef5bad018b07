/*
 * A load-more footer for SwipeToLoadLayout that shows its progress as text, a spinner and a
 * success icon. The inherited hasLoadAll flag overrides the pull states: once it is set, the
 * footer says everything is loaded and never shows the spinner or the success tick.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private TextView tvLoadMore;
    private ProgressBar progressBar;
    private ImageView ivSuccess;
    private int mFooterHeight;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The footer height in pixels is the pull distance at which the prompt switches to
        // "release to load more".
        mFooterHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views come from the inflated layout, so the state callbacks below depend on
        // this having run first.
        tvLoadMore = (TextView) findViewById(R.id.tvLoadMore);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        ivSuccess.setVisibility(GONE);
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            ivSuccess.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            if (hasLoadAll) {
                tvLoadMore.setText("已加载全部");
            } else {
                // yScrolled is negative when the footer is pulled up. With a 50 px footer, -60
                // shows "release to load more" and -30 shows "load more".
                if (-yScrolled >= mFooterHeight) {
                    tvLoadMore.setText("松开加载更多");
                } else {
                    tvLoadMore.setText("加载更多");
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        KLog.d("hasLoadAll=" + hasLoadAll);
        if (hasLoadAll) {
            tvLoadMore.setText("已加载全部");
        } else {
            tvLoadMore.setText("正在加载");
            progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onComplete(int totalCount, String ids) {
        // The success tick appears only for a load that may still have more; once everything is
        // loaded, the text from onLoadMore stays.
        if (!hasLoadAll) {
            progressBar.setVisibility(GONE);
            ivSuccess.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onReset() {
        ivSuccess.setVisibility(GONE);
    }

}
