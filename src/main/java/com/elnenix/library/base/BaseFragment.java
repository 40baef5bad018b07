/*
 * A base fragment that logs its lifecycle and reports page start and end to MobclickAgent on
 * resume and pause. It builds title bars on first use, keeps at most one wait dialog, and turns
 * handler messages into showing or dismissing that dialog, as BaseFragmentBiz posts them. For
 * nested fragments it forwards startActivityForResult up through each BaseFragment parent, records
 * the requesting child at every level, and passes the result back down the same chain. It also
 * triggers a one-time lazy load on the first visible hint, and registers with EventBus from
 * onViewCreated to onDestroyView when a subclass opts in.
 */
package com.elnenix.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.android.log.KLog;
import com.umeng.analytics.MobclickAgent;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.event.EventBusHelper;

public class BaseFragment extends GalnefenFragment {
    protected final String TAG = getClass().getSimpleName();
    /**
     * A string built from this instance's hashCode.
     */
    protected final String KEY = String.valueOf(this.hashCode());

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    protected Context mContext;

    private TitleBar titleBar = null;
    private SkinSupportTitleBar mSkinTitleBar = null;
    private CommonWaitDialog waitDialog = null;
    //是否隐藏
    public boolean isHidden = false;
    //是否对用户可见
    public boolean isVisibleToUser = true;

