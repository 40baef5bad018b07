/*
 * Builds the winning-result view. create() inflates one layout, points its close, shake-again and
 * view-prize buttons at a shared click handler, then fills the layout from the prize in the bean
 * passed to setData. initData uses the prize's wares type to choose whether the value area shows
 * an image, a money amount or a discount, and whether the validity line appears; it then sets
 * title, name and description for any type. The prize type is also stored as a tag on the
 * view-prize button, and the click handler reads that tag to know which type to pass to the
 * listener. setData and setListener must be called before create().
 */
package com.elnenix.yangfan.interactive.shakeLottery.ui.Component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.PrizeResultBean;
import com.elnenix.yangfan.interactive.shakeLottery.OnShakeResultClickListener;
import com.elnenix.yangfan.y1y.bean.PrizesBean;

public class ResultWonView {
    public static class Builder {
        private Context context;
        private ViewGroup container;
        private LayoutInflater inflater;
        private PrizeResultBean resultBean;
        private OnShakeResultClickListener listener;
        /**
         * Shake-again and close need only a listener. View-prize also needs the Integer tag
         * written by setTypeTag, so when the bean has no prize that click is ignored.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.btn_shakeAgain:
                        if (listener != null) {
                            listener.onShakeAgain();
                        }
                        break;

                    case R.id.btn_viewPrize:
                        // The tag is keyed by the button's own id; it is absent when initData
                        // found no prize.
                        Object typeTag = v.getTag(R.id.btn_viewPrize);
                        if (listener != null && typeTag instanceof Integer) {
                            int prizeType = (Integer) typeTag;
                            listener.onViewPrize(prizeType);
                        }
                        break;

                    case R.id.btn_close:
                        if (listener != null) {
                            listener.onClose();
                        }
                        break;
                }
            }
        };

        public Builder(Context context, LayoutInflater inflater, ViewGroup container) {
            this.context = context;
            this.inflater = inflater;
            this.container = container;
        }

        public Builder setData(PrizeResultBean activityBean) {
            this.resultBean = activityBean;
            return this;
        }

        public Builder setListener(OnShakeResultClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Listeners are wired before initData, so the buttons respond even when the bean or its
         * prize is null and the layout keeps its default content.
         */
        public View create() {
            View rootView = inflater.inflate(R.layout.view_shake_result_won, container);
            rootView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
            rootView.findViewById(R.id.btn_shakeAgain).setOnClickListener(clickListener);
            rootView.findViewById(R.id.btn_viewPrize).setOnClickListener(clickListener);
            initData(rootView);
            return rootView;
        }

        /**
         * Does nothing without a bean or a prize. Type 2 shows an image; types 3 and 4 show a
         * money amount; type 5 shows a discount; all four also get a validity line. Type 1 shows
         * money and hides the validity line. Any other type skips the switch and leaves the value
         * area and validity line as the layout declares them.
         */
        private void initData(View rootView) {
            if (resultBean != null) {
                PrizesBean prizesBean = resultBean.getPrizes();
                if (prizesBean != null) {
                    int prizeType = prizesBean.getWaresType();
                    KLog.d("prizeType:" + prizeType);
                    // Tagged before the switch, so the click handler gets the type for every
                    // value, including those the switch ignores.
                    setTypeTag(rootView, prizeType);
                    switch (prizeType) {
                        case 2:
                            showValidityDate(rootView, prizesBean);
                            showPrizeImage(rootView, prizesBean.getCover());
                            break;

                        case 3:
                        case 4:
                            showValidityDate(rootView, prizesBean);
                            showPrizeValue(rootView, prizesBean.getMoney());
                            break;

                        case 1:
                            showPrizeValue(rootView, prizesBean.getMoney());
                            View view = rootView.findViewById(R.id.tv_prizeValidity);
                            view.setVisibility(View.GONE);
                            break;

                        case 5:
                            showValidityDate(rootView, prizesBean);
                            showPirzeDiscount(rootView, prizesBean.getDiscount());
                            break;
                    }

                    showTitle(rootView, prizesBean);
                    TextView tvPrizeName = rootView.findViewById(R.id.tv_prizeName);
                    tvPrizeName.setText(resultBean.getPrizes().getWaresName());

                    // Prefers the specs value and falls back to the note only when specs is null
                    // or empty.
                    if (TextUtils.isEmpty(prizesBean.getSpecsValue())) {
                        showPrizeDesc(rootView, resultBean.getPrizes().getNote());
                    } else {
                        showPrizeDesc(rootView, resultBean.getPrizes().getSpecsValue());
                    }
                }
            }
        }

        /**
         * Uses the wares info alone when the grade is empty; otherwise it formats info and grade,
         * in that order, into the shake_prize_title string.
         */
        private void showTitle(View rootView, PrizesBean prizesBean) {
            String waresName = prizesBean.getWaresInfo();
            String prizesGrade = prizesBean.getPrizesGrade();
            String content = waresName;
            if (!TextUtils.isEmpty(prizesGrade)) {
                //不为空则显示等级
                content = String.format(context.getResources().getString(R.string.shake_prize_title), waresName, prizesGrade);
            }
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            tvTitle.setText(content);
        }

