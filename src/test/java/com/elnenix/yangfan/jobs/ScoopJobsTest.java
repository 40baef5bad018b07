package com.elnenix.yangfan.jobs;

import android.Manifest;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.MineFragment;
import com.elnenix.yangfan.ui.activity.MyScoopActivity;
import com.elnenix.yangfan.ui.activity.ScoopEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.elnenix.yangfan.jobs.AskHelpJobsTest.answerPicker;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.assertShown;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.backTo;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.leave;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.fetch;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.fragment;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.picked;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.picture;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.tapLater;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 29: scoops and contributions, from the launcher against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoopJobsTest {

    @Before
    public void freshStart() {
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
        UserData.getInstance().clearUserInfo();
    }

    @Test
    public void scoopWithPictureUploadsAndShowsInMyScoops() throws Exception {
        MyScoopActivity mine = openMyScoops();
        mine.findViewById(R.id.scoop_btn).performClick();
        ScoopEditActivity edit = AppHarness.follow(mine);
        leave(mine);
        ((EditText) edit.findViewById(R.id.scoop_edit_des)).setText("Flooded underpass on Mill Street.");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.bottom_photo).performClick();
        answerPicker(edit, picked(picture("underpass.jpg")));
        tapLater(edit, "提交");
        AppHarness.clickInDialog("继续上传");
        assertTrue("not submitted: " + ShadowToast.getTextOfLatestToast(), AppHarness.runUntil(edit::isFinishing, 20));

        List<JSONObject> scoops = AppHarness.BACKEND.store().all("scoops");
        assertTrue("no scoop on the server", AppHarness.runUntil(() -> !scoops.isEmpty()
                && !scoops.get(scoops.size() - 1).getJSONArray("attachList").isEmpty(), 20));
        JSONObject scoop = scoops.get(scoops.size() - 1);
        assertEquals("Flooded underpass on Mill Street.", scoop.getString("content"));
        JSONArray attach = scoop.getJSONArray("attachList");
        assertEquals("93", attach.getJSONObject(0).getString("vSubType"));
        assertTrue(fetch(AppHarness.BACKEND.expand(attach.getJSONObject(0).getString("playUrl"))).length > 0);
        backTo(mine);
        assertShown(mine, "Flooded underpass on Mill Street.");
    }

    static MyScoopActivity openMyScoops() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Mine");
        AppHarness.runUntil(() -> fragment(main, MineFragment.class).getView() != null, 5);
        fragment(main, MineFragment.class).getView().findViewById(R.id.rl_baoliao).performClick();
        return AppHarness.follow(main);
    }
}
