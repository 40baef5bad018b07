/*
 * Fills a grid card for one GoodFunEatBean item, with the cover sized to half the screen width
 * minus a margin. The ColumnContentBean overload acts only when the type is 39. In that case it
 * sets a click listener that opens the detail screen, unwraps the payload and passes it to the
 * GoodFunEatBean overload, which does all sizing, image loading and text filling. The views are
 * bound once in the constructor and reused on every later bind.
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

public class GoodEatViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_good_cover)
    GlideImageView mIvGoodCover;
    @BindView(R.id.tv_good_title)
    VariableSizeTextView mTvGoodTitle;
    @BindView(R.id.tv_praise_count)
    TextView mTvPraiseCount;
    @BindView(R.id.tv_score)
    TextView mTvScore;

    public GoodEatViewHolder(ViewGroup group) {
        super(group, R.layout.good_fun_item_view);
        ButterKnife.bind(this, itemView);
    }

    /**
     * For any type other than 39, nothing is bound and no listener is set, so a reused view keeps
     * its earlier content and click handler.
     */
    public void bindGoodEatViewHolder(final Context context, final ColumnContentBean contentBean, boolean fromCache) {
        if (39 == contentBean.getType()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolderHelper.startDetailActivity(context, contentBean);
                }
            });
            // The listener is attached before delegating, and it captures the outer bean, so a
            // click passes the full ColumnContentBean rather than the unwrapped payload.
            bindGoodEatViewHolder(context, contentBean.getContentBean(GoodFunEatBean.class), fromCache);
        }
    }

    public void bindGoodEatViewHolder(final Context context, final GoodFunEatBean bean, boolean fromCache) {
        float rate = 1;
        // When either size is missing or not positive, rate stays 1 and the cover is drawn square.
        if (bean.getStillsHeight() > 0 && bean.getStillsWidth() > 0) {
            rate = (float) bean.getStillsHeight() / (float) bean.getStillsWidth();//计算高宽比例
        }
        // Example: a 1080px-wide screen and a 63px margin give (1080 - 63) / 2 = 508.5, which is
        // truncated to 508. With stills of 600 high by 800 wide, rate is 0.75 and the height
        // becomes 381.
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
        // A value made only of commas splits to an empty array because trailing empty strings are
        // dropped, so the length check routes it to the empty-URL branch.
        if (coverUrlArray != null && coverUrlArray.length > 0) {
            mIvGoodCover.loadImageUrl(coverUrlArray[0], fromCache);
        } else {
            mIvGoodCover.loadImageUrl("", fromCache);
        }
        mTvGoodTitle.setText(bean.getTitle());
        // A negative count skips setText, leaving whatever text the view already held.
        if (bean.getPraiseCnt() >= 0) {
            mTvPraiseCount.setText(bean.getPraiseCnt() + "");//点赞
        }
        if (bean.getScore() >= 0) {
            // The score is stored in tenths, so 85 shows as "8.5分". The %.1f format follows the
            // default locale's decimal separator.
            double score = bean.getScore() / 10.0;//评分
            mTvScore.setText(String.format("%.1f", score) + "分");
        }
    }
}
