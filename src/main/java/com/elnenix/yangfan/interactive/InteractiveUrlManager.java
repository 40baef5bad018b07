/*
 * Builds the URLs of the app's H5 activity and welfare pages from a configured base URL, and opens
 * those pages. Each builder reads the base from SettingDao and returns "" when it is unset. Each
 * open method skips navigation when given "", so an unconfigured base makes these calls do
 * nothing. openActionPage is the main entry point: after null and login checks it branches on the
 * activity type. It opens a red envelope dialog, a native shake or shout lottery screen, or one of
 * three H5 game pages with share data attached.
 */
package com.elnenix.yangfan.interactive;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.interactive.redenvelope.RedEnvelopeDialog;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.y1y.bean.ActionDetailBean;
import com.elnenix.yangfan.y1y.bean.GalnefenActionBean;

import java.util.Locale;

/**
 * 描述：活动url的封装
 */
public class InteractiveUrlManager
{
    /**
     * Each suffix is appended directly to the base URL with no separator, so the path is correct
     * only when the stored base ends with "/". For example, a base of B/ and activityId 42 give
     * B/activity/activity.html?activityId=42.
     */
    private static final String SUFFIX_ACTION = "activity/activity.html?activityId=%1$s";
    private static final String SUFFIX_RULE = "activity/rule.html?activityId=%s";
    private static final String SUFFIX_PRIZES = "activity/prizes.html?activityId=%s";
    private static final String SUFFIX_MYWELFARE = "welfare/welfare.html";


    private static final String SUFFIX_CASH = "welfare/money.html";
    /**
     * The %1$d placeholder accepts only an integer, which is why getExhibitionUrl takes waresType
     * as an int.
     */
    private static final String SUFFIX_EXHIBITION = "welfare/exhibition.html?waresType=%1$d";
    //    转盘抽奖,刮刮卡,砸金蛋
    private static final String SUFFIX_PRIZE_WHEELS = "activity/turntable.html?a=%1$s";
    private static final String SUFFIX_SCRATCH_CARD = "activity/guaka.html?a=%1$s";
    private static final String SUFFIX_SMASH_EGG = "activity/goldenEggs.html?a=%1$s";

