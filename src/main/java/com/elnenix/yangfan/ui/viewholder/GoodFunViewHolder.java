/*
 * Fills a grid card for a GoodFunEatBean and works the same way as the eat card, except that it
 * accepts only type 40. The outer overload sets the detail-screen click listener and hands the
 * unwrapped bean to the inner overload. The inner overload sets the cover size from the screen
 * width and the stills' aspect ratio, loads the first cover URL, and writes the title, praise
 * count and score.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.GoodFunEatBean;

public class GoodFunViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_good_cover)
    GlideImageView mIvGoodCover;
    @BindView(R.id.tv_good_title)
    VariableSizeTextView mTvGoodTitle;
    @BindView(R.id.tv_praise_count)
    TextView mTvPraiseCount;
    @BindView(R.id.tv_score)
    TextView mTvScore;

    public GoodFunViewHolder(ViewGroup group) {
        super(group, R.layout.good_fun_item_view);
        ButterKnife.bind(this, itemView);
    }

    /**
     * For any type other than 40, the call returns without binding, so a recycled row keeps its
     * previous text, image and listener.
     */
    public void bindGoodFunViewHolder(final Context context, final ColumnContentBean contentBean, final boolean fromCache) {
        if (40 == contentBean.getType()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolderHelper.startDetailActivity(context, contentBean);
                }
            });
            bindGoodFunViewHolder(context, contentBean.getContentBean(GoodFunEatBean.class), fromCache);
        }
    }

    public void bindGoodFunViewHolder(final Context context, final GoodFunEatBean bean, boolean fromCache) {
        float rate = 1;
        // Both sizes must be positive for the ratio to be used; otherwise rate stays 1 and the
        // height equals the width.
        if (bean.getStillsHeight() > 0 && bean.getStillsWidth() > 0) {
            rate = (float) bean.getStillsHeight() / (float) bean.getStillsWidth();//计算高宽比例
        }
        // Example: 1080px of screen width minus a 63px margin, halved and truncated, gives 508. A
        // 900 by 600 still then produces a height of 508 * 1.5 = 762.
        int columnWidth = (int) ((CommonUtil.getDeviceSize(context).x - context.getResources().getDimension(R.dimen.length_21dp)) / 2); //固定宽度
        float height = columnWidth * rate;
        ViewGroup.LayoutParams params = mIvGoodCover.getLayoutParams();
        params.width = columnWidth;
        params.height = (int) height;
        mIvGoodCover.setLayoutParams(params);
        String[] coverUrlArray = null;
        if (!TextUtils.isEmpty(bean.getCoverUrls())) {
            coverUrlArray = bean.getCoverUrls().split(",");
        }
        // Only the first comma-separated URL is used. When the value is empty or contains only
        // commas, an empty URL is loaded instead.
        if (coverUrlArray != null && coverUrlArray.length > 0) {
            mIvGoodCover.loadImageUrl(coverUrlArray[0], fromCache);
        } else {
            mIvGoodCover.loadImageUrl("", fromCache);
        }
        mTvGoodTitle.setText(bean.getTitle());
        // Negative values skip the update, so the view keeps its prior text.
        if (bean.getPraiseCnt() >= 0) {
            mTvPraiseCount.setText(bean.getPraiseCnt() + "");//点赞
        }
        if (bean.getScore() >= 0) {
            // The stored value is in tenths: 92 becomes 9.2 and is shown as "9.2分", using the
            // default locale.
            double score = bean.getScore() / 10.0;//评分
            mTvScore.setText(String.format("%.1f", score) + "分");
        }
    }
}