    //是否被加载
    protected boolean isDataInited = false;
    /**
     * Public flags recording the last hidden state and visibility hint; isVisibleToUser starts as
     * true before any hint arrives.
     */
    protected boolean mIsNestScroll;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Hands every message the handler delivers to handleFragmentMessage, so subclasses extend
     * message handling by overriding that method.
     */
    private BaseHandler.HandleMsgCallback callback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            handleFragmentMessage(msg);
        }
    };

    protected BaseHandler mHandler = new BaseHandler(this, callback);

    /**
     * Wraps what and object into a handler message and posts it after l milliseconds; nothing is
     * sent if mHandler is null.
     */
    protected void sendMessageDelayed(int what, Object object, long l) {
        KLog.i(TAG, "what: " + what + "  delay: " + l);
        if (mHandler != null)
            mHandler.sendMessageDelayed(mHandler.obtainMessage(what, object), l);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity rather than the context stored in onAttach, so the value
        // follows getActivity.
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i(TAG);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        KLog.i(TAG);
        super.onPause();
        // Ends the analytics page named by the simple class name; it pairs with onPageStart in
        // onResume.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.i(TAG);
    }

    @Override
    public void onResume() {
        KLog.i(TAG);
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }


    public TitleBar getTitleBar() {
        // Built once from the activity and whatever getView returns at first call, so call it
        // after the view exists; onDestroyView clears it so a recreated view gets a new bar.
        if (titleBar == null)
            titleBar = new TitleBar(getActivity(), this.getView());
        return titleBar;
    }

    /**
     * 皮肤支持的title bar
     *
     * @return
     */
    public SkinSupportTitleBar getSkinTitleBar() {
        if (mSkinTitleBar == null)
            mSkinTitleBar = new SkinSupportTitleBar(getActivity(), this.getView());
        return mSkinTitleBar;
    }

    protected void showWaitDialog(String str) {
        // Dismisses any dialog still showing before replacing it, so only one wait dialog is
        // tracked at a time.
        if (waitDialog != null && waitDialog.isShowing())
            waitDialog.dismiss();
        waitDialog = new CommonWaitDialog(getActivity(), str);
        waitDialog.show();
    }


    protected void showWaitDialog(String str, CommonWaitDialog.IWaitDialogCallBack callback) {
        if (waitDialog != null && waitDialog.isShowing())
            waitDialog.dismiss();
        waitDialog = new CommonWaitDialog(getActivity(), str);
        // The callback is attached before show so it is in place for the dialog's whole display.
        waitDialog.setCallBack(callback);
        waitDialog.show();
    }

    /**
     * Null-safe and clears the reference, so repeated calls, including the one in onDestroyView,
     * are harmless.
     */
    protected void cancleWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    protected void handleFragmentMessage(Message msg) {
        switch (msg.what) {
            case BaseFragmentBiz.MSG_WAITDIALOG_SHOW:
                // The tip text is read from the bundle under TIP_STRING_WAITDIALOG, the key
                // sendShowWaitDialogMessage uses; other codes such as MSG_SHOWTOAST fall through
                // unhandled, so subclasses override this and call super.
                Bundle data = msg.getData();
                showWaitDialog(data.getString(BaseFragmentBiz.TIP_STRING_WAITDIALOG));
                break;
            case BaseFragmentBiz.MSG_WAITDIALOG_DISMISS:
                cancleWaitDialog();
                break;
        }
    }

    protected void showToast(String str) {
        // Null or empty text is ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
            KLog.d(str);
        }
    }

    /**
     * The direct child whose request this fragment launched on its behalf; onActivityResult uses
     * it to route the result downward and then clears it.
     */
    private BaseFragment forResultChildFragment;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        KLog.d("fragment id=" + this.getId());
        Fragment parentFragment = this.getParentFragment();
        // Example: child C inside BaseFragment P calls this, P records C and calls super; the
        // result reaches P, which passes it to C, and C, having no recorded child, lands in
        // onActivityResultNestedCompat.
        if (parentFragment != null && parentFragment instanceof BaseFragment) {
            KLog.d("parentFragment id=" + parentFragment.getId());
            ((BaseFragment) parentFragment).startActivityForResultFromChildFragment(intent, requestCode, this);
        } else {
            KLog.d("parentFragment == null");
            // Clearing it makes the result come back to this fragment's own
            // onActivityResultNestedCompat rather than a stale child.
            forResultChildFragment = null;
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 记录发起请求的子fragment，并将请求交给最外层的父fragment启动
     *
     * @param intent
     * @param requestCode
     * @param childFragment
     */
    private void startActivityForResultFromChildFragment(Intent intent, int requestCode, BaseFragment childFragment) {
        KLog.d("fragment id=" + this.getId());
        // Each level records the fragment one step below it, so the result can walk back down
        // level by level.
        forResultChildFragment = childFragment;
        Fragment parentFragment = getParentFragment();
        KLog.d("childFragment id=" + childFragment.getId());
        if (parentFragment != null && parentFragment instanceof BaseFragment) {
            ((BaseFragment) parentFragment).startActivityForResultFromChildFragment(intent, requestCode, this);
            KLog.d("parentFragment id=" + parentFragment.getId());
        } else {
            KLog.d("parentFragment == null");
            super.startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a child made the request, the result is delivered to it and the record cleared;
        // otherwise this fragment handles it itself.
        if (forResultChildFragment != null) {
            KLog.d("forResultChildFragment id=" + forResultChildFragment.getId());
            forResultChildFragment.onActivityResult(requestCode, resultCode, data);
            forResultChildFragment = null;
        } else {
            KLog.d("fragment id=" + this.getId());
            onActivityResultNestedCompat(requestCode, resultCode, data);
        }
    }

    /**
     * fragment嵌套场景的下的代理处理方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        KLog.d(TAG, "requestCode:" + requestCode + " | resultCode:" + resultCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows view creation and is undone in onDestroyView, so events are
        // received only while the view exists.
        registerEventIfNeed();
    }

    @Override
    public void onDestroyView() {
        KLog.i(TAG);
        super.onDestroyView();
        // Title bars are tied to the old view, so they are dropped here; the dialog is dismissed
        // and EventBus unregistered as the view goes away.
        titleBar = null;
        mSkinTitleBar = null;
        cancleWaitDialog();
        unregisterEventBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.i(TAG, "onHiddenChanged:" + hidden);
        isHidden = hidden;
    }

    /**
     * 记录当前page是否可见，isVisibleToUser为true且数据未加载时回调onLazyLoad
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.i(TAG, "isVisibleToUser:" + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // isDataInited is only set here and never reset in this class, so onLazyLoad runs once per
        // instance; hints false, true, false, true call it once, on the first true.
        if (isVisibleToUser && !isDataInited) {
            isDataInited = true;
            onLazyLoad();
        }
    }

    /**
     * 延迟加载，可以处理某些场景延时内容
     */
    protected void onLazyLoad() {

    }

    /**
     * 刷新当前的page
     *
     * @param silent
     */
    public void refreshCurrentPage(boolean silent) {

    }

    /**
     * 卸载eventbus
     */
    protected void unregisterEventBus() {
        // Called unconditionally in onDestroyView, even when needRegistEventBus returned false.
        EventBusHelper.unRegisterEvent(this);
    }

    /**
     * 注册eventbus
     */
    protected void registerEventIfNeed() {
        if (needRegistEventBus()) {
            // Subclasses can prepare state here, just before events can start arriving.
            beforeRegisterEventBus();
            EventBusHelper.registerEvent(this);
        }
    }

    protected void beforeRegisterEventBus() {

    }

    /**
     * <p>是否需要注册eventbus</p>
     *
     * @return
     */
    protected boolean needRegistEventBus() {
        // Defaults to false, so a subclass must override this to get EventBus events.
        return false;
    }


}
