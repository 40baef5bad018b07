/*
 * Lists subscription categories and highlights the row that was picked. setData copies the given
 * categories into the adapter's own list. setCheckedStatus stores a true/false flag for every
 * index and redraws the list. Binding reads each flag to style its row, and clicking a row selects
 * it through setCheckedStatus before its bean is reported to the OnCheckedCategoryListener.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ChannelCategoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscribeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setData clears this list and adds the caller's items into it, so later changes to the
     * caller's list don't reach the adapter.
     */
    private List<ChannelCategoryBean> classifyList = new CopyOnWriteArrayList<>();
    /**
     * Maps each list index to its selected state. Only setCheckedStatus writes entries, so a later
     * setData with more items leaves the new indexes without an entry until setCheckedStatus runs
     * again.
     */
    private HashMap<Integer, Boolean> checkedStatus = new HashMap<>();

    private Context mContext;

    public SubscribeCategoryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ChannelCategoryBean> classifyList) {
        this.classifyList.clear();
        this.classifyList.addAll(classifyList);
        KLog.i("classifyList.size=" + this.classifyList.size());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_more_category_item, parent, false);
        return new CategoryHolder(itemView);
    }

    /**
     * Rewrites the flag for every current index, true only for position. A position outside the
     * list leaves every row unselected. An empty list changes nothing and skips the redraw.
     */
    public void setCheckedStatus(int position) {
        KLog.i("选中行 position=" + position);
        if (classifyList != null && classifyList.size() > 0) {
            for (int i = 0; i < classifyList.size(); i++) {
                if (i == position) {
                    checkedStatus.put(i, true);
                } else {
                    checkedStatus.put(i, false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        ChannelCategoryBean bean = classifyList.get(position);
        String name = bean.getName();
        categoryHolder.name.setText(name);
        if (checkedStatus.get(position)) {
            categoryHolder.content.setBackgroundResource(R.color.item_bg);
            categoryHolder.line.setVisibility(View.VISIBLE);
            categoryHolder.name.setSelected(true);
        } else {
            categoryHolder.content.setBackgroundResource(R.color.category_color_bg_normal);
            categoryHolder.line.setVisibility(View.INVISIBLE);
            categoryHolder.name.setSelected(false);
        }

        categoryHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = bean.getId();
                setCheckedStatus(position);
                KLog.i("点击分类 name=" + name + "|categoryId=" + id + "|position=" + position);
                if (mListener != null) {
                    mListener.onCheckedCategory(bean);
                }
            }
        });
    }

    private OnCheckedCategoryListener mListener;

    public void setOnCheckedListener(OnCheckedCategoryListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return classifyList != null ? classifyList.size() : 0;
    }

    public interface OnCheckedCategoryListener {
        void onCheckedCategory(ChannelCategoryBean bean);
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private TextView name;
        private View line;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            line = itemView.findViewById(R.id.line);
            name = itemView.findViewById(R.id.name);
            // The text colours are chosen once, when the holder is created, from the night-mode
            // check at that moment, so holders created before a mode change keep their old
            // colours.
            ColorStateList colorStateList = AppCompatResources.getColorStateList(mContext,
                    R.color.sub_all_category_txt);
            boolean isNight = CommonUtil.checkIsNightMode();
            if (isNight) {//如果是夜间模式
                name.setTextColor(AppCompatResources.getColorStateList(mContext,
                        R.color.sub_all_category_txt_night));
            } else {
                name.setTextColor(colorStateList);
            }
        }
    }
}
