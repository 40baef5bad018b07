/*
 * Renders the won-prize state of the red envelope flow. setData takes a PrizeResultBean and fills
 * in the title, the name and the description. By prize type, it also shows a money value, a
 * product image or a discount, plus a validity line. The prize type is stored as a tag on the
 * view-prize button, so that onClick can hand it to onViewPrize; the close and view-again buttons
 * map to onClose and onOnceMore. The same views are reused across setData calls, and the helpers
 * overwrite only what a given prize supplies, so untouched views keep their earlier text or
 * visibility.
 */
package com.elnenix.yangfan.interactive.redenvelope;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.PrizeResultBean;
import com.elnenix.yangfan.y1y.bean.PrizesBean;

public class StateWonView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private View mWonView;
    /**
     * Holds the last bean passed to setData, including null.
     */
    private PrizeResultBean mResultBean;
    private OnRedEnvelopeClickListener mListener;

    public StateWonView(Context context) {
        this(context, null);
    }

    public StateWonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateWonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        // Because inflate is given this as its root, it returns this view itself, so lookups
        // through mWonView search this view's own children.
        mWonView = LayoutInflater.from(context).inflate(R.layout.view_redenvelope_won, this);
        mWonView.findViewById(R.id.btn_close).setOnClickListener(this);
        mWonView.findViewById(R.id.btn_viewPrize).setOnClickListener(this);
        mWonView.findViewById(R.id.btn_viewAgain).setOnClickListener(this);
    }

    public void setListener(OnRedEnvelopeClickListener listener) {
        mListener = listener;
    }

    public void setData(PrizeResultBean bean) {
        mResultBean = bean;
        // A null bean returns before any view is touched, so the previous prize stays on screen.
        if (mResultBean == null || mWonView == null) return;
        PrizesBean prizesBean = mResultBean.getPrizes();
        if(prizesBean!=null) {
            //将奖品类型暂时保存在查看按钮，点击查看奖品时使用
            int prizeType = prizesBean.getWaresType();
            KLog.d("prizeType:" + prizeType);
            // onClick unboxes this tag, so it must be set before btn_viewPrize is tapped. A tap
            // with no tag stored does nothing.
            setTypeTag(mWonView, prizeType);

            // Type 1 and types 3 and 4 show a money value, type 2 a loaded image and type 5 a
            // discount. Any other type skips this block and keeps whatever the value and image
            // views showed before.
            switch (prizeType) {
                case 1:
                    showPrizeValue(mWonView, prizesBean.getMoney());
                    // Only type 1 hides the validity line; showValidityDate shows it again for types 2 to 5.
                    mWonView.findViewById(R.id.tv_prizeValidity).setVisibility(View.GONE);
                    break;
                case 2:
                    showValidityDate(mWonView, prizesBean);
                    showPrizeImage(mWonView, prizesBean.getCover());
                    break;
                case 3:
                case 4:
                    showValidityDate(mWonView, prizesBean);
                    showPrizeValue(mWonView, prizesBean.getMoney());
                    break;
                case 5:
                    showValidityDate(mWonView, prizesBean);
                    showPirzeDiscount(mWonView, prizesBean.getDiscount());
                    break;
                default:
                    break;
            }

            // Title and name are set for every type, including unknown ones.
            showTitle(mWonView, prizesBean);
            TextView prizeName = mWonView.findViewById(R.id.tv_prizeName);
            prizeName.setText(mResultBean.getPrizes().getWaresName());
            //中奖说明有可能为空
            if (TextUtils.isEmpty(prizesBean.getSpecsValue()))
                showPrizeDesc(mWonView, mResultBean.getPrizes().getNote());
            else
                showPrizeDesc(mWonView, mResultBean.getPrizes().getSpecsValue());
        }
    }

    /**
     * 显示奖品等级/类别
     * @param view       奖品view
     * @param prizesBean 奖品信息
     */
    private void showTitle(View view,PrizesBean prizesBean) {
        String title = prizesBean.getWaresInfo();
        String titleLevel = prizesBean.getPrizesGrade();
        // Without a grade, the raw wares info is shown; with one, both go through
        // shake_prize_title, wares info first.
        if (!TextUtils.isEmpty(titleLevel)){
            title = String.format(mContext.getResources().getString(R.string.shake_prize_title), title, titleLevel);
        }
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    /**
     * 显示奖品有效期
     *
     * @param view
     * @param prizesBean
     */
    private void showValidityDate(View view, PrizesBean prizesBean) {
        view.findViewById(R.id.tv_prizeValidity).setVisibility(View.VISIBLE);
        // When begin and end times are both empty, the line is made visible but its text is not
        // changed.
        if (!TextUtils.isEmpty(prizesBean.getBeginTime()) || !TextUtils.isEmpty(prizesBean.getEndTime())) {
            // Each time is parsed as a yyyyMMddHHmmss value and rewritten as yyyy.MM.dd HH:mm
            // before both are put into shake_prize_validity.
            String str1 = DateUtil.getNewFormatDateString(prizesBean.getBeginTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
            String str2 = DateUtil.getNewFormatDateString(prizesBean.getEndTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
            String date = String.format(mContext.getResources().getString(R.string.shake_prize_validity), str1, str2);
            TextView tvPrizeValidity = view.findViewById(R.id.tv_prizeValidity);
            tvPrizeValidity.setText(date);
        }
    }

    /**
     * 显示奖品价值
     *
     * @param view
     * @param value 金额，单位分
     */
    private void showPrizeValue(View view, int value) {
        // The value text and the prize image share one slot: this shows the text and removes the
        // image from layout, and showPrizeImage does the reverse.
        view.findViewById(R.id.tv_value).setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_prize).setVisibility(View.GONE);
        // value is in fen and is converted to yuan text, then prefixed with the prize_yuan string,
        // whose first character getValueFormatString shrinks.
        String moneyStr = mContext.getResources().getString(R.string.prize_yuan) + CommonUtil.formatFen2Yuan(value);
        TextView tvValue = view.findViewById(R.id.tv_value);
        tvValue.setText(getValueFormatString(moneyStr));
    }

    private void showPrizeDesc(View view, String prizeDesc) {
        String strDesc = "";
        if (!TextUtils.isEmpty(prizeDesc)) {
            strDesc = String.format(mContext.getResources().getString(R.string.shake_prize_desc), prizeDesc);
            TextView tvPrizeDesc = view.findViewById(R.id.tv_prizeDesc);
            tvPrizeDesc.setText(strDesc);
        }
    }

    private void showPirzeDiscount(View view, String discount) {
        view.findViewById(R.id.tv_value).setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_prize).setVisibility(View.GONE);
        String discountStr = "";
        // An empty discount still shows tv_value but leaves its text unchanged.
        if (!TextUtils.isEmpty(discount)) {
            discountStr = String.format(mContext.getResources().getString(R.string.shake_prize_discount), discount);
            TextView tvValue = view.findViewById(R.id.tv_value);
            tvValue.setText(getDiscountFormatString(discountStr));
        }
    }

    private void showPrizeImage(View view, String imgUrl) {
        view.findViewById(R.id.tv_value).setVisibility(View.GONE);
        view.findViewById(R.id.iv_prize).setVisibility(View.VISIBLE);
        int prizePixels = mContext.getResources().getDimensionPixelSize(R.dimen.shake_prize_pic_size);
        try {
            // The request is sized to the square shake_prize_pic_size dimension and
            // center-cropped. It shows the default goods icon while loading and on error, and
            // caches the original source data on disk.
            RequestOptions options = new RequestOptions().override(prizePixels, prizePixels).centerCrop()
                    .placeholder(R.drawable.icon_prize_inkindgood_default)
                    .error(R.drawable.icon_prize_inkindgood_default)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(mContext).load(imgUrl).apply(options).into((ImageView) view.findViewById(R.id.iv_prize));
        } catch (Exception e) {
            // Any exception from building or starting the request is logged, leaving the image
            // view as it was.
            KLog.e(e);
        }
    }

    /**
     * 设置金额或积分 前缀货币符号的字体大小设置
     * @param str 格式化前的金额字符串
     * @return 格式化后的金额字符串
     */
    private CharSequence getValueFormatString(String str) {
        SpannableString spanStr = new SpannableString(str);
        // The first character, the currency prefix, is drawn at 12sp; the rest is sized by the
        // total length.
        spanStr.setSpan(new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.word_size_12sp))// 设置字体大小 （记得加上单位）
                , 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 从这里开始根据不同的长度进行数字处理
        switch (str.length()) {
            // Longer strings get smaller digits: lengths 2 to 4 use 32sp, 5 uses 28sp, 6 uses 22sp
            // and any other length 18sp. For example, a five-character string gets a 12sp prefix
            // and 28sp for its last four characters.
            case 2:
            case 3:
            case 4:
                spanStr.setSpan(new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.word_size_32sp)// 设置字体大小 （记得加上单位）
                ), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 5:
                spanStr.setSpan(new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.word_size_28sp)// 设置字体大小 （记得加上单位）
                ), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 6:
                spanStr.setSpan(new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.word_size_22sp)// 设置字体大小 （记得加上单位）
                ), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:    // 其余长度的处理
                spanStr.setSpan(new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.word_size_18sp)// 设置字体大小 （记得加上单位）
                ), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        return spanStr;
    }

    /**
     * 设置优惠券的折扣字符串样式
     * @param str 格式化前的折扣字符串
     * @return 格式化后的折扣字符串
     */
    private CharSequence getDiscountFormatString(String str) {
        SpannableString spanStr = new SpannableString(str);
        int strLen = str.length();
        // Everything but the last character is 32sp and the last one is 12sp; for example, a
        // four-character string gets indexes 0 to 2 large and index 3 small. The caller passes
        // only formatted non-empty text, since a zero length would give negative span bounds.
        spanStr.setSpan(new AbsoluteSizeSpan(
                mContext.getResources().getDimensionPixelSize(R.dimen.word_size_32sp))// 设置字体大小 （记得加上单位）
                , 0, strLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.word_size_12sp))// 设置字体大小 （记得加上单位）
                , strLen-1, strLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * 暂时将prizeType保存在btn_viewPrize
     * @param view      奖品View
     * @param prizeType 奖品类型
     */
    private void setTypeTag(View view, int prizeType) {
        View btnView = view.findViewById(R.id.btn_viewPrize);
        // The button id doubles as the tag key, so onClick must read the tag with the same key.
        // The int is stored boxed as an Integer.
        btnView.setTag(R.id.btn_viewPrize, prizeType);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                if (mListener != null)
                    mListener.onClose();
                break;
            case R.id.btn_viewPrize:
                if (mListener != null && v.getTag(R.id.btn_viewPrize) != null) {
                    // Skipped until setData has stored a type.
                    int prizeType = (int) v.getTag(R.id.btn_viewPrize);
                    // The type passed on is the one from the most recent setData call whose bean
                    // had non-null prizes.
                    mListener.onViewPrize(prizeType);
                }
                break;
            case R.id.btn_viewAgain:
                if (mListener != null)
                    mListener.onOnceMore();
                break;
            default:
                break;
        }
    }
}
