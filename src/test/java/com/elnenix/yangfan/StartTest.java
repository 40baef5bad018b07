package com.elnenix.yangfan;

import com.elnenix.yangfan.ui.activity.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        String firstTitle = AppHarness.BACKEND.store().firstHomeContentTitle();
        boolean shown = AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains(firstTitle), 30);
        List<String> texts = AppHarness.visibleTexts(main);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue("home content '" + firstTitle + "' not on screen: " + texts, shown);
    }
}
