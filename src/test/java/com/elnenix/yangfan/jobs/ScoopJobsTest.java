/*
 * Drives scoop features end to end under Robolectric: each test starts a fresh app process, signs
 * in and walks through real screens to My scoops, the scoop section or Settings, then checks what
 * the in-process backend stored and serves back. Attachments come from answering the picture
 * picker, the audio recording screen or the video recorder, and the bytes later fetched from the
 * attachment's playUrl are compared with what was produced. Audio bytes come from
 * RecordingMediaRecorder, whose static heard buffer recordAudio fills before the recording screen
 * stops. Failure tests stop the backend or change its stored token mid-upload, then restore it in
 * a finally block, because AppHarness.BACKEND is shared.
 */
package com.elnenix.yangfan.jobs;

import android.Manifest;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.snap.record.AliyunVideoRecorder;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.MineFragment;
import com.elnenix.yangfan.ui.activity.MyScoopActivity;
import com.elnenix.yangfan.ui.activity.RecordAudioActivity;
import com.elnenix.yangfan.ui.activity.ScoopDetailActivity;
import com.elnenix.yangfan.ui.activity.ScoopEditActivity;
import com.elnenix.yangfan.ui.activity.ScoopSectionFragment;
import com.elnenix.yangfan.ui.activity.SectionManagerActivity;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.galnefen.topic.ui.NewCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static com.elnenix.yangfan.jobs.AskHelpJobsTest.answerPicker;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.assertShown;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.backTo;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.leave;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.fetch;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.fragment;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.picked;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.picture;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.submit;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.tapLater;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scoops (picture, recorded audio, resume after a break, detail, delete) and the log file
 * upload, from the launcher against the backend replacement and its upload service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMediaRecorder.class)
public class ScoopJobsTest {

    /**
     * Each test begins from a new process, so no screen or state left by an earlier test is
     * visible.
     */
    @Before
    public void freshStart() {
        AppHarness.freshProcess();
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        AppHarness.endProcess();
    }

    /**
     * A picture scoop must reach the server with its attachment, and the My scoops list must then
     * show it.
     */
    @Test
    public void scoopWithPictureUploadsAndShowsInMyScoops() throws Exception {
        MyScoopActivity mine = openMyScoops();
        ScoopEditActivity edit = newScoop(mine, "Flooded underpass on Mill Street.");
        // Storage and microphone permissions are granted before the photo button is tapped, so the
        // app proceeds without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.bottom_photo).performClick();
        answerPicker(edit, picked(picture("underpass.jpg")));
        submit(edit);

        // The store is read again on every poll: the scoop may be stored before its attachment, so
        // both the content and a non-empty attachList are required, for at most 20.
        assertTrue("no scoop on the server", AppHarness.runUntil(() -> latestScoop() != null
                && "Flooded underpass on Mill Street.".equals(latestScoop().getString("content"))
                && !latestScoop().getJSONArray("attachList").isEmpty(), 20));
        JSONObject scoop = latestScoop();
        assertEquals("Flooded underpass on Mill Street.", scoop.getString("content"));
        JSONArray attach = scoop.getJSONArray("attachList");
        // The attachment's vSubType is asserted exactly as the server stored it, as the string
        // "93".
        assertEquals("93", attach.getJSONObject(0).getString("vSubType"));
        // The playUrl is expanded by the backend into an address that fetch can read, and a
        // non-empty body shows the picture arrived.
        assertTrue(fetch(AppHarness.BACKEND.expand(attach.getJSONObject(0).getString("playUrl"))).length > 0);
        backTo(mine);
        assertShown(mine, "Flooded underpass on Mill Street.");
    }

