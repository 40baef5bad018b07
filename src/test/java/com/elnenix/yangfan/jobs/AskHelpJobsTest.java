/*
 * Robolectric tests that drive the app from the launcher into the News section's Ask and Help
 * columns, against the in-process backend that AppHarness exposes. Each test starts a fresh
 * process in the @Before method. The @After method ends that process and puts the one seeded reply
 * back to unrated, so the evaluation test can run again. Screens the app starts for a result are
 * built with Robolectric from the captured intent, and their results are handed back through the
 * shadow. A submission is checked by reading the backend store's last record of that kind and by
 * fetching each uploaded address to compare its bytes or byte count.
 */
package com.elnenix.yangfan.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.activity.AskAndHelpDetailActivity;
import com.aliyun.svideo.snap.record.AliyunVideoRecorder;
import com.elnenix.yangfan.askhelp.activity.AskMediaSectorActivity;
import com.elnenix.yangfan.askhelp.activity.AskReplyFragment;
import com.elnenix.yangfan.askhelp.activity.SeekHelpFragment;
import com.elnenix.yangfan.askhelp.activity.SeekMediaSectorActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.PublishEditActivity;
import com.elnenix.yangfan.ui.activity.RecordAudioActivity;
import com.wq.photo.MediaChoseActivity;
import com.wq.photo.mode.Node;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seek help and ask the government (list, asking with department and picture, detail with
 * replies, evaluating a reply), from the launcher against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AskHelpJobsTest {

    /** A fresh process; the seed's News section carries the ask (type 10) and seek-help (type 11) columns. */
    @Before
    public void freshStart() throws Exception {
        AppHarness.freshProcess();
    }

    /** The seeded reply is unrated again. */
    @After
    public void restoreServer() {
        // The process is ended before the seed is edited. The reset touches only the first reply
        // of record po1, which is the one the evaluation test changes: evaluate goes back to 0 and
        // evaluateContent is dropped.
        AppHarness.endProcess();
        JSONObject reply = AppHarness.BACKEND.store().byId("politics", "po1").getJSONArray("politicsReplyList").getJSONObject(0);
        reply.put("evaluate", 0);
        reply.remove("evaluateContent");
    }

    /**
     * A plain help request with only a description, sent from the Help list and then shown in that
     * list once the form has closed.
     */
    @Test
    public void seekHelpListAndAskForHelp() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "News");
        tapText(main, "Help");
        assertShown(main, "Lost cat near the park.");
        fragment(main, SeekHelpFragment.class).getView().findViewById(R.id.iv_publish_icon).performClick();
        PublishEditActivity edit = AppHarness.follow(main);
        // The help form hides the title, phone and address inputs and their labels, so only the
        // description is filled in before sending.
        for (int id : new int[]{R.id.title_view, R.id.scoop_edit_title, R.id.phone_view, R.id.scoop_edit_phone, R.id.address_view, R.id.address_txt}) {
            assertFalse(edit.getResources().getResourceEntryName(id) + " shown on the help form", edit.findViewById(id).isShown());
        }
        ((EditText) edit.findViewById(R.id.scoop_edit_des)).setText("Our dog ran off on Elm Road.");
        JSONObject asked = submitted(edit, "seekHelps");
        assertEquals("Our dog ran off on Elm Road.", asked.getString("question"));
        // The new question is checked on the main screen, not on the form, so the Help list has to
        // show it after returning from the form.
        assertShown(main, "Our dog ran off on Elm Road.");
    }

    /**
     * A help request with a department and two pictures. The upload is checked by comparing the
     * byte count of each served file with the JPEG written on disk.
     */
    @Test
    public void seekHelpWithDepartmentAndPictureUploads() throws Exception {
        PublishEditActivity edit = openForm("Help", SeekHelpFragment.class);
        chooseDepartment(edit, SeekMediaSectorActivity.class, "Newsroom help desk");

        // Permissions are granted before any attachment button is tapped. Permission-helper starts
        // that still happen are skipped by startedForResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int id : new int[]{R.id.bottom_photo, R.id.bottom_vedio, R.id.bottom_record}) {
            ImageView button = edit.findViewById(id);
            // Each of the three attachment buttons has to be visible, carry both an image and a
            // background, and have a laid-out size above zero.
            assertTrue("attachment button without a picture", button.isShown() && button.getDrawable() != null
                    && button.getBackground() != null && button.getWidth() > 0 && button.getHeight() > 0);
        }
        edit.findViewById(R.id.bottom_photo).performClick();
        Node picture = picture("lost-dog.jpg");
        Node second = picture("lost-keys.jpg");
        // The picker is never built. answerPicker waits for its start and delivers RESULT_OK with
        // both Nodes, in the order picked.
        answerPicker(edit, picked(picture, second));
        ViewGroup piclist = edit.findViewById(R.id.piclist);
        // Both tiles must fit wholly inside the list within the wait limit; a tile that is clipped
        // or has zero height does not count.
        assertTrue("the picked pictures do not show", AppHarness.runUntil(() -> shownPictures(piclist) == 2, 10));

        ((EditText) edit.findViewById(R.id.scoop_edit_des)).setText("Brown dog, red collar.");
        JSONObject asked = submitted(edit, "seekHelps");
        assertEquals("Brown dog, red collar.", asked.getString("question"));
        assertEquals("dept3", asked.getString("toChannelId"));
        // picsUrl holds the addresses joined by commas. Two pictures give two entries, and they
        // are compared with the files in pick order.
        String[] urls = asked.getJSONArray("attachList").getJSONObject(0).getString("picsUrl").split(",");
        assertEquals(2, urls.length);
        assertEquals(new File(picture.getPath()).length(), fetch(urls[0]).length);
        assertEquals(new File(second.getPath()).length(), fetch(urls[1]).length);
    }

    /**
     * An ask with a department and a recorded video. The department chosen as City TV is expected
     * to arrive as toChannelId ch1.
     */
    @Test
    public void askWithDepartmentAndRecordedVideoUploads() throws Exception {
        PublishEditActivity edit = openForm("Ask", AskReplyFragment.class);
        chooseDepartment(edit, AskMediaSectorActivity.class, "City TV");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        edit.findViewById(R.id.bottom_vedio).performClick();
        // A one-element array, because the lambda cannot assign a local variable. The recorder's
        // result intent carries the output_path of the video file.
        final String[] video = new String[1];
        answer(edit, AliyunVideoRecorder.class,
                recorder -> video[0] = shadowOf(recorder).getResultIntent().getStringExtra("output_path"));
        ((EditText) edit.findViewById(R.id.scoop_edit_title)).setText("Broken street light");
        ((EditText) edit.findViewById(R.id.scoop_edit_des)).setText("The light at Pier 3 flickers all night.");
        JSONObject asked = submitted(edit, "politics");
        assertEquals("Broken street light", asked.getString("title"));
        assertEquals("ch1", asked.getString("toChannelId"));
        JSONObject attach = asked.getJSONArray("attachList").getJSONObject(0);
        assertEquals(111, attach.getIntValue("vSubType"));
        // The served video has to have the same byte count as the file the recorder reported.
        assertEquals(new File(video[0]).length(), fetch(attach.getString("videoUrl")).length);
    }

    /**
     * The media recorder is swapped for RecordingMediaRecorder, so recording yields the bytes the
     * test places in its static heard field.
     */
    @Test
    @Config(shadows = RecordingMediaRecorder.class)
    public void seekHelpWithRecordedAudioUploads() throws Exception {
        PublishEditActivity edit = openForm("Help", SeekHelpFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.bottom_record).performClick();
        // 20 * 1024 = 20480 bytes. Seed 7 makes the same bytes on every run, so the uploaded audio
        // can be compared byte for byte.
        byte[] sound = new byte[20 * 1024];
        new Random(7).nextBytes(sound);
        // Set before the recorder screen is built, so the recording picks up these bytes.
        RecordingMediaRecorder.heard = sound;
        answer(edit, RecordAudioActivity.class, recorder -> {
            // First tap starts, a wait of about 2 lets time pass, the second tap stops, and commit
            // has to finish the screen, because answer asserts isFinishing.
            recorder.findViewById(R.id.record_btn).performClick();
            AppHarness.runUntil(() -> false, 2);
            recorder.findViewById(R.id.record_btn).performClick();
            recorder.findViewById(R.id.commit_btn).performClick();
        });
        ((EditText) edit.findViewById(R.id.scoop_edit_des)).setText("Barking all night at No. 4.");
        JSONObject asked = submitted(edit, "seekHelps");
        // The audio attachment's address is read from videoUrl, and the served bytes must equal
        // the bytes given to the recorder.
        assertArrayEquals(sound, fetch(asked.getJSONArray("attachList").getJSONObject(0).getString("videoUrl")));
    }

    /**
     * Opens the seeded ask po1 from the Ask list, checks its reply, evaluates that reply, and
     * checks the evaluation survives a rebind of the reply row.
     */
    @Test
    public void askDetailShowsReplyAndAskerEvaluatesIt() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "News");
        tapText(main, "Ask");
        tapText(main, "【City Hall】Street lights");
        AskAndHelpDetailActivity detail = AppHarness.follow(main);
        assertShown(detail, "Next Monday.");
        ((EditText) detail.findViewById(R.id.et_description)).setText("Fixed on time, thanks.");
        detail.findViewById(R.id.reply_submit).performClick();
        // The check succeeds only when the latest toast carries exactly this text within the wait
        // limit.
        assertTrue(AppHarness.runUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        JSONObject reply = AppHarness.BACKEND.store().byId("politics", "po1").getJSONArray("politicsReplyList").getJSONObject(0);
        // The store now holds evaluate 1 with the text; the @After method undoes this.
        assertEquals(1, reply.getIntValue("evaluate"));
        assertEquals("Fixed on time, thanks.", reply.getString("evaluateContent"));
        assertShown(detail, "Fixed on time, thanks.");
        // the reply row is bound again, as when it scrolls back into view: it keeps the evaluation
        View row = detail.findViewById(R.id.rl_evaluate_parent);
        // Climbs from the evaluation view to the direct child of the RecyclerView. Without a
        // RecyclerView ancestor the climb fails with a cast or null error instead of looping
        // forever.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ((RecyclerView) row.getParent()).getAdapter().notifyDataSetChanged();
        AppHarness.runUntil(() -> false, 1);
        // After the rebind the submit area stays hidden, and the evaluation text still shows.
        assertFalse(detail.findViewById(R.id.rl_submit_parent).isShown());
        assertShown(detail, "Fixed on time, thanks.");
    }

    /**
     * An ask without a department is refused with a toast, the form stays open, and the store
     * gains no politics record.
     */
    @Test
    public void askWithoutDepartmentIsHeldBack() throws Exception {
        PublishEditActivity edit = openForm("Ask", AskReplyFragment.class);
        assertTrue("no title on the ask form", edit.findViewById(R.id.scoop_edit_title).isShown());
        // The count is taken before sending and compared after the wait, to prove nothing reached
        // the server.
        int asked = AppHarness.BACKEND.store().all("politics").size();
        ((EditText) edit.findViewById(R.id.scoop_edit_title)).setText("Bus shelter");
        ((EditText) edit.findViewById(R.id.scoop_edit_des)).setText("The shelter roof on Oak Lane leaks.");
        tapLater(edit, "提交");
        // Read with no wait, so the toast has to appear during the tap itself.
        assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());
        // Lets time pass so that a late close or a late send would show up in the next two checks.
        AppHarness.runUntil(() -> false, 1);
        assertFalse(edit.isFinishing());
        assertEquals(asked, AppHarness.BACKEND.store().all("politics").size());
    }

    /** The Ask column's media-sort header shows the server's media groups; a tap opens that group's sector with its departments. */
    @Test
    public void askColumnHeaderShowsMediaGroupsAndOpensTheTappedOne() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapText(main, "News");
        tapText(main, "Ask");
        View list = fragment(main, AskReplyFragment.class).getView();
        for (JSONObject group : AppHarness.BACKEND.store().all("channelCategories")) {
            String name = group.getString("name");
            assertTrue(name + " not in the header", AppHarness.runUntil(() -> AppHarness.findByText(list, name) != null, 30));
        }
        View radio = AppHarness.findByText(list, "Radio");
        // The tapped text may sit inside a clickable row, so this climbs to the first ancestor
        // that has a click listener.
        while (!radio.hasOnClickListeners()) {
            radio = (View) radio.getParent();
        }
        radio.performClick();
        AskMediaSectorActivity sector = AppHarness.follow(main);
        // The sector receives the group id as an extra under ASK_MEDIA_PAGE_SELECT_ID.
        assertEquals("cat2", sector.getIntent().getStringExtra(AskMediaSectorActivity.ASK_MEDIA_PAGE_SELECT_ID));
        assertShown(sector, "City Radio");
    }

    /** A signed-in user opens the publish form from the list of the News section's column of that name. */
    private static PublishEditActivity openForm(String column, Class<? extends Fragment> list) throws Exception {
        // Login comes before the section is opened, so the publish button opens the form and not a
        // login step.
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "News");
        tapText(main, column);
        // The list fragment is found by class, and its publish icon starts the form, which follow
        // returns.
        fragment(main, list).getView().findViewById(R.id.iv_publish_icon).performClick();
        return AppHarness.follow(main);
    }

    /** Picks the department on its sector screen; the form shows it. */
    private static void chooseDepartment(PublishEditActivity edit, Class<? extends Activity> sector, String name) throws Exception {
        // The tap starts the given sector screen for a result. answer builds that screen, taps the
        // department name there, and returns the result to the form.
        edit.findViewById(R.id.rl_select_media).performClick();
        answer(edit, sector, screen -> tapText(screen, name));
        // The form's department label has to show exactly the chosen name.
        assertEquals(name, ((TextView) edit.findViewById(R.id.at_department)).getText().toString());
    }

    /** Sends the form as a user does, past the upload warning; the form closes once sent. */
    static void submit(Activity edit) throws Exception {
        // The send text is tapped after the double-tap guard. The dialog button then passes the
        // upload warning, and the form finishing within the limit marks success.
        tapLater(edit, "提交");
        AppHarness.clickInDialog("继续上传");
        // On failure, the message carries the latest toast, which usually states why the form
        // stayed open.
        assertTrue("not submitted: " + ShadowToast.getTextOfLatestToast(), AppHarness.runUntil(edit::isFinishing, 20));
    }

    /** Submits the form and gives what the server stored last of that kind. */
    private static JSONObject submitted(Activity edit, String kind) throws Exception {
        submit(edit);
        // Takes the last entry of that kind, so it relies on the new record coming last. With no
        // records, get(-1) throws.
        List<JSONObject> all = AppHarness.BACKEND.store().all(kind);
        return all.get(all.size() - 1);
    }

    /** The app's fragment of that class, found through the fragment managers as the pager added it. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Fails the test with the class name when no fragment matches; find itself returns null in
        // that case.
        T found = find(activity.getSupportFragmentManager(), cls);
        assertNotNull(cls.getSimpleName() + " not shown", found);
        return found;
    }

    /**
     * Depth first: each fragment is tested, then its child manager is searched before the next
     * sibling, and the first match in that order wins.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps the text after the app's double-click guard (1 s) has passed. */
    static void tapLater(Activity activity, String text) throws Exception {
        // The start time is taken before waiting. The wait ends once more than 1100 ms have
        // passed, 100 ms past the 1 s guard.
        final long since = System.currentTimeMillis();
        AppHarness.runUntil(() -> System.currentTimeMillis() - since > 1100, 5);
        tapText(activity, text);
    }

    /**
     * Lets a step throw checked exceptions, which the lambdas in answer and chooseDepartment need.
     */
    interface Step {
        void on(Activity activity) throws Exception;
    }

    /** Opens the activity of that class the given one started for a result, lets the user act on it, and hands its result back. */
    static <T extends Activity> void answer(Activity from, Class<T> cls, Step step) throws Exception {
        // The screen is built from the very intent the app sent, so it sees its extras. setup
        // takes it through create, start and resume before the step acts.
        Intent started = startedForResult(from, cls);
        T opened = Robolectric.buildActivity(cls, started).setup().get();
        step.on(opened);
        // The step has to close the screen; a screen still open means the user action did not
        // finish it.
        assertTrue(opened.isFinishing());
        // The result is delivered against the intent that was started, so the sender's
        // onActivityResult gets the screen's code and data.
        shadowOf(from).receiveResult(started, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Answers the picture picker, once the given activity has opened it, with the user's choice. */
    static void answerPicker(Activity from, Intent result) throws Exception {
        shadowOf(from).receiveResult(startedForResult(from, MediaChoseActivity.class), Activity.RESULT_OK, result);
    }

    /** Waits until the activity has started one of that class for a result (other starts, e.g. of the permission helper, pass by). */
    static Intent startedForResult(Activity from, Class<?> cls) throws Exception {
        // Drains the queue of starts for a result. Starts of other classes, and implicit intents
        // with no component, are taken off the queue and dropped.
        final Intent[] started = new Intent[1];
        assertTrue(cls.getSimpleName() + " did not open", AppHarness.runUntil(() -> {
            ShadowActivity.IntentForResult next;
            // Stops draining at the first match, so any starts after it stay queued for a later
            // call.
            while (started[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && cls.getName().equals(next.intent.getComponent().getClassName())) {
                    started[0] = next.intent;
                }
            }
            return started[0] != null;
        }, 10));
        return started[0];
    }

    /** A picture the camera took: a small JPEG in the device's media store, as the picker lists it. */
    static Node picture(String name) throws Exception {
        // A 64 × 48 picture in one solid colour. Its size is whatever JPEG compression at quality
        // 90 gives, and the tests compare uploads to that file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 80, 40));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        // Registers the picture in the media store under DCIM/Camera, then asks the resolver for
        // the DATA path it gave the row.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            path = cursor.getString(0);
        }
        // The row exists but the file does not yet, so the folders are made and the JPEG is
        // written at that path.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The Node carries the path, the content address and the type, as the picker would return
        // them.
        return new Node(path, uri, "image/jpeg");
    }

    /** How many picture tiles show whole inside the list. */
    private static int shownPictures(ViewGroup list) {
        int shown = 0;
        // A tile counts only if the list is shown, the child holds an image view, and its height
        // is above zero. It must also lie within the list's left, right and bottom edges; the top
        // edge is not checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.isShown() && child.findViewById(R.id.image) != null && child.getHeight() > 0
                    && child.getLeft() >= 0 && child.getRight() <= list.getWidth() && child.getBottom() <= list.getHeight()) {
                shown++;
            }
        }
        return shown;
    }

    /** The picker's answer: the chosen pictures. */
    static Intent picked(Node... nodes) {
        Intent intent = new Intent();
        // The picked Nodes go in as a parcelable list under the data extra.
        intent.putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(nodes)));
        return intent;
    }

    /** The bytes the server serves at that address. */
    static byte[] fetch(String url) throws Exception {
        // Reads the whole response in 4096-byte chunks until read returns -1, and gives all the
        // bytes.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The screen goes to the background as another opens over it. */
    static void leave(Activity activity) {
        // Pauses and then stops the screen without starting any other screen, as when another one
        // covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
    }

    /** The screen comes back to the front once the one over it has closed. */
    static void backTo(Activity activity) {
        // Restart, start and resume, in the order a stopped screen goes through when it comes
        // back.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /**
     * Waits up to 30 for the text among the screen's visible texts; on failure, the message lists
     * what was visible.
     */
    static void assertShown(Activity activity, String text) throws Exception {
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(activity).contains(text), 30));
    }

    /** Waits for the text on screen, then taps the nearest clickable view holding it. */
    static void tapText(Activity activity, String text) throws Exception {
        // Waiting first means a tap never lands before the text has been drawn.
        assertShown(activity, text);
        AppHarness.tapHolderOf(activity, text);
    }
}
