/*
 * Loads the detail of one ask or help post and reports to the screen through handler messages.
 * getIntent must run before onActivityCreate, because it fills the post id and the type that picks
 * which detail request is queued. The same id is then used to fetch the user's praise and collect
 * state through ContentUserOprateHelper. Both detail requests share one listener that tells them
 * apart by their what code, 0 or 1. It posts the parsed bean to the handler and records the post
 * in history. The cached ContentOperateInfoBean backs the praise and collect getters and is
 * refreshed by praiseClick's response.
 */
package com.elnenix.yangfan.askhelp.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.askhelp.bean.AskReplyBean;
import com.elnenix.yangfan.askhelp.bean.SeekHelpBean;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:问政、求助详情内容页面
 */
public class BizAskAndHelpDetaiAct extends BaseActivityBiz implements ContentUserOprateHelper.ReqContentUserOprInfoCallback  {

    /**
     * Checked in the detail listener so that responses arriving after the activity starts
     * finishing are dropped.
     */
    private Activity act;
    // 详情页类型，1代表问政，2代表求助
    private int mType;// detail_type

    public static final int ASKANDHELP_DETAIL_TYPE_ASKREPLY = 1;
    public static final int ASKANDHELP_DETAIL_TYPE_SEEKHELP = 2;
    /**
     * Post id taken from the detailId extra. It is sent as politicsId or seekHelpId, used as the
     * content id for praise requests, and compared against praise responses.
     */
    private String AskAndHelpId;

    /**
     * Handler what codes. LOADING is sent when a request starts. On success, ASK_REPLY or
     * SEEK_HELP SUCCESS is sent with the bean, then LOAD. FAIL is sent on server or transport
     * failure. MSG_UPDATE_PRAISE carries a bundle with praiseFlag and praiseNum.
     */
    public static final int ASK_AND_HELP_MSG_LOADING = 1;
    public static final int ASK_AND_HELP_MSG_LOAD = 2;
    public static final int ASK_REPLY_MSG_SUCCESS = 3;
    public static final int SEEK_HELP_MSG_SUCCESS = 4;
    public static final int SEEK_HELP_MSG_SHARE = 5;
    public static final int ASK_AND_HELP_MSG_FAIL = 6;// 问政与求助数据请求失败
    public static final int MSG_UPDATE_PRAISE = 7;

    /**
     * 获取内容操作者信息
     */
    public static final int REQUEST_CONTENT_OPR_USER_INFO_ALL = 1;
    /**
     * Current user's praise and collect state for this post. It is null until the first
     * operator-info response arrives and is reset to null by resetContentUserOprInfo; while null,
     * the getters return -1.
     */
    private ContentOperateInfoBean contentOperateInfoBean;

    public int getType() {
        return mType;
    }

    public BizAskAndHelpDetaiAct(BaseHandler handler, Activity act) {
        super(handler);
        this.act = act;
    }

    @Override
    public void onActivityCreate() {
        // Type 1 queues the ask detail and type 2 the seek-help detail. Any other value queues
        // neither, but operator info is still requested.
        switch (mType) {
            case ASKANDHELP_DETAIL_TYPE_ASKREPLY:// 问政
                requestgetPoliticsDetail(AskAndHelpId);
                break;
            case ASKANDHELP_DETAIL_TYPE_SEEKHELP:// 求助
                requestgetSeekHelpDetail(AskAndHelpId);
                break;
        }

        resetContentUserOprInfo();
    }

