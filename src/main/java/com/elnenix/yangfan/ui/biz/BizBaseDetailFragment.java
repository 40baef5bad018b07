/*
 * Abstract base for detail-screen logic that tracks the user's subscribe, collect, praise and
 * heart state for the content named by getDetailId. resetContentUserOprInfo requests that state
 * through ContentUserOprateHelper, and onContentUserOprInfoResp stores the first returned bean and
 * posts MSG_UPDATE_* messages whose Bundle carries the values. onFragmtResume requests again when
 * the login token has changed or the stored bean belongs to other content. The action methods
 * forward user operations to ContentUserOprateHelper and send the user to login where needed.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;

import java.util.List;

public abstract class BizBaseDetailFragment extends BaseFragmentBiz implements
        ContentUserOprateHelper.ReqContentUserOprInfoCallback {

    /**
     * Used for login checks and redirects; each action method returns early or goes to login when
     * it is null.
     */
    protected Activity mAct;// activity
    public static final int MSG_UPDATE_SUBSCRIPT = 40;
    public static final int MSG_UPDATE_COLLECT = 41; // collect
    public static final int MSG_UPDATE_PRAISE = 48;
    public static final int MSG_UPDATE_HEART = 49;

    /**
     * Most recent state for the current content; null until a matching response arrives or after a
     * reset.
     */
    protected ContentOperateInfoBean mContentOperateInfoBean;
    /**
     * Token seen at the last check; compared on resume to detect a login or logout.
     */
    private String userToken = "";

    public BizBaseDetailFragment(Activity act, BaseHandler handler) {
        super(handler);
        this.mAct = act;
    }

    /**
     * Never returns null: before any response it returns a new default bean, which is kept for
     * later calls.
     */
    public ContentOperateInfoBean getOperateInfoBean() {
        if (mContentOperateInfoBean == null) {
            mContentOperateInfoBean = new ContentOperateInfoBean();
        }
        return mContentOperateInfoBean;
    }

    @Override
    public void onFragmtResume() {
        String thisToken = UserData.getInstance().getOauthToken();
        // A token change triggers a request and returns at once; the content check is not needed
        // because the new request already uses getDetailId.
        if (!userToken.equals(thisToken)) {// login state changed
            resetContentUserOprInfo();
            userToken = thisToken;
            return;
        }

        // The loaded info belongs to another content
        if (mContentOperateInfoBean != null
                && !mContentOperateInfoBean.getContentId().equals(getDetailId())) {
            // A stored bean for different content means the screen now shows another item, so its
            // state is requested again.
            resetContentUserOprInfo();
        }
    }

    public void resetContentUserOprInfo() {
        // Clears the old state before requesting so stale values are not read while the response
        // is pending; tag 0 and operation kinds 2, 3, 4 and 7 are sent.
        mContentOperateInfoBean = null;
        ContentUserOprateHelper.requestContentUserOprInfo(this, 0, getDetailId(), "2" /* subcribe */, "3" /* collection */, "4" /* praise */, "7" /* heart */);
    }

    @Override
    public void onContentUserOprInfoResp(int tag, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
        if (contentOperateInfoBeanList == null || contentOperateInfoBeanList.size() == 0) {
            KLog.d("contentOperateInfoBeanList == null or size == 0");
            return;
        }
        // Only the first element is used, and it is dropped if the screen has moved to other
        // content since the request.
        if (!contentOperateInfoBeanList.get(0).getContentId().equals(getDetailId())) {
            KLog.d("已切换音频，不处理");
            return;
        }
        this.mContentOperateInfoBean = contentOperateInfoBeanList.get(0);
        // Posts subscribe, collect and praise state; MSG_UPDATE_HEART is not posted here.
        updateSubscriptView(mContentOperateInfoBean.getContentId(),
                mContentOperateInfoBean.getConcernFlag(),
                mContentOperateInfoBean.getConcernNum());
        updateCollectView(mContentOperateInfoBean.getCollectFlag());
        updatePraiseView(mContentOperateInfoBean.getPraiseFlag(), mContentOperateInfoBean.getPraiseNum());
    }

    /**
     * update subscribe
     *
     * @param subState
     */
    private void updateSubscriptView(String subId, final int subState, final int subCnt) {
        // The handler reads the values from Bundle keys subId, subState and subCnt.
        Message msg = new Message();
        msg.what = MSG_UPDATE_SUBSCRIPT;
        Bundle bundle = new Bundle();
        bundle.putString("subId", subId);
        bundle.putInt("subState", subState);
        bundle.putInt("subCnt", subCnt);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * collect view
     *
     * @param collectState
     */
    private void updateCollectView(final int collectState) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_COLLECT;
        Bundle bundle = new Bundle();
        bundle.putInt("collectState", collectState);
        msg.setData(bundle);
        sendMessage(msg);
    }

    private void updatePraiseView(final int praiseState, final int praiseCnt) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_PRAISE;
        Bundle bundle = new Bundle();
        bundle.putInt("praiseState", praiseState);
        bundle.putInt("praiseCnt", praiseCnt);
        msg.setData(bundle);
        sendMessage(msg);
    }

    public abstract String getDetailId();

    /**
     * content attention
     */
    public void subscribe(String contentID, final int opType) {
        // attention, or login first
        if (null != mAct && UserData.getInstance().isLogin()) {
            // Without an activity or a logged-in user, the user is sent to login instead of
            // subscribing.
            ContentUserOprateHelper.concern(contentID, opType);
        } else {
            GotoActivityHelper.gotoLoginActivity(mAct);
        }
    }

    /**
     * praise
     */
    public void praise(boolean isSelected, String contentID) {
        if (null == mAct || TextUtils.isEmpty(contentID)) {
            return;
        }
        // Praise maps selected to 1 and unselected to 2, and no login check is done here.
        final int opType = isSelected ? 1/* 1 praised, 2 not praise */: 2;
        // praise
        ContentUserOprateHelper.praise(opType, contentID);
    }

    /**
     * heart-felt
     */
    public void heart(boolean isSelected, String contentID) {
        if (null == mAct) {
            return;
        }
        if (!GotoActivityHelper.checkLogin(mAct)) {
            return;
        }
        // Heart and collect use the opposite mapping to praise: selected sends 2 and unselected
        // sends 1.
        final int opType = isSelected ? 2 : 1;
        ContentUserOprateHelper.heart(opType, contentID, null);
    }

    /**
     * collect
     */
    public void collection(boolean isSelected, String contentID) {
        if (null == mAct) {
            return;
        }
        // checkLogin returning false stops the operation here; nothing is sent.
        if (!GotoActivityHelper.checkLogin(mAct)) {
            return;
        }
        final int opType = isSelected ? 2 : 1;
        ContentUserOprateHelper.collect(opType, contentID);
    }
}
