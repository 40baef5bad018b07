/*
 * Fetches the full column tree from the server and, when the returned rows differ from the copy
 * kept in shared preferences, rebuilds the local column data. The rows are nested into sections,
 * second-level columns and their children. Each section's locally saved sort order is merged with
 * the server list, and every column row in the database is replaced. run queues the request, and
 * the listener's onSuccess compares the raw rows string before handing parsed data to
 * saveColumnsToDB. saveColumnsToDB nests the beans through getSortColumnBeans and
 * addChildColumnData. Section icon downloads start whether or not anything changed.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.Priority;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;
import com.elnenix.yangfan.http.bean.SortColumnBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InitColumnsDataRunnable implements Runnable{
    @Override
    public void run() {
        getAllColumnData();
    }

    private void getAllColumnData(){
        KLog.i("InitColumnsDataRunnable start");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetColumnListRequest();
        // Highest priority so this request goes ahead of lower-priority requests already waiting
        // in the queue.
        request.setPriority(Priority.HIGHEST);

        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // Asks for one page from index 0 with room for 5000 entries, so every column is expected
        // in a single response.
        nameValuePairList.add(new NameValuePair("idx", 0));
        nameValuePairList.add(new NameValuePair("size", 5000));

        String localColumnId = CategoryDao.getDao().getAllLocColumnIds();
        // The stored column ids are sent only when the string is non-empty, so a database with no
        // columns sends just idx and size.
        if(!TextUtils.isEmpty(localColumnId)) {
            nameValuePairList.add(new NameValuePair("localColumnId", localColumnId));
        }
        HttpRequestManager.addRequestParams(request, nameValuePairList);
        // The what value is 0, and responseListener below receives the result.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean baseRespBean) {
            // The base class's handling runs first; then the raw rows text decides between a short
            // path and a full rebuild.
            super.onSuccess(what, baseRespBean);
            String data = baseRespBean.getData();
            String currentColumns = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString keeps the rows array as JSON text, so the check below is a plain
                // string match and any change in order or field values counts as a change. A parse
                // error leaves currentColumns empty, and it is compared and stored as it is.
                currentColumns = jsonObject.optString("rows");
            } catch (JSONException e) {
                KLog.e(e);
            }
            String lastSavedServerColumns = (String) SPUtil.get(AppApplication.getApp(), "lastSavedServerColumns", "");
            // Unchanged rows skip the database rewrite, but icon downloads are still started for
            // every stored section.
            if (lastSavedServerColumns.equals(currentColumns)) {
                KLog.d("栏目数据未发生变化，不做更新");
                downloadIcon();
                KLog.i("InitColumnsDataRunnable end");
                return;
            }
            // The new rows text is stored before the rebuild so the next response is compared
            // against it.
            SPUtil.put(AppApplication.getApp(), "lastSavedServerColumns", currentColumns);
            PageColumnListBean pageColumnListBean = baseRespBean.parseData(PageColumnListBean.class);
            saveColumnsToDB(pageColumnListBean);
            KLog.i("InitColumnsDataRunnable end");
        }
    };

    /**
     * Turns the parsed page into one flat entity list, with each section followed by its columns
     * and their children, and updates each section's saved sort order along the way. It finishes
     * with one batch replace and the icon downloads.
     */
    private void saveColumnsToDB(PageColumnListBean pageColumnListBean){
        String timestamp = pageColumnListBean.getTimestamp();
        // Server time is recorded before the empty-rows check, so it is updated even when there
        // are no columns.
        saveOpenAppServerTime(timestamp);
        List<ColumnBean> columnBeanList = pageColumnListBean.getRows();
        if(columnBeanList == null || columnBeanList.size() == 0){
            return;
        }
        List<ColumnEntity> columnEntityList = new ArrayList<>();
        // getSortColumnBeans removes each bean it nests from columnBeanList.
        List<SortColumnBean> sortColumnBeanList = getSortColumnBeans(columnBeanList);
        for (SortColumnBean sortColumnBean : sortColumnBeanList){
            ColumnBean sectionBean = sortColumnBean.getSection();
            ColumnEntity sectionEntity = new ColumnEntity(sectionBean);
            columnEntityList.add(sectionEntity);
            ArrayList<String> locallySortedColumnIds = getLocalSortColumn(sectionBean.getId());
            // 本地是否已保存该版块的排序
            boolean isSectionSortIdExisted = locallySortedColumnIds != null && locallySortedColumnIds.size() > 0;
            // toDelColumnIds starts as every locally sorted id; each id the server still returns
            // is struck off, so whatever remains is dropped from the order.
            List<String> toDelColumnIds = (ArrayList<String>)locallySortedColumnIds.clone();
            List<String> customColumnIdList = new ArrayList<>();
            List<SortColumnBean> subSortColumnBeanList = sortColumnBean.getSectionColumns();
            // 首页推荐栏目id，可能存在多个
            String homePageRcmdColumnId = null;
            if(subSortColumnBeanList != null && subSortColumnBeanList.size() > 0){
                for(SortColumnBean subSortColumnBean : subSortColumnBeanList){
                    ColumnBean subColumnBean = subSortColumnBean.getSection();
                    ColumnEntity subColumnEntity = new ColumnEntity(subColumnBean);

                    // 保存首页推荐栏目id
                    if(sectionBean.getSectionType() == 1 && subColumnBean.getColumnType() == 5
                            && (TextUtils.isEmpty(homePageRcmdColumnId))){
                        // Only the first matching column in a section is taken, because the check
                        // needs homePageRcmdColumnId to be empty. The variable resets for each
                        // section, so a later section of type 1 can overwrite the saved id.
                        homePageRcmdColumnId = subColumnBean.getId();
                        saveHomePageRcmdColumnId(homePageRcmdColumnId);
                    }

                    String currentColumnId = subColumnEntity.getId();
                    // isNewColumn reads the database before the batch rewrite below, so "new"
                    // means absent from the previously stored children of this section.
                    subColumnEntity.setIsnew(isNewColumn(sectionBean.getId(), currentColumnId) ? 1 : 0);
                    columnEntityList.add(subColumnEntity);
                    List<SortColumnBean> twoSubSortColumnBeanList = subSortColumnBean.getSectionColumns();
                    if(twoSubSortColumnBeanList != null && twoSubSortColumnBeanList.size() > 0){
                        for(SortColumnBean twoSubColumnBean : twoSubSortColumnBeanList){
                            // Third-level columns are stored with no isnew flag and play no part
                            // in sort order.
                            ColumnEntity twoSubColumnEntity = new ColumnEntity(twoSubColumnBean.getSection());
                            columnEntityList.add(twoSubColumnEntity);
                        }
                    }
                    // 只处理二级栏目的sort id
                    if(1 == subColumnBean.getDisplay()){
                        // Columns with display 1 are taken out of the local order and out of the
                        // delete list, then put back at the front in server order.
                        customColumnIdList.add(currentColumnId);
                        locallySortedColumnIds.remove(currentColumnId);
                        toDelColumnIds.remove(currentColumnId);
                    }else {
                        // Other columns keep their local position if already sorted; unknown ones
                        // are appended at the end.
                        if(locallySortedColumnIds.contains(currentColumnId)){
                            // 仍然存在的栏目从待删列表中去除
                            toDelColumnIds.remove(currentColumnId);
                        }else {// 新增的栏目追加进去
                            locallySortedColumnIds.add(currentColumnId);
                        }
                    }
                }
            }
            // 删除服务端已不存在的栏目
            for(String delColumnId : toDelColumnIds) {
                locallySortedColumnIds.remove(delColumnId);
            }

            // 定制栏目置于首位
            locallySortedColumnIds.addAll(0, customColumnIdList);
            // Example: local order [a,b,c], server children b and d with display 0 and e with
            // display 1 give toDel [a,c] and order [a,b,c,d], then [b,d], then [e,b,d]. The result
            // is written only when the section already had a saved order, so sections without one
            // keep none.
            if(isSectionSortIdExisted){
                SettingDao.getDao().insertSortedColumnIds(locallySortedColumnIds, sectionBean.getId());
            }
        }
        KLog.d("batch处理，删除本地数据库全部栏目数据 然后 接口返回的栏目数据全部插入本地数据库");
        // All stored column rows are swapped for this list in one batch, so columns the server no
        // longer returns disappear from the database.
        CategoryDao.getDao().batchDelAndInsertColumns(columnEntityList);
        downloadIcon();
    }

    /**
     * Builds the tree in passes over the same list. First it takes the roots, which have an empty
     * parentId, then each root's children, then each child's children. Matched beans are removed
     * as they go, so later passes scan fewer entries. Anything nested deeper than three levels
     * stays in the list and is not used.
     */
    private List<SortColumnBean> getSortColumnBeans(List<ColumnBean> columnBeanList){
        List<SortColumnBean> sortColumnBeanArrayList = new ArrayList<>();
        Iterator iterator = columnBeanList.iterator();
        while (iterator.hasNext()){
            ColumnBean columnBean = (ColumnBean)iterator.next();
            if(TextUtils.isEmpty(columnBean.getParentId())){
                SortColumnBean sortColumnBean = new SortColumnBean();
                sortColumnBean.setSection(columnBean);
                // The contains check skips a root the list already holds an equal bean for, so
                // duplicates in the response are not nested twice.
                if(!sortColumnBeanArrayList.contains(sortColumnBean)){
                    sortColumnBeanArrayList.add(sortColumnBean);
                }
                iterator.remove();
            }
        }

        if(sortColumnBeanArrayList.size() > 0){
            for (SortColumnBean sortColumnBean : sortColumnBeanArrayList){
                // A fresh iterator per parent walks only what earlier passes left behind.
                addChildColumnData(sortColumnBean, columnBeanList.iterator());
            }
            // 处理二级栏目下的子栏目
            for(SortColumnBean parentBean : sortColumnBeanArrayList){
                for(SortColumnBean subColumnBean : parentBean.getSectionColumns()) {
                    addChildColumnData(subColumnBean, columnBeanList.iterator());
                }
            }
        }

        return sortColumnBeanArrayList;
    }

    /**
     * Collects every remaining bean whose parentId equals this bean's id, removes them through the
     * given iterator, and sets them as its children. It returns the same bean it was given.
     */
    private SortColumnBean addChildColumnData(SortColumnBean sortColumnBean, Iterator iterator){
        if(sortColumnBean == null || sortColumnBean.getSection() == null
                || TextUtils.isEmpty(sortColumnBean.getSection().getId())){
            // A bean without a section or id is returned without children being set.
            return sortColumnBean;
        }
        String parentId = sortColumnBean.getSection().getId();
        List<SortColumnBean> subColumnBeanList = new ArrayList<>();
        while (iterator.hasNext()){
            ColumnBean columnBean = (ColumnBean)iterator.next();
            if(parentId.equals(columnBean.getParentId())){
                SortColumnBean subColumnBean = new SortColumnBean();
                subColumnBean.setSection(columnBean);
                if(!subColumnBeanList.contains(subColumnBean)){
                    subColumnBeanList.add(subColumnBean);
                }
                iterator.remove();
            }
        }
        KLog.d("addChildColumnData name " + sortColumnBean.getSection().getName() + " childColumns size " + subColumnBeanList.size());
        sortColumnBean.setSectionColumns(subColumnBeanList);
        return sortColumnBean;
    }

    /**
     * 获取本地排序之后的栏目id
     * */
    private ArrayList<String> getLocalSortColumn(String sectionId) {
        ArrayList<String> sortIds = SettingDao.getDao().getSortedColumnIds(sectionId);
        return sortIds;
    }

    /**
     * 保存首页推荐栏目id
     * */
    private void saveHomePageRcmdColumnId(String columnId) {
        KLog.d("保存首页推荐栏目id:" + columnId);
        SPUtil.put(AppApplication.getApp(), "HomePageRcmdColumnId", columnId);
    }

    /**
     * 判断某一栏目是否是新栏目
     * */
    private boolean isNewColumn(String parentId, String columnId){
        // Example: if the stored children of a section are [x,y], column z counts as new and x
        // does not. If the section has no stored children, as on the first load, nothing counts as
        // new.
        List<String> localColumnIdList = CategoryDao.getDao().getAllColumnIdFromParentId(parentId);
        if(localColumnIdList.size() > 0 && !localColumnIdList.contains(columnId)){
            return true;
        }
        return false;
    }

    private void saveOpenAppServerTime(String timestamp){
        KLog.d("服务端时间：" + timestamp);
        Date serverDate = DateUtil.formatString2Date(timestamp, "yyyyMMddHHmmss");
        // A timestamp that does not parse in the yyyyMMddHHmmss pattern gives a server time of 0.
        AppApplication.getApp().setOpenAppServerTime(serverDate == null ? 0 : serverDate.getTime());
    }

    /**
     * 下载图标
     */
    public void downloadIcon(){
        // Sections are read from the database, so after a rebuild these are the rows just written.
        // Each section queues both its normal and pressed icon.
        List<ColumnBean> allSectionBeanList = CategoryDao.getDao().getAllSectionBean();
        if(allSectionBeanList != null && allSectionBeanList.size() > 0) {
            for (ColumnBean sectionBean : allSectionBeanList) {
                NoHttpDownLoadManager.getInstance().downLoad(2, sectionBean.getIcon());
                NoHttpDownLoadManager.getInstance().downLoad(2, sectionBean.getIconPress());
            }
        }
    }
}