    public void resetContentUserOprInfo() {
        // The cache is cleared first, so the getters report -1 until the fresh response lands.
        // Request code 1 comes back as reqCount in onContentUserOprInfoResp.
        contentOperateInfoBean = null;
        ContentUserOprateHelper.requestContentUserOprInfo(BizAskAndHelpDetaiAct.this
                , REQUEST_CONTENT_OPR_USER_INFO_ALL, AskAndHelpId, "4");
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestory() {

    }

    public void getIntent(Intent intent) {
        AskAndHelpId = intent.getStringExtra("detailId");
        mType = intent.getIntExtra("askandhelp_detail_type", 0);

    }

    // 问政
    public void requestgetPoliticsDetail(String Id) {
        String token = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createPoliticsDetailRequest();
        List<NameValuePair> listParams = new ArrayList<>();

        listParams.add(new NameValuePair("politicsId", Id));
        listParams.add(new NameValuePair("token", token));
        HttpRequestManager.addRequestParams(request, listParams);
        // What code 0 makes the shared listener parse an AskReplyBean.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, mResponseListener);
    }

    // 求助
    public void requestgetSeekHelpDetail(String Id) {
        String token = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSeekHelpDetailRequest();
        List<NameValuePair> listParams = new ArrayList<>();

        listParams.add(new NameValuePair("seekHelpId", Id));
        listParams.add(new NameValuePair("token", token));
        HttpRequestManager.addRequestParams(request, listParams);
        // What code 1 selects the SeekHelpBean branch of the shared listener.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, mResponseListener);
    }

    private OnResponseListener<BaseRespBean> mResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            sendMessage(ASK_AND_HELP_MSG_LOADING);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // Once the activity is finishing, the response is ignored: no message is sent and no
            // history entry is written.
            if (act.isFinishing()) {
                return;
            }
            BaseRespBean resData = response.get();

            if (resData == null) {
                return;
            }
            if (resData.isSuccess()) {// 本次请求成功

                switch (what) {
                    case 0:// 获取问政帖子详情
                        AskReplyBean askReplyBean = resData.parseData(AskReplyBean.class);
                        // The screen receives the bean before the history entry is written; 32 and
                        // 33 are passed to HistoryEntity as given.
                        sendMessage(ASK_REPLY_MSG_SUCCESS, askReplyBean);
                        HistoryEntity historyAskreplyEntity = new HistoryEntity(askReplyBean, 32);
                        HistoryDao.getDao().insertOrUpdate(historyAskreplyEntity);
                        break;
                    case 1:// 获取求助帖子详情
                        SeekHelpBean seekHelpBean = resData.parseData(SeekHelpBean.class);
                        sendMessage(SEEK_HELP_MSG_SUCCESS, seekHelpBean);
                        HistoryEntity historyEntity = new HistoryEntity(seekHelpBean, 33);
                        HistoryDao.getDao().insertOrUpdate(historyEntity);
                        break;
                }
                // LOAD follows the type-specific success message for either post type.
                sendMessage(ASK_AND_HELP_MSG_LOAD);

            } else {// 本次请求失败
                sendMessage(ASK_AND_HELP_MSG_FAIL);
            }

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // A transport failure sends the same FAIL code as a server-side failure.
            sendMessage(ASK_AND_HELP_MSG_FAIL);
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * 获得收藏值
     */
    public int getAskHelpCollectFlag() {
        // Returns -1 until operator info has loaded.
        if (null != contentOperateInfoBean) {
            return contentOperateInfoBean.getCollectFlag();
        }
        return -1;
    }

    @Override
    public void onContentUserOprInfoResp(int reqCount, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
        // An empty or null list is ignored, so the cache keeps its current value, which is null
        // after a reset.
        if (null == contentOperateInfoBeanList || contentOperateInfoBeanList.size() == 0) {
            KLog.d("contentOperateInfoBeanList == null or size == 0");
            return;
        }
        switch (reqCount) {
            case REQUEST_CONTENT_OPR_USER_INFO_ALL:
                // Only the first bean is used; it replaces the cache and its praise values are
                // pushed to the screen.
                contentOperateInfoBean = contentOperateInfoBeanList.get(0);
                updatePraiseView(contentOperateInfoBean.getPraiseFlag(), contentOperateInfoBean.getPraiseNum());
                break;
        }
    }

    private void updatePraiseView(int praiseFlag, int praiseNum) {
        // The two praise values travel in a Bundle, because Message.what carries only the code.
        Message obtain = new Message();
        obtain.what = MSG_UPDATE_PRAISE;
        Bundle bundle = new Bundle();
        bundle.putInt("praiseFlag", praiseFlag);
        bundle.putInt("praiseNum", praiseNum);
        obtain.setData(bundle);
        sendMessage(obtain);
    }

    public void praiseClick() {
        // The action sent is 2 when the current flag is 1, and 1 otherwise. For example, a flag of
        // 1 sends 2, while 0 or the unknown -1 sends 1.
        ContentUserOprateHelper.praise(getPraiseFlag() == 1 ? 2 : 1, AskAndHelpId, new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
            @Override
            public void onContentUserOprInfoResp(int reqCount, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
                if (null == contentOperateInfoBeanList || contentOperateInfoBeanList.size() <= 0) {
                    return;
                }
                for (ContentOperateInfoBean infoBean : contentOperateInfoBeanList) {
                    if (null == infoBean) {
                        continue;
                    }
                    // Only beans whose content id matches this post are applied. If the cache is
                    // still null, the view is updated anyway.
                    if (infoBean.getContentId().equals(AskAndHelpId)) {
                        if (null != contentOperateInfoBean) {
                            contentOperateInfoBean.setPraiseNum(infoBean.getPraiseNum());
                            contentOperateInfoBean.setPraiseFlag(infoBean.getPraiseFlag());
                        }
                        updatePraiseView(infoBean.getPraiseFlag(), infoBean.getPraiseNum());
                    }
                }
            }
        });
    }

    public int getPraiseFlag() {
        if (null != contentOperateInfoBean) {
            return contentOperateInfoBean.getPraiseFlag();
        }
        return -1;
    }

    public String getAskAndHelpId() {
        return AskAndHelpId;
    }
}
