/*
 * Base screen that other activities extend: it ties lifecycle callbacks to analytics, a broadcast
 * receiver and optional EventBus registration, and routes UI work through one message handler.
 * Messages posted to mHandler, whether by this class, by BaseActivityBiz objects given the same
 * handler, or by the receiver, land in the callback, which handles toasts, the wait dialog and
 * content refresh itself. Other codes go to handleBaseActMessage for the floating tips and, if it
 * declines, to handleActMessage for subclasses. The receiver is registered in onResume and
 * unregistered in onPause, so broadcasts are handled only while the screen is in the foreground.
 * Activity results are passed on to every fragment and their nested children.
 */
package com.elnenix.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.log.KLog;
import com.umeng.analytics.MobclickAgent;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.FloatingViewContainer;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ReportAdHelper;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.ContentConfig;
import com.elnenix.yangfan.version.ApkUpdateManager;
import com.elnenix.yangfan.version.CheckNewVersionManager;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends GalnefenActivity {
    /**
     * Simple name of the concrete subclass, so log lines from every shared lifecycle hook show
     * which screen wrote them.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Floating tip container shared by both tip messages; it is created lazily in
     * handleBaseActMessage and closed in onStop and by the tip's close button.
     */
    protected FloatingViewContainer floatView;

    /**
     * Holds at most one dialog: a new show replaces any visible one, and dismissWaitingDlg sets
     * the field back to null.
     */
    private CommonWaitDialog waitDialog;
    private TitleBar titleBar = null;
    private SkinSupportTitleBar mSkinTitleBar;
    /**
     * Handler codes for the floating tips; they are handled in handleBaseActMessage, not in the
     * callback's own switch.
     */
    public final static int HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW = 45120;
    public final static int HANDLER_MSG_SHOW_CENTER = 45121;

    /**
     * Content ids already reported as ad views by this activity instance, so each id is reported
     * at most once while the activity lives.
     */
    private List<String> reportIdList = new ArrayList<>();

    /**
     * 处理消息中心消息的回调
     */
    private BaseHandler.HandleMsgCallback callback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            // BaseActivityBiz codes are handled here first; unknown codes go to
            // handleBaseActMessage, and only when it returns false to handleActMessage, so
            // subclasses never see base or tip codes.
            switch(msg.what){
                case BaseActivityBiz.MSG_SHOWTOAST_ID :
                    showToast(msg.arg1);
                    break;
                case BaseActivityBiz.MSG_SHOWTOAST_STRING :
                    if(msg.obj != null){
                        showToast(msg.obj.toString());
                    }
                    break;
                case BaseActivityBiz.MSG_WAITDIALOG_SHOW :
                    // The cast assumes obj is a String or null, which is what
                    // sendShowWaitDialogMessage posts.
                    String showText = (String)msg.obj;
                    showWaitingDlg(showText);
                    break;
                case BaseActivityBiz.MSG_WAITDIALOG_DISMISS :
                    dismissWaitingDlg();
                    break;
                case BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK:
                    KLog.d("wait dialog 显示时，屏蔽物理返回键");
                    // Only affects a dialog that already exists, so the show message must be
                    // handled before this one or the message has no effect.
                    if(null != waitDialog) {
                        waitDialog.setDissmissForbidden(true);
                    }
                    break;
                case BaseActivityBiz.MSG_DETAIL_API_SUCCESS:
                    // The detail API success reuses the same refresh hook that onResume calls.
                    configContentInfo();
                    break;
                default:
                    if(!handleBaseActMessage(msg)){
                        handleActMessage(msg);
                    }
            }
        }
    };
    
    /**
     * Handler对象
     */
    protected BaseHandler mHandler = new BaseHandler(this, callback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate of a subclass, so a needRegistEventBus override must not rely
        // on fields the subclass sets later in its own onCreate.
        registerEventIfNeed();

        // Resets ContentConfig's state on every creation of any screen built on this class.
        ContentConfig.reset();
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.i(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.i(TAG);

        // Tips shown by handleBaseActMessage are closed once the screen stops being visible.
        if(null != floatView){
            floatView.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KLog.i(TAG);
        MobclickAgent.onPause(this);
        // Paired with registReceiver in onResume; the calls must stay balanced, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        unRegistReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.i(TAG);
        // Dismissing here keeps the dialog window from outliving the activity.
        dismissWaitingDlg();
        // Clears Glide's memory cache each time any screen is destroyed.
        Glide.get(this).clearMemory();
        unregisterEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.i(TAG);
        MobclickAgent.onResume(this);
        registReceiver();
        // Runs on every resume, so subclasses refresh their content here as well as after the
        // detail API message.
        configContentInfo();
    }

    /**
     * 强制不响应系统字体缩放比例
     */
    @Override
    public Resources getResources(){
        // Each call resets a fresh Configuration to defaults (font scale 1) and applies it to the
        // shared Resources, so text sizes ignore the system font scale setting.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );

        return res;
    }


    /**
     * All send helpers go through mHandler, so the messages are handled by the callback above on
     * the handler's thread.
     */
    public void sendMessage(int what){
        KLog.i(TAG, "what: " + what);
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }

    protected void sendMessage(int what, Object obj){
        KLog.i(TAG, "what: " + what );
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    /**
     * delay is in milliseconds and is passed unchanged to the handler.
     */
    protected void sendMessageDelayed(int what, Object obj, long delay){
        KLog.i(TAG, "what: " + what + "  delay: " + delay);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj), delay);
    }

    protected void removeMessage(int what){
        KLog.i(TAG, "what: " + what);
        mHandler.removeMessages(what);
    }

    public void registReceiver() {
        KLog.d(TAG);
        // Only these custom actions are listed; ContextCompat with RECEIVER_NOT_EXPORTED keeps
        // other apps' broadcasts from reaching the receiver.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.galnefen.intellipeony2.action.download.succ");
        mFilter.addAction("com.galnefen.intellipeony2.action.download.fail.ioexception");
        mFilter.addAction("com.galnefen.intellipeony2.action.download.fail.netexception");
        mFilter.addAction("com.galnefen.intellipeony2.action.ultraspace");
        mFilter.addAction("com.galnefen.intellipeony2.action.cancel.downloading.bycall");
        mFilter.addAction("com.galnefen.intellipeony2.broadcast.contribute.result");
        mFilter.addAction("com.galnefen.intellipeony2.broadcast.scoop.result");
        mFilter.addAction("com.galnefen.intellipeony2.broadcast.programreservation.result");
        mFilter.addAction("com.galnefen.intellipeony2.broadcast.remove.radio.minwin");
        mFilter.addAction("com.galnefen.intellipeony2.broadcast.musicplaying.status.change");
        mFilter.addAction("com.galnefen.intellipeony2.broadcast.netchange.event");
        mFilter.addAction("com.galnefen.intellipeony2.broadcast.adlink.view.event");
        mFilter.addAction("com.galnefen.intellipeony2.broadcast.adlink.view.report.event");
        ContextCompat.registerReceiver(this, reciver, mFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unRegistReceiver() {
        if (null != reciver) {
            unregisterReceiver(reciver);
        }
    }

    /**
     * Dispatches on the action string and posts UI work to mHandler or shows dialogs and toasts
     * directly.
     */
    private BroadcastReceiver reciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galnefen.intellipeony2.action.download.succ".equals(intent.getAction())) {
                KLog.i(TAG, "下载完成并SHA1校验成功");
            } else if ("com.galnefen.intellipeony2.action.download.fail.ioexception".equals(intent.getAction())) {
                // The force-update flag defaults to "0" when the key is unset and is passed to the
                // failure dialog together with the message text.
                String isForceUpdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                CheckNewVersionManager.downAPKFailDialog(getString(R.string.apk_download_fail_io), isForceUpdate, BaseActivity.this);
                KLog.i(TAG, "弹出 下载失败IO 对话框");
            } else if ("com.galnefen.intellipeony2.action.download.fail.netexception".equals(intent.getAction())) {
                String isForceUpdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                CheckNewVersionManager.downAPKFailDialog(getString(R.string.update_version_internet_exception), isForceUpdate, BaseActivity.this);
                KLog.i(TAG, "弹出 下载失败NET 对话框");
            } else if ("com.galnefen.intellipeony2.action.ultraspace".equals(intent.getAction())) {
                CheckNewVersionManager.downAPKUltraSpaceDialog(getString(R.string.update_version_no_space), BaseActivity.this);
                KLog.i(TAG, "弹出 APK下载空间不足 对话框");
            } else if ("com.galnefen.intellipeony2.action.cancel.downloading.bycall".equals(intent.getAction())) {
                KLog.i(TAG, "取消下载");
                ApkUpdateManager apkUpdateManager = ApkUpdateManager.getInstance(BaseActivity.this);
                if (apkUpdateManager != null) {
                    apkUpdateManager.cancelDownloadApk();
                }
            } else if ("com.galnefen.intellipeony2.broadcast.contribute.result".equals(intent.getAction())){
                //投稿结果
                int eventcode = intent.getIntExtra("eventcode", 0);
                KLog.i(TAG, "接收到投稿结果广播eventcode:" + eventcode);
                // eventcode defaults to 0 when the extra is missing, so a broadcast without it
                // counts as success and shows the tip.
                if(0 == eventcode){
                    // Posted instead of shown directly, so the tip view is built in
                    // handleBaseActMessage, which also skips it when the activity is finishing.
                    Message messageTip = mHandler.obtainMessage();
                    messageTip.what = HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW;
                    messageTip.obj = intent.getStringExtra("extend");
                    mHandler.sendMessage(messageTip);
                }
            }else if ("com.galnefen.intellipeony2.broadcast.scoop.result".equals(intent.getAction())){
                //报料结果
                int eventcode = intent.getIntExtra("eventcode", 0);
                KLog.i(TAG, "接收到报料结果广播eventcode:" + eventcode);
                if(0 == eventcode){
                    Message messageTip = mHandler.obtainMessage();
                    messageTip.what = HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW;
                    messageTip.obj = intent.getStringExtra("extend");
                    mHandler.sendMessage(messageTip);
                    // The credit task is triggered only for a successful scoop, not for a
                    // contribution.
                    CreditsTaskHelper.doTask(TaskType.create_scoop);
                }else if(-1 == eventcode) {
                    String desc = intent.getStringExtra("desc");
                    // Falls back to the fixed failure text when desc is missing or empty.
                    showToast(TextUtils.isEmpty(desc)?"报料发布失败，请重试":desc);
                }else if(-5 == eventcode){
                    KLog.d("报料接口token失效");
                }
            } else if ("com.galnefen.intellipeony2.broadcast.programreservation.result".equals(intent.getAction())){
                // The tip text may be null; HANDLER_MSG_SHOW_CENTER sets it on the centred tip as
                // it is.
                String tipMessage = intent.getStringExtra("tip");
                Message messageTip = mHandler.obtainMessage();
                messageTip.obj = tipMessage;
                messageTip.what = HANDLER_MSG_SHOW_CENTER;
                mHandler.sendMessage(messageTip);
            }else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())){
                String reason = intent.getStringExtra("reason");
                KLog.i("keytrucker", "reason: " + reason);
                if ("homekey".equals(reason)) {// 短按Home键
                    KLog.i("keytrucker", "homekey");
                } else if ("recentapps".equals(reason)) {// 长按Home键 或者 activity切换键
                    KLog.i("keytrucker", "long press home key or activity switch");
                } else if ("lock".equals(reason)) {// 锁屏
                    KLog.i("keytrucker", "lock");
                } else if ("assist".equals(reason)) {
                    KLog.i("keytrucker", "assist");
                }
            } else if ("com.galnefen.intellipeony2.broadcast.netchange.event".equals(intent.getAction())) {
                // Defaults to -1 when the extra is missing and is passed to notifyNetChange
                // unchanged.
                int net = intent.getIntExtra("netType", -1);
                KLog.d("收到网络切换事件广播：" + net);
                notifyNetChange(net);
            } else if ("com.galnefen.intellipeony2.broadcast.adlink.view.event".equals(intent.getAction())) {
                boolean isInDetail = intent.getBooleanExtra("InDetail", false);
                String contentid = intent.getStringExtra("ContentID");
                String scene = intent.getStringExtra("Scene");
                // AdViewCollect drops the event when the content id is empty.
                AdViewCollect(contentid,scene,isInDetail);
            } else if ("com.galnefen.intellipeony2.broadcast.adlink.view.report.event".equals(intent.getAction())) {
                String contentid = intent.getStringExtra("ContentID");
                // Deduplicates reports: two broadcasts with id "a" give one reportView call, and a
                // later "a" is still skipped for as long as this activity lives.
                if (reportIdList != null && !reportIdList.contains(contentid)) {
                    ReportAdHelper.getInstance().reportView(contentid);
                    reportIdList.add(contentid);
                }
            }
        }

    };

    /**
     * 网络环境发生变化,根据当前网络环境更新界面显示
     */
    protected void notifyNetChange(int net) {

    }

    /**
     * 页面恢复或详情接口成功后回调，子界面重写此方法更新内容信息
     */
    protected void configContentInfo(){

    }

    /*
     * 处理Intent
     */
    protected void dealWithIntent(){
        KLog.i(TAG, "MAIN_ACTIVITY_INIT_FLAG: " + AppApplication.MAIN_ACTIVITY_INIT_FLAG);
        // When the main activity's init flag is false, the user is sent to the main fragment
        // screen instead of staying on this one.
        if(!AppApplication.MAIN_ACTIVITY_INIT_FLAG){
            GotoActivityHelper.goToMainFragmentActivity(this);
        }
    }

    public void showToast(int resId){
        showToast(getString(resId));
    }

    public void showToast(final String toast){
        // Posted to the UI thread so showToast can be called from the receiver or from background
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KLog.d(toast);
                Toast.makeText(getBaseContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showWaitingDlg(String strMsg){
        // A visible dialog is dismissed first, so only one is on screen; an old dialog that is not
        // showing is simply replaced.
        if(waitDialog!=null && waitDialog.isShowing()){
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(this, strMsg);
        waitDialog.show();
    }

    protected void showWaitingDlg(String strMsg, CommonWaitDialog.IWaitDialogCallBack callBack) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(this, strMsg);
        // The callback is set before show, so it is in place for the whole time the dialog is
        // visible.
        waitDialog.setCallBack(callBack);
        waitDialog.show();
    }

    protected void dismissWaitingDlg(){
        // Once the field is null, further calls do nothing, so onDestroy can call this after a
        // dismiss message has already run.
        if(waitDialog!=null){
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through exitActivity, so a subclass changes back behaviour by overriding
        // that one hook.
        exitActivity();
    }

    /**
     * 页面返回处理
     */
    protected void exitActivity(){
        KLog.i(TAG);
        finish();
    }

    private boolean handleBaseActMessage(Message msg){
        KLog.d(TAG);
        // Returns true while finishing or destroyed, so the message is consumed and neither a tip
        // nor handleActMessage runs.
        if(isFinishing()||isDestroyed()){
            return true;
        }
        if(floatView==null){
            // Created lazily on the first message that reaches here, even one that turns out not
            // to be a tip code.
            floatView = new FloatingViewContainer(this);
        }
        switch (msg.what){
            case HANDLER_MSG_SHOW_CENTER:
                View inflate = RelativeLayout.inflate(this, R.layout.sub_channel_success_tip, null);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_sub_tip);
                textView.setText((String)msg.obj);
                // The centred tip wraps its width, fills the height and is shown at the
                // sub_success_tip_height dimension.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                floatView.setContentView(inflate, layoutParams1);
                floatView.setGravity(Gravity.CENTER_VERTICAL);
                floatView.show(getResources().getDimensionPixelSize(R.dimen.sub_success_tip_height));

                return true;
            case HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW:
                String message = (String) msg.obj;
                View contentView = RelativeLayout.inflate(this, R.layout.contribt_success_tip, null);
                if (!TextUtils.isEmpty(message)) {
                    TextView tvContribtTip = (TextView) contentView.findViewById(R.id.success_tip);
                    tvContribtTip.setText(message);
                }
                // The close button closes whatever floatView holds when it is tapped.
                contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != floatView){
                            floatView.close();
                        }
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // This case swaps floatView for the container from getInstance, so onStop and the
                // close button act on that one instead of the lazily created one.
                floatView = FloatingViewContainer.getInstance(this);
                floatView.setContentView(contentView, layoutParams);
                floatView.show(getResources().getDimensionPixelSize(R.dimen.contribute_success_tip_height));
                break;
            default:
                // false hands the message on to handleActMessage.
                return false;
        }
        return true;
    }

    /**
     * 处理子类消息
     */
    protected void handleActMessage(Message msg){
        //do nothing
    }

    /**
     * 获取TitleBar元素
     * @return  TitleBar
     */
    public TitleBar getTitleBar() {
        // Built once from the first child of android.R.id.content, so it must first be called
        // after setContentView; later calls return the cached bar even if the layout changes.
        if (titleBar == null) {
            ViewGroup decrorView = (ViewGroup)findViewById(android.R.id.content);
            View contentView = decrorView.getChildAt(0);
            titleBar = new TitleBar(this, contentView);
        }
        return titleBar;
    }

    public SkinSupportTitleBar getSkinTitleBar() {
        // Cached separately from getTitleBar, so both bars can be built on the same content view.
        if (mSkinTitleBar == null) {
            ViewGroup decrorView = (ViewGroup)findViewById(android.R.id.content);
            View contentView = decrorView.getChildAt(0);
            mSkinTitleBar = new SkinSupportTitleBar(this, contentView);
        }
        return mSkinTitleBar;
    }

    /**
     * 支付完成，回调
     * @param payResult
     */
    protected void payOnCompleteed(String payResult) {

    }

    /**
     * 支付完成后，刷新页面
     */
    protected void updateViewAfterPaySuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Results are forwarded to each fragment the support manager holds; null entries are
        // logged and skipped.
        if (fragmentManager == null || fragmentManager.getFragments() == null) {
            return;
        }
        for (int index = 0; index < fragmentManager.getFragments().size(); index++) {
            Fragment fragment = fragmentManager.getFragments().get(index);
            if (fragment == null) {
                // The request code is logged in hex, for example 16 appears as 0x10.
                KLog.d(TAG, "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    // 递归调用，对所有children递归处理
    private void handleResult(Fragment childFragment, int requestCode, int resultCode, Intent data) {
        // Depth first: the fragment receives the result before its children, and each child before
        // that child's own children.
        childFragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragments = childFragment.getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment grandFragment : childFragments) {
                if (grandFragment != null) {
                    handleResult(grandFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    protected void unregisterEventBus() {
        // Called from onDestroy for every screen, whether or not registerEventIfNeed registered
        // it.
        EventBusHelper.unRegisterEvent(this);
    }

    /**
     * 是否需要注册EventBus,子类可重写此方法，进行注册
     *
     * @return 默认不注册
     */
    protected boolean needRegistEventBus() {
        return false;
    }

    /**
     * 注册事件前的处理
     */
    protected void beforeRegisterEventBus() {

    }

    private void registerEventIfNeed() {
        if (needRegistEventBus()) {
            // The subclass hook runs before registration, so its preparation is done before any
            // event can arrive.
            beforeRegisterEventBus();
            EventBusHelper.registerEvent(this);
        }
    }

    //提交广告播放数据
    private void AdViewCollect(String contentid, String scene, boolean inDetail) {
        if (!TextUtils.isEmpty(contentid)) {
            // inDetail picks the detail-view record over the plain view record for the same id and
            // scene.
            if (inDetail) {
                CollectBehaviorManager.getInstance().detailView(contentid, scene);
            } else {
                CollectBehaviorManager.getInstance().view(contentid, scene);
            }
        }
    }

}
