/*
 * Drives a looping banner ViewPager from FocusPicBean entries, with dot indicators and a title
 * line under the pictures. The constructor derives the picture height from the style bean's aspect
 * ratio and reads the auto-scroll, loop and delay settings. setList sets visibility, title
 * placement and pager height, then notifyDataSetChanged rebuilds the indicators before the base
 * adapter refreshes. getView binds each page: it sends a view report, loads the resized image and
 * wires a click that redirects and records the click. Page-selection callbacks go to doSelectPage,
 * which enlarges the active indicator using mLastPosition and updates the title.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseLoopPagerAdapter;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.FocusPicStyleBean;
import com.elnenix.yangfan.userbehavior.BehaviorConstant;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 焦点图广告控件
 */
public class FocusPicsPagerAdapter extends BaseLoopPagerAdapter {
    /**
     * setList replaces this reference with the caller's list, so it may become null.
     */
    private List<FocusPicBean> focusPicBeanList = new ArrayList<>();

    private View bottomTxtView;
    private ViewGroup mIndicators;
    private TextView titleTv;

    /**
     * Index of the indicator currently enlarged; -1 means none. It is reset whenever the
     * indicators are rebuilt.
     */
    private int mLastPosition = -1;

    /**
     * Pictures fill the device width; picHeight follows from the style's aspect ratio.
     */
    private int picWidth = 0;
    private int picHeight = 0;
    private FocusPicStyleBean mStyleBean;

    public FocusPicsPagerAdapter(ViewPager vp, View bottomTxtView, ViewGroup indicators, TextView titleTv, FocusPicStyleBean styleBean) {
        super(vp);
        picWidth = CommonUtil.getDeviceSize(AppApplication.getApp().getApplicationContext()).x;
        // A zero width or height in the style falls back to a 16:9 ratio.
        int width = (styleBean.getWidth() == 0) ? 16 : styleBean.getWidth();
        int height = (styleBean.getHeight() == 0) ? 9 : styleBean.getHeight();

        //保证高（图片高度）不超过 宽（图片宽度） 2倍
        height = (height > 2 * width) ? 2 * width : height;
        // Multiplies before dividing in integers, e.g. 1080 px at 16:9 gives 1080*9/16 = 607 px.
        picHeight = picWidth * height / width;

        this.bottomTxtView = bottomTxtView;
        this.titleTv = titleTv;
        mIndicators = indicators;
        mStyleBean = styleBean;
        // The style duration is in seconds and is converted to milliseconds for the base adapter's
        // delay.
        setDelayMillis(styleBean.getDuration() * 1000);
        // Only a value of 1 enables auto scroll or loop scroll; any other value disables them.
        mAutoScroll = styleBean.getAutoScroll() == 1;
        mLoopScroll = styleBean.getLoopScroll() == 1;
    }


    public void setList(List<FocusPicBean> list) {
        focusPicBeanList = list;
        if (null != list && list.size() > 0) {
            bottomTxtView.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);
            // Title location 0 hides the title, 1 aligns it to the start, and 2 centres it; any
            // other value keeps it visible with its current gravity.
            switch (mStyleBean.getTitleLocation()) {
                case 0:
                    titleTv.setVisibility(View.GONE);
                    break;
                case 1:
                    titleTv.setGravity(Gravity.START);
                    break;
                case 2:
                    titleTv.setGravity(Gravity.CENTER);
                    break;
            }
            titleTv.setMaxLines(mStyleBean.getTitleRows());
            // A single picture needs no indicator dots.
            if (focusPicBeanList.size() < 2) {
                mIndicators.setVisibility(View.GONE);
            } else {
                mIndicators.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            params.height = picHeight;
            mViewPager.setLayoutParams(params);
            mViewPager.setVisibility(View.VISIBLE);
        } else {
            // An empty or null list shrinks the pager to 1 px and makes it INVISIBLE rather than
            // GONE.
            bottomTxtView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            params.height = 1;
            mViewPager.setLayoutParams(params);
            mViewPager.setVisibility(View.INVISIBLE);
        }
        notifyDataSetChanged();
        mViewPager.setCurrentItem(1);
    }


    @Override
    public void notifyDataSetChanged() {
        // Indicators are rebuilt before the base refresh. With exactly one picture, index 0 is
        // highlighted and its title shown here directly.
        initIndicators();
        super.notifyDataSetChanged();
        if (null != focusPicBeanList && 1 == focusPicBeanList.size()) {
            doSelectPage(0);
        }
    }

