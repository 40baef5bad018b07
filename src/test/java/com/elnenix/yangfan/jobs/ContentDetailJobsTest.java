/*
 * Robolectric tests that drive the app's content screens end to end against AppHarness.BACKEND,
 * whose store they seed and read to check what the app sent. Each test gets a fresh process first;
 * afterwards the process ends and every stored content whose id starts with h22 is removed.
 * Screens are reached as a user would: tap finds a shown text and clicks its nearest clickable
 * ancestor, scrolling lists between polls. The page's JavaScript bridge is reached by reading
 * BaseHtmlActivity's private webView field and invoking DWebView's private dispatch with a JSON
 * envelope. Started screens are taken with AppHarness.follow, and asynchronous results are polled
 * with AppHarness.runUntil up to a limit.
 */
package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.component.RichHtmlView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.ui.activity.AlbumContentListActivity;
import com.elnenix.yangfan.ui.activity.AlbumDetailActivity;
import com.elnenix.yangfan.ui.activity.AnnouncementListActivity;
import com.elnenix.yangfan.ui.activity.BaseHtmlActivity;
import com.elnenix.yangfan.ui.activity.ChannelMainActivity;
import com.elnenix.yangfan.ui.activity.LinkDetailActivity;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;
import com.elnenix.yangfan.ui.activity.StaticHtmlActivity;
import com.elnenix.yangfan.ui.activity.SubjectDetailActivity;
import com.elnenix.yangfan.ui.activity.WebPageActivity;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.elnenix.yangfan.viewphoto.ViewPhotosActivity;
import com.elnenix.yangfan.watermark.WatermarkHelper;
import com.elnenix.yangfan.watermark.bean.WatermarkInfoBean;
import com.galnefen.player.view.ListGalnefenVideoView;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;

