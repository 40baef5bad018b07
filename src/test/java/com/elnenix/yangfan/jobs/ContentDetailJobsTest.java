package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.ui.activity.BaseHtmlActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.SubjectDetailActivity;
import com.elnenix.yangfan.ui.activity.WebPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content detail: from an item on a list to its detail page, the JS bridge the pages call,
 * subject detail, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailJobsTest {

    /** Each test is a fresh process: the main screen of an earlier test is gone. */
    @Before
    public void freshProcess() {
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
    }

    /** Taps the list row showing text, as a user does, once it is on screen. */
    static void tap(Activity activity, String text) throws Exception {
        assertTrue("'" + text + "' not shown: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(activity).contains(text), 30));
        View view = AppHarness.findByText(activity.getWindow().getDecorView(), text);
        StringBuilder chain = new StringBuilder();
        while (!view.hasOnClickListeners()) {
            chain.append(view.getClass().getSimpleName()).append('#').append(view.getId() == View.NO_ID ? "-" : activity.getResources().getResourceEntryName(view.getId())).append(' ');
            ViewParent parent = view.getParent();
            assertTrue("nothing clickable around '" + text + "': " + chain, parent instanceof View);
            view = (View) parent;
        }
        view.performClick();
    }

    static DWebView webView(BaseHtmlActivity page) throws Exception {
        Field f = BaseHtmlActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (DWebView) f.get(page);
    }

    /** A page's dsBridge.call("namespace.method", arg) as it arrives at the Java side. */
    static String jsCall(DWebView web, String method, String argJson) throws Exception {
        Method dispatch = DWebView.class.getDeclaredMethod("dispatch", String.class, String.class);
        dispatch.setAccessible(true);
        return (String) dispatch.invoke(web, method, "{\"data\":" + argJson + "}");
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    static WebPageActivity openArticle() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tap(main, "City marathon this weekend");
        return AppHarness.follow(main);
    }

    @Test
    public void articleFromHomeListOpensItsPageInTheWebView() throws Exception {
        WebPageActivity page = openArticle();
        Field f = BaseHtmlActivity.class.getDeclaredField("webLayout");
        f.setAccessible(true);
        String url = ((com.elnenix.yangfan.component.AppWebLayout) f.get(page)).getCurrentUrl();
        assertTrue(url, url.contains("/h5/article/a1"));
        assertTrue(fetch(url).contains("Roads closed from 7 to 12."));
    }

    @Test
    public void pageBridgeShowsMessageOpensPageAndShares() throws Exception {
        WebPageActivity page = openArticle();
        DWebView web = webView(page);
        assertEquals("{\"code\":0,\"data\":\"\"}", jsCall(web, "user.h5AppGetUserInfo", "{}"));
        jsCall(web, "page.h5AppShowMsg", "{\"type\":\"1\",\"msg\":\"Saved\"}");
        AppHarness.runUntil(() -> true, 1);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        String other = AppHarness.BACKEND.url() + "/h5/article/a2";
        jsCall(web, "page.h5AppOpenPage", "{\"id\":\"a2\",\"title\":\"Hours\",\"url\":\"" + other + "\"}");
        WebPageActivity second = AppHarness.follow(page);
        assertEquals(other, second.getIntent().getStringExtra(WebPageActivity.PARAM_KEY_URL));
        jsCall(web, "share.h5AppShare", "{\"shareBy\":0,\"title\":\"Marathon\",\"contentId\":\"a1\"}");
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inlineLinkToUnknownSubjectShowsTheErrorView() throws Exception {
        WebPageActivity page = openArticle();
        jsCall(webView(page), "content.h5AppInlinelink", "{\"type\":14,\"id\":\"nope\"}");
        SubjectDetailActivity subject = AppHarness.follow(page);
        assertTrue(AppHarness.runUntil(() -> subject.findViewById(com.elnenix.yangfan.R.id.errorView).isShown(), 20));
    }

    @Test
    public void subjectFromNewsListShowsItsColumnsAndContents() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tap(main, "News");
        tap(main, "Harbour week");
        SubjectDetailActivity subject = AppHarness.follow(main);
        assertTrue(AppHarness.visibleTexts(subject).toString(), AppHarness.runUntil(
                () -> AppHarness.visibleTexts(subject).contains("Harbour at dawn"), 20));
        assertTrue(AppHarness.visibleTexts(subject).contains("Films"));
    }
}
