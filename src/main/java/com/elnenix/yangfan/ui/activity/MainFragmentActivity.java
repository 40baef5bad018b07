/*
 * Runs the app's main screen: a bottom bar with one tab per main section stored locally, each tab
 * backed by a fragment that is added to a container the first time it is selected and shown or
 * hidden after that. onCreate either follows a boot-ad link or calls getmainAdData, starts
 * background commands, and creates the biz helper, which shares mHandler. The first onResume
 * builds the tabs through a posted runnable and then selects the intent's tab, or else the first
 * home-type section. selectTab switches tabs: it stores the current tag in biz, marks the tab
 * checked, hides the other fragments, and adds or shows the target. Two back presses within two
 * seconds exit.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.manager.VideoViewManager;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomTabView;
import com.elnenix.yangfan.component.WifiDialog;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.event.CreditsRefreshEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.InnerLinkHelper;
import com.elnenix.yangfan.http.bean.BootAdsContentBean;
import com.elnenix.yangfan.http.bean.BottomBtnStyleBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.CustomAppStyleBean;
import com.elnenix.yangfan.offlinecache.MediaOfflineCacheManager;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.biz.BizMainFragmentAct;
import com.elnenix.yangfan.version.NewVersionDialog;
import com.elnenix.yangfan.version.NewVersionDialogCallback;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

public class MainFragmentActivity extends BasePopAdActivity implements SkinObserver {

    /**
     * Receives mHandler and this activity. It holds the current tag, which the tab click handler
     * reads and selectTab and doExit write. Its message codes are handled in handleActMessage.
     */
    private BizMainFragmentAct biz = null;
    /**
     * True only between onResume and onPause, so the sign-in failure toast appears only while this
     * screen is visible.
     */
    private boolean isActShow = false;

    private LinearLayout bottomView;
    /**
     * Stays null until the first resume's runnable loads it. Before then, selectTab with an empty
     * tag returns without doing anything.
     */
    private List<ColumnBean> sectionList = null;
    /**
     * Maps a section id to its section type. It is filled while the tabs are built and read in two
     * places: by tab clicks (9 opens the scoop editor after a login check, 5 opens a section
     * activity) and by selectTab, which uses it to pick the fragment class.
     */
    private Map<String, Integer> sectionTypeMap = new HashMap<>();

    public static String CURRENT_TAG = "current_tag";

    //传递栏目tagId
    public static String TAB_INDICATOR_TAGID = "MainFragmentActivity.indicator.tagId";
    //传递子tab位置
    public static String TAB_INDICATOR_SUB_POS = "MainFragmentActivity.indicator.subPos";

    /**
     * Maps a section id to its tab view. Fragments are tagged with the same id, so selectTab walks
     * this map both to set the checked state and to find the fragments to hide.
     */
    private Map<String, BottomTabView> bottomTabViewTagIdMap = new HashMap<>();

    /**
     * Set on the first resume so the bottom bar is built only once; later resumes would otherwise
     * append a second set of tabs.
     */
    private boolean hasResumed = false;
    /**
     * 0 means no back press is waiting for confirmation. IntervalTime is the confirmation window
     * in milliseconds.
     */
    private long lastPressBackKeyTime = 0;
    private long IntervalTime = 2000L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d("[性能监控] ==>  MainFragmentActivity onCreate ");
        setContentView(R.layout.main_fragment_container_layout);

        // Registered so that updateSkin can recolour the tab text; removed in onDestroy.
        SkinCompatManager.getInstance().addObserver(this);

        // When present, paramObj is cast to BootAdsContentBean and its link action is followed
        // instead of calling getmainAdData.
        Serializable paramData = getIntent().getSerializableExtra("paramObj");
        if (paramData != null){
            KLog.d("启动界面点击广告，处理消息链接跳转");
            GotoActivityHelper.doLinkActionRedirect(this,((BootAdsContentBean)paramData).getActionInfo());
        }else{
            getmainAdData();
        }
        initAppData();
        bottomView = (LinearLayout) findViewById(R.id.bottom_line);

        // Created here, before the first onResume, because onResume posts biz.onActivityResume and
        // the tab click handlers read biz.getCurrentTag.
        biz = new BizMainFragmentAct(mHandler, this);
        biz.onActivityCreate();

        KLog.d("[性能监控] ==>  MainFragmentActivity onCreate end");
        // Set true here and reset to false in onDestroy.
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = true;

        MediaOfflineCacheManager.getInstance().init();
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * Starts command 5 only for a logged-in user; command 9 is started every time.
     */
    private void initAppData() {
        if (UserData.getInstance().isLogin()) {
            YangFanAppManager.startCommend(5);
        }
        YangFanAppManager.startCommend(9);
    }

    @Override
    public boolean isFragmentAchieveBar() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d("begin");
        // setIntent replaces the stored intent so later getIntent calls read the new extras.
        // subPos is -1 when the extra is absent, and an empty tag makes selectTab fall back to the
        // first section.
        setIntent(intent);
        String tagName = getIntent().getStringExtra(TAB_INDICATOR_TAGID);
        int subPos = getIntent().getIntExtra(TAB_INDICATOR_SUB_POS, -1);
        KLog.d("tagName=" + tagName + " | subPos=" + subPos);

        selectTab(tagName, subPos);
        KLog.d("end");
    }

    @Override
    protected void onResume() {
        super.onResume();
        InnerLinkHelper.dealDelayXGInforList(this);
        isActShow = true;
        KLog.d("[性能监控] ==>  MainFragmentActivity onResume ");
        // When the activity is already finishing, the tab building, the biz resume and the wealth
        // request are all skipped.
        if (isFinishing()) {
            KLog.d("MainFragmentActivity: super.onResume() isFinishing()==true");
            return;
        } else {
            initResume();
            // Handler posts run in order, so on the first resume this runs after initResume's
            // runnable has built the tabs and selected one.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    biz.onActivityResume();
                }
            });
            // Requested again on every visible resume.
            CreditsTaskHelper.getWealth(false);
        }
        KLog.d("[性能监控] ==>  MainFragmentActivity onResume end ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before biz pauses, so sign-in events that arrive while paused stay silent.
        isActShow = false;
        KLog.d();
        biz.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.d();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.d();
        biz.onActivityDestory();
        SkinCompatManager.getInstance().deleteObserver(this);

        // needRegistEventBus returns true; the subscription is dropped here along with the skin
        // observer.
        EventBus.getDefault().unregister(this);
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video player gets the first chance at the back key. Trace: a press at 1000 ms stores
        // 1000 and shows the toast. A press at 2500 ms is 1500 ms later, which is not above 2000,
        // so the app exits. A press at 3500 ms instead (2500 ms later) starts a new window. The
        // back key is consumed in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoViewManager.instance().onBackPressed()) {
                return true;
            }
            //双击退出
            if (0 == lastPressBackKeyTime) {
                lastPressBackKeyTime = System.currentTimeMillis();
                showToast(getString(R.string.back_btn_twice));
                KLog.d("Toast:再按一次退出");
            } else {
                if (System.currentTimeMillis() - lastPressBackKeyTime > IntervalTime) {
                    lastPressBackKeyTime = System.currentTimeMillis();//赋值按下退出键的时间
                    showToast(getString(R.string.back_btn_twice));
                    KLog.d("Toast:再按一次退出");
                } else {
                    lastPressBackKeyTime = 0;
                    doExit();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets static state that outlives this activity before finishing: the wifi-dialog shown
     * flag, the current tag, and the pop-ad display list.
     */
    private void doExit() {
        WifiDialog.setIsShowed(false);
        biz.setCurrentTag("");
        BasePopAdActivity.clearDisplayList();
        finish();
    }

    private void initResume() {
        if (!hasResumed) {
            hasResumed = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String tagName = getIntent().getStringExtra(TAB_INDICATOR_TAGID);
                    int subPos = getIntent().getIntExtra(TAB_INDICATOR_SUB_POS, -1);

                    // When no main sections are stored, the screen cannot build any tab, so it
                    // shows a toast and finishes without selecting anything.
                    sectionList = CategoryDao.getDao().getAllMainSections();
                    if (sectionList == null || sectionList.size() <= 0) {
                        KLog.d("进入主界面，暂无栏目数据的场合，退出应用，提示重新进入");
                        Toast.makeText(MainFragmentActivity.this, "数据加载失败，请重新打开应用", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // The screen width is split evenly; for example, 1080 px across 5 sections
                    // gives tabs 216 px wide, and integer division drops any remainder. All tabs
                    // share this one LayoutParams.
                    int tabWidth = CommonUtil.getDeviceSize(MainFragmentActivity.this).x / sectionList.size();
                    RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(tabWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    List<BottomBtnStyleBean> btnStyleList = null;
                    // A JSON style config kept in SharedPreferences. When it is empty, no
                    // per-column icon overrides apply.
                    String appStyleConf = (String) SPUtil.get(AppApplication.getApp(), "appStyleConf", "");
                    KLog.d("styleData : " + appStyleConf);
                    if (!TextUtils.isEmpty(appStyleConf)) {
                        CustomAppStyleBean styleBean = JSON.parseObject(appStyleConf, CustomAppStyleBean.class);
                        if (styleBean != null) {
                            btnStyleList = styleBean.getBtmIcon();
                        }
                    }
                    for (int i = 0, size = sectionList.size(); i < size; i++) {
                        final ColumnBean sectionBean = sectionList.get(i);
                        sectionTypeMap.put(sectionBean.getId(), sectionBean.getSectionType());
                        //未指定栏目时默认选中首页类型栏目
                        if (TextUtils.isEmpty(tagName) && 1 == sectionBean.getSectionType()) {
                            tagName = sectionBean.getId();
                        }
                        final BottomTabView bottomTabView = new BottomTabView(MainFragmentActivity.this);
                        bottomTabView.getTabImage()
                                .setIconResource(R.drawable.bottom_icon_pressed, R.drawable.bottom_icon_normal);
                        // In app style "6", a button style whose colId matches this section
                        // replaces the section's own icons. The first match wins, and setIconUrl
                        // takes the pressed icon first.
                        if ("6".equals(AppApplication.getApp().getAppStyle())) {
                            BottomBtnStyleBean btnStyleBean = null;
                            if (btnStyleList != null) {
                                for (BottomBtnStyleBean btnBean : btnStyleList) {
                                    if (!TextUtils.isEmpty(btnBean.getColId()) && btnBean.getColId().equals(sectionBean.getId())) {
                                        btnStyleBean = btnBean;
                                        break;
                                    }
                                }
                            }
                            String icon = NoHttpDownLoadManager.getDownloadFilePath(sectionBean.getIcon());
                            String iconPress = NoHttpDownLoadManager.getDownloadFilePath(sectionBean.getIconPress());
                            if (btnStyleBean != null) {
                                icon = NoHttpDownLoadManager.getDownloadFilePath(btnStyleBean.getIcon());
                                iconPress = NoHttpDownLoadManager.getDownloadFilePath(btnStyleBean.getIconPress());
                            }
                            bottomTabView.getTabImage()
                                    .setIconUrl(iconPress, icon);
                        } else {
                            bottomTabView.getTabImage()
                                    .setIconUrl(NoHttpDownLoadManager.getDownloadFilePath(sectionBean.getIconPress()),
                                            NoHttpDownLoadManager.getDownloadFilePath(sectionBean.getIcon()));
                        }
                        bottomTabView.setTagId(sectionBean.getId());

                        //全大图按钮
                        if (2 == sectionBean.getIconType()){
                            bottomTabView.getTabImage().setBigIcon();
                            bottomTabView.getTabTextView().setVisibility(View.GONE);
                        }else{
                            bottomTabView.getTabTextView().setText(sectionBean.getName());
                        }

                        bottomTabView.setLayoutParams(tabParams);

                        bottomView.addView(bottomTabView);

                        bottomTabView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BottomTabView tab = (BottomTabView) v;
                                if (sectionTypeMap.get(tab.getTagId()) == 9) {
                                    if (GotoActivityHelper.checkLogin(MainFragmentActivity.this)) {
                                        GotoActivityHelper.gotoScoopEditActivity(MainFragmentActivity.this, true);
                                        overridePendingTransition(R.anim.anim_bottom_home_to_scoop_in, R.anim.anim_bottom_home_out_or_in);
                                    }
                                } else if (sectionTypeMap.get(tab.getTagId()) == 5) {
                                    GotoActivityHelper.gotoSectionActivity(MainFragmentActivity.this, sectionBean, null, 0);
                                } else {
                                    // Clicking the tab that is already selected refreshes its
                                    // fragment instead of switching.
                                    if (biz.getCurrentTag().equals(tab.getTagId())) {//点击当前栏目
                                        refreshCurrentPage(biz.getCurrentTag());
                                    } else {
                                        selectTab(tab.getTagId());
                                    }
                                }
                            }
                        });
                        setBottomBtnTextColorByStyle(bottomTabView);
                        bottomTabViewTagIdMap.put(sectionBean.getId(), bottomTabView);
                    }
                    // Runs once every tab exists, so selectTab can mark the chosen tab and hide
                    // the others.
                    selectTab(tagName, subPos);
                }
            });
        }
    }

    //刷新当前页面
    private void refreshCurrentPage(String tagId) {
        // Looks the fragment up by its section id. A missing fragment is ignored, and any
        // exception, such as a failed cast to BaseFragment, is only logged.
        KLog.i(TAG, "tagId:" + tagId);
        try {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentByTag(tagId);
            if (fragment != null) {
                fragment.refreshCurrentPage(true);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    private void selectTab(String tagId) {
        selectTab(tagId,-1);
    }

    private void selectTab(String tagId, int subPos) {
        KLog.d("selectTab:" + tagId);
        // An empty tag falls back to the first section. When no sections are loaded yet, nothing
        // changes.
        if (TextUtils.isEmpty(tagId)) {
            if (sectionList == null || sectionList.size() <= 0) {
                return;
            }
            tagId = sectionList.get(0).getId();
        }
        biz.setCurrentTag(tagId);

        // A single transaction collects all the hides and the add or show, and it is committed
        // once at the end.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(
                tagId);

        for (Map.Entry<String, BottomTabView> entry : bottomTabViewTagIdMap
                .entrySet()) {
            String tag = entry.getKey();
            BottomTabView bottomTabView = entry.getValue();
            if (tagId.equals(tag)) {
                bottomTabView.getTabImage().setIconChecked(true);
                bottomTabView.getTabTextView().setSelected(true);
            } else {
                bottomTabView.getTabImage().setIconChecked(false);
                bottomTabView.getTabTextView().setSelected(false);

                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag(tag);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }

        // On first selection a fragment is created with the section id, the top style of the
        // matching section, and the section type as arguments. A type with no case, such as 5 or
        // 9, or 0 for an unmapped id, leaves className null, so the commit only hides the other
        // fragments.
        if (targetFragment == null) {
            KLog.i("instantiate");
            String className = null;
            Bundle bundle = new Bundle();
            bundle.putString("param_key_section_id", tagId);
            //栏目顶部样式
            if (sectionList != null && sectionList.size() > 0) {
                for (ColumnBean childColumn : sectionList) {
                    if (childColumn.getId().equals(tagId)) {
                        bundle.putInt("param_key_section_top_style", childColumn.getTopStyle());
                        break;
                    }
                }
            }
            //区分栏目的基本布局
            Integer mappedType = sectionTypeMap.get(tagId);
            int sectionType = mappedType == null ? 0 : mappedType;
            bundle.putInt("param_key_section_type", sectionType);
            switch (sectionType) {
                case 1:
                    className = HomePageSectionFragment.class.getName();
                    break;
                case 2:
                    className = CommColumnSectionFragment.class.getName();
                    break;
                case 3:
                    className = MineFragment.class.getName();//我的
                    break;
                case 4:
                    className = ColumnSectionFragment.class.getName();
                    break;
                case 6:
                    className = SubscribeAssortmentContentFragment.class.getName();
                    break;
                case 10:
                    //类型为IM
                    bundle.putInt("param_key_section_type", 10);
                    className = IMSectionFragment.class.getName();
                    break;
                default:
                    break;
            }
            // Fragments are created with the application context and tagged with the section id,
            // which is how later lookups find them.
            if (!TextUtils.isEmpty(className)) {
                transaction.add(R.id.fragment_container,
                        Fragment.instantiate(MainFragmentActivity.this.getApplicationContext(), className, bundle), tagId);
            }
        } else {
            KLog.i("show:");
            transaction.show(targetFragment);
            // 重新设置沉浸式
            if (targetFragment instanceof BaseSectionFragment) {
                BaseSectionFragment sectionFragment = (BaseSectionFragment) targetFragment;
                sectionFragment.initImmersionBar();
            }
        }
        // Allows committing even after the state has been saved. executePendingTransactions
        // applies the change at once, so a findFragmentByTag right after this sees the new
        // fragment.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    // 不保存实例状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Messages that arrive while finishing are dropped, so no dialog opens on a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case BizMainFragmentAct.HANDLER_MSG_CLOSE_MAIN_PAGE:
                finish();
                break;
            case BizMainFragmentAct.HANDLER_MSG_SHOW_NEW_VERSION_DIALOG:
                displayNewVersionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示新版本对话框。
     */
    public void displayNewVersionDialog() {
        KLog.d("弹出新版本对话框");

        String updateContent = SettingDao.getDao().getKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
        // Forced update is on only when the stored value is exactly "1"; a missing key reads as
        // "0".
        boolean needForceUpdate = "1".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0"));
        NewVersionDialog checkDialog = new NewVersionDialog(this,
                needForceUpdate, updateContent, new NewVersionDialogCallback() {

            @Override
            public void cancleButtonClickedListener(boolean force) {
                // With a forced update, cancelling closes the main screen; with an optional
                // update, cancelling only dismisses the dialog.
                if (force) {
                    KLog.d("软件升级强制退出");
                    finish();
                }
            }

            @Override
            public void positiveButtonClickedListener(boolean force) {

            }
        });
        checkDialog.showDialog();
    }

    //签到事件回调
    public void onEventMainThread(CreditsRefreshEvent message) {
        // Only events with needDissWaitDlg set are handled. In that case the waiting dialog is
        // closed; a signed-in bean saves the wealth data, and a null or unsigned bean shows the
        // failure toast only while the screen is visible.
        KLog.i(String.format("Received SignInEvent,needDissWaitDlg=%b", message.needDissWaitDlg));
        if (message.needDissWaitDlg) {
            dismissWaitingDlg();
            if (message.bean != null && message.bean.isSign_in()) {
                CreditsTaskHelper.saveCreditsWealthData(message.bean);
            } else {
                if (isActShow) {
                    showToast(R.string.me_sigin_fail);
                }
            }
        }
    }

    /**
     * 按应用样式设置底部导航按钮文字颜色
     */
    private void setBottomBtnTextColorByStyle(BottomTabView bottomTabView) {
        ColorStateList textColor;
        // Styles "0", "1" and "-1" use fixed colour resources. Any other style builds a
        // selected/unselected list from the configured bottom-button colour, falling back to
        // main_theme when that colour is empty or cannot be parsed.
        switch (GalnefenApplication.getApp().getAppStyle()) {
            case "0":
                textColor = getResources().getColorStateList(R.color.main_bottom_textcolor);
                break;
            case "1":
                textColor = getResources().getColorStateList(R.color.main_bottom_textcolor_gray);
                break;
            case "-1":
                textColor = getResources().getColorStateList(R.color.main_bottom_textcolor_night);
                break;
            default://自定义颜色
                int themeColorId = getResources().getColor(R.color.main_theme);
                if (!TextUtils.isEmpty(AppApplication.getApp().getBottomBtnTextColor())) {
                    try {
                        themeColorId = Color.parseColor(AppApplication.getApp().getBottomBtnTextColor());
                    } catch (Exception e) {
                        KLog.e(e);
                        themeColorId = getResources().getColor(R.color.main_theme);
                    }
                }
                // State order matters: the selected state is matched first, and the empty set
                // matches everything else. For example, "#FF0000" gives red for the selected tab
                // and main_bottom_txt_normal for the rest.
                int[][] parentStates = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
                int[] parentColors = new int[]{themeColorId, getResources().getColor(R.color.main_bottom_txt_normal)};
                textColor = new ColorStateList(parentStates, parentColors);
                break;
        }
        bottomTabView.setTextColor(textColor);
    }

    @Override
    public void updateSkin(SkinObservable observable, Object arg) {
        // Reapplies the style colours to every built tab after a skin change.
        for (BottomTabView bottomTabView : bottomTabViewTagIdMap.values()) {
            setBottomBtnTextColorByStyle(bottomTabView);
        }
    }

}
