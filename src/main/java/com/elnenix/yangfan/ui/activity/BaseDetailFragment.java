/*
 * Base class for a detail screen that delegates its praise, heart, collect and subscribe actions
 * to a business helper and turns the outcomes into overridable result hooks. The helper is
 * obtained from the subclass in onCreate, before any action can reach it, and the layout is
 * inflated and bound in onCreateView. Results arrive two ways: as Messages unpacked in
 * handleFragmentMessage, and as bus events handled in the onEventMainThread methods. Both feed the
 * same hooks, which do nothing by default. A share dialog and direct platform sharing are also
 * offered, with the dialog's collect toggle routed back through doCollection.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.event.CollectResultEvent;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.event.PraiseResultEvent;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;

/**
 * 详情界面的基类，关联业务逻辑处理类BizBaseDetailFragment
 */

public abstract class BaseDetailFragment extends BaseFragment {

    /**
     * Set once in onCreate; the do* methods and the share dialog's collect callback dereference
     * it, so they must not run before onCreate.
     */
    private BizBaseDetailFragment mBiz;
    protected View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass builds the helper here, ahead of onCreateView, so initView may already
        // trigger actions that use it.
        mBiz = initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);
        // attachToRoot is false because the fragment hands the inflated view back from this method
        // and the framework attaches it.
        mRootView = inflater.inflate(getContentViewRes(), container, false);
        // mRootView is assigned before initView runs, so subclasses can read either the parameter
        // or the field.
        initView(mRootView);
        return mRootView;
    }

    protected abstract BizBaseDetailFragment initData();

    protected abstract int getContentViewRes();

    /**
     * 初始化界面控件
     *
     * @param rootView
     */
    protected abstract void initView(View rootView);

    /**
     * Fire-and-forget; the outcome comes back later as MSG_UPDATE_PRAISE or a PraiseResultEvent
     * and ends in onPraiseResult.
     */
    protected void doPraise(boolean isPraise, String praiseId) {
        mBiz.praise(isPraise, praiseId);
    }

    protected void doHeart(boolean isHeart, String heartId) {
        mBiz.heart(isHeart, heartId);
    }

    protected void doCollection(boolean isCollect, String collectId) {
        mBiz.collection(isCollect, collectId);
    }

    protected void doSubscribe(String subId, int subState) {
        mBiz.subscribe(subId, subState);
    }

    /**
     * Each result type is unpacked from fixed Bundle keys; a missing int key reads as 0 under
     * Android's Bundle rules. Any other message code is ignored.
     */
    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            // 点赞结果
            case BizBaseDetailFragment.MSG_UPDATE_PRAISE:
                Bundle bundle = msg.getData();
                onPraiseResult(bundle.getInt("praiseState"), bundle.getInt("praiseCnt"));
                break;
            // 喜欢结果
            case BizBaseDetailFragment.MSG_UPDATE_HEART:
                Bundle bundle1 = msg.getData();
                onHeartResult(bundle1.getInt("heartState"), bundle1.getInt("heartCnt"));
                break;
            // 订阅结果
            case BizBaseDetailFragment.MSG_UPDATE_SUBSCRIPT:
                Bundle bundle2 = msg.getData();
                onSubscribeResult(bundle2.getString("subId"),
                        bundle2.getInt("subState"), bundle2.getInt("subCnt"));
                break;
            // 收藏结果
            case BizBaseDetailFragment.MSG_UPDATE_COLLECT:
                Bundle bundle3 = msg.getData();
                onCollectResult(bundle3.getInt("collectState"));
                break;
            default:
                break;
        }
    }

    /**
     * 显示分享弹窗
     *
     * @param data
     * @param showCollection 是否显示收藏入口
     * @param isCollected    是否已收藏
     * @param contentId      内容ID
     * @param contentType    分享类型
     */
    protected void showShareDialog(ShareDataBean data, boolean showCollection,
                                   boolean isCollected, String contentId, int contentType) {
        if (data == null) {
            return;
        }
        // Only an explicit landscape orientation makes the dialog full screen; portrait and any
        // other value give false.
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandScape;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandScape = false;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
        } else {
            isLandScape = false;
        }
        ShareDialogBuilder.with(getContext())
                .setShareData(data)
                .setFullScreen(isLandScape)
                .setShareContentType(contentType)
                .setShowCollection(showCollection)
                .setCollected(isCollected)
                .setCollectInterface(new BaseShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(boolean collect) {
                        // The collect toggle uses the helper's detail id rather than the contentId
                        // argument, and goes through doCollection, so its result reaches
                        // onCollectResult like any other collect.
                        doCollection(collect, mBiz.getDetailId());
                    }
                }).build().show();
    }

    protected void shareToPlatform(String channel, Object object, int contentType) {
        // Converts an arbitrary data object into share data; a null result means this content
        // can't be shared, and the user only gets a toast.
        ShareDataBean data = ShareDialogBuilder.getShareBeanFromDataBean(object);
        if (data == null) {
            showToast("当前频道无法分享");
        } else {
            ShareDialogBuilder.with(getContext())
                    .setShareData(data)
                    .setShareContentType(contentType)
                    .directShare2Platform(channel);
        }
    }

    /**
     * 订阅结果
     *
     * @param subState 订阅状态
     * @param subId    订阅ID
     * @param subCnt   订阅数
     */
    protected void onSubscribeResult(String subId, int subState, int subCnt) {

    }

    protected void onPraiseResult(int praiseState, int cnt) {

    }

    protected void onHeartResult(int heartState, int cnt) {

    }

    protected void onCollectResult(int collectState) {

    }

    /**
     * Returning true opts this fragment into event-bus registration so the onEventMainThread
     * handlers below receive events.
     */
    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * 关注状态变化，刷新界面状态
     *
     * @param event
     */
    public void onEventMainThread(ConcernResultEvent event) {
        KLog.i("Receive ConcernResultEvent");
        // A follow change made elsewhere is mapped onto the same hook as a direct subscribe
        // result: channelId to subId, concernFlag to state, concernNum to count.
        onSubscribeResult(event.channelId, event.concernFlag, event.concernNum);
    }

    /**
     * 点赞结果变化，刷新界面
     *
     * @param event
     */
    public void onEventMainThread(PraiseResultEvent event) {
        KLog.d("Receive PraiseResultEvent");
        onPraiseResult(event.praiseState, event.count);
    }

    public void onEventMainThread(CollectResultEvent event) {
        KLog.d("Receive CollectResultEvent");
        onCollectResult(event.collectState);
    }
}
