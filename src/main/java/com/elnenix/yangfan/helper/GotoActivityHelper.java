/*
 * Builds explicit Intents for the app's screens and starts them from a caller-supplied Context,
 * attaching extras under the string keys the target screens read. Server-driven links enter
 * through doLinkActionRedirect or doLinkDataRedirect (from a JSON string or a LinkDetailBean).
 * Both lead into doLinkMsgRedirect, where a numeric action type picks the helper to call. Many
 * helpers also run side effects after startActivity: CreditsTaskHelper.doTask records a credit
 * task, and CollectBehaviorManager records a detail click or a search click. Guards such as
 * checkLogin, checkBindMobile and NetWorkUtil checks run before protected screens and stop the
 * navigation with a toast when they fail. The class keeps no state of its own; login, phone
 * binding and stored configuration are read from UserData, BizLogin, SettingDao and SPUtil.
 */
package com.elnenix.yangfan.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.ui.CommentDetailActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.activity.AskAndHelpDetailActivity;
import com.elnenix.yangfan.askhelp.activity.AskMediaSectorActivity;
import com.elnenix.yangfan.community.ui.BBSPostTopicActivity;
import com.elnenix.yangfan.community.ui.BBSTopicDetailActivity;
import com.elnenix.yangfan.community.ui.MyCommunityActivity;
import com.elnenix.yangfan.community.ui.SectionAllPlateActivity;
import com.elnenix.yangfan.community.ui.SectionMainActivity;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.H5BcTvCfgBean;
import com.elnenix.yangfan.http.bean.LinkActionBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;
import com.elnenix.yangfan.interactive.shakeLottery.ui.ShakeLotteryActivity;
import com.elnenix.yangfan.interactive.shoutLottery.ShoutLotteryActivity;
import com.elnenix.yangfan.msgnotify.ui.NotifyMainActivity;
import com.elnenix.yangfan.offlinecache.ui.MyDownLoadActivity;
import com.elnenix.yangfan.scancode.CaptureActivity;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.AlbumContentListActivity;
import com.elnenix.yangfan.ui.activity.AlbumDetailActivity;
import com.elnenix.yangfan.ui.activity.AnnouncementListActivity;
import com.elnenix.yangfan.ui.activity.ChannelMainActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryActivity;
import com.elnenix.yangfan.ui.activity.ContributeActivity;
import com.elnenix.yangfan.ui.activity.FavChannelGuideActivity;
import com.elnenix.yangfan.ui.activity.FeeColumnFragment;
import com.elnenix.yangfan.ui.activity.FragmentContainerActivity;
import com.elnenix.yangfan.ui.activity.FundsAccountListActivity;
import com.elnenix.yangfan.ui.activity.FundsAddAccountActivity;
import com.elnenix.yangfan.ui.activity.FundsCashingActivity;
import com.elnenix.yangfan.ui.activity.FundsPasswordActivity;
import com.elnenix.yangfan.ui.activity.FundsRechargeActivity;
import com.elnenix.yangfan.ui.activity.FundsResetPasswordActivity;
import com.elnenix.yangfan.ui.activity.FundsSettingActivity;
import com.elnenix.yangfan.ui.activity.InvatationRegisterActivity;
import com.elnenix.yangfan.ui.activity.LinkDetailActivity;
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.ui.activity.MyAttentActivity;
import com.elnenix.yangfan.ui.activity.MyBalanceActivity;
import com.elnenix.yangfan.ui.activity.MyCollectionActivity;
import com.elnenix.yangfan.ui.activity.MyHistoryActivity;
import com.elnenix.yangfan.ui.activity.MyOrderActivity;
import com.elnenix.yangfan.ui.activity.MyScoopActivity;
import com.elnenix.yangfan.ui.activity.MySubscribeActivity;
import com.elnenix.yangfan.ui.activity.PCLoginActivity;
import com.elnenix.yangfan.ui.activity.PerfectInformationActivity;
import com.elnenix.yangfan.ui.activity.PlayAudioActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;
import com.elnenix.yangfan.ui.activity.PublishEditActivity;
import com.elnenix.yangfan.ui.activity.QRCodeActivity;
import com.elnenix.yangfan.ui.activity.ScoopDetailActivity;
import com.elnenix.yangfan.ui.activity.ScoopEditActivity;
import com.elnenix.yangfan.ui.activity.SectionManagerActivity;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.elnenix.yangfan.ui.activity.ShowFullScreenActivity;
import com.elnenix.yangfan.ui.activity.StaticHtmlActivity;
import com.elnenix.yangfan.ui.activity.SubjectDetailActivity;
import com.elnenix.yangfan.ui.activity.UserInfoActivity;
import com.elnenix.yangfan.ui.activity.WebPageActivity;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.elnenix.yangfan.ui.activity.YfSubscribeMoreActvity;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.viewphoto.ViewPhotosActivity;
import com.elnenix.yangfan.y1y.activity.PrizeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so callers use the helpers as GotoActivityHelper.method(...) and never
 * need an instance. Only a few helpers add FLAG_ACTIVITY_NEW_TASK, so the rest expect a Context
 * that can start activities directly, normally an Activity.
 */
public class GotoActivityHelper {

    /**
     * Opens WelcomeActivity with no extras and no flags.
     */
    public static void gotoWelcomeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads the action type, action URL and content id from the bean and builds the share data
     * from the same bean through ShareDialogBuilder, then passes everything to doLinkMsgRedirect.
     * A null bean is only logged.
     */
    public static void doLinkActionRedirect(Context context, LinkActionBean linkActionBean) {
        if (linkActionBean == null) {
            KLog.d("linkActionBean == null，无法打开对应的界面");
            return;
        }
        doLinkMsgRedirect(context, linkActionBean.getActionType(), linkActionBean.getActionUrl(),
                linkActionBean.getContentId(), ShareDialogBuilder.getShareBeanFromDataBean(linkActionBean));
    }

