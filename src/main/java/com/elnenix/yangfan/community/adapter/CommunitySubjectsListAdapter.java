/*
 * Shows a user's community subject posts and keeps a list of the ids it holds, so appended pages
 * skip duplicates and deletes can find their row. Praise and delete events from elsewhere arrive
 * through doPraiseRefresh and doSubjectDelete. A praise event updates both the data beans and
 * every view holder created so far; a delete removes the matching row. The type passed to the
 * constructor fixes which options each row shows.
 */
package com.elnenix.yangfan.community.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.community.bean.BBSPersonalSubjectBean;
import com.elnenix.yangfan.community.viewholder.PersonalSubjectListViewHolder;
import com.elnenix.yangfan.event.DeleteResultEvent;
import com.elnenix.yangfan.event.PraiseResultEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommunitySubjectsListAdapter extends BaseListAdapter {
    /**
     * Ids of the held beans in insertion order; setAllData rebuilds this list and addAllData
     * extends it, so it has to change together with every data change made through these methods.
     */
    private List<String> mContentIdList = new CopyOnWriteArrayList<>();
    /**
     * Every holder this adapter creates is kept here, so praise changes can be pushed to rows
     * already on screen.
     */
    private List<PersonalSubjectListViewHolder> mSubjectList = new ArrayList<>();

    private int mCommunityType;
    private boolean mShowDeleteOperate;
    private boolean mShowDialog;
    private boolean mShowRecommend;

    /**
     * The type chooses an option set in initOperate; the one-argument constructor passes 2, which
     * falls into the last branch.
     */
    public CommunitySubjectsListAdapter(Context context, int type) {
        super(context);
        mCommunityType = type;
        initOperate();
    }

    public CommunitySubjectsListAdapter(Context context) {
        this(context, 2);
    }

    /**
     * Type 0 shows the dialog and delete options but no recommend option. Type 1 shows recommend
     * without the dialog and leaves delete at its default false. Any other type shows recommend
     * and the dialog without delete.
     */
    private void initOperate() {
        if (mCommunityType == 0) {
            mShowRecommend = false;
            mShowDialog = true;
            mShowDeleteOperate = true;
        } else if (mCommunityType == 1) {
            mShowRecommend = true;
            mShowDialog = false;
        } else {
            mShowRecommend = true;
            mShowDialog = true;
            mShowDeleteOperate = false;
        }
    }

    @Override
    public PersonalSubjectListViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        PersonalSubjectListViewHolder subjectListViewHolder = new PersonalSubjectListViewHolder(parent, mShowRecommend, mShowDialog, mShowDeleteOperate);
        // Recorded before being returned so that doPraiseRefresh can reach this row later.
        mSubjectList.add(subjectListViewHolder);
        return subjectListViewHolder;
    }

    public void doPraiseRefresh(PraiseResultEvent praiseResultEvent) {
        String contentId = praiseResultEvent.contentId;
        int praiseState = praiseResultEvent.praiseState;
        int praiseNum = praiseResultEvent.count;
        doPraiseRefresh(contentId, praiseState, praiseNum);
    }


    public void doSubjectDelete(DeleteResultEvent deleteResultEvent) {
        String id = deleteResultEvent.getId();
        doDeleteItem(id);
    }

    /**
     * Sets the praise state and count on every bean whose id matches, then passes the same id,
     * state and count to each recorded holder through refreshTipPraise.
     */
    private void doPraiseRefresh(String contentId, int praiseState, int praiseNum) {
        List<BBSPersonalSubjectBean> all = getAllData();
        for (BBSPersonalSubjectBean subjectBean : all) {
            if (contentId.equals(subjectBean.getId())) {
                subjectBean.setIsPraise(praiseState);
                subjectBean.setPraiseTotal(praiseNum);
            }
        }

        for (PersonalSubjectListViewHolder holder : mSubjectList) {
            holder.refreshTipPraise(contentId, praiseState, praiseNum);
        }

    }

    private void doDeleteItem(String contentId) {
        // Ids absent from mContentIdList are ignored; otherwise the first bean with that id is
        // removed through removeNotify and the scan stops.
        if (mContentIdList.contains(contentId)) {
            if (mContentIdList.remove(contentId)) {
                List<BBSPersonalSubjectBean> all = getAllData();
                for (int i = 0, num = all.size(); i < num; i++) {
                    if (contentId.equals(all.get(i).getId())) {
                        removeNotify(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setAllData(List list) {
        // Replacing the data rebuilds the id list from scratch, so ids from earlier pages no
        // longer count as duplicates.
        mContentIdList.clear();
        List<BBSPersonalSubjectBean> beanList = list;
        for (BBSPersonalSubjectBean subjectBean : beanList) {
            mContentIdList.add(subjectBean.getId());
        }
        setData(beanList);
    }

    @Override
    public void addAllData(List list) {
        //排除重复值
        KLog.d("addAllData come in " + (list != null ? list.size() : 0));
        // A new bean is skipped if its id is already held, including repeats within the same list;
        // with a, b held, adding b, c, c appends only c. A null or empty list still reaches
        // addAll, with an empty list.
        List<BBSPersonalSubjectBean> subjectBeans = new CopyOnWriteArrayList<>();
        if (list != null && list.size() > 0) {
            List<BBSPersonalSubjectBean> addSubjectBeans = list;
            for (BBSPersonalSubjectBean subjectBean : addSubjectBeans) {
                String contentId = subjectBean.getId();
                if (!mContentIdList.contains(contentId)) {
                    mContentIdList.add(contentId);
                    subjectBeans.add(subjectBean);
                } else {
                    KLog.i("排除重复数据：" + contentId + " | " + subjectBean.getContent());
                }
            }
        }
        addAll(subjectBeans);
    }
}
