/*
 * Lists the blocks a user follows, recording the id of each held block so appended pages skip
 * blocks already shown. setAllData replaces the data and the id list together; addAllData filters
 * before appending.
 */
package com.elnenix.yangfan.community.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.community.bean.BBSPersonalBlockBean;
import com.elnenix.yangfan.community.viewholder.PersonalFollowsListViewHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalFollowsListAdapter extends BaseListAdapter {

    private List<String> mContentIdList = new CopyOnWriteArrayList<>();

    public PersonalFollowsListAdapter(Context context) {
        super(context);
    }

    @Override
    public PersonalFollowsListViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalFollowsListViewHolder(parent);
    }

    @Override
    public void setAllData(List list) {
        // The id list is rebuilt from the new data, so ids from earlier pages no longer block
        // additions.
        mContentIdList.clear();
        List<BBSPersonalBlockBean> followsList = list;
        for(BBSPersonalBlockBean blockBean : followsList){
            mContentIdList.add(blockBean.getId());
        }
        setData(list);
    }

    @Override
    public void addAllData(List list) {
        // Null or empty lists return without touching the adapter.
        if(list == null || list.size() <= 0){
            return;
        }

        //排除重复值
        List<BBSPersonalBlockBean> followsList = new CopyOnWriteArrayList<>();
        List<BBSPersonalBlockBean> addFollowsList = list;
        for(BBSPersonalBlockBean blockBean : addFollowsList){
            String contentId = blockBean.getId();
            // Duplicates are logged with their block name and dropped; holding x and y, adding y
            // and z appends only z.
            if(!mContentIdList.contains(contentId)){
                mContentIdList.add(contentId);
                followsList.add(blockBean);
            }else{
                KLog.i("排除重复数据："+ contentId+" | "+ blockBean.getBlockName());
            }
        }
        addAll(followsList);
    }

}