    @Test
    public void myScoopOpensDetailAndIsDeleted() throws Exception {
        // Passing true makes the fastjson object keep keys in insertion order. The record is
        // seeded straight into the store so My scoops lists it without going through an upload.
        JSONObject scoop = new JSONObject(true);
        scoop.put("id", "scoopT1");
        scoop.put("content", "Broken swing in Elm Park.");
        scoop.put("publishContent", "Broken swing in Elm Park.");
        scoop.put("scoopUserId", "u1");
        scoop.put("createDate", "20260110090000");
        scoop.put("attachList", new JSONArray());
        scoop.put("publishState", 1);
        scoop.put("topicid", "t-scoopT1");
        AppHarness.BACKEND.store().list("scoops").add(scoop);

        MyScoopActivity mine = openMyScoops();
        tapText(mine, "Broken swing in Elm Park.");
        ScoopDetailActivity detail = AppHarness.follow(mine);
        assertShown(detail, "Tester");
        detail.finish();

        // The delete button opens a confirmation dialog, and "确定" (OK) is clicked in it.
        mine.findViewById(R.id.myscoop_del).performClick();
        AppHarness.clickInDialog("确定");
        // Deletion is checked on both sides: the record leaves the store, and then the list stops
        // showing its text.
        assertTrue(AppHarness.runUntil(() -> AppHarness.BACKEND.store().byId("scoops", "scoopT1") == null, 10));
        assertTrue(AppHarness.runUntil(() -> !AppHarness.visibleTexts(mine).contains("Broken swing in Elm Park."), 10));
    }

