package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.ui.PersonalSubjectListFragment;
import com.elnenix.yangfan.community.ui.SectionMainActivity;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void freshStartWithCommunityColumn() {
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
        UserData.getInstance().clearUserInfo();
        JSONObject column = new JSONObject(true);
        column.put("id", "cm1");
        column.put("appParentId", "s2");
        column.put("level", 2);
        column.put("name", "Community");
        column.put("columnType", 9);
        column.put("orderNo", 9);
        AppHarness.BACKEND.store().list("columns").add(column);
    }

    @After
    public void removeCommunityColumn() {
        AppHarness.BACKEND.store().list("columns").removeIf(c -> "cm1".equals(((JSONObject) c).getString("id")));
    }

    @Test
    public void explore() throws Exception {
        MainFragmentActivity main = openCommunityHome();
        RecyclerView list = AskHelpJobsTest.fragment(main, PersonalSubjectListFragment.class).getView().findViewById(R.id.swipe_target);
        scrollTo(main, list, "更多");
        tapText(main, "更多");
        Activity all = AppHarness.follow(main);
        AppHarness.runUntil(() -> AppHarness.visibleTexts(all).contains("Photography"), 10);
        System.out.println("ALL " + all.getClass().getSimpleName() + " " + AppHarness.visibleTexts(all));
        dump(all.getWindow().getDecorView(), "");
        tapText(main, "Neighbourhood");
        SectionMainActivity section = AppHarness.follow(main);
        AppHarness.runUntil(() -> AppHarness.visibleTexts(section).contains("Welcome to the neighbourhood"), 10);
        System.out.println("SECTION " + AppHarness.visibleTexts(section));
        dump(section.getWindow().getDecorView(), "");
        section.findViewById(R.id.follow_btn).performClick();
        AppHarness.runUntil(() -> "关注成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10);
        System.out.println("FOLLOW " + ShadowToast.getTextOfLatestToast() + " " + AppHarness.BACKEND.store().userByLogin("13800000001"));
        tapText(section, "Welcome to the neighbourhood");
        Activity detail = AppHarness.follow(section);
        AppHarness.runUntil(() -> AppHarness.visibleTexts(detail).contains("Hello from next door!"), 10);
        System.out.println("DETAIL " + detail.getClass().getSimpleName() + " " + AppHarness.visibleTexts(detail));
    }

    /** Signs in and opens the community column of the News section. */
    static MainFragmentActivity openCommunityHome() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "News");
        tapText(main, "Community");
        return main;
    }

    /** Scrolls the list as a user swipes up until the text shows. */
    static void scrollTo(Activity activity, RecyclerView list, String text) throws Exception {
        for (int i = 0; i < 30; i++) {
            if (AppHarness.runUntil(() -> AppHarness.visibleTexts(activity).contains(text), i == 0 ? 10 : 1)) {
                return;
            }
            list.scrollBy(0, 120);
        }
        throw new AssertionError("'" + text + "' not in the list: " + AppHarness.visibleTexts(activity));
    }

    static void dumpF(androidx.fragment.app.Fragment f) {
        if (f instanceof com.elnenix.yangfan.community.ui.PersonalSubjectListFragment) dump(f.getView(), "");
        for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) dumpF(c);
    }

    static void dump(View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup && ind.length() < 22) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + " ");
        }
    }

    static void tapText(Activity activity, String text) throws Exception {
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(activity).contains(text), 20));
        View view = AppHarness.findByText(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing clickable holds '" + text + "'", view);
        view.performClick();
    }
}
