/*
 * Shows a strip of date cells, each a quarter of the screen wide, with a weekday label and a
 * month-and-day label, and reports taps by position to a listener. onBindViewHolder hands each
 * bean to its holder, which fills the text and colours it through the adapter's private colour
 * helpers. The highlight comes from each bean's own isSelect flag. The adapter never changes that
 * flag on a tap; it only passes the position on, so the caller must update the beans and rebind.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.MenuDateBean;

import java.util.List;

/**
 * 描述：日期菜单适配器
 * 类名：DateMenuAdapter
 */
public class DateMenuAdapter extends RecyclerView.Adapter<DateMenuAdapter.DateMenuHolder> {

    /**
     * The caller's list is held as given; a null list shows zero items.
     */
    private List<MenuDateBean> menuList;

    private Context mContext;
    /**
     * Fixed once in the constructor at a quarter of the device width so that four cells span the
     * screen, e.g. a 1080 px wide screen gives 270 px per cell.
     */
    private int rowWith = 0;

    public DateMenuAdapter(Context context, List<MenuDateBean> list) {
        this.mContext = context;
        this.menuList = list;
        rowWith = CommonUtil.getDeviceSize(context).x / 4;
    }

    @Override
    public DateMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_date_item, parent, false);
        return new DateMenuHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DateMenuHolder holder, int position) {
        holder.bindDateMenuHolder(menuList.get(position));
        // The listener captures the position as it was at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setOnCheckItemListener has been called.
                if (mListener != null) {
                    mListener.onCheckItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == menuList ? 0 : menuList.size();
    }


    public class DateMenuHolder extends RecyclerView.ViewHolder {

        private final TextView mTvWeek, mTvDate;


        public DateMenuHolder(View itemView) {
            super(itemView);
            // Relies on the inflated view already having layout params, which inflate with a
            // parent and attachToRoot false supplies.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = rowWith;
            itemView.setLayoutParams(params);
            mTvWeek = itemView.findViewById(R.id.tv_week);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }

        public void bindDateMenuHolder(MenuDateBean bean) {
            mTvWeek.setText(bean.getDateWeek());
            mTvDate.setText(getMonthAndDay(bean.getDateYmd()));
            // Both labels get the same colour, so a selected cell is highlighted as a whole.
            if (bean.isSelect()) {
                setTextColorBlue(mTvWeek);
                setTextColorBlue(mTvDate);
            } else {
                setTextColorBlack(mTvWeek);
                setTextColorBlack(mTvDate);
            }
        }
    }

    private int getrightBtnColor() {
        int colorId;
        // App style "1" selects the gray theme colour; any other style value falls back to the
        // main theme colour.
        switch (AppApplication.getApp().getAppStyle()) {
            case "1":
                colorId = R.color.main_theme_gray;
                break;
            default:
                colorId = R.color.main_theme;
                break;
        }
        return mContext.getResources().getColor(colorId);
    }

    private void setTextColorBlue(TextView tv) {
        tv.setTextColor(getrightBtnColor());
    }

    private void setTextColorBlack(TextView tv) {
        tv.setTextColor(mContext.getResources().getColor(R.color.me_msg_title_color));
    }

    /**
     * Reformats a "yyyyMMdd" string to month and day without leading zeros, followed by the
     * Chinese month and day characters.
     */
    private String getMonthAndDay(String times) {
        return DateUtil.getNewFormatDateString(times, "yyyyMMdd", "M月d日");
    }

    /**
     * Stays null until setOnCheckItemListener is called; onClick checks for that.
     */
    private OnCheckItemListener mListener;

    public void setOnCheckItemListener(DateMenuAdapter.OnCheckItemListener listener) {
        this.mListener = listener;
    }

    public interface OnCheckItemListener {
        void onCheckItem(int position);
    }
}