import cn.sharesdk.framework.Platform;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content detail, from the start against the backend replacement: an item on a list to its page,
 * the JS bridge calls a page makes (as DWebView's dispatcher receives them), subject, album, link,
 * picture viewer, announcements with their read marks, praise and collect counted by the server,
 * share and report, watermark pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailJobsTest {

    /** Each test is a fresh process: the main screen and the sign-in of an earlier test are gone. */
    @Before
    public void freshProcess() {
        AppHarness.freshProcess();
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        AppHarness.endProcess();
    }

    /** What a test added to the server's state goes again. */
    @After
    public void restoreServer() {
        // Each entry is cast to JSONObject and matched on its id prefix, so only contents seeded
        // with an h22 id go, such as h22sp from
        // subjectFromNewsListShowsItsRichDescriptionWithPicture. Entries the backend starts with
        // stay.
        AppHarness.BACKEND.store().list("contents").removeIf(c -> ((JSONObject) c).getString("id").startsWith("h22"));
    }

    /** Taps the row showing text (the first one a tap opens something from), as a user does, once it is on screen. */
    static void tap(Activity activity, String text) throws Exception {
        // Each poll either finds the text or calls scrollLists, which scrolls once and returns
        // false, so the wait keeps scrolling until the row appears or the limit of 30 runs out.
        // The failure message lists what was visible.
        assertTrue("'" + text + "' not shown: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> clickable(activity.getWindow().getDecorView(), text) != null
                        || scrollLists(activity.getWindow().getDecorView()), 30));
        // The search runs again because the lambda's result is not kept; performClick fires the
        // listener of the view clickable returns.
        clickable(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Scrolls every shown list down a little, as a user looking for a row does; always false. */
    static boolean scrollLists(View view) {
        // Only shown RecyclerViews move, 300 pixels down per call; lists in hidden pages stay put.
        if (view instanceof RecyclerView && view.isShown()) {
            ((RecyclerView) view).scrollBy(0, 300);
        }
        // Recurses into every child, so lists nested inside other lists or pagers are scrolled
        // too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
        // Returning false lets the call sit after || in a runUntil condition: it scrolls as a side
        // effect but never ends the wait by itself.
        return false;
    }

    /** The view a tap on a shown TextView with this text reaches: itself or the nearest ancestor listening for clicks. */
    static View clickable(View view, String text) {
        // A hidden view prunes its whole subtree, so texts in gone views or hidden pages never
        // match.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the characters exactly, whatever spans the text carries. The walk
        // climbs parents until one is not a View, which happens at the top of the hierarchy. If no
        // ancestor listens for clicks, the method falls through to null for this TextView and the
        // search goes on with its siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        // Children are tried in order, depth first, so the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static DWebView webView(BaseHtmlActivity page) throws Exception {
        // The field is looked up on BaseHtmlActivity itself, where it is declared, so this works
        // for subclasses such as WebPageActivity and StaticHtmlActivity. getDeclaredField throws
        // NoSuchFieldException if the field is absent.
        Field f = BaseHtmlActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (DWebView) f.get(page);
    }

    /** A page's dsBridge.call("namespace.method", arg) as it arrives at the Java side. */
    static String jsCall(DWebView web, String method, String argJson) throws Exception {
        // Calls the dispatcher directly and does not run any JavaScript. The argument is wrapped
        // as the data member: jsCall(web, "user.h5AppGetUserInfo", "{}") passes {"data":{}}. The
        // String reply is returned, such as {"code":-1} for a method no handler has.
        Method dispatch = DWebView.class.getDeclaredMethod("dispatch", String.class, String.class);
        dispatch.setAccessible(true);
        return (String) dispatch.invoke(web, method, "{\"data\":" + argJson + "}");
    }

    static String fetch(String url) throws Exception {
        // try-with-resources closes both the Scanner and the stream, even when reading fails.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so one next() returns the whole
            // body; an empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    static WebPageActivity openArticle() throws Exception {
        // Starts the app to its main screen, taps the home-list row and returns the screen that
        // tap started; the result type is inferred from the caller's variable.
        MainFragmentActivity main = AppHarness.startToMain();
        tap(main, "City marathon this weekend");
        return AppHarness.follow(main);
    }

    /** The app started from a pushed link to content (type, id), as the push stand-in hands it to WelcomeActivity. */
    static MainFragmentActivity startFromPushedLink(int type, String id) throws Exception {
        // Done before WelcomeActivity is built.
        AppHarness.pointAppAtBackend();
        Intent push = AppHarness.launcherIntent();
        // The content is put as a JSON params query, URL-encoded; type 15 and id "l1" give
        // {"type":15,"id":"l1","url":"l1"}, so the id doubles as the url.
        push.setData(Uri.parse("yangfan://open?params=" + URLEncoder.encode(
                "{\"type\":" + type + ",\"id\":\"" + id + "\",\"url\":\"" + id + "\"}", "UTF-8")));
        // setup() takes the activity through create, start and resume with the push intent.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, push).setup().get();
        // Taps the button labelled 同意 in the dialog the welcome screen shows, so the flow can go
        // on.
        AppHarness.clickInDialog("同意");
        // A one-element array because the lambda cannot assign a local. peekNextStartedActivity
        // leaves the intent queued, so follow can still take it.
        Intent[] next = new Intent[1];
        // The wait holds until the next started screen is MainFragmentActivity. If another screen
        // is queued first, peek keeps returning it and the wait runs out after 30.
        assertTrue(AppHarness.runUntil(() -> (next[0] = shadowOf(welcome).peekNextStartedActivity()) != null
                && MainFragmentActivity.class.getName().equals(next[0].getComponent().getClassName()), 30));
        return AppHarness.follow(welcome);
    }

    @Test
    public void pushedLinkOpensLinkDetailThenItsPage() throws Exception {
        // The main screen hands type 15 to LinkDetailActivity. That screen finishes once it has
        // started the WebPageActivity that shows the link's url.
        MainFragmentActivity main = startFromPushedLink(15, "l1");
        LinkDetailActivity link = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(link::isFinishing, 20));
        WebPageActivity page = AppHarness.follow(link);
        assertEquals(AppHarness.BACKEND.url() + "/h5/portal", page.getIntent().getStringExtra(WebPageActivity.PARAM_KEY_URL));
    }

    @Test
    public void pushedLinkTheServerNoLongerHasClosesWithItsMessage() throws Exception {
        // For an id the server does not know, the link screen shows the toast 链接已失效 and finishes
        // without starting any screen.
        MainFragmentActivity main = startFromPushedLink(15, "gone");
        LinkDetailActivity link = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(link::isFinishing, 20));
        assertEquals("链接已失效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(link).getNextStartedActivity());
    }

    @Test
    public void articleFromHomeListOpensItsPageInTheWebView() throws Exception {
        WebPageActivity page = openArticle();
        // startsWith lets the app add a query to the article's url.
        String url = webView(page).getUrl();
        assertTrue(url, url.startsWith(AppHarness.BACKEND.url() + "/h5/article/a1"));
        // The body is fetched from the server directly, not read from the web view, to check it is
        // the article's own text.
        assertTrue(fetch(url).contains("Roads closed from 7 to 12."));
    }

    @Test
    public void signedInUsersArticleLoadsWithTheirTokenFromTheAppsServer() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        // Signed in before the tap, so the article loads with this user's token.
        AppHarness.login("13800000001", "abc123");
        tap(main, "City marathon this weekend");
        WebPageActivity page = AppHarness.follow(main);
        // getView gives the android.webkit.WebView under the DWebView. Its shadow records the
        // extra headers passed with the last load; a null map makes the assert fail on a null
        // value.
        java.util.Map<String, String> headers = shadowOf((android.webkit.WebView) webView(page).getView()).getLastAdditionalHttpHeaders();
        assertEquals("Basic " + UserData.getInstance().getOauthToken(), headers == null ? null : headers.get("Authorization"));
    }

    @Test
    public void pageBridgeGivesUserInfoShowsMessageAndOpensPage() throws Exception {
        WebPageActivity page = openArticle();
        DWebView web = webView(page);
        // nobody signed in: the page is told there is no user
        assertEquals("{\"code\":0,\"data\":\"\"}", jsCall(web, "user.h5AppGetUserInfo", "{}"));
        // Type "1" is used here; the message is expected as the latest toast.
        jsCall(web, "page.h5AppShowMsg", "{\"type\":\"1\",\"msg\":\"Saved\"}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        String other = AppHarness.BACKEND.url() + "/h5/article/a2";
        // Opening a page from the bridge starts a second WebPageActivity with the url the page
        // passed.
        jsCall(web, "page.h5AppOpenPage", "{\"id\":\"a2\",\"title\":\"Hours\",\"url\":\"" + other + "\"}");
        WebPageActivity second = AppHarness.follow(page);
        assertEquals(other, second.getIntent().getStringExtra(WebPageActivity.PARAM_KEY_URL));
        // An unknown method on the first page's bridge answers {"code":-1}, even after that page
        // has started another.
        assertEquals("{\"code\":-1}", jsCall(web, "page.h5AppNoSuchMethod", "{}"));
    }

    @Test
    public void pageRewardSendsGuestToLogin() throws Exception {
        WebPageActivity page = openArticle();
        // A reward request with no signed-in user starts LoginActivity instead of rewarding.
        jsCall(webView(page), "user.h5AppNotifyReward", "{\"channelid\":\"ch1\",\"contentid\":\"a1\",\"contenttype\":\"22\",\"type\":\"reward\"}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void watermarkPicturesAreFetchedAtStart() throws Exception {
        AppHarness.startToMain();
        // The watermark info is filled in during startup, so it is present once startToMain
        // returns.
        WatermarkInfoBean info = WatermarkHelper.getWatermarkInfo();
        assertNotNull(info);
        String url = info.getWatermarks().get(0).getUrl();
        assertEquals(AppHarness.BACKEND.url() + "/files/wm1.png", url);
        // getWatermarkPicPath maps the picture's url to a local file; the wait holds until that
        // file exists and is not empty.
        File pic = new File(WatermarkHelper.getWatermarkPicPath(url));
        assertTrue(AppHarness.runUntil(() -> pic.isFile() && pic.length() > 0, 20));
    }

    @Test
    public void pageShareDialogCopiesLinkAndReports() throws Exception {
        WebPageActivity page = openArticle();
        String link = AppHarness.BACKEND.url() + "/h5/article/a1";
        // shareBy 0 with a shareUrl opens the share dialog, polled for up to 5.
        jsCall(webView(page), "share.h5AppShare", "{\"shareBy\":0,\"contentId\":\"a1\",\"shareTitle\":\"Marathon\",\"shareUrl\":\"" + link + "\"}");
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5));
        Dialog share = ShadowDialog.getLatestDialog();
        // no WeChat on this device
        share.findViewById(R.id.share_wx_icon).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // Copying the link puts the shared url, unchanged, on the clipboard.
        share.findViewById(R.id.share_copy_url_icon).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getText().toString());
        // The report icon opens a new dialog, so the latest dialog must no longer be the share
        // one.
        share.findViewById(R.id.share_report_icon).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report != share && report.isShowing());
        // A click on other_btn is expected to close the report dialog.
        report.findViewById(R.id.other_btn).performClick();
        assertTrue(!report.isShowing());

        // a seeded video shared to QQ from its player: the link is the page the server serves for it
        PackageInfo qq = new PackageInfo();
        // A PackageInfo with QQ's package name is installed in the shadow package manager, so the
        // app finds QQ present and a QQ share can go ahead.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(page.getPackageManager()).installPackage(qq);
        // Type 6 with id v1 opens the video player for the seeded video.
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":6,\"id\":\"v1\"}");
        PlayVedioActivity player = AppHarness.follow(page);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(player).contains("A quiet morning at the harbour."), 20));
        // the pre-roll ad plays first (after 继续播放 on this mobile network), with its countdown and 跳过广告
        MediaJobsTest.tapText(player, "继续播放");
        // The skip control shows only once the pre-roll is running.
        assertTrue(AppHarness.runUntil(() -> player.findViewById(R.id.ad_time_skip).isShown(), 10));
        player.findViewById(R.id.rl_ad_time).performClick();
        // iv_more opens the share dialog, which then becomes the latest dialog.
        player.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_icon).performClick();
        String videoLink = AppHarness.BACKEND.url() + "/h5/video/detail.html?id=v1";
        // The share's title url must be the server's detail page for v1; it is polled for up to
        // 10.
        assertTrue(AppHarness.runUntil(() -> Platform.lastShared() != null && videoLink.equals(Platform.lastShared().getTitleUrl()), 10));
        // The server's page for that link carries the video's title.
        assertTrue(fetch(videoLink).contains("Harbour at dawn"));
    }

    @Test
    public void inlineLinkOpensSubjectWithItsColumns() throws Exception {
        WebPageActivity page = openArticle();
        // Type 14 with id sp1 opens the subject page.
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":14,\"id\":\"sp1\"}");
        SubjectDetailActivity subject = AppHarness.follow(page);
        // Title and description come first; the columns below may need scrolling, so the second
        // wait scrolls between polls.
        assertTrue(AppHarness.visibleTexts(subject).toString(), AppHarness.runUntil(() -> AppHarness.visibleTexts(subject)
                .containsAll(Arrays.asList("Harbour week", "Everything about the harbour festival.")), 20));
        // its columns, below the head
        assertTrue(AppHarness.visibleTexts(subject).toString(), AppHarness.runUntil(() -> AppHarness.visibleTexts(subject)
                .containsAll(Arrays.asList("Films", "Articles")) || scrollLists(subject.getWindow().getDecorView()), 10));
    }

    @Test
    public void signedInUserCollectsSubjectOnServer() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tap(main, "City marathon this weekend");
        WebPageActivity page = AppHarness.follow(main);
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":14,\"id\":\"sp1\"}");
        SubjectDetailActivity subject = AppHarness.follow(page);
        // The favourite item appears only after the subject's menu is built, so it is polled for.
        assertTrue(AppHarness.runUntil(() -> favorite(subject.getWindow().getDecorView()) != null, 20));
        View favorite = favorite(subject.getWindow().getDecorView());
        // The icon starts unselected, since this user has not collected sp1.
        assertTrue(!favorite.findViewById(com.galnefen.topic.R.id.iv_icon).isSelected());
        // The condition is never true, so runUntil just waits out its limit of 1 and its false
        // result is ignored.
        AppHarness.runUntil(() -> false, 1); // the double-tap guard reads the wall clock
        favorite.performClick();
        // The signed-in user's record in the server store, found by mobile number.
        JSONObject user = AppHarness.BACKEND.store().where("users", "userMobile", "13800000001").get(0);
        // Both the server's collect marks and the selected icon are checked, so the request must
        // reach the server and the answer must come back to the screen.
        assertTrue(AppHarness.runUntil(() -> AppHarness.BACKEND.store().marks(user, "collect").contains("sp1")
                && favorite.findViewById(com.galnefen.topic.R.id.iv_icon).isSelected(), 20));
    }

    /** The subject's favourite button in its bottom menu. */
    static View favorite(View view) {
        // The menu item is tagged, under menue_item, with its drawable's resource id.
        // Integer.equals returns false for an untagged view. Unlike clickable, hidden views are
        // searched too.
        if (Integer.valueOf(R.drawable.topic_comment_favorite).equals(view.getTag(com.galnefen.topic.R.id.menue_item))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = favorite(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void inlineLinkOpensAlbumWithItsEpisodes() throws Exception {
        WebPageActivity page = openArticle();
        // Type 11 with id al1 opens the album page.
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":11,\"id\":\"al1\"}");
        AlbumDetailActivity album = AppHarness.follow(page);
        // 2集 is the episode count the album shows.
        assertTrue(AppHarness.visibleTexts(album).toString(), AppHarness.runUntil(
                () -> AppHarness.visibleTexts(album).containsAll(Arrays.asList("Harbour stories", "2集")), 20));
    }

    /** The device turns on the album page: the page is made again with the same album, it does not close. */
    @Test
    public void albumStaysOpenWhenTheDeviceTurns() throws Exception {
        WebPageActivity page = openArticle();
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":11,\"id\":\"al1\"}");
        // followHost gives the activity's controller, not the activity, so the test can drive a
        // configuration change on it.
        org.robolectric.android.controller.ActivityController<AlbumDetailActivity> host = AppHarness.followHost(page);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(host.get()).contains("Harbour stories"), 20));
        // Adds the landscape qualifier to Robolectric's current configuration.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        // Robolectric either recreates the activity or delivers onConfigurationChanged, as the
        // manifest declares. get() returns whichever instance is current afterwards.
        AlbumDetailActivity turned = host.configurationChange().visible().get();
        org.junit.Assert.assertFalse("the album page closed", turned.isFinishing());
        assertTrue(AppHarness.visibleTexts(turned).toString(), AppHarness.runUntil(
                () -> AppHarness.visibleTexts(turned).containsAll(Arrays.asList("Harbour stories", "2集")), 20));
    }

    @Test
    public void albumEpisodeFromItsListOpensThePlayer() throws Exception {
        WebPageActivity page = openArticle();
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":11,\"id\":\"al1\"}");
        AlbumDetailActivity album = AppHarness.follow(page);
        // the album opens on its list (目录) of episodes
        assertTrue(AppHarness.visibleTexts(album).toString(), AppHarness.runUntil(() -> AppHarness.visibleTexts(album)
                .contains("Harbour at dawn"), 20));
        // Climbs from the title text to the row that is a direct child of the RecyclerView.
        View row = AppHarness.findByText(album.getWindow().getDecorView(), "Harbour at dawn");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // click_view is the part of the row that takes the tap.
        row.findViewById(R.id.click_view).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(PlayVedioActivity.class.getName(), next.getComponent().getClassName());
        // The player is told both the episode and the album it belongs to.
        assertEquals("v1", next.getStringExtra("videoId"));
        assertEquals("al1", next.getStringExtra("albumId"));
    }

    @Test
    public void albumPaidEpisodeLeadsSignedInUserToItsCheckout() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tap(main, "City marathon this weekend");
        WebPageActivity page = AppHarness.follow(main);
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":11,\"id\":\"al1\"}");
        AlbumDetailActivity album = AppHarness.follow(page);
        // Polled until the row exists, because the album's list loads asynchronously.
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(album.getWindow().getDecorView(), "Harbour at dawn") != null, 20));
        View row = AppHarness.findByText(album.getWindow().getDecorView(), "Harbour at dawn");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the second episode is charged and not bought
        ((ViewGroup) row.getParent()).getChildAt(1).findViewById(R.id.click_view).performClick();
        PlayVedioActivity player = AppHarness.follow(album);
        // The charge button is looked up on each poll because it may not be present until the
        // video's details load.
        assertTrue(AppHarness.runUntil(() -> player.findViewById(R.id.video_charge_btn) != null
                && player.findViewById(R.id.video_charge_btn).isShown(), 20));
        player.findViewById(R.id.video_charge_btn).performClick();
        // The charge button opens AlbumContentListActivity, checked by its 结算 text.
        AlbumContentListActivity checkout = AppHarness.follow(player);
        assertTrue(AppHarness.visibleTexts(checkout).toString(),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(checkout).contains("结算"), 20));
    }

    @Test
    public void pageCommentAndSubscribeReachTheServer() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tap(main, "City marathon this weekend");
        WebPageActivity page = AppHarness.follow(main);
        JSONObject user = AppHarness.BACKEND.store().where("users", "userMobile", "13800000001").get(0);
        // Credits before the bridge calls, so the check counts only what these two calls add.
        int before = user.getIntValue("credits");
        // the page posted a comment and subscribed to ch1 on the server itself, then tells the app
        AppHarness.BACKEND.store().marks(user, "concern").add("ch1");
        jsCall(webView(page), "user.h5AppOnSendMsg", "{\"msg\":\"Nice\"}");
        jsCall(webView(page), "user.h5AppOnSubscribed", "{\"channelid\":\"ch1\",\"operate\":1,\"count\":1}");
        // comment and subscribe credit tasks counted, and my subscriptions fetched again
        assertTrue(AppHarness.runUntil(() -> user.getIntValue("credits") == before + 3
                && String.valueOf(SPUtil.getUserParam(UserData.getInstance().getUserId(), page, "my_subscribe_data_login", ""))
                .contains("ch1"), 20));
    }

    @Test
    public void pagePicturesOpenInThePhotoViewer() throws Exception {
        WebPageActivity page = openArticle();
        String pics = "[\"" + AppHarness.BACKEND.url() + "/files/a3a.png\",\"" + AppHarness.BACKEND.url() + "/files/a3b.png\"]";
        // startidx 1 opens on the second of the two pictures, so the viewer's counter reads 1+1
        // over 2, that is 2/2.
        jsCall(webView(page), "content.h5AppBrowsePics", "{\"pics\":" + pics + ",\"startidx\":1}");
        ViewPhotosActivity photos = AppHarness.follow(page);
        assertTrue(AppHarness.visibleTexts(photos).toString(),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(photos).contains("2/2"), 10));
    }

    @Test
    public void praiseOnShortVideoRowIsCountedByServerAndShown() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        // The Video tab holds the short-video list.
        tap(main, "Video");
        assertTrue(AppHarness.runUntil(() -> clickable(main.getWindow().getDecorView(), "Street food in 30 seconds") != null
                || scrollLists(main.getWindow().getDecorView()), 30));
        View row = clickable(main.getWindow().getDecorView(), "Street food in 30 seconds");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The praise count lives on the row that is a direct child of the RecyclerView.
        TextView praise = row.findViewById(R.id.tv_channel_praise_count);
        int before = AppHarness.BACKEND.store().count("praise", "sv1", 0);
        // the seed's 20 and the praises counted so far
        assertEquals(String.valueOf(20 + before), praise.getText().toString());
        praise.performClick();
        // One click must add one praise on the server and raise the shown count by one: with
        // before 0, from "20" to "21".
        assertTrue(AppHarness.runUntil(() -> AppHarness.BACKEND.store().count("praise", "sv1", 0) == before + 1
                && String.valueOf(21 + before).contentEquals(praise.getText()), 20));
        // The count's view is selected after the user's own praise.
        assertTrue(praise.isSelected());
    }

    @Test
    public void announcementFromListOpensAndIsMarkedRead() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        // && binds tighter than ||, so the list scrolls only while the more-button is not shown.
        assertTrue(AppHarness.runUntil(() -> main.findViewById(R.id.announcement_more) != null
                && main.findViewById(R.id.announcement_more).isShown() || scrollLists(main.getWindow().getDecorView()), 30));
        main.findViewById(R.id.announcement_more).performClick();
        AnnouncementListActivity list = AppHarness.follow(main);
        // Content type 22 and id n2 are the announcement's; it is unread before the tap.
        assertTrue(ClickHistoryHelper.checkReadStatus(22, "n2") == false);
        tap(list, "New bus line opens");
        // The read mark is set during the tap itself, before the announcement's page is followed.
        assertTrue(ClickHistoryHelper.checkReadStatus(22, "n2"));
        WebPageActivity page = AppHarness.follow(list);
        // The announcement opens the article page its content points to.
        assertEquals(AppHarness.BACKEND.url() + "/h5/article/a3", page.getIntent().getStringExtra(WebPageActivity.PARAM_KEY_URL));
    }

    @Test
    public void inlineLinkToUnknownSubjectSaysItIsGone() throws Exception {
        WebPageActivity page = openArticle();
        // An id the server does not know: the subject page shows 专题已不存在 and finishes.
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":14,\"id\":\"nope\"}");
        SubjectDetailActivity subject = AppHarness.follow(page);
        assertTrue(AppHarness.runUntil(subject::isFinishing, 20));
        assertEquals("专题已不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginPrivacyLinkShowsTheDeclarationPage() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tap(main, "Mine");
        // channel_login_off on the Mine tab opens LoginActivity.
        main.findViewById(R.id.channel_login_off).performClick();
        LoginActivity login = AppHarness.follow(main);
        // privacy_tv opens StaticHtmlActivity, titled 用户协议.
        login.findViewById(R.id.privacy_tv).performClick();
        StaticHtmlActivity page = AppHarness.follow(login);
        assertTrue(AppHarness.visibleTexts(page).contains("用户协议"));
        String url = webView(page).getUrl();
        // startsWith lets the t query value differ from run to run.
        assertTrue(url, url.startsWith(AppHarness.BACKEND.url() + "/h5/declare.html?t="));
        assertTrue(fetch(url).contains("<h1>declare</h1>"));
    }

    @Test
    public void h5ColumnShowsItsPageAndSharesThroughItsBridge() throws Exception {
        // The column's web view is found once it has loaded this url.
        DWebView web = newsColumnPage("Guide", AppHarness.BACKEND.url() + "/h5/article/a2");
        assertTrue(fetch(web.getUrl()).contains("Open until 18:00 from Monday."));
        // a share without a link to share: nothing opens
        Dialog before = ShadowDialog.getLatestDialog();
        jsCall(web, "share.h5AppShare", "{\"shareBy\":0,\"contentId\":\"a2\",\"shareTitle\":\"Hours\"}");
        // Waits out a limit of 1, as the condition is never true, so a dialog has time to appear
        // if it would.
        AppHarness.runUntil(() -> false, 1);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // the page's share button
        jsCall(web, "share.h5AppShare", "{\"shareBy\":0,\"contentId\":\"a2\",\"shareTitle\":\"Hours\",\"shareUrl\":\"" + web.getUrl() + "\"}");
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_url_icon) != null, 5));
    }

    @Test
    public void mailColumnShowsItsPage() throws Exception {
        // The mail column loads the server's mail login page.
        DWebView web = newsColumnPage("Mailbox", AppHarness.BACKEND.url() + "/h5/mail/login.html");
        assertTrue(fetch(web.getUrl()).contains("<h1>mail/login</h1>"));
    }

    @Test
    public void subjectColumnShowsItsSubjectWhoseVideoOpensThePlayer() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tap(main, "News");
        // The Topics column shows a subject with its own columns.
        tap(main, "Topics");
        // the subject's own columns, below its head
        assertTrue(AppHarness.visibleTexts(main).toString(), AppHarness.runUntil(() -> AppHarness.visibleTexts(main)
                .containsAll(Arrays.asList("Films", "Articles")) || scrollLists(main.getWindow().getDecorView()), 20));
        // The video in the subject's column opens the player with id v1.
        tap(main, "Harbour at dawn");
        PlayVedioActivity player = AppHarness.follow(main);
        assertEquals("v1", player.getIntent().getStringExtra("videoId"));
    }

    @Test
    public void feeColumnListsItsServicesAndOpensTheirPages() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tap(main, "News");
        tap(main, "Fees");
        assertTrue(AppHarness.visibleTexts(main).toString(), AppHarness.runUntil(() -> AppHarness.visibleTexts(main)
                .containsAll(Arrays.asList("Water bill", "Power bill")), 20));
        // A fee service opens its server page in WebPageActivity.
        tap(main, "Power bill");
        WebPageActivity page = AppHarness.follow(main);
        assertEquals(AppHarness.BACKEND.url() + "/h5/fees/power", page.getIntent().getStringExtra(WebPageActivity.PARAM_KEY_URL));
        // the column whose only module is a service one lists its channels by category, and one opens its channel
        tap(main, "Paid TV");
        tap(main, "City TV channel");
        // Tapping a channel in the service column opens ChannelMainActivity with that channel's
        // id.
        ChannelMainActivity channel = AppHarness.follow(main);
        assertEquals("ch1", channel.getIntent().getStringExtra("channelId"));
    }

    /** Opens the News column of that name and waits for its web view to load url. */
    private static DWebView newsColumnPage(String column, String url) throws Exception {
        // Each call starts the app to its main screen before opening the News column.
        MainFragmentActivity main = AppHarness.startToMain();
        tap(main, "News");
        tap(main, column);
        DWebView[] web = new DWebView[1];
        // The one-element array keeps the view found inside the lambda.
        assertTrue(AppHarness.runUntil(() -> (web[0] = shownWebView(main.getWindow().getDecorView(), url)) != null, 20));
        return web[0];
    }

    /** The shown web view that has loaded url (the pager keeps the pages next to the current one). */
    static DWebView shownWebView(View view, String url) {
        if (!view.isShown()) {
            return null;
        }
        // A DWebView is not searched further: it matches only if its url equals the given one
        // exactly.
        if (view instanceof DWebView) {
            return url.equals(((DWebView) view).getUrl()) ? (DWebView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DWebView found = shownWebView(((ViewGroup) view).getChildAt(i), url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void subjectFromNewsListShowsItsRichDescriptionWithPicture() throws Exception {
        // The id starts with h22, so restoreServer removes it after the test. The rich description
        // has one bold run and one picture.
        JSONObject subject = JSONObject.parseObject("{\"type\":12,\"id\":\"h22sp\",\"moduleIds\":[\"m8\"],"
                + "\"specialName\":\"Night market week\",\"specialDesc\":\"Food stalls by the river.\","
                + "\"specialCover\":\"${self}/files/h22sp.png\",\"headImg\":\"${self}/files/h22sph.png\",\"channelId\":\"ch1\","
                + "\"displayTime\":\"20260105000000\",\"richDesc\":\"<p><b>Lanterns</b> along the river.</p><img src=\\\"${self}/files/h22r.png\\\">\","
                + "\"columns\":[{\"columnId\":\"h22sc\",\"columnName\":\"Stalls\",\"columnStyle\":1,\"contentIds\":[\"a2\"]}]}");
        // Added before the app starts, so the News list loads with it.
        AppHarness.BACKEND.store().list("contents").add(subject);
        MainFragmentActivity main = AppHarness.startToMain();
        tap(main, "News");
        tap(main, "Night market week");
        SubjectDetailActivity page = AppHarness.follow(main);
        RichHtmlView[] rich = new RichHtmlView[1];
        // The rendered text drops the markup, so it starts with the plain words "Lanterns along
        // the river.".
        assertTrue(AppHarness.visibleTexts(page).toString(), AppHarness.runUntil(() -> (rich[0] = page.findViewById(R.id.richView)) != null
                && rich[0].isShown() && rich[0].getText().toString().startsWith("Lanterns along the river."), 20));
        // the plain description gives way to the rich one
        assertTrue(!AppHarness.visibleTexts(page).contains("Food stalls by the river."));
        // its picture, fetched from the server and laid out across the text's width
        ImageSpan[] pics = ((Spanned) rich[0].getText()).getSpans(0, rich[0].getText().length(), ImageSpan.class);
        assertEquals(1, pics.length);
        // The picture's bounds are 0 wide until it is fetched, so the wait holds until its width
        // is set.
        assertTrue(AppHarness.runUntil(() -> pics[0].getDrawable().getBounds().width() > 0, 20));
    }

    /**
     * A programme series: its newest issue, opened from the home list, lists the series' issues and the channel's past
     * programmes under the player; a tapped issue plays in the same player, with the way back to the main video, which
     * plays after its pre-roll has counted down again.
     */
    @Test
    public void seriesVideoListsItsIssuesAndPlaysOne() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        // The newest issue of the series, as listed on the home screen.
        tap(main, "Quay talk: the net menders");
        PlayVedioActivity video = AppHarness.follow(main);
        // Goes past a mobile-network prompt if the player shows one.
        MediaJobsTest.continueIfAsked(video);
        View issues = video.findViewById(R.id.current_issue_layout);
        View past = video.findViewById(R.id.past_program_layout);
        // Both lookups are limited to their own layouts, so a title that shows in both lists is
        // matched in the right one.
        assertTrue("issues not listed: " + AppHarness.visibleTexts(video), AppHarness.runUntil(() -> clickable(issues, "Quay talk: the ferrymen") != null, 20));
        assertTrue("past programmes not listed: " + AppHarness.visibleTexts(video), AppHarness.runUntil(() -> clickable(past, "Harbour at dawn") != null, 20));
        clickable(issues, "Quay talk: the ferrymen").performClick();
        ListGalnefenVideoView player = video.findViewById(R.id.iv_player);
        // The issue must be playing, with a play url ending in se1.mp4?duration=80.
        assertTrue("the issue did not play", AppHarness.runUntil(() -> player.isPlaying() && player.getPlayUrl().endsWith("/files/se1.mp4?duration=80"), 20));
        // The way back to the main video shows while an issue plays.
        assertTrue(video.findViewById(R.id.issue_goback).isShown());
        // 返回正片: the pre-roll again, counting down from 5 to its end, then the main video plays
        MediaJobsTest.tapText(video, "返回正片");
        // The pre-roll must show 5 first.
        assertTrue("no pre-roll: " + AppHarness.visibleTexts(video), AppHarness.runUntil(() -> player.findViewById(R.id.ad_time) != null
                && player.findViewById(R.id.ad_time).isShown() && "5".equals(((TextView) player.findViewById(R.id.ad_time)).getText().toString()), 10));
        TextView count = player.findViewById(R.id.ad_time);
        // Reaching 3 shows the countdown runs; it is not read at every step.
        assertTrue("the pre-roll stays at " + count.getText(), AppHarness.runUntil(() -> "3".equals(count.getText().toString()), 10));
        // After the pre-roll the player plays the main video, whose url ends in
        // se2.mp4?duration=95.
        assertTrue("the main video did not play after the pre-roll", AppHarness.runUntil(() -> player.isPlaying()
                && player.getPlayUrl().endsWith("/files/se2.mp4?duration=95"), 20));
        // Back on the main video, the way back is hidden again.
        assertTrue(!video.findViewById(R.id.issue_goback).isShown());
    }
}
