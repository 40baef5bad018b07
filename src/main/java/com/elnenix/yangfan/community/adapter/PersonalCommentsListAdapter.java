/*
 * Lists a user's comments and tracks the ids of the comments it holds. Added pages therefore drop
 * comments already shown, and doDeleteItem can find the row to remove. setAllData resets the id
 * list, and addAllData and doDeleteItem keep it in step with the displayed data.
 */
package com.elnenix.yangfan.community.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.community.bean.BBSPersonalCommentBean;
import com.elnenix.yangfan.community.viewholder.PersonalCommentsListViewHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalCommentsListAdapter extends BaseListAdapter {

    private List<String> mContentIdList = new CopyOnWriteArrayList<>();

    public PersonalCommentsListAdapter(Context context) {
        super(context);
    }

    @Override
    public PersonalCommentsListViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalCommentsListViewHolder(parent);
    }

    @Override
    public void setAllData(List list) {
        // Rebuilding from the new list means ids from earlier pages stop blocking later additions.
        mContentIdList.clear();
        List<BBSPersonalCommentBean> commentList = list;
        for (BBSPersonalCommentBean commentBean : commentList) {
            mContentIdList.add(commentBean.getmId());
        }

        setData(list);
    }

    @Override
    public void addAllData(List list) {
        // Null or empty input returns early, so addAll is never called with nothing.
        if (list == null || list.size() <= 0) {
            return;
        }
        //排除重复值
        List<BBSPersonalCommentBean> commentList = new CopyOnWriteArrayList<>();
        List<BBSPersonalCommentBean> addCommentList = list;
        for (BBSPersonalCommentBean commentBean : addCommentList) {
            String contentId = commentBean.getmId();
            // Duplicates are skipped both against held comments and within the new list, because
            // each accepted id is recorded before the next one is checked.
            if (!mContentIdList.contains(contentId)) {
                mContentIdList.add(contentId);
                commentList.add(commentBean);
            } else {
                KLog.i("排除重复数据：" + contentId + " | " + commentBean.getmContent());
            }
        }

        addAll(commentList);
    }


    /**
     * An unknown id does nothing; otherwise the id is dropped and the first row whose getmId
     * matches is removed through removeNotify.
     */
    public void doDeleteItem(String contentId) {
        if (mContentIdList.contains(contentId)) {
            if (mContentIdList.remove(contentId)) {
                List<BBSPersonalCommentBean> all = getAllData();
                for (int i = 0, num = all.size(); i < num; i++) {
                    if (contentId.equals(all.get(i).getmId())) {
                        removeNotify(i);
                        break;
                    }
                }
            }
        }

    }


}
