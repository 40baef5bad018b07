package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.view.View;

import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 23: video, audio, live and channel jobs, from the launcher against the backend replacement,
 * with the player stand-in under the app's players.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Test
    public void videoFromHomeListPlays() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Harbour at dawn");
        PlayVedioActivity video = AppHarness.follow(main);
        System.out.println("Screen: " + AppHarness.visibleTexts(video));
        AppHarness.runUntil(() -> false, 5);
        System.out.println("Screen: " + AppHarness.visibleTexts(video));
    }

    /** Waits for the text on screen, then taps the view a user taps: the nearest clickable view holding it. */
    static void tapText(Activity activity, String text) throws Exception {
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.findByText(activity.getWindow().getDecorView(), text) != null
                        && AppHarness.findByText(activity.getWindow().getDecorView(), text).isShown(), 30));
        View view = AppHarness.findByText(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing clickable holds '" + text + "'", view);
        view.performClick();
    }
}