    public static String getBaseUrl()
    {
        // The "" default makes a missing setting read as empty, and every builder below treats
        // empty as "no URL".
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_H5_BASE_URL, "");
    }


    /**
     * 获取活动规则地址
     *
     * @param activityId 活动编号
     * @return 活动规则页地址
     */
    private static String getActivityRuleUrl(String activityId)
    {
        String baseUrl = getBaseUrl();
        String url = "";
        if (!TextUtils.isEmpty(baseUrl))
        {
            // Example: base B/ and activityId "42" give B/activity/rule.html?activityId=42; with
            // no base the method returns "".
            url = String.format(Locale.getDefault(), (baseUrl + SUFFIX_RULE), activityId);
        }
        return url;
    }

    /**
     * 获取活动奖品页地址
     *
     * @param activityId 活动编号
     * @return 活动奖品页地址
     */
    private static String getActivityPrizesUrl(String activityId)
    {
        String baseUrl = getBaseUrl();
        String url = "";
        if (!TextUtils.isEmpty(baseUrl))
        {
            url = String.format(Locale.getDefault(), (baseUrl + SUFFIX_PRIZES), activityId);
        }
        return url;
    }


    /**
     * 获取我的福利页地址
     *
     * @return 我的福利页地址
     */
    private static String getMyWelfareUrl()
    {
        String baseUrl = getBaseUrl();
        String url = "";
        if (!TextUtils.isEmpty(baseUrl))
        {
            url = baseUrl + SUFFIX_MYWELFARE;
        }
        return url;
    }


    /**
     * 获取现金抽奖地址
     *
     * @return 现金抽奖地址
     */
    public static String getCashLotteryUrl()
    {
        String baseUrl = getBaseUrl();
        String url = "";
        if (!TextUtils.isEmpty(baseUrl))
        {
            url = baseUrl + SUFFIX_CASH;
        }
        return url;
    }


    /**
     * 获取展览地址
     *
     * @param waresType 奖品类型
     * @return 展览 url
     */
    private static String getExhibitionUrl(int waresType)
    {
        String baseUrl = getBaseUrl();
        String url = "";
        if (!TextUtils.isEmpty(baseUrl))
        {
            // Example: waresType 3 gives B/welfare/exhibition.html?waresType=3.
            url = String.format(Locale.getDefault(), (baseUrl + SUFFIX_EXHIBITION), waresType);
        }
        return url;
    }


    /**
     * 获取活动详情地址
     *
     * @param activityId 活动编号
     * @return 活动详情地址
     */
    private static String getActionInfoUrl(String activityId)
    {
        String url = "";
        String baseUrl = getBaseUrl();
        if (!TextUtils.isEmpty(baseUrl))
        {
            url = String.format(Locale.getDefault(), (baseUrl + SUFFIX_ACTION), activityId);
        }
        return url;
    }


    /**
     * 获取H5互动活动地址 (4 转盘抽奖, 5 刮刮卡, 6 砸金蛋)
     *
     * @param actionName 活动类型
     * @param activityId 活动编号
     * @return 活动地址
     */
    public static String getH5InteractiveActivityUrl(int actionName, String activityId)
    {
        // The type and id are logged before any check, so calls with an unsupported type still
        // appear in the log.
        KLog.d(String.format(Locale.getDefault(), "activityType:%d,activityId:%s", actionName, activityId));

        String url = "";
        String baseUrl = getBaseUrl();
        if (!TextUtils.isEmpty(baseUrl))
        {
            // Only types 4, 5 and 6 map to a page; any other type, such as 3, leaves url as ""
            // even when a base is configured. Example: type 5 and id "7" give
            // B/activity/guaka.html?a=7.
            if (actionName == 6)
            {
                url = String.format(Locale.getDefault(), (baseUrl + SUFFIX_SMASH_EGG), activityId);
            }
            else if (actionName == 4)
            {
                url = String.format(Locale.getDefault(), (baseUrl + SUFFIX_PRIZE_WHEELS), activityId);
            }
            else if (actionName == 5)
            {
                url = String.format(Locale.getDefault(), (baseUrl + SUFFIX_SCRATCH_CARD), activityId);
            }
        }
        return url;
    }

    /**
     * 打开我的福利页
     */
    public static void openMyWelfarePage(Context context)
    {
        String url = getMyWelfareUrl();
        if (!TextUtils.isEmpty(url))
        {
            GotoActivityHelper.gotoComWebPage(context, url, false, true);
        }
    }


    /**
     * 打开活动规则页面
     *
     * @param activityId 活动编号
     */
    public static void openActivityRulePage(Context context, String activityId)
    {
        String url = getActivityRuleUrl(activityId);
        if (!TextUtils.isEmpty(url))
        {
            GotoActivityHelper.gotoComWebPage(context, url, false);
        }
    }


    /**
     * 打开活动奖品页
     *
     * @param activityId 活动编号
     */
    public static void openActivityPrizesPage(Context context, String activityId)
    {
        String url = getActivityPrizesUrl(activityId);
        if (!TextUtils.isEmpty(url))
        {
            GotoActivityHelper.gotoComWebPage(context, url, false);
        }
    }

    /**
     * 打开活动信息页
     *
     * @param activityId 活动编号
     */
    public static void openActivityInfoPage(Context context, String activityId)
    {
        KLog.d("activityId:" + activityId);

        String url = getActionInfoUrl(activityId);
        if (!TextUtils.isEmpty(url))
        {
            // Opens through the activity detail page rather than the common web page, passing null
            // as the third argument.
            GotoActivityHelper.gotoActivityDetailPage(context, url, null);
        }
    }


    /**
     * 打开活动页面
     */
    public static void openActionPage(Context context, GalnefenActionBean action, String contentId)
    {

        // Context and action are checked first because the steps below read the action's detail
        // and use the context both for navigation and for a cast.
        if (context == null || action == null)
        {
            return;
        }
        ActionDetailBean actionDetail = action.getActivityInfo();
        if (actionDetail == null)
        {
            return;
        }
        // 验证登录
        if (!GotoActivityHelper.checkLogin(context))
        {
            return;
        }
        // Login is checked before the type is read, so no branch runs for a logged-out user,
        // including the H5 pages and the credits task.
        int actionType = actionDetail.getActivityType();
        String activityId = actionDetail.getActivityId();
        int allCredit = actionDetail.getCreditsValue();
        int onceCredit = actionDetail.getUseCredits();
        KLog.d(String.format(Locale.getDefault(), "actionType:%d,activityId:%s," + "contentId:%s,allCredits:%s," + "useCredits" + ":%s", actionType, activityId, contentId, allCredit, onceCredit));
        // Types 1 to 6 are handled; any other activity type matches no case and nothing opens.
        switch (actionType)
        {
            // Type 1 works only when the context is a FragmentActivity, because the dialog needs
            // its support FragmentManager; any other Context shows nothing.
            case 1:
                // 红包活动
                if (context instanceof FragmentActivity)
                {
                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    if (fragmentManager != null)
                    {
                        // The context's simple class name is the dialog tag. A RedEnvelopeDialog
                        // still registered from an earlier tap is removed before the new one is
                        // shown under the same tag.
                        Fragment prevFragment = fragmentManager.findFragmentByTag(context.getClass().getSimpleName());
                        if (prevFragment instanceof RedEnvelopeDialog)
                        {
                            fragmentManager.beginTransaction().remove(prevFragment).commit();
                        }

                        boolean isLocalLimit;
                        // Only a phoneRestrict value of exactly 1 turns the local phone limit on;
                        // 0 or any other value leaves it off.
                        if (1 == actionDetail.getPhoneRestrict())
                        {
                            isLocalLimit = true;
                        }
                        else
                        {
                            isLocalLimit = false;
                        }

                        RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog();
                        // setData must run before show, because the dialog requests its draw count
                        // using the stored activity id when its view is created.
                        redEnvelopeDialog.setData(activityId, contentId, isLocalLimit, allCredit, onceCredit);
                        redEnvelopeDialog.show(fragmentManager, context.getClass().getSimpleName());
                    }
                }
                break;
            case 2:
                // 摇一摇
                if (GotoActivityHelper.checkBindMobile(context))
                {
                    // The shake lottery opens only after the mobile-binding check passes; type 3
                    // below has no such check.
                    GotoActivityHelper.gotoShakeLotteryActivity(context, activityId, contentId, allCredit, onceCredit);
                }
                break;
            case 3:
                // 私信抽奖
                GotoActivityHelper.gotoShoutLotteryActivity(context, activityId, contentId);
                break;
            case 4:
            case 5:
            case 6:
                // 转盘抽奖、刮刮卡、砸金蛋
                String url;
                // The URL is "" when no base URL is configured. Like the open methods, nothing is
                // done then.
                url = InteractiveUrlManager.getH5InteractiveActivityUrl(actionType, activityId);

                if (!TextUtils.isEmpty(url))
                {
                    // The share data goes with the H5 page, and the interactive credits task is
                    // recorded only when a URL was built and the page opened.
                    GotoActivityHelper.gotoActionWebActivity(context, url, createShareData(actionDetail, contentId));
                    // 任务
                    CreditsTaskHelper.doTask(TaskType.interactive);
                }
                break;
        }
    }

    private static ShareDataBean createShareData(ActionDetailBean actionDetail, String contentId)
    {
        // The share image fills both the normal and the big image, and contentId is copied in
        // alongside the detail's share fields.
        ShareDataBean shareDataBean = new ShareDataBean();
        shareDataBean.setTitle(actionDetail.getShareTitle());
        shareDataBean.setTitleurl(actionDetail.getShareUrl());
        shareDataBean.setText(actionDetail.getShareContent());
        shareDataBean.setImageUrl(actionDetail.getShareImg());
        shareDataBean.setBigImageUrl(actionDetail.getShareImg());
        shareDataBean.setContentId(contentId);
        return shareDataBean;
    }


    /**
     * 打开兑奖页面
     *
     * @param waresType 奖品类型
     */
    public static void openPrizeListPage(Context context, int waresType)
    {
        // The title and URL are chosen by prize type. The five known types hide the page header,
        // while the default keeps it. Context must be non-null, because every branch reads its
        // resources before the URL check.
        KLog.d(waresType);
        String title = "";
        String url = "";
        boolean isShowHead = true;
        switch (waresType)
        {
            // Example: waresType 2 gives the in-kind goods title and
            // B/welfare/exhibition.html?waresType=2.
            case 2:
                // 实物
                title = context.getResources().getString(R.string.welfare_inkind_goods);
                isShowHead = false;
                url = getExhibitionUrl(waresType);
                break;

            // Cash uses the fixed cash page with no type parameter, unlike types 2 to 5.
            case 1:
                // 现金
                title = context.getResources().getString(R.string.welfare_cash);
                isShowHead = false;
                url = getCashLotteryUrl();
                break;

            case 5:
                // 折扣
                title = context.getResources().getString(R.string.welfare_discount);
                isShowHead = false;
                url = getExhibitionUrl(waresType);
                break;

            case 4:
                // 优惠券
                title = context.getResources().getString(R.string.welfare_coupon);
                isShowHead = false;
                url = getExhibitionUrl(waresType);
                break;

            case 3:
                // 虚拟物品
                title = context.getResources().getString(R.string.welfare_virtual_goods);
                isShowHead = false;
                url = getExhibitionUrl(waresType);
                break;

            // Any unknown type, such as 0 or 7, opens the my-welfare page with the wallet title
            // and the header left visible.
            default:
                title = context.getResources().getString(R.string.me_wallet);
                url = getMyWelfareUrl();
                break;
        }
        // The title is read in every case, but nothing opens when no base URL is configured.
        if (!TextUtils.isEmpty(url))
        {
            GotoActivityHelper.gotoComWebPage(context, url, title, false, isShowHead);
        }
    }
}