    /**
     * Central dispatcher for link actions. actionType chooses the target helper, and actionUrl is
     * passed on as that helper's id or URL. For example, type 1 treats actionUrl as a channel id
     * and type 15 treats it as LinkDetailBean JSON. contentId is read only by type 24, and
     * shareDataBean is forwarded only by types 4 and 7. Any type without a case shows the
     * unknown_type_tip toast. Type 15 re-enters this method through doLinkDataRedirect and
     * doLinkActionRedirect with the nested action.
     */
    public static void doLinkMsgRedirect(Context context, int actionType, String actionUrl, String contentId,
            ShareDataBean shareDataBean) {
        KLog.d("actionType:" + actionType + " actionUrl is " + actionUrl + " contentId is " + contentId
                + " shareDataBean is " + shareDataBean);
        // The early return needs both values to be empty. If only contentId is set, non-audio
        // cases still run and receive an empty actionUrl. Example: type 24 with actionUrl "" and
        // contentId "a1" passes this check and opens PlayAudioActivity with audioId "a1".
        if (TextUtils.isEmpty(actionUrl) && TextUtils.isEmpty(contentId)) {
            return;
        }

        switch (actionType) {
        // Type 1 opens the channel screen, using actionUrl as the channel id.
        case 1:
            gotoChannelDetailAcitivity(context, actionUrl);
            break;
        // Type 2 opens the live program detail with actionUrl as the program id. No channel id is
        // passed, so the "channelId" extra is null.
        case 2:
            gotoProgramDetailAcitivity(context, actionUrl);
            break;
        case 3:
            gotoShowFullScreenActivity(context, actionUrl);
            break;
        // Types 4 and 7 share the external web page. It is skipped and logged when no URL is
        // configured, because an empty actionUrl can reach here when only contentId was set.
        case 4:
        case 7:
            if (!TextUtils.isEmpty(actionUrl))
                gotoOutLinkWebAcitivity(context, actionUrl, shareDataBean);
            else
                KLog.d("外链&富文本 未配置链接，不跳转");

            break;
        // Type 6 plays a video by id with no detail mode extra.
        case 6:
            gotoPlayVideoActivity(context, actionUrl);
            break;
        case 11:
            gotoAlbumDetailActivity(context, actionUrl);
            break;
        // Type 14 opens the subject detail with actionUrl as the subject id.
        case 14:
            gotoSubjectDetailActivity(context, actionUrl);
            break;
        // Types 17 and 31 both open a section by id. They differ only in the optType (0 or 1)
        // stored as param_key_column_belong_type. Types 18 and 32 below follow the same pattern
        // for columns.
        case 15:
            doLinkDataRedirect(context, actionUrl);
            break;
        case 17:
            gotoSectionActivity(context, actionUrl, 0);
            break;
        case 18:
            gotoColumnFragment(context, actionUrl, 0);
            break;
        // Types 22 and 23 open the type-1 web page and record the watch_information credit task.
        // Types 39–41 below do the same.
        case 22:
        case 23:
            gotoInforHtmlActivity(context, actionUrl);
            break;
        case 24:
            // without a content id the audio is shown as a web page
            if (TextUtils.isEmpty(contentId)) {
                gotoInforHtmlActivity(context, actionUrl);
            } else {
                gotoPlayAudioActivity(context, contentId);
            }
            break;
        // Type 25 hands the URL to InteractiveUrlManager, which decides the page to open.
        case 25:
            InteractiveUrlManager.openActivityInfoPage(context, actionUrl);
            break;
        case 26:
            gotoScoopDetailActivity(context, actionUrl);
            break;
        case 31:
            gotoSectionActivity(context, actionUrl, 1);
            break;
        case 32:
            gotoColumnFragment(context, actionUrl, 1);
            break;
        // Type 38 uses the single-video mode (detailMode 2) instead of the plain video helper used
        // by type 6.
        case 38:
            gotoVideoSinglePlayActivity(context, actionUrl);
            break;
        case 39:
        case 40:
        case 41:
            gotoInforHtmlActivity(context, actionUrl);
            break;
        // Unknown types give user feedback instead of failing silently. The toast is shown
        // directly through Toast with a string resource.
        default:
            Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Parses the JSON with fastjson into a LinkDetailBean and redirects on the result. A null or
     * empty string returns at once. Because the whole redirect runs inside the try, both malformed
     * JSON and exceptions thrown while starting the target screen are caught and logged. Either
     * way no navigation happens.
     */
    public static void doLinkDataRedirect(Context context, String linkDetailJson) {
        KLog.d(linkDetailJson);
        if (TextUtils.isEmpty(linkDetailJson)) {
            return;
        }
        try {
            LinkDetailBean linkDetailBean = JSON.parseObject(linkDetailJson, LinkDetailBean.class);
            doLinkDataRedirect(context, linkDetailBean);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * Forwards the nested action info. A null action info is handled by doLinkActionRedirect, so
     * only a null bean needs checking here.
     */
    public static void doLinkDataRedirect(final Context context, LinkDetailBean linkDetailBean) {
        if (linkDetailBean == null) {
            return;
        }
        doLinkActionRedirect(context, linkDetailBean.getActionInfo());
    }

    /**
     * A null channel is ignored; otherwise only its id is used to open the channel screen.
     */
    public static void clickChannel(Context context, ChannelBean channelBean) {
        if (channelBean == null) {
            return;
        }
        gotoChannelDetailAcitivity(context, channelBean.getId());
    }

    /**
     * The id is put as-is under "channelId", with no check for empty or null values.
     */
    public static void gotoChannelDetailAcitivity(Context context, String channelId) {
        Intent intent = new Intent();
        intent.putExtra("channelId", channelId);
        intent.setClass(context, ChannelMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the static HTML screen with URL and title extras only. The "need_open_mainpage" extra
     * is absent, so the receiving screen falls back to its own default.
     */
    public static void gotoStaticWebAcitivity(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, StaticHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_h5_title", title);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument overload, plus the need_open_mainpage boolean.
     */
    public static void gotoStaticWebAcitivity(Context context, String url, String title, boolean gotoMainPage) {
        Intent intent = new Intent();
        intent.setClass(context, StaticHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_h5_title", title);
        intent.putExtra("need_open_mainpage", gotoMainPage);
        context.startActivity(intent);
    }

    /**
     * A bean whose hsvsFlag is 2 opens the full-screen player by id; any other value opens the
     * live program detail. The bean must be non-null, because its flag is read without a check.
     */
    public static final void gotoSearchProgramDetailActivity(Context context, ProgramBean bean) {
        if (bean.getHsvsFlag() == 2) {
            gotoShowFullScreenActivity(context, bean.getId());
        } else {
            gotoProgramDetailAcitivity(context, bean.getId());
        }
    }

    /**
     * Delegates with a null channel id.
     */
    public static void gotoProgramDetailAcitivity(Context context, String programId) {
        gotoProgramDetailAcitivity(context, programId, null);
    }

    /**
     * Starts LiveDetailActivity, then records the watch_program credit task and a detail click of
     * type "2". The click id falls back to channelId when programId is empty. For example,
     * programId "" and channelId "c9" record detailClick("c9", "2").
     */
    public static void gotoProgramDetailAcitivity(Context context, String programId, String channelId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveDetailActivity.class);
        intent.putExtra("programid", programId);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        String clickId = TextUtils.isEmpty(programId) ? channelId : programId;
        CollectBehaviorManager.getInstance().detailClick(clickId, "2");
    }

    /**
     * Search variant. It puts no channel extra and records a search click with the search word
     * instead of a detail click.
     */
    public static void gotoProgramDetailAcitivityFromSearch(Context context, String programId, String searchWord) {
        Intent intent = new Intent();
        intent.setClass(context, LiveDetailActivity.class);
        intent.putExtra("programid", programId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        CollectBehaviorManager.getInstance()
                .searchClick(searchWord, programId, "2");
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the caller's Context need not be an Activity. Unlike the
     * other program-detail helpers, it records no credit task and no click.
     */
    public static void gotoLiveDetailActivityByMusicWindow(Context context, String programId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveDetailActivity.class);
        intent.putExtra("programid", programId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens FavChannelGuideActivity with no extras.
     */
    public static void goToFavCateGuideActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FavChannelGuideActivity.class);
        context.startActivity(intent);

    }

    /**
     * Opens the main screen with a null paramObj extra.
     */
    public static void goToMainFragmentActivity(Context context) {
        goToMainFragmentActivity(context, null);
    }

    /**
     * paramObj is put even when null. After startActivity returns, AppApplication.appVersion is
     * saved through SPUtil under "last_login_app_version", so every entry to the main screen
     * overwrites that stored version.
     */
    public static void goToMainFragmentActivity(Context context, Serializable paramObj) {
        Intent intent = new Intent();
        intent.setClass(context, MainFragmentActivity.class);
        intent.putExtra("paramObj", paramObj);
        context.startActivity(intent);
        SPUtil.put(context, "last_login_app_version", AppApplication.appVersion);
    }

    /**
     * Always shows the login toast and opens LoginActivity, without checking UserData first.
     * FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity Context.
     */
    public static void gotoLoginActivity(Context context) {

        KLog.d();
        Toast.makeText(context, "您还未登录，请先登录", Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns true when UserData reports a logged-in user. Otherwise it shows a long toast, opens
     * LoginActivity with FLAG_ACTIVITY_NEW_TASK and returns false. Callers must stop their own
     * navigation on false. This helper does not resume it after login.
     */
    public static boolean checkLogin(Context context) {

        UserData userData = UserData.getInstance();
        if (!userData.isLogin()) {
            KLog.d("您还未登录");
            Toast.makeText(context, "您还未登录，请先登录", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }


    /**
     * Returns true when BizLogin reports a bound phone. Otherwise it shows the bind_mobile_toast
     * string and opens the bind-mobile screen, returning false so the caller stops.
     */
    public static boolean checkBindMobile(Context context) {
        if (BizLogin.haveBindPhone()) {
            return true;
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.bind_mobile_toast),
                    Toast.LENGTH_SHORT).show();
            gotoBindMobileActivity(context);
            return false;
        }
    }

    /**
     * Opens the full-screen player by program id only and records the watch_program credit task.
     */
    public static void gotoShowFullScreenActivity(Context context, String programId) {
        Intent intent = new Intent();
        intent.setClass(context, ShowFullScreenActivity.class);
        intent.putExtra("programid", programId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    /**
     * Passes the album id under "key_album_id"; no credit task or click is recorded.
     */
    public static void gotoAlbumDetailActivity(Context context, String albumId) {
        KLog.d("跳转到专辑详情界面");
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        context.startActivity(intent);
    }

    /**
     * Opens SectionManagerActivity from an id only. The arguments bundle always turns on the back
     * button and centered tabs. optType goes in as param_key_column_belong_type, and the id
     * travels separately under "fragment.sectionId".
     */
    public static void gotoSectionActivity(Context context, String sectionId, int optType) {
        KLog.d("根据板块ID获取板块信息打开对应页面");
        Intent intent = new Intent(context, SectionManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_key_section_show_back", true);
        bundle.putBoolean("param_key_tablayout_center", true);
        bundle.putInt("param_key_column_belong_type", optType);
        intent.putExtra("fragment.sectionId", sectionId);
        intent.putExtra("fragment.args.bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Variant that passes the full ColumnBean under "fragment.sectionBean" and the section's page
     * data inside the bundle. It uses the same bundle flags as the id-based overload, but puts no
     * "fragment.sectionId" extra.
     */
    public static void gotoSectionActivity(Context context, ColumnBean sectionBean, PageColumnListBean sectionData,
            int optType) {
        KLog.d("根据板块信息打开对应板块页面");
        Intent intent = new Intent(context, SectionManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_key_section_show_back", true);
        bundle.putBoolean("param_key_tablayout_center", true);
        bundle.putSerializable("param_key_section_data", sectionData);
        bundle.putInt("param_key_column_belong_type", optType);
        intent.putExtra("fragment.sectionBean", sectionBean);
        intent.putExtra("fragment.args.bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Reuses SectionManagerActivity for a single column. It builds a new ColumnBean with only
     * sectionType 2 and topStyle 1 set, and passes the column id in the bundle under
     * param_key_column_id. The bundle flags match the gotoSectionActivity overloads.
     */
    public static void gotoColumnFragment(Context context, String columnId, int optType) {
        KLog.d("跳转到对应栏目页面");
        ColumnBean sectionBean = new ColumnBean();
        sectionBean.setSectionType(2);
        sectionBean.setTopStyle(1);
        Intent intent = new Intent(context, SectionManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_key_section_show_back", true);
        bundle.putBoolean("param_key_tablayout_center", true);
        bundle.putString("param_key_column_id", columnId);
        bundle.putInt("param_key_column_belong_type", optType);
        intent.putExtra("fragment.sectionBean", sectionBean);
        intent.putExtra("fragment.args.bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Opens FragmentContainerActivity, which is told by class name to host FeeColumnFragment. The
     * arguments use fixed values: 4 display columns, category flag 0, column type 6, and activity
     * mode and the select icon both on. The page title is the literal string passed as
     * "fragment.title.name".
     */
    public static void gotoFeeActivity(Context context, String columnId, int showFeeType) {
        KLog.d("跳转到对应栏目页面");
        Bundle mSearchBundle = new Bundle();
        mSearchBundle.putString("columnId", columnId);
        mSearchBundle.putInt("displayColumnNum", 4);
        mSearchBundle.putInt("showCategoryFlag", 0);
        mSearchBundle.putInt("columnType", 6);
        mSearchBundle.putBoolean("in.activity.mode", true);
        mSearchBundle.putBoolean("show.select.icon", true);
        Intent gotoIntent = new Intent(context, FragmentContainerActivity.class);
        gotoIntent.putExtra("fragment.class.name", FeeColumnFragment.class.getName());
        gotoIntent.putExtra("fragment.args.bundle", mSearchBundle);
        gotoIntent.putExtra("fragment.title.name", "应用管理");
        context.startActivity(gotoIntent);
    }

    /**
     * Album search variant. It records a search click of type "4" after starting the album screen.
     */
    public static void gotoAlbumDetailActivityFromSearch(Context context, String albumId, String searchWord) {
        KLog.d("跳转到专辑详情界面");
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        context.startActivity(intent);
        CollectBehaviorManager.getInstance()
                .searchClick(searchWord, albumId, "4");
    }

    /**
     * Full-screen search variant. It records the watch_program credit task and a search click of
     * type "2".
     */
    public static void gotoShowFullScreenActivityFromSearch(Context context, String programId, String searchWord) {
        Intent intent = new Intent();
        intent.setClass(context, ShowFullScreenActivity.class);
        intent.putExtra("programid", programId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        CollectBehaviorManager.getInstance()
                .searchClick(searchWord, programId, "2");
    }

    /**
     * Full-screen variant for related items. It records a detail click of type "2" instead of a
     * search click.
     */
    public static void gotoShowFullScreenActivityFromDetailRelative(Context context, String programId) {
        Intent intent = new Intent();
        intent.setClass(context, ShowFullScreenActivity.class);
        intent.putExtra("programid", programId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        CollectBehaviorManager.getInstance().detailClick(programId, "2");
    }

    /**
     * Opens the web page with web_type 1, a title line, sharing on and the given share data. It
     * then records the watch_information credit task and a search click using the caller's
     * clickType.
     */
    public static void gotoInforHtmlActivityFromSearch(Context context, String mInfoHtmlPlayurl, String contentId,
            String clickType, String searchWord, ShareDataBean shareDataBean) {
        Intent intent = new Intent();
        intent.setClass(context, WebPageActivity.class);
        intent.putExtra("web_page_url", mInfoHtmlPlayurl);
        intent.putExtra("web_type", 1);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        intent.putExtra("share_info", shareDataBean);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_information);
        CollectBehaviorManager.getInstance().searchClick(searchWord, contentId, clickType);
    }

    /**
     * Same extras as the search variant except share_info, which is omitted. It records the
     * watch_information credit task but no click.
     */
    public static void gotoInforHtmlActivity(Context context, String mInfoHtmlPlayurl) {
        Intent intent = new Intent();
        intent.setClass(context, WebPageActivity.class);
        intent.putExtra("web_page_url", mInfoHtmlPlayurl);
        intent.putExtra("web_type", 1);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_information);
    }

    /**
     * Opens the web page with web_type 50, a title line and the given share data. No credit task
     * is recorded.
     */
    public static void gotoActionWebActivity(Context context, String mInfoHtmlPlayurl, ShareDataBean shareDataBean) {
        Intent intent = new Intent();
        intent.setClass(context, WebPageActivity.class);
        intent.putExtra("web_page_url", mInfoHtmlPlayurl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        intent.putExtra("share_info", shareDataBean);
        context.startActivity(intent);
    }

    /**
     * Puts exactly the same extras as gotoActionWebActivity. doLinkMsgRedirect uses this helper
     * for action types 4 and 7.
     */
    public static void gotoOutLinkWebAcitivity(Context context, String mInfoHtmlPlayurl, ShareDataBean shareDataBean) {
        Intent intent = new Intent();
        intent.setClass(context, WebPageActivity.class);
        intent.putExtra("web_page_url", mInfoHtmlPlayurl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        intent.putExtra("share_info", shareDataBean);
        context.startActivity(intent);
    }

    /**
     * Shows the title line without a title text, with no content id and no page refresh.
     */
    public static void gotoComWebPage(Context context, String mInfoHtmlPlayurl, boolean isShare) {
        gotoComWebPage(context, mInfoHtmlPlayurl, true, null, isShare);
    }

    /**
     * Shows the title line with the given title, with no content id and no page refresh.
     */
    public static void gotoComWebPage(Context context, String mInfoHtmlPlayurl, String title, boolean isShare) {
        gotoComWebPage(context, mInfoHtmlPlayurl, true, title, isShare);
    }

    /**
     * Shows the title line with the given title and the caller's refresh choice.
     */
    public static void gotoComWebPage(Context context, String mInfoHtmlPlayurl, String title, boolean isShare,
            boolean refreshWebPage) {
        gotoComWebPage(context, mInfoHtmlPlayurl, true, title, isShare, null, refreshWebPage);
    }

    /**
     * Lets the caller hide the title line; content id is null and refresh is off.
     */
    public static void gotoComWebPage(Context context, String mInfoHtmlPlayurl, boolean isShowTitle, String title,
            boolean isShare) {
        gotoComWebPage(context, mInfoHtmlPlayurl, isShowTitle, title, isShare, null, false);
    }

    /**
     * Shows the title line with no title text and passes the caller's refresh choice.
     */
    public static void gotoComWebPage(Context context, String mInfoHtmlPlayurl, boolean isShare, boolean refreshWebPage) {
        gotoComWebPage(context, mInfoHtmlPlayurl, true, null, isShare, null, refreshWebPage);
    }

    /**
     * Every gotoComWebPage overload ends here, always with web_type 50. "web_title" is added only
     * when the title line is shown and the title is non-empty. "content_id" is added only when
     * non-empty, so the target sees the extra as absent rather than empty. "has_title_line",
     * "has_share" and "refresh_page" are always set.
     */
    public static void gotoComWebPage(Context context, String mInfoHtmlPlayurl, boolean isShowTitle, String title,
            boolean isShare, String contentId, boolean refreshWebPage) {
        Intent intent = new Intent();
        intent.setClass(context, WebPageActivity.class);
        intent.putExtra("web_page_url", mInfoHtmlPlayurl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", isShowTitle);
        if (isShowTitle && !TextUtils.isEmpty(title)) {
            intent.putExtra("web_title", title);
        }
        intent.putExtra("has_share", isShare);
        intent.putExtra("refresh_page", refreshWebPage);
        if (!TextUtils.isEmpty(contentId)) {
            intent.putExtra("content_id", contentId);
        }
        context.startActivity(intent);
    }

    /**
     * Web page with title line and sharing, and no share_info. belongs_content_id is added only
     * when non-empty.
     */
    public static void gotoActivityDetailPage(Context context, String actionUrl, String belongsContentId) {
        Intent intent = new Intent();
        intent.setClass(context, WebPageActivity.class);
        intent.putExtra("web_page_url", actionUrl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", true);
        intent.putExtra("has_share", true);
        if (!TextUtils.isEmpty(belongsContentId)) {
            intent.putExtra("belongs_content_id", belongsContentId);
        }
        context.startActivity(intent);

    }

    public static void gotoFeedbackActivity(Context context) {
        // Appends "?t=" plus the current epoch milliseconds, so every call builds a distinct URL.
        // For example, a base of ".../feedback" with clock 12345 becomes ".../feedback?t=12345".
        // The page opens with the feedback title and sharing off.
        String reqUrl = HtmlPageHelper.getFeedbackPageUrl() + "?t=" + System.currentTimeMillis();
        gotoComWebPage(context, reqUrl, context.getString(R.string.set_user_feedback), false);
    }

    /**
     * A null bean is ignored. Otherwise both the whole bean and its id are passed, so the target
     * can use either. The watch_program credit task is recorded.
     */
    public static void gotoShowFullScreenActivity(Context context, ProgramBean bean) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ShowFullScreenActivity.class);
        intent.putExtra("programbean", bean);
        intent.putExtra("programid", bean.getId());
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    /**
     * Passes the channel id and name under "channel_id" and "channel_name".
     */
    public static void gotoContributeActivity(Context context, String channelId, String channelName) {
        Intent intent = new Intent();
        intent.setClass(context, ContributeActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        context.startActivity(intent);
    }

    /**
     * Opens the scoop editor with the animation off.
     */
    public static void gotoScoopEditActivity(Context context) {
        gotoScoopEditActivity(context, false);
    }

    /**
     * The animation choice travels under "showAnimation".
     */
    public static void gotoScoopEditActivity(Context context, boolean isShowAnimation) {
        Intent intent = new Intent();
        intent.setClass(context, ScoopEditActivity.class);
        intent.putExtra("showAnimation", isShowAnimation);
        context.startActivity(intent);
    }

    /**
     * Album variant of video play. It adds the album id and records the watch_program credit task.
     */
    public static void gotoPlayVideoActivityFromAlbum(Context context, String videoId, String albumId) {
        Intent intent = new Intent();
        intent.setClass(context, PlayVedioActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("albumId", albumId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    /**
     * Checks the network first; when offline it shows the network error toast and starts nothing.
     * It starts in detailMode 1 with the given scene, start index and column id. The list is
     * copied into a new ArrayList because putParcelableArrayListExtra takes an ArrayList, so list
     * must be non-null. Unlike the other video helpers, no credit task is recorded.
     */
    public static void gotoVideoSlidePlayActivity(Context context, List<ColumnContentBean> list, int startIndex,
            String columnId, int optType) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, PlayVedioActivity.class);

        intent.putExtra("detailMode", 1);
        intent.putExtra("detailScene", optType);
        intent.putExtra("INTENT_KEY_STARTINDEX", startIndex);
        intent.putExtra("INTENT_KEY_COLUMNID", columnId);
        intent.putParcelableArrayListExtra("INTENT_KEY_VIDEOLIST", new ArrayList<ColumnContentBean>(list));
        context.startActivity(intent);
    }

    /**
     * Plays one video in detailMode 2 and records the watch_program credit task.
     */
    public static void gotoVideoSinglePlayActivity(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setClass(context, PlayVedioActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("detailMode", 2);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    /**
     * Puts no detailMode extra, so PlayVedioActivity uses its default mode. Records the
     * watch_program credit task.
     */
    public static void gotoPlayVideoActivity(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setClass(context, PlayVedioActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    /**
     * Video search variant; the search click is recorded with type "5".
     */
    public static void gotoPlayVideoActivityFromSearch(Context context, String videoId, String searchWord) {
        Intent intent = new Intent();
        intent.setClass(context, PlayVedioActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        CollectBehaviorManager.getInstance().searchClick(searchWord, videoId, "5");
    }

    /**
     * Video variant for related items; a detail click is recorded with type "5".
     */
    public static void gotoPlayVideoActivityFromDetailRelative(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setClass(context, PlayVedioActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        CollectBehaviorManager.getInstance().detailClick(videoId, "5");
    }

    /**
     * Passes the content id as "audioId" and records the watch_program credit task.
     * doLinkMsgRedirect type 24 reaches here when a content id is present.
     */
    public static void gotoPlayAudioActivity(Context context, String contentid) {
        Intent intent = new Intent();
        intent.setClass(context, PlayAudioActivity.class);
        intent.putExtra("audioId", contentid);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    /**
     * Album variant that also passes "albumId".
     */
    public static void gotoPlayAudioActivityFromAlbum(Context context, String contentid, String albumId) {
        Intent intent = new Intent();
        intent.setClass(context, PlayAudioActivity.class);
        intent.putExtra("audioId", contentid);
        intent.putExtra("albumId", albumId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    /**
     * Logs the id, then records a detail click with type "24" after starting the player.
     */
    public static void gotoPlayAudioActivityFromDetailRelative(Context context, String contentid) {
        KLog.d(contentid);
        Intent intent = new Intent();
        intent.setClass(context, PlayAudioActivity.class);
        intent.putExtra("audioId", contentid);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        CollectBehaviorManager.getInstance().detailClick(contentid, "24");
    }

    /**
     * Audio search variant recording a search click with type "24".
     */
    public static void gotoPlayAudioActivityFromSearch(Context context, String contentid, String searchWord) {
        Intent intent = new Intent();
        intent.setClass(context, PlayAudioActivity.class);
        intent.putExtra("audioId", contentid);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_program);
        CollectBehaviorManager.getInstance()
                .searchClick(searchWord, contentid, "24");
    }

    /**
     * Opens the search screen directly with no extras.
     */
    public static void gotoChannelQueryActivity(Context context) {
        KLog.d("点击搜索，跳转到搜索界面");
        context.startActivity(new Intent(context, ChannelQueryActivity.class));
    }

    /**
     * Requests the CAMERA permission through PermissionManager. The scanner starts only in
     * onPositive; onNegative shows the permission-failed toast. context is final because the
     * anonymous callback captures it.
     */
    public static void gotoCaptureActivity(final Context context) {
        KLog.d("点击搜索，跳转到扫一扫界面");
        PermissionManager.requestPermission(context, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent intent = new Intent(context, CaptureActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(context, context.getString(R.string.string_request_permission_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }, "android.permission.CAMERA");
    }

    /**
     * Opens SettingActivity with no login check.
     */
    public static void gotoSettingActivity(Context context) {
        KLog.d("跳转到SettingActivity界面");
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * Opens the history screen with no login check.
     */
    public static void gotoMyHistoryActivity(Context context) {
        KLog.d("跳转到MyHistoryActivity界面");
        context.startActivity(new Intent(context, MyHistoryActivity.class));
    }

    /**
     * Requires login; on failure checkLogin has already opened the login screen.
     */
    public static void goToMyCollectionActivity(Context context) {
        KLog.d("跳转到 我的收藏 页面");
        if (checkLogin(context)) {
            context.startActivity(new Intent(context, MyCollectionActivity.class));
        }
    }

    /**
     * Requires login before opening the subscriptions screen.
     */
    public static void gotoMySubscribeActivity(Context context) {
        if (checkLogin(context)) {
            context.startActivity(new Intent(context, MySubscribeActivity.class));
        }
    }

    /**
     * Opens the notification screen with no login check.
     */
    public static void gotoNotifyActivity(Context context) {
        KLog.d("跳转到  信息通知主页面");
        context.startActivity(new Intent(context, NotifyMainActivity.class));
    }

    /**
     * The network check runs before the login check. An offline user therefore gets only the
     * network toast and is never sent to the login screen.
     */
    public static void gotoMyBalanceActivity(Context context) {
        KLog.d("跳转到MyBalanceActivity界面");
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (!checkLogin(context)) {
            return;
        }

        context.startActivity(new Intent(context, MyBalanceActivity.class));

    }

    /**
     * Network check, then login check, then opens the funds settings. The phone number is stored
     * under FundsPasswordActivity's CUSTOMER_PHONE key.
     */
    public static void gotoFundsSettingActivity(Context context, String customerPhone) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 资金账户设置页面");
        if (!checkLogin(context)) {
            return;
        }

        Intent intent = new Intent(context, FundsSettingActivity.class);
        intent.putExtra(FundsPasswordActivity.CUSTOMER_PHONE, customerPhone);
        context.startActivity(intent);
    }

    /**
     * Same gates as the funds settings. mode and the phone number go under FundsPasswordActivity's
     * MODE and CUSTOMER_PHONE keys.
     */
    public static void gotoFundsPasswordActivity(Context context, String mode, String customerPhone) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 设置/修改支付密码页面");
        if (!checkLogin(context)) {
            return;
        }

        Intent intent = new Intent(context, FundsPasswordActivity.class);
        intent.putExtra(FundsPasswordActivity.MODE, mode);
        intent.putExtra(FundsPasswordActivity.CUSTOMER_PHONE, customerPhone);
        context.startActivity(intent);
    }

    /**
     * Network check, then login check, before the reset-password screen.
     */
    public static void gotoResetPayPasswordActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 重置支付密码页面");
        if (!checkLogin(context)) {
            return;
        }

        context.startActivity(new Intent(context, FundsResetPasswordActivity.class));
    }
    /**
     * Network check, then login check, before the recharge screen.
     */
    public static void gotoFundsRechargeActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 充值页面");
        if (!checkLogin(context)) {
            return;
        }

        context.startActivity(new Intent(context, FundsRechargeActivity.class));
    }
    /**
     * Has three gates in order: network, login, then phone binding. Failing the binding gate opens
     * the bind-mobile screen without the toast that checkBindMobile shows. The amount limits,
     * success toast text and phone are passed under FundsCashingActivity's own keys.
     */
    public static void gotoFundsCashingActivity(Context context, String enableMoney, int upperAccount,
            int lowerAccount, String successToast, String customerPhone) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 提现");
        if (!checkLogin(context)) {
            return;
        }
        if (!BizLogin.haveBindPhone()) {
            GotoActivityHelper.gotoBindMobileActivity(context);
            return;
        }
        Intent intent = new Intent(context, FundsCashingActivity.class);
        intent.putExtra(FundsCashingActivity.ENABLE_MONEY, enableMoney);
        intent.putExtra(FundsCashingActivity.UPPER_ACOUNT, upperAccount);
        intent.putExtra(FundsCashingActivity.lOWER_ACOUNT, lowerAccount);
        intent.putExtra(FundsCashingActivity.SUCCESS_TOAST, successToast);
        intent.putExtra(FundsCashingActivity.CUSTOMER_PHONE, customerPhone);
        context.startActivity(intent);
    }
    /**
     * Takes an Activity because it may call startActivityForResult. A requestCode above 0 returns
     * the result to that Activity. For example, code 3 arrives in its onActivityResult with
     * requestCode 3. Zero or a negative value starts the screen normally.
     */
    public static void gotoAccountsListActivity(Activity context, String accountId, int requestCode) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 提现账号列表");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsAccountListActivity.class);
        intent.putExtra(FundsAccountListActivity.ACCOUNT_ID, accountId);
        if (requestCode > 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

    }

    /**
     * Network check, then login check. type is always passed, while accountData is added only when
     * non-empty.
     */
    public static void gotoAddAccountActivity(Context context, int type, String accountData) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 添加提现账号页面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsAddAccountActivity.class);
        intent.putExtra(FundsAddAccountActivity.KEY_TYPE, type);
        if (!TextUtils.isEmpty(accountData)) {
            intent.putExtra(FundsAddAccountActivity.KEY_ACCOUNT_DATA, accountData);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing for an empty number. Otherwise it requests CALL_PHONE and, when granted, starts
     * ACTION_CALL with a "tel:" URI, which places the call directly instead of opening the dialer.
     * On denial it shows the permission-failed toast.
     */
    public static void gotoCallActivity(final Context context, final String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            PermissionManager.requestPermission(context, new PermissionManager.PermissionCallBack() {
                @Override
                public void onPositive() {
                    KLog.i("requestPermission onPositive");
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    KLog.d("拨打电话:" + phoneNum);
                    context.startActivity(intent);
                }

                @Override
                public void onNegative() {
                    KLog.i("requestPermission onNegative");
                    Toast.makeText(context, context.getString(R.string.string_request_permission_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }, "android.permission.CALL_PHONE");
        }
    }

    /**
     * Returns early when CommonUtil.isFastDoubleClick() reports true, before any login prompt.
     * Otherwise it checks login and opens the lottery URL on the static HTML screen with its
     * title.
     */
    public static void goToMyLottery(Context context) {
        KLog.d("跳转到我的福利");
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (checkLogin(context)) {
            String myLotteryUrl = HtmlPageHelper.getMyLotteryPageUrl();
            gotoStaticWebAcitivity(context, myLotteryUrl, context.getString(R.string.my_lottery_page_title));
        }
    }

    /**
     * Passes the code under "code".
     */
    public static void gotoPCLoginActivity(Context context, String code) {
        Intent intent = new Intent(context, PCLoginActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }


    /**
     * Opens UserInfoActivity with no login check.
     */
    public static void gotoUserInfoActivity(Context context) {
        KLog.d("跳转到 UserInfoActivity页面");
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    public static void skipToServicePage(Context context, String deviceId, ChannelMenuBean menuBean,
            ChannelDetailBean channelBean) {
        KLog.d("channelId:" + deviceId + ",menuName:" + menuBean.getMenuName() + ",menuType:" + menuBean.getMenuType());
    }

    /**
     * Opens the web page with web_type 50, the menu name as the "web_title" extra, sharing on and
     * the given share data.
     */
    public static void gotoServiceWeb(Context context, String actionUrl, String menuName, ShareDataBean shareBean) {
        Intent intent = new Intent();
        intent.setClass(context, WebPageActivity.class);
        intent.putExtra("web_page_url", actionUrl);
        intent.putExtra("web_type", 50);
        intent.putExtra("has_title_line", true);
        intent.putExtra("web_title", menuName);
        intent.putExtra("has_share", true);
        intent.putExtra("share_info", shareBean);
        context.startActivity(intent);
    }


    /**
     * The subject id goes under SubjectDetailActivity.SUBJECT_ID.
     */
    public static void gotoSubjectDetailActivity(Context context, String subjectId) {
        KLog.d("跳转到专题详情界面");
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.SUBJECT_ID, subjectId);
        context.startActivity(intent);
    }

    /**
     * Subject search variant recording a search click with type "12".
     */
    public static void gotoSubjectDetailActivityFromSearch(Context context, String subjectId, String searchWord) {
        KLog.d("跳转到专题详情界面");
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.SUBJECT_ID, subjectId);
        context.startActivity(intent);
        CollectBehaviorManager.getInstance()
                .searchClick(searchWord, subjectId, "12");
    }

    /**
     * Passes the link id under "linkid".
     */
    public static void gotoLinkDetailActivity(Context context, String linkId) {
        Intent intent = new Intent();
        intent.setClass(context, LinkDetailActivity.class);
        intent.putExtra("linkid", linkId);
        context.startActivity(intent);

    }

    /**
     * Requires login before opening the user's scoop list.
     */
    public static void gotoMyScoopActivity(Context context) {
        if (checkLogin(context)) {
            context.startActivity(new Intent(context, MyScoopActivity.class));
        }
    }

    /**
     * Requires login before opening the follow list.
     */
    public static void gotoMyAttentActivity(Context context) {
        if (checkLogin(context)) {
            context.startActivity(new Intent(context, MyAttentActivity.class));
        }
    }

    /**
     * Requires login before opening the order list.
     */
    public static void gotoMyOrderActivity(Context context) {
        if (checkLogin(context)) {
            context.startActivity(new Intent(context, MyOrderActivity.class));
        }
    }

    /**
     * Opens the download screen with no login check.
     */
    public static void gotoMyMyDownloadActivity(Context context) {
        context.startActivity(new Intent(context, MyDownLoadActivity.class));
    }

    /**
     * Opens YfSubscribeMoreActvity with no extras.
     */
    public static void gotoYfSubscribeMoreActivity(Context context) {
        context.startActivity(new Intent(context, YfSubscribeMoreActvity.class));
    }

    /**
     * Opens the scoop detail and records the watch_scoop credit task.
     */
    public static void gotoScoopDetailActivity(Context context, String scoopId) {
        Intent intent = new Intent(context, ScoopDetailActivity.class);
        intent.putExtra("key_scoop_id", scoopId);
        context.startActivity(intent);
        CreditsTaskHelper.doTask(TaskType.watch_scoop);
    }

    /**
     * Opens ModifyUserInfoActivity with "user_info_flag" set to "bind_mobile". checkBindMobile,
     * gotoFundsCashingActivity and gotoInvitationRegisterActivity (through checkBindMobile) all
     * reach this.
     */
    public static void gotoBindMobileActivity(Context context) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        intent.putExtra("user_info_flag", "bind_mobile");
        context.startActivity(intent);
    }

    /**
     * Passes the photo URLs and the index to show first.
     */
    public static void gotoViewPhotoActivity(Context context, ArrayList<String> photos, int selectIndex) {
        Intent intent = new Intent(context, ViewPhotosActivity.class);
        intent.putStringArrayListExtra("photos_list", photos);
        intent.putExtra("photos_select_index", selectIndex);
        context.startActivity(intent);
    }

    /**
     * isCloseHome is stored under "key_perfectInfoAct_isregister".
     */
    public static void gotoPerfectInfoActivity(Context context, boolean isCloseHome) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        intent.putExtra("key_perfectInfoAct_isregister", isCloseHome);
        context.startActivity(intent);
    }

    /**
     * Requires login. The interactive credit task is recorded only when the screen is actually
     * started. The two int arguments are passed under "key_all_credits" and "key_use_credits".
     */
    public static void gotoShakeLotteryActivity(Context context, String activityId, String contentId, int scaleOfCredits,
            int maxPerMax) {
        KLog.d("contentId:" + contentId + ",activityId:" + activityId);
        if (checkLogin(context)) {
            Intent intent = new Intent(context, ShakeLotteryActivity.class);
            intent.putExtra("key_content_id", contentId);
            intent.putExtra("key_activity_id", activityId);
            intent.putExtra("key_all_credits", scaleOfCredits);
            intent.putExtra("key_use_credits", maxPerMax);
            context.startActivity(intent);
            CreditsTaskHelper.doTask(TaskType.interactive);
        }
    }

    /**
     * Same login gate and interactive credit task as the shake lottery, with only the content and
     * activity ids.
     */
    public static void gotoShoutLotteryActivity(Context context, String activityId, String contentId) {
        KLog.d("contentId:" + contentId + ",activityId:" + activityId);
        if (checkLogin(context)) {
            Intent intent = new Intent(context, ShoutLotteryActivity.class);
            intent.putExtra("key_content_id", contentId);
            intent.putExtra("key_activity_id", activityId);
            context.startActivity(intent);
            CreditsTaskHelper.doTask(TaskType.interactive);
        }
    }

    /**
     * Requires login; the code is passed under "key_cashing_code".
     */
    public static void gotoPrizeActivity(Context context, String cashingCode) {
        if (checkLogin(context)) {
            Intent intent = new Intent(context, PrizeActivity.class);
            intent.putExtra("key_cashing_code", cashingCode);
            context.startActivity(intent);
        }
    }

    /**
     * Requires login; passes the edit type and the animation choice.
     */
    public static void gotoPublishEditActivity(Context context, String editType, boolean isShowAnimation) {
        if (checkLogin(context)) {
            Intent intent = new Intent(context, PublishEditActivity.class);
            intent.putExtra("showAnimation", isShowAnimation);
            intent.putExtra("PublishEditType", editType);
            context.startActivity(intent);
        }
    }

    /**
     * Also passes the channel under "PublishChannel" and nid under "PublishGroupId".
     */
    public static void gotoPublishEditActivity(Context context, String editType, String nid, ChannelBean channel,
            boolean isShowAnimation) {
        if (checkLogin(context)) {
            Intent intent = new Intent(context, PublishEditActivity.class);
            intent.putExtra("showAnimation", isShowAnimation);
            intent.putExtra("PublishEditType", editType);
            intent.putExtra("PublishChannel", channel);
            intent.putExtra("PublishGroupId", nid);
            context.startActivity(intent);
        }
    }

    /**
     * At least one argument must be non-null; with both null it only logs an error. Each non-null
     * bean is added under its own key, so the target may receive either one or both.
     */
    public static void gotoQRCodeActivity(Context context, ChannelDetailBean channelBean, ShareDataBean shareBean) {
        KLog.d("跳转到 二维码生成页面");
        if (channelBean == null && shareBean == null) {
            KLog.e("all data is null");
        } else {
            Intent intent = new Intent(context, QRCodeActivity.class);
            if (channelBean != null) {
                intent.putExtra("QrCode.raw.channel.data", channelBean);
            }
            if (shareBean != null) {
                intent.putExtra("QrCode.share.data", shareBean);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Passes the page title under "title".
     */
    public static void gotoAnnouncementListActivity(Context context, String title) {
        KLog.d("跳转到公告列表页面");
        Intent intent = new Intent(context, AnnouncementListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Opens CommentDetailActivity with the topic id under "key_msg_id".
     */
    public static void gotoTopicDetailActivity(Context context, String topicId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("key_msg_id", topicId);
        context.startActivity(intent);
    }

    /**
     * Network check, then login check, before the community screen.
     */
    public static void gotoMyCommunityActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转入我的社区页面");

        if (!checkLogin(context)) {
            return;
        }

        context.startActivity(new Intent(context, MyCommunityActivity.class));
    }


    /**
     * Passes the section id under "sectionId".
     */
    public static void gotoSectionMainActivity(Context context, String sectionId) {
        KLog.d("跳转入版块页面");
        Intent intent = new Intent(context, SectionMainActivity.class);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }

    /**
     * Opens the full section list with no extras.
     */
    public static void goToAllPlateActivity(Context context) {
        KLog.d("跳转到 所有版块界面 页面");
        context.startActivity(new Intent(context, SectionAllPlateActivity.class));
    }

    /**
     * Requires login; the section id and name go under "section_id" and "section_name".
     */
    public static void gotoSectionPostTopicActivity(Context context, String sectionId, String sectionName) {

        if (!checkLogin(context)) {
            return;
        }

        Intent intent = new Intent(context, BBSPostTopicActivity.class);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("section_name", sectionName);
        context.startActivity(intent);
    }

    /**
     * Passes the topic id under "key_intent_id".
     */
    public static void gotoBBSTopicDetailActivity(Context context, String topicId) {
        Intent intent = new Intent(context, BBSTopicDetailActivity.class);
        intent.putExtra("key_intent_id", topicId);
        context.startActivity(intent);
    }

    /**
     * Reads a JSON array of H5BcTvCfgBean from SettingDao under KEY_H5_BCTVCFG_URL, defaulting to
     * an empty string. A parse failure or a null parse result returns false. The first entry whose
     * id equals channelID opens its URL as a web page without sharing and returns true. With
     * duplicates, later matches are never reached. Example: config [{"id":"c1","url":"u"}] with
     * channelID "c1" opens "u" and returns true; channelID "c2" returns false.
     */
    public static boolean checkH5BcTvCfgChannel(Context context, String channelID) {
        String h5BcTvCfgStr = SettingDao.getDao().getKeyValue(ConfigType.KEY_H5_BCTVCFG_URL, "");
        List<H5BcTvCfgBean> h5BcTvCfg = null;
        try {
            h5BcTvCfg = JSON.parseArray(h5BcTvCfgStr, H5BcTvCfgBean.class);
        } catch (Exception e) {
            KLog.e(e);
            return false;
        }

        if (h5BcTvCfg != null) {
            for (H5BcTvCfgBean h5bean : h5BcTvCfg) {
                // Compares in the direction entry id equals argument, so a null channelID simply
                // fails to match.
                if (h5bean.getId().equals(channelID)) {
                    KLog.d(String.format(Locale.getDefault(), "h5BcTvCfg,id:%s,name:%s,url:%s", h5bean.getId(),
                            h5bean.getName(), h5bean.getUrl()));
                    gotoComWebPage(context, h5bean.getUrl(), false);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Network check, then login check. bean must implement Serializable, because it is cast before
     * being stored in the bundle; otherwise the cast throws ClassCastException. model is passed as
     * the purchase scene.
     */
    public static void gotoPurchaseActivity(Activity activity, int model, Object bean) {
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity.getString(R.string.http_network_error));
            return;
        }
        if (!checkLogin(activity)) {
            return;
        }
        Intent intent = new Intent(activity, AlbumContentListActivity.class);
        intent.putExtra(AlbumContentListActivity.KEY_SHOW_PURCHASE_FRAGMENT, true);
        intent.putExtra(AlbumContentListActivity.KEY_PURCHASE_SCENE, model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AlbumPurchaseFragment.purchase.content.bean", (Serializable) bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // overridePendingTransition applies only when called right after startActivity. This keeps
        // it directly after the start call, so the purchase screen slides in from the bottom.
        activity.overridePendingTransition(R.anim.anim_bottom_in_noalpha, R.anim.anim_bottom_silent);
    }

    /**
     * Checks the network only, with no login. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-Activity Context.
     */
    public static void gotoAskAndHelpDetailActivity(Context context, int type, String nid) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, AskAndHelpDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("detailId", nid);
        intent.putExtra("askandhelp_detail_type", type);
        context.startActivity(intent);
    }

    /**
     * Opens the media sector screen in its "Publish_AskReply" mode, with click_finish_flag on and
     * media_click_type 1.
     */
    public static void gotoAskAskMediaActivityToPublishActivity(Context context, String pageSelectId) {
        Intent mediaSectorIntent = new Intent(context, AskMediaSectorActivity.class);
        mediaSectorIntent.putExtra("PAGE_SELECT_ID", pageSelectId);
        mediaSectorIntent.putExtra("media_sector_type", "Publish_AskReply");
        mediaSectorIntent.putExtra("click_finish_flag", true);

        mediaSectorIntent.putExtra("media_click_type", 1);
        context.startActivity(mediaSectorIntent);
    }

    /**
     * Gates on login first, then on phone binding. Each gate opens its own screen on failure and
     * this method stops.
     */
    public static void gotoInvitationRegisterActivity(Context context) {
        if (!checkLogin(context)) {
            return;
        }
        if (!checkBindMobile(context)) {
            return;
        }
        Intent intent = new Intent(context, InvatationRegisterActivity.class);
        context.startActivity(intent);
    }
}
