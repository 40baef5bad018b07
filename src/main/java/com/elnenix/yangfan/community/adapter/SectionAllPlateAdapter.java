/*
 * Feeds a pinned-header expandable list where each group is a category bean and each child is one
 * of its blocks, and it inflates and recycles rows through holders stored as view tags. Group rows
 * show the title and an arrow taken from the framework's expanded flag. The floating header
 * instead asks getHeaderState how to draw, and reads its arrow from groupStatusMap, which the
 * expand and collapse callbacks and setGroupClickStatus keep up to date. Data enters through
 * setData, which replaces the list, or addData, which appends to it, and both refresh the list.
 */
package com.elnenix.yangfan.community.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSSeciotnAllPlateBean;
import com.elnenix.yangfan.community.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class SectionAllPlateAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Context used to inflate both row layouts.
     */
    Context mContext;

    /**
     * Queried by getHeaderState for whether a group is currently expanded.
     */
    private PinnedHeaderExpandableListView mExpandableListView;

    /**
     * Maps group position to status, 1 for expanded and 0 for collapsed; it is keyed by position
     * and is not cleared when setData or addData change the groups.
     */
    private SparseIntArray groupStatusMap =new SparseIntArray();

    List<BBSSeciotnAllPlateBean> mShowItems;

    public List<BBSSeciotnAllPlateBean> getData(){
        return mShowItems;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later addData appends into that same
     * list.
     */
    public void setData(List<BBSSeciotnAllPlateBean> showItems) {
        mShowItems = showItems;
        notifyDataSetChanged();
    }

    public SectionAllPlateAdapter(Context context, PinnedHeaderExpandableListView mExpandableListView) {
        mContext = context;
        this.mExpandableListView = mExpandableListView;
        mShowItems = new ArrayList<>();
    }

    public void addData(List<BBSSeciotnAllPlateBean> items){
        mShowItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public BBSSeciotnAllPlateBean getGroup(int groupPosition) {
        return mShowItems.get(groupPosition);
    }

    @Override
    public BBSSeciotnAllPlateBean.BlockBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getBlockList().get(childPosition);
    }

    /**
     * Ids are the positions themselves, which is why hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return mShowItems == null ? 0 : mShowItems.size();
    }

    /**
     * Returns -1 for a negative position or a null group entry; a non-null group must have a
     * non-null block list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition >= 0) {
            BBSSeciotnAllPlateBean group = mShowItems.get(groupPosition);
            if (group != null) {
            	return group.getBlockList().size();
            }
        }
        return -1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	// The holder saved as the view's tag on first inflation lets a recycled view skip the
    	// findViewById lookups.
    	GroupHolder holder;
        if (convertView != null) {
        	holder = (GroupHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.bbs_item_group_module, null);
            holder = new GroupHolder();
            holder.mGropTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
            holder.mGropIcon = (ImageView) convertView.findViewById(R.id.iv_group_icon);
            convertView.setTag(holder);
        }
        holder.mGropTitle.setText(getGroup(groupPosition).getAssortmentName());

        // The arrow here follows the framework's isExpanded argument, not groupStatusMap.
        if(isExpanded){
            holder.mGropIcon.setImageResource(R.drawable.bbs_list_arrow_down);
        }else{
            holder.mGropIcon.setImageResource(R.drawable.bbs_list_arrow_close);
        }
        return convertView;
    }
    
    @Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// Recorded so configureHeader can show the matching arrow on the pinned header.
		groupStatusMap.put(groupPosition,1);
		KLog.d("展开了第"+groupPosition+"组数据");
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		groupStatusMap.put(groupPosition,0);
		KLog.d("关闭了第"+groupPosition+"组数据");
	}
	

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Example with three children: child 2 is the last one and gives 2, the group row
     * (childPosition -1) of a collapsed group gives 0, and anything else gives 1. For a group with
     * no children the count minus one is -1, so its group row returns 2 before the collapsed check
     * is reached.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // 2: pushed up, 0: gone, 1: visible
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1
                && !mExpandableListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        KLog.i("浮动头布局展示出来了");
        TextView titleView = (TextView) header.findViewById(R.id.tv_group_title);
        ImageView iconView = (ImageView) header.findViewById(R.id.iv_group_icon);
        String name = getGroup(groupPosition).getAssortmentName();
		KLog.d("name : " + name);
        titleView.setText(name);
		KLog.d("name 2 : "+titleView.getText());
		if(getGroupClickStatus(groupPosition)==1){
        	iconView.setImageResource(R.drawable.bbs_list_arrow_down);
        } else {
        	iconView.setImageResource(R.drawable.bbs_list_arrow_close);
        }
    }
    
    @Override    
    public void setGroupClickStatus(int groupPosition, int status) {    
		groupStatusMap.put(groupPosition,status);    
    }    
        
    @Override    
    public int getGroupClickStatus(int groupPosition) {
        // Positions that were never expanded, collapsed or set report 0, so the header shows the
        // closed arrow by default.
        return groupStatusMap.indexOfKey(groupPosition) >= 0 ? groupStatusMap.get(groupPosition):0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView != null) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.bbs_item_child_module, null);
            holder = new ChildHolder();
            holder.tvChildCion = (ImageView) convertView.findViewById(R.id.tv_child_icon);
            holder.tvChildTitle = (TextView) convertView.findViewById(R.id.tv_child_title);
            holder.tvChildTheme = (TextView) convertView.findViewById(R.id.tv_child_theme);
            holder.tvAllReply = (TextView) convertView.findViewById(R.id.tv_all_reply);
            holder.tvTodayReply = (TextView) convertView.findViewById(R.id.tv_today_reply);
            convertView.setTag(holder);
        }
        // Each count is formatted into its label with %d, e.g. a subject total of 12 gives 主题12.
        BBSSeciotnAllPlateBean.BlockBean bean = getChild(groupPosition, childPosition);
        holder.tvChildTitle.setText(bean.getBlockName());
        holder.tvChildTheme.setText(String.format("主题%d",bean.getSubjectTotal()));
        holder.tvAllReply.setText(String.format("回复%d",bean.getChatTotal()));
        holder.tvTodayReply.setText(String.format("今日%d",bean.getTodayTotal()));

        // The same default logo stands in while loading and on failure; RESOURCE caches the
        // decoded, transformed image on disk rather than the original data.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.channel_logo_default_no_frame)
                .error(R.drawable.channel_logo_default_no_frame)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Glide is given the application context, so the request is not tied to the lifecycle of
        // the screen hosting the list.
        Glide.with(AppApplication.getApp().getApplicationContext()).load(bean.getLogo()).apply(options).into(holder.tvChildCion);

        return convertView;
    }

    /**
     * Views of one child row, looked up once at inflation and reused on recycling.
     */
    static class ChildHolder {
        ImageView tvChildCion; //图标
        TextView tvChildTitle; //标题
        TextView tvChildTheme; //主题
        TextView tvAllReply; //总回复
        TextView tvTodayReply; //今日回复
    }

    static class GroupHolder {
        ImageView mGropIcon; //图标
        TextView mGropTitle; //标题
    }
}