        /**
         * 显示有效期
         */
        private void showValidityDate(View rootView, PrizesBean prizesBean) {
            //不为空才去显示
            if (!TextUtils.isEmpty(prizesBean.getBeginTime()) || !TextUtils.isEmpty(prizesBean.getEndTime())) {
                String beginTime = DateUtil.getNewFormatDateString(prizesBean.getBeginTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                String endTime = DateUtil.getNewFormatDateString(prizesBean.getEndTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                String content = String.format(context.getResources().getString(R.string.shake_prize_validity), beginTime, endTime);
                TextView tvPrizeValidity = rootView.findViewById(R.id.tv_prizeValidity);
                tvPrizeValidity.setText(content);
            }
        }


        /**
         * 显示金额
         */
        private void showPrizeValue(View rootView, int money) {
            rootView.findViewById(R.id.tv_value).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_prize).setVisibility(View.GONE);
            // money is in fen; formatFen2Yuan converts it to yuan and the prize_yuan text is put
            // in front, and getValueFormatString sizes the string's first character separately.
            String moneyString = context.getResources().getString(R.string.prize_yuan) + CommonUtil.formatFen2Yuan(money);
            ((TextView) rootView.findViewById(R.id.tv_value)).setText(getValueFormatString(moneyString));
        }

        /**
         * 详情
         */
        private void showPrizeDesc(View rootView, String desc) {
            // An empty description leaves the layout's default text in place.
            if (!TextUtils.isEmpty(desc)) {
                String descString = String.format(context.getResources().getString(R.string.shake_prize_desc), desc);
                ((TextView) rootView.findViewById(R.id.tv_prizeDesc)).setText(descString);
            }
        }

        /**
         * 折扣
         */
        private void showPirzeDiscount(View rootView, String discount) {
            // The value area is shown even when the discount is empty; in that case its text is
            // left as the layout has it.
            rootView.findViewById(R.id.tv_value).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_prize).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(discount)) {
                String moneyString = String.format(context.getResources().getString(R.string.shake_prize_discount), discount);
                ((TextView) rootView.findViewById(R.id.tv_value)).setText(getDiscountFormatString(moneyString));
            }
        }

        /**
         * 显示图片
         */
        private void showPrizeImage(View rootView, String picture) {
            rootView.findViewById(R.id.tv_value).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_prize).setVisibility(View.VISIBLE);
            int pixel = context.getResources().getDimensionPixelSize(R.dimen.shake_prize_pic_size);
            try {
                RequestOptions options = new RequestOptions();
                // Glide resizes the image to a square of the dimension read above and center-crops
                // it, with the same default drawable used while loading and on error.
                // DiskCacheStrategy.DATA caches the fetched source data rather than the resized
                // result.
                options = options.override(pixel, pixel).centerCrop()
                        .placeholder(R.drawable.icon_prize_inkindgood_default)
                        .error(R.drawable.icon_prize_inkindgood_default)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(context).load(picture).apply(options).into((ImageView) rootView.findViewById(R.id.iv_prize));
            } catch (Exception e) {
                // Any exception thrown while building or starting the request is logged, not
                // rethrown, so the view is still returned without the image.
                KLog.e(e);
            }
        }

        /**
         * Character 0 is set at 12sp and the rest is sized by total length: 2 to 4 characters get
         * 32sp, 5 get 28sp, 6 get 22sp, and anything longer gets 18sp. For example, a 5-character
         * string has characters 1 to 4 at 28sp, so longer amounts render smaller.
         */
        private CharSequence getValueFormatString(String string) {
            SpannableString spannableString = new SpannableString(string);
            spannableString.setSpan(new AbsoluteSizeSpan(context.getResources()
            .getDimensionPixelSize(R.dimen.word_size_12sp)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            switch (string.length()) {
                case 2:
                case 3:
                case 4:
                    spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.word_size_32sp)),
                            1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                case 5:
                    spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.word_size_28sp)),
                            1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                case 6:
                    spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.word_size_22sp)),
                            1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                default:
                    spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.word_size_18sp)),
                            1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        /**
         * Sizes all but the last character at 32sp and the last one at 12sp; for a 3-character
         * string, characters 0 and 1 are large and character 2 is small.
         */
        private CharSequence getDiscountFormatString(String string) {
            SpannableString spannableString = new SpannableString(string);
            spannableString.setSpan(new AbsoluteSizeSpan(context.getResources()
                    .getDimensionPixelSize(R.dimen.word_size_32sp)), 0, string.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(context.getResources()
                            .getDimensionPixelSize(R.dimen.word_size_12sp)),
                    string.length() - 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        private void setTypeTag(View rootView, int prizeType) {
            // setTag(int, Object) requires an id resource as key, which R.id.btn_viewPrize is. The
            // int is boxed to Integer, which matches the instanceof check in the click handler.
            rootView.findViewById(R.id.btn_viewPrize).setTag(R.id.btn_viewPrize, prizeType);
        }
    }
}
