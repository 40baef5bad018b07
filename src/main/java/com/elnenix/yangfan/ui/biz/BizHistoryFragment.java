/*
 * Fragment-side logic for history records. It reads a user's locally stored HistoryBean entries,
 * one page at a time, through HistoryDao.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.HistoryDao;

import java.util.List;

public class BizHistoryFragment extends BaseFragmentBiz {
    private String Tag=BizHistoryFragment.class.getSimpleName();
    public final int pageSize=0;

    public BizHistoryFragment(BaseHandler baseHandler) {
        super(baseHandler);
    }

    /**
     * Returns whatever HistoryDao gives for this user and page position. There is no caching here,
     * and the page position is passed through unchanged.
     */
    public List<HistoryBean> getLocalData(String userId,int pagePosition){
        return HistoryDao.getDao().getHistoryList(userId,pagePosition);
    }

    public void initFragmt(Intent intent) {

    }
}