    @Test
    public void emptyScoopIsHeldBack() throws Exception {
        MyScoopActivity mine = openMyScoops();
        mine.findViewById(R.id.scoop_btn).performClick();
        ScoopEditActivity edit = AppHarness.follow(mine);
        // The count is taken before submitting so the later assertion can prove that nothing was
        // added.
        int scoops = AppHarness.BACKEND.store().all("scoops").size();
        tapLater(edit, "提交");
        assertEquals("请输入有效的描述", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so the call only lets its limit of 1 pass, giving a wrongly
        // started submit time to finish the screen.
        AppHarness.runUntil(() -> false, 1);
        assertFalse(edit.isFinishing());
        assertEquals(scoops, AppHarness.BACKEND.store().all("scoops").size());
    }

    @Test
    public void scoopWithRecordedAudioUploads() throws Exception {
        MyScoopActivity mine = openMyScoops();
        mine.findViewById(R.id.scoop_btn).performClick();
        ScoopEditActivity edit = AppHarness.follow(mine);
        ((EditText) edit.findViewById(R.id.scoop_edit_des)).setText("Sirens at the harbour.");
        // The recording must exist before submit, because the scoop is sent with whatever
        // attachments the edit screen holds at that moment.
        byte[] sound = recordAudio(edit);
        submit(edit);

        assertTrue("no audio on the server", AppHarness.runUntil(() -> latestScoop() != null
                && "Sirens at the harbour.".equals(latestScoop().getString("content"))
                && !latestScoop().getJSONArray("attachList").isEmpty(), 20));
        JSONObject audio = latestScoop().getJSONArray("attachList").getJSONObject(0);
        // The audio attachment is expected with vSubType "92", as stored by the server.
        assertEquals("92", audio.getString("vSubType"));
        // sent in two slices of the uploader's 256 KiB
        assertTrue(java.util.Arrays.equals(sound, fetch(AppHarness.BACKEND.expand(audio.getString("playUrl")))));
    }

    @Test
    public void scoopWithRecordedVideoUploads() throws Exception {
        MyScoopActivity mine = openMyScoops();
        ScoopEditActivity edit = newScoop(mine, "Ferry stuck at the pier.");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        edit.findViewById(R.id.bottom_vedio).performClick();
        final String[] video = new String[1];
        // The video recorder screen is answered, and the file path it returns under "output_path"
        // is kept in a one-element array so the lambda can set it.
        AskHelpJobsTest.answer(edit, AliyunVideoRecorder.class,
                recorder -> video[0] = shadowOf(recorder).getResultIntent().getStringExtra("output_path"));
        // The recorded bytes are read before submit, so the comparison uses exactly what the
        // recorder wrote.
        byte[] recorded = Files.readAllBytes(Paths.get(video[0]));
        submit(edit);

        assertTrue("no video on the server", AppHarness.runUntil(() -> latestScoop() != null
                && "Ferry stuck at the pier.".equals(latestScoop().getString("content"))
                && !latestScoop().getJSONArray("attachList").isEmpty(), 20));
        JSONObject attach = latestScoop().getJSONArray("attachList").getJSONObject(0);
        assertEquals("91", attach.getString("vSubType"));
        assertTrue(java.util.Arrays.equals(recorded, fetch(AppHarness.BACKEND.expand(attach.getString("playUrl")))));
    }

    @Test
    public void scoopUploadResumesAfterABreak() throws Exception {
        MyScoopActivity mine = openMyScoops();
        ScoopEditActivity edit = newScoop(mine, "Fog horn all night.");
        byte[] sound = recordAudio(edit);
        tapLater(edit, "提交");
        // The "继续上传" (continue upload) dialog that follows the submit tap is confirmed.
        AppHarness.clickInDialog("继续上传");
        // the connection breaks once the scoop is made and the first of the sound's two slices has landed
        assertTrue(AppHarness.runUntil(() -> latestScoop() != null && "Fog horn all night.".equals(latestScoop().getString("content"))
                && lastUpload() != null && !lastUpload().getBooleanValue("closed") && lastUpload().getLongValue("size") > 0, 20));
        // The host is "name:port", so the part after the colon is the port. The backend is
        // restarted on the same port so stored URLs stay valid.
        int port = Integer.parseInt(AppHarness.BACKEND.host().split(":")[1]);
        AppHarness.BACKEND.stop();
        try {
            // Once the server is gone, the app must show its failure toast and close the edit
            // screen, and the list must show the network error text.
            assertTrue(AppHarness.runUntil(() -> "报料发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 20));
            assertTrue(AppHarness.runUntil(edit::isFinishing, 20));
            backTo(mine);
            assertShown(mine, "网络连接失败，请检查网络");
        } finally {
            AppHarness.BACKEND.start(port);
        }
        // Tapping the network error text turns the entry into the upload-failed state, and tapping
        // the publish layout retries. The retried scoop must carry the complete sound.
        tapText(mine, "网络连接失败，请检查网络");
        assertShown(mine, "上传失败");
        assertFalse(AppHarness.visibleTexts(mine).contains("网络连接失败，请检查网络"));
        mine.findViewById(R.id.myscoop_publishlayout).performClick();
        assertTrue("not resumed", AppHarness.runUntil(() -> latestScoop() != null
                && "Fog horn all night.".equals(latestScoop().getString("content"))
                && !latestScoop().getJSONArray("attachList").isEmpty(), 20));
        JSONObject audio = latestScoop().getJSONArray("attachList").getJSONObject(0);
        assertTrue(java.util.Arrays.equals(sound, fetch(AppHarness.BACKEND.expand(audio.getString("playUrl")))));
    }

    /** The server turns a slice away (the upload token was renewed meanwhile): the upload ends as failed, it does not hang. */
    @Test
    public void scoopSliceTurnedAwayFailsTheUpload() throws Exception {
        MyScoopActivity mine = openMyScoops();
        ScoopEditActivity edit = newScoop(mine, "Gulls on the roof.");
        recordAudio(edit);
        tapLater(edit, "提交");
        AppHarness.clickInDialog("继续上传");
        assertTrue(AppHarness.runUntil(() -> latestScoop() != null && "Gulls on the roof.".equals(latestScoop().getString("content"))
                && lastUpload() != null && !lastUpload().getBooleanValue("closed") && lastUpload().getLongValue("size") > 0, 20));
        // The first params record named apptoken is changed, so the server turns away the next
        // slice, as the test's description says.
        JSONObject token = AppHarness.BACKEND.store().where("params", "name", "apptoken").get(0);
        String old = token.getString("value");
        token.put("value", old + "-renewed");
        try {
            assertTrue(AppHarness.runUntil(() -> "报料发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 20));
        } finally {
            // The original token is restored even when the wait fails, because the backend's store
            // is shared by later tests.
            token.put("value", old);
        }
    }

    @Test
    public void scoopWhoseRecordingIsGoneIsNotSent() throws Exception {
        MyScoopActivity mine = openMyScoops();
        ScoopEditActivity edit = newScoop(mine, "Thunder over the bay.");
        recordAudio(edit);
        // delete returns true only if the file existed, so this also confirms that recordAudio
        // stored a real path.
        assertTrue(new File(recordedPath).delete());
        int scoops = AppHarness.BACKEND.store().all("scoops").size();
        submit(edit);
        backTo(mine);
        assertShown(mine, "上传失败");
        // An unchanged scoop count shows that nothing reached the server once the audio file was
        // gone.
        assertEquals(scoops, AppHarness.BACKEND.store().all("scoops").size());
    }

    /** The home menu's Scoops opens the scoop section (type 5); its column lists the published scoops, one opens. */
    @Test
    public void scoopSectionListsPublishedScoops() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Scoops");
        SectionManagerActivity section = AppHarness.follow(main);
        // This waits until the section screen hosts a ScoopSectionFragment, before its texts are
        // checked.
        fragment(section, ScoopSectionFragment.class);
        assertShown(section, "Pothole on Bridge Street keeps growing.");
        assertShown(section, "Market stalls flooded after the storm.");
        tapText(section, "Pothole on Bridge Street keeps growing.");
        ScoopDetailActivity detail = AppHarness.follow(section);
        assertShown(detail, "Tester");
    }

    /** A comment on a scoop sent while the server is unreachable closes the sending dialog and says it failed. */
    @Test
    public void scoopCommentFailsWithoutServer() throws Exception {
        NewCommentActivity comment = commentOnPothole("Still there today.");
        AppHarness.runUntil(() -> false, 1); // the submit's double-tap guard reads the wall clock
        // The port is saved so the finally block can bring the server back at the same address.
        int port = Integer.parseInt(AppHarness.BACKEND.host().split(":")[1]);
        AppHarness.BACKEND.stop();
        try {
            comment.findViewById(R.id.right_btn).performClick();
            AppHarness.clickInDialog("继续上传");
            assertTrue(AppHarness.runUntil(() -> "发表失败".equals(ShadowToast.getTextOfLatestToast()), 20));
            // A failed send must not leave the sending dialog on screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppHarness.BACKEND.start(port);
        }
    }

    @Test
    public void logFilesAreUploadedFromSettings() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "Mine");
        // The Mine tab's fragment view may not exist right after the tap, so this waits up to 5
        // before looking up the settings row.
        AppHarness.runUntil(() -> fragment(main, MineFragment.class).getView() != null, 5);
        fragment(main, MineFragment.class).getView().findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = AppHarness.follow(main);
        // A long click on this row starts packing the log files, as the toast asserted next
        // confirms.
        settings.findViewById(R.id.enterprise).performLongClick();
        assertEquals("开始打包上传日志文件", ShadowToast.getTextOfLatestToast());
        // closed being true marks an upload the server has fully received.
        assertTrue("no log upload", AppHarness.runUntil(() -> logUpload() != null && logUpload().getBooleanValue("closed"), 20));
        byte[] zip = fetch(AppHarness.BACKEND.expand(logUpload().getString("filepath")));
        // The fetched bytes must parse as a zip with at least one entry.
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            assertTrue("empty zip", in.getNextEntry() != null);
        }
    }

    /**
     * This scans the upload records in store order and returns the first whose filename starts
     * with "log_" and ends with ".zip", or null when none matches.
     */
    private static JSONObject logUpload() {
        for (JSONObject f : AppHarness.BACKEND.store().all("uploads")) {
            if (f.getString("filename").startsWith("log_") && f.getString("filename").endsWith(".zip")) {
                return f;
            }
        }
        return null;
    }

    /**
     * This returns the most recently stored upload record, or null when there are none.
     */
    private static JSONObject lastUpload() {
        List<JSONObject> uploads = AppHarness.BACKEND.store().all("uploads");
        return uploads.isEmpty() ? null : uploads.get(uploads.size() - 1);
    }

    /**
     * This is set by recordAudio's callback and read after it returns, so it always holds the path
     * of the last recording made in this class.
     */
    private static String recordedPath;

    /** Records a sound through RecordAudioActivity (start, stop, commit) and returns what the microphone took. */
    static byte[] recordAudio(ScoopEditActivity edit) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.bottom_record).performClick();
        // 300 KiB is 307200 bytes. With 256 KiB (262144-byte) slices that gives one full slice and
        // a second of 45056 bytes. The fixed seed 7 makes the bytes identical on every run.
        final byte[] sound = new byte[300 * 1024];
        new java.util.Random(7).nextBytes(sound);
        // This must be set before the recording screen stops, because the shadow's stop writes
        // heard into the output file.
        RecordingMediaRecorder.heard = sound;
        AskHelpJobsTest.answer(edit, RecordAudioActivity.class, recorder -> {
            // The first press starts recording, and the shadow creates an empty file. After a wait
            // of 2, the second press stops recording and the file receives the sound.
            recorder.findViewById(R.id.record_btn).performClick();
            AppHarness.runUntil(() -> false, 2);
            recorder.findViewById(R.id.record_btn).performClick();
            // The commit button is expected only after recording stops, and tapping it returns the
            // file path as "audioPath".
            assertTrue(recorder.findViewById(R.id.commit_btn).isShown());
            recorder.findViewById(R.id.commit_btn).performClick();
            recordedPath = shadowOf(recorder).getResultIntent().getStringExtra("audioPath");
        });
        return sound;
    }

    /** The scoop the server received last. */
    static JSONObject latestScoop() {
        // Records are taken in store order, so the last one is the newest. The result is null when
        // the store holds no scoops.
        List<JSONObject> scoops = AppHarness.BACKEND.store().all("scoops");
        return scoops.isEmpty() ? null : scoops.get(scoops.size() - 1);
    }

    /** From My scoops, a new scoop with the description typed in; the list is left behind. */
    private static ScoopEditActivity newScoop(MyScoopActivity mine, String description) throws Exception {
        mine.findViewById(R.id.scoop_btn).performClick();
        ScoopEditActivity edit = AppHarness.follow(mine);
        leave(mine);
        ((EditText) edit.findViewById(R.id.scoop_edit_des)).setText(description);
        return edit;
    }

    /** Signed in, the comment screen under the scoop about the pothole, from the home menu's Scoops, with the text typed in. */
    static NewCommentActivity commentOnPothole(String text) throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        // Signing in first makes the comment screen open with a user.
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Scoops");
        SectionManagerActivity section = AppHarness.follow(main);
        fragment(section, ScoopSectionFragment.class);
        tapText(section, "Pothole on Bridge Street keeps growing.");
        ScoopDetailActivity detail = AppHarness.follow(section);
        AppHarness.runUntil(() -> false, 1); // the input's double-tap guard reads the wall clock
        tapText(detail, "写评论…");
        NewCommentActivity comment = AppHarness.follow(detail);
        ((EditText) comment.findViewById(R.id.comment_edit_content)).setText(text);
        return comment;
    }

    /**
     * This starts at the main screen, signs in, opens the Mine tab once its view exists, and
     * follows the My scoops row to the screen it opens.
     */
    static MyScoopActivity openMyScoops() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Mine");
        AppHarness.runUntil(() -> fragment(main, MineFragment.class).getView() != null, 5);
        fragment(main, MineFragment.class).getView().findViewById(R.id.rl_baoliao).performClick();
        return AppHarness.follow(main);
    }
}