    private void initIndicators() {
        int count = null == focusPicBeanList ? 0 : focusPicBeanList.size();
        // Rebuilds only when the dot count differs from the list size, so a new list of the same
        // size keeps its dots and current highlight.
        if (mIndicators.getChildCount() != count) {
            mIndicators.removeAllViews();
            mLastPosition = -1;

            Resources res = mIndicators.getResources();
            int widthPx = res.getDimensionPixelOffset(R.dimen.indicator_w_normal);
            int heightPx = res.getDimensionPixelOffset(R.dimen.indicator_h);
            int margin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
            for (int i = 0; i < getPagerCount(); i++) {
                ImageView v = new ImageView(mIndicators.getContext());
                // The int overload of ImageView.setAlpha takes 0 to 255, so 180 is roughly 70
                // percent opaque.
                v.setAlpha(180);
                // Dots are squares that use the normal width for both sides; doSelectPage later
                // resizes them the same way.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPx, widthPx);
                lp.setMargins(margin, 0, 0, 0);
                lp.gravity = Gravity.CENTER;
                v.setLayoutParams(lp);
                v.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
                mIndicators.addView(v);
            }
        }
    }

    @Override
    public int getPagerCount() {
        return null == focusPicBeanList ? 0 : focusPicBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return focusPicBeanList.get(position);
    }

    public static class ViewHolder {
        GlideImageView img;
        RelativeLayout itemRl;
        View clickView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled pages reuse the ViewHolder stored in the tag; only new pages are inflated and
        // sized to picHeight.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.focus_pics_item, parent, false);
            holder = new ViewHolder();
            holder.img = (GlideImageView) convertView.findViewById(R.id.img);
            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            params.height = picHeight;
            holder.img.setLayoutParams(params);
            holder.itemRl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            holder.clickView = convertView.findViewById(R.id.click_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list returns the page without binding it.
        if (focusPicBeanList.size() <= position) {
            return convertView;
        }
        final FocusPicBean item = focusPicBeanList.get(position);
        //数据上报
        BroadcastHelper.sendAdLinkViewBroadcast(convertView.getContext(), BehaviorConstant.getAdViewContentId(item), "focus", false);
        KLog.d("report +" + position);
        try {
            String picUrl = ImageProcessHelper.getResizedWidthImgUrl(item.getPicUrl(), picWidth);
            // Requests the image at screen width and the derived height; failures are only logged.
            holder.img.loadImageUrl(picUrl,picWidth,picHeight);
        } catch (Exception e) {
            KLog.e(e);
        }

        holder.clickView.setTag(item);
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击焦点图");
                // Reads the list at click time, so the click uses the current entry at this
                // position.
                FocusPicBean bean = focusPicBeanList.get(position);
                GotoActivityHelper.doLinkActionRedirect(v.getContext(), bean.getActionInfo());
                //埋点
                CollectBehaviorManager.getInstance().click(bean.getId(),"15");
            }
        });


        return convertView;
    }


    @Override
    public void onPageItemSelected(int position) {
        KLog.d(position);
        doSelectPage(position);
    }

    private void doSelectPage(int position) {
        KLog.d("doSelectPage:" + position);
        // setActivated exists only from Honeycomb on, so older devices skip the indicator
        // highlight but still record the position and update the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Resources res = mIndicators.getResources();
            // The previously active dot shrinks back to the normal square size.
            if (mLastPosition > -1) {
                View v = mIndicators.getChildAt(mLastPosition);
                if (null != v) {
                    v.setActivated(false);
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    lp.width = res.getDimensionPixelOffset(R.dimen.indicator_w_normal);
                    lp.height = lp.width;
                    v.setLayoutParams(lp);
                }
            }
            // getChildAt returns null for an out-of-range position, in which case no dot is
            // enlarged.
            View v = mIndicators.getChildAt(position);
            if (null != v) {
                v.setActivated(true);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.width = res.getDimensionPixelOffset(R.dimen.indicator_w_actived);
                lp.height = lp.width;
                v.setLayoutParams(lp);
            }
        }
        mLastPosition = position;

        // The title changes only while the position is inside the list.
        if (null != titleTv && focusPicBeanList.size() > position) {
            titleTv.setText(focusPicBeanList.get(position).getTitle());
        }
    }
}
