/*
 * Holds the list of column content items for a screen that pages through videos, and loads more of
 * them from the server. getArguments seeds the list from a passed-in ArrayList or, if that list is
 * missing or too short for the start index, starts a load. loadMoreShortVideos requests the next
 * page by start index and size, merges the rows while dropping ids already seen, and posts the
 * newly kept rows with MSG_LOAD_MORE_SUCCEED, or posts MSG_LOAD_MORE_FAIL. getCurVideoBean moves
 * mDetailBean to the item at a position, and two maps cache message counts and operate info per
 * content id.
 */
package com.elnenix.yangfan.shortvideo.biz;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.VideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BizShortVideoSlideFragmt extends BizBaseVideoFragment {

    public static final int DETAIL_SCENE_OTHER = 0;//其他
    public static final int DETAIL_SCENE_COLUME = 1;//栏目进入

    public static final String INTENT_KEY_DETAIL_SCENE = "detailScene";

    public static final String INTENT_KEY_COLUMNID = "INTENT_KEY_COLUMNID";
    public static final String INTENT_KEY_STARTINDEX = "INTENT_KEY_STARTINDEX";
    public static final String INTENT_KEY_VIDEOLIST = "INTENT_KEY_VIDEOLIST";

    public static final int MSG_LOAD_MORE_SUCCEED = 4660;
    public static final int MSG_LOAD_MORE_FAIL = 4661;

    private String columnId;

    /**
     * Overwritten by getArguments; response rows are parsed only in the column scene, so any other
     * scene ends paging after its first response.
     */
    private int scene = DETAIL_SCENE_COLUME;

    /**
     * Counts pages fetched by this object, while oldDataSize is the size of the list passed in;
     * together they give the next start index.
     */
    private int curPageIdx = 0;
    private int oldDataSize = 0;
    private List<ColumnContentBean> videoBeanList;
    /**
     * Content ids seen so far, seeded from the passed-in list and grown by each load, used to drop
     * duplicate rows.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Blocks overlapping loads; set before a request is queued and cleared in onFinish.
     */
    private boolean isRequesting = false;
    /**
     * Turns false once a page comes back short or empty, after which loadMoreShortVideos returns
     * at once.
     */
    private boolean hasMoreData = true;

    private int selectedPosition;

    private HashMap<String, Long> msgCountCacheMap = new HashMap<>(); // 存放留言数

    // 存放信息量数据
    private HashMap<String, ContentOperateInfoBean> operateInfoBeanMap = new HashMap<>(); // KEY是内容ID

    /**
     * E.g. 30 items passed in and 2 pages loaded gives 30 + 2 * 20 = 70; rows dropped as
     * duplicates do not shift this offset.
     */
    private int getRequestStartIndex() {
        return oldDataSize + curPageIdx * getPageSize();
    }

    public BizShortVideoSlideFragmt(Activity activity, BaseHandler baseHandler) {
        super(activity, baseHandler);
    }

    public VideoBean getCurVideoBean(int position) {
        // A position past the end returns null and leaves mDetailBean unchanged; the position must
        // not be negative.
        if (videoBeanList != null && videoBeanList.size() > position) {
            // Side effect: getDetailId and getContentOperateInfoBean now refer to this item.
            mDetailBean = videoBeanList.get(position).getContentBean(VideoBean.class);
            return mDetailBean;
        }
        return null;
    }

    public List<ColumnContentBean> getVideoBeanList() {
        return videoBeanList;
    }

    public boolean hasData() {
        return videoBeanList != null && videoBeanList.size() > 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean msgCountHasData(String key) {
        return msgCountCacheMap.containsKey(key);
    }

    public long getMsgCountById(String key) {
        // Check msgCountHasData first: a missing key yields null, and unboxing it to long throws
        // NullPointerException.
        return msgCountCacheMap.get(key);
    }

    public void putMsgCount(String key, long value) {
        msgCountCacheMap.put(key, value);
    }

    public ContentOperateInfoBean getContentOperateInfoBean() {
        if (mDetailBean != null) {
            // Cached per content id, so each video keeps the same operate-info object when the
            // user returns to it.
            ContentOperateInfoBean operateInfoBean = operateInfoBeanMap.get(mDetailBean.getId());
            if (operateInfoBean == null) {
                operateInfoBean = getOperateInfoBean();
                operateInfoBeanMap.put(mDetailBean.getId(), operateInfoBean);
            }
            return operateInfoBean;
        }
        return null;
    }

    @Override
    public List<String> getTopicIds() {
        List<String> topicIds = new ArrayList<>();
        if (videoBeanList != null && videoBeanList.size() > 0) {
            for (ColumnContentBean detailBean : videoBeanList) {
                // This local shadows the field, so walking the list does not change the current
                // bean.
                VideoBean mDetailBean = detailBean.getContentBean(VideoBean.class);
                if (mDetailBean != null && !TextUtils.isEmpty(mDetailBean.getTopicid())) {
                    topicIds.add(mDetailBean.getTopicid());
                }
            }
        }
        // Holds one id per item with a non-empty topic id, in list order; repeated topic ids are
        // kept.
        return topicIds;
    }

    private void addVideoBeanList(List<ColumnContentBean> videoBeans, boolean removeDuplicates) {
        // Null rows are skipped, and a row is kept only if its content id is not in idList yet.
        if (removeDuplicates) {
            if (videoBeanList == null) {
                videoBeanList = new ArrayList<>();
            }
            if (videoBeans != null && videoBeans.size() > 0) {
                int size = videoBeans.size();
                for (int i = 0; i < size; i++) {
                    ColumnContentBean bean = videoBeans.get(i);
                    if (bean != null) {
                        String videoId = bean.getContentId();
                        if (!idList.contains(videoId)) {
                            idList.add(videoId);
                            videoBeanList.add(bean);
                        }
                    }
                }
            }
        } else {
            // Appends everything as given without recording ids in idList, so later de-duplication
            // would not know about these rows.
            if (videoBeanList != null) {
                videoBeanList.addAll(videoBeans);
            } else {
                videoBeanList = new ArrayList<>();
                videoBeanList.addAll(videoBeans);
            }
        }
    }

    @Override
    public void getArguments(Bundle arguments) {
        if (arguments != null) {
            // A missing start index defaults to 0 and a missing scene to the column scene.
            scene = arguments.getInt(INTENT_KEY_DETAIL_SCENE, DETAIL_SCENE_COLUME);
            columnId = arguments.getString(INTENT_KEY_COLUMNID);
            selectedPosition = arguments.getInt(INTENT_KEY_STARTINDEX, 0);
            ArrayList<ColumnContentBean> beans = arguments.getParcelableArrayList(INTENT_KEY_VIDEOLIST);
            // The passed list is used only if it reaches the start index; e.g. 5 items with start
            // index 5 fails, so paging starts at index 0 from the server.
            if (beans != null && beans.size() > selectedPosition) {
                oldDataSize = beans.size();
                for (ColumnContentBean bean : beans) {
                    if (bean != null) {
                        idList.add(bean.getContentId());
                    }
                }
                // The list is kept as passed, and later pages are appended to it.
                videoBeanList = beans;
            } else {
                loadMoreShortVideos();
            }
        }
    }

    public int getScene() {
        return scene;
    }

    public void loadMoreShortVideos() {
        // Returns without a request when paging has ended or a request is still running.
        if (!hasMoreData) {
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Request<BaseRespBean> request;
        List<NameValuePair> params = new ArrayList<>();
        UserData.getInstance().getOauthToken();
        if (scene != DETAIL_SCENE_COLUME) {
            request = HttpRequestManager.getInstance().createGetColumnContentListRequest();
            params.add(new NameValuePair("moduleId", columnId));
        } else {
            request = HttpRequestManager.getInstance().createGetColumnContentListRequest();
            params.add(new NameValuePair("moduleId", columnId));
        }
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        // Offset from getRequestStartIndex; size is the fixed page size.
        params.add(new NameValuePair("idx", getRequestStartIndex()));
        params.add(new NameValuePair("size", getPageSize()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(scene, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d(TAG, "start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d(TAG, "http request succeed:" + what);
                BaseRespBean respBean = response.get();
                if (respBean.isSuccess()) {
                    List<ColumnContentBean> beanList = null;
                    if (scene == DETAIL_SCENE_COLUME) {
                        PageColContentListBean bean = respBean.parseData(PageColContentListBean.class);
                        if (bean != null) {
                            beanList = bean.getRows();
                        }
                    }
                    if (beanList != null && beanList.size() > 0) {
                        // A page shorter than the page size is the last one, e.g. 12 rows ends
                        // paging.
                        if (beanList.size() < getPageSize()) {
                            hasMoreData = false;
                        }
                        // The page counter advances even if every row turns out to be a duplicate.
                        curPageIdx++;
                        // Only the beans kept by the id filter go to the page, so its rows stay in
                        // step with videoBeanList.
                        int oldSize = videoBeanList == null ? 0 : videoBeanList.size();
                        addVideoBeanList(beanList, needRemoveDup());
                        // The kept rows are copied into a new list, so the message does not change
                        // when later pages are appended.
                        sendMessage(MSG_LOAD_MORE_SUCCEED, new ArrayList<>(videoBeanList.subList(oldSize, videoBeanList.size())));
                    } else {
                        hasMoreData = false;
                        // No rows: the success message is sent without an object, so its receiver
                        // must handle that case.
                        sendMessage(MSG_LOAD_MORE_SUCCEED);
                    }
                } else {
                    sendMessage(MSG_LOAD_MORE_FAIL);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.e(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
                sendMessage(MSG_LOAD_MORE_FAIL);
            }

            @Override
            public void onFinish(int what) {
                // Cleared here so the next loadMoreShortVideos call can request again.
                isRequesting = false;
                KLog.d(TAG, "finish http request:" + what);
            }
        });
    }

    private int getPageSize() {
        // The same value sets the size parameter, the start-index step and the last-page test.
        return 20;
    }

    /**
     * 返回时是否需要去重
     */
    private boolean needRemoveDup() {
        return true;
    }

    public static List<ColumnContentBean> convert2ColumnBean(List<VideoBean> videoBeanList) {
        // Returns null, not an empty list, for null or empty input.
        List<ColumnContentBean> columnContentBeans = null;
        if (videoBeanList != null && videoBeanList.size() > 0) {
            columnContentBeans = new ArrayList<>();
            int size = videoBeanList.size();
            for (int i = 0; i < size; i++) {
                VideoBean videoBean = videoBeanList.get(i);
                // Each VideoBean yields one item with its id as content id, its name as title and
                // the bean attached through setContentBeanToJsonStr; a null element would throw at
                // getId.
                ColumnContentBean columnContentBean = new ColumnContentBean();
                columnContentBean.setType(31);
                columnContentBean.setContentId(videoBean.getId());
                columnContentBean.setTitle(videoBean.getName());
                columnContentBean.setContentBeanToJsonStr(videoBean);
                columnContentBeans.add(columnContentBean);
            }
        }
        return columnContentBeans;
    }

}
