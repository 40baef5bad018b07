package com.elnenix.yangfan;

import com.elnenix.yangfan.ui.activity.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The start: from the launcher tap (AppApplication, WelcomeActivity, the privacy dialog) to
 * MainFragmentActivity showing the home column's content served by the backend replacement.
 * Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeContentFromServer() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        List<String> served = new ArrayList<>();
        for (JSONObject content : AppHarness.BACKEND.store().all("contents")) {
            served.add(content.getString("title"));
        }
        boolean shown = AppHarness.runUntil(() -> !Collections.disjoint(AppHarness.visibleTexts(main), served), 30);
        List<String> texts = AppHarness.visibleTexts(main);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue("no served content on screen: " + texts, shown);
    }
}
