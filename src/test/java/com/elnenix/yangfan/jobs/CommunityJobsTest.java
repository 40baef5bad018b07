/*
 * Drives the community feature as a signed-in seed user would. The tests open the community column
 * of the News section, or the community row under Mine, and act through tapText, tapRow, scrollTo
 * and tapLater. They then check what the screens show and what AppHarness.BACKEND's store holds.
 * Picture posts depend on keysPhotoInGallery running first: it writes a small jpg and registers
 * DeviceGallery under MediaStore's authority. toggleThePhotoInPicker then drives the picker
 * activity itself and hands its result back to the posting screen. Several waits exist because the
 * app's tap guards read the wall clock, and runUntil is used to let that time pass.
 */
package com.elnenix.yangfan.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.ui.BBSPostTopicActivity;
import com.elnenix.yangfan.community.ui.BBSTopicDetailActivity;
import com.elnenix.yangfan.community.ui.MyCommunityActivity;
import com.elnenix.yangfan.community.ui.PersonalCommentsListFragment;
import com.elnenix.yangfan.community.ui.PersonalFollowsListFragment;
import com.elnenix.yangfan.community.ui.PersonalSubjectListFragment;
import com.elnenix.yangfan.community.ui.SectionAllPlateActivity;
import com.elnenix.yangfan.community.ui.SectionMainActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.wq.photo.MediaChoseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static com.elnenix.yangfan.jobs.AskHelpJobsTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Community, signed in as the seed user, from the community column of the News section
 * (a column of type 9): home, all plates, a plate and its
 * topics, following, a topic with its comments, posting with a picture, my community, deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /** Each test is a fresh install (the main screen and the user live in statics). */
    @Before
    public void freshStart() {
        AppHarness.freshProcess();
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        AppHarness.endProcess();
    }

    /** Home, all plates, a plate's main page and topic list, following it, a topic's detail with its comment. */
    @Test
    public void plateFollowedAndTopicReadWithComments() throws Exception {
        MainFragmentActivity main = openCommunityHome();
        // The community home reuses PersonalSubjectListFragment, and its list is that fragment's
        // swipe_target.
        RecyclerView home = fragment(main, PersonalSubjectListFragment.class).getView().findViewById(R.id.swipe_target);
        // Seeing a topic first shows the home list has loaded. scrollTo only scrolls down, so the
        // list is put back at the top before looking for the "更多" entry.
        scrollTo(main, home, "Road works on Main Street");
        home.scrollToPosition(0);
        scrollTo(main, home, "更多");
        tapText(main, "更多");
        SectionAllPlateActivity all = AppHarness.follow(main);
        // All three plates must show on the all-plates screen.
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(all).containsAll(Arrays.asList("City life", "Neighbourhood", "Traffic")), 10));

        // Plates are rows of an AbsListView, so they are tapped with tapRow, which performs an
        // item click rather than a view click.
        tapRow(all.findViewById(R.id.elv_listview), "Neighbourhood");
        SectionMainActivity plate = AppHarness.follow(all);
        // The header counts line and the plate's own topic. The next check confirms a topic from
        // another plate is absent.
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(plate).containsAll(
                Arrays.asList("主题1 · 回复1 · 今日0", "Welcome to the neighbourhood", "Say hello here.")), 10));
        assertFalse(AppHarness.visibleTexts(plate).contains("Road works on Main Street"));

        plate.findViewById(R.id.follow_btn).performClick();
        // Both the toast and the server mark are checked: the toast alone would not show that bk1
        // was stored for the user.
        assertTrue(AppHarness.runUntil(() -> "关注成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10));
        assertTrue(AppHarness.BACKEND.store().marks(seedUser(), "communityBlock").contains("bk1"));

        tapText(plate, "Welcome to the neighbourhood");
        BBSTopicDetailActivity detail = AppHarness.follow(plate);
        // the head: the topic's title, author and plate
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(detail).containsAll(
                Arrays.asList("Welcome to the neighbourhood", "Tester", "Neighbourhood")), 10));
        // The comment is further down the detail list, below the head, so the list is scrolled to
        // reach it.
        scrollTo(detail, detail.findViewById(R.id.recyclerView), "Hello from next door!");
    }

    /** My community opened while the server is unreachable shows the list's error view, which loads the list once tapped. */
    @Test
    public void myCommunityWithoutNetworkShowsErrorViewThatReloads() throws Exception {
        // Signs in without openCommunityHome, because this path reaches the community through
        // Mine.
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Mine");
        AppHarness.runUntil(() -> false, 1); // the row's double-tap guard reads the wall clock
        // The port is read from the host's "host:port" form, so the backend can restart at the
        // address the app already uses.
        int port = Integer.parseInt(AppHarness.BACKEND.host().split(":")[1]);
        AppHarness.BACKEND.stop();
        // A one-slot array, so the lambda can hand back the view it found.
        View[] error = new View[1];
        MyCommunityActivity mine;
        try {
            main.findViewById(R.id.rl_community).performClick();
            mine = AppHarness.follow(main);
            assertTrue("no error view in the list", AppHarness.runUntil(() -> (error[0] = AppHarness.findByText(
                    list(mine, PersonalSubjectListFragment.class), "网络不给力，点击重新加载")) != null, 20));
        } finally {
            // Restarted in finally, so later tests get a server even when the error view never
            // appears.
            AppHarness.BACKEND.start(port);
        }
        // The text view itself may have no listener, so the loop climbs to the first ancestor that
        // has one. This assumes some ancestor does.
        while (!error[0].hasOnClickListeners()) {
            error[0] = (View) error[0].getParent();
        }
        // The server is up again by now, so the reload it starts fills the list.
        error[0].performClick();
        scrollTo(mine, list(mine, PersonalSubjectListFragment.class), "Welcome to the neighbourhood");
    }

    /** A topic with text and a picture chosen from the device's gallery, uploaded and posted; then deleted from my community. */
    @Test
    public void topicPostedWithPictureThenDeletedFromMyCommunity() throws Exception {
        // Must run before the picker opens, since the picker reads the gallery through
        // DeviceGallery.
        keysPhotoInGallery();

        MainFragmentActivity main = openCommunityHome();
        SectionMainActivity plate = openPlate(main);
        plate.findViewById(R.id.posting_fab).performClick();
        BBSPostTopicActivity post = AppHarness.follow(plate);
        ((EditText) post.findViewById(R.id.bbs_topic_title)).setText("Lost keys");
        ((EditText) post.findViewById(R.id.bbs_topic_content)).setText("Found a bunch of keys by the fountain.");
        // After one photo is chosen, the picker's done button reads "完成(1/9)".
        toggleThePhotoInPicker(post, "完成(1/9)");

        // The send tap waits past the app's one-second double-tap guard.
        tapLater(post, "发布");
        // Answers the dialog the app shows on sending, using its "继续上传" button.
        AppHarness.clickInDialog("继续上传");
        // The posting screen finishing is the sign of success. The message carries the latest
        // toast to explain a failure.
        assertTrue("not posted: " + ShadowToast.getTextOfLatestToast(), AppHarness.runUntil(post::isFinishing, 20));
        JSONObject posted = AppHarness.BACKEND.store().all("communitySubjects").stream()
                .filter(sub -> "Lost keys".equals(sub.getString("name"))).findFirst().get();
        assertEquals("Found a bunch of keys by the fountain.", posted.getString("content"));
        // The stored attachment must name the gallery file, so the upload really came from the
        // picker.
        assertTrue(posted.getString("attachObj").contains("keys.jpg"));

        // Adds bk3 to the seed user's followed plates in the store, and only once, so the follows
        // tab has a known entry to show.
        JSONArray follows = AppHarness.BACKEND.store().marks(seedUser(), "communityBlock");
        if (!follows.contains("bk3")) {
            follows.add("bk3");
        }
        tapText(main, "Mine");
        AppHarness.runUntil(() -> false, 1); // the row's double-tap guard reads the wall clock
        main.findViewById(R.id.rl_community).performClick();
        MyCommunityActivity mine = AppHarness.follow(main);
        // Taken while the posts tab is showing and reused after switching back to it.
        RecyclerView subjects = list(mine, PersonalSubjectListFragment.class);
        tapText(mine, "我的评论");
        scrollTo(mine, list(mine, PersonalCommentsListFragment.class), "Hello from next door!");
        tapText(mine, "我的关注");
        scrollTo(mine, list(mine, PersonalFollowsListFragment.class), "Photography");
        tapText(mine, "我的帖子");
        scrollTo(mine, subjects, "Lost keys");

        View item = AppHarness.findByText(subjects, "Lost keys");
        // Climbs from the text to the first long-clickable ancestor, the list item that opens the
        // bottom menu.
        while (!item.isLongClickable()) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        // The delete menu is a PopupWindow, so it is read from the application's shadow and its
        // delete button is clicked.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.bottom_operate_delete).performClick();
        assertTrue("not deleted on the server", AppHarness.runUntil(() -> AppHarness.BACKEND.store().all("communitySubjects").stream()
                .noneMatch(sub -> "Lost keys".equals(sub.getString("name"))), 10));
        // Checks that the deleted post leaves the screen as well as the server.
        assertTrue(AppHarness.runUntil(() -> !AppHarness.visibleTexts(mine).contains("Lost keys"), 10));
    }

    /** A picture chosen, then unchosen again in the picker: the attachment grid no longer shows it. */
    @Test
    public void pictureUnchosenAgainLeavesOnlyTheAddTile() throws Exception {
        keysPhotoInGallery();
        SectionMainActivity plate = openPlate(openCommunityHome());
        plate.findViewById(R.id.posting_fab).performClick();
        BBSPostTopicActivity post = AppHarness.follow(plate);
        // The adapter is taken once. Its item count reflects both toggles that follow.
        RecyclerView.Adapter<?> attachments = ((RecyclerView) post.findViewById(R.id.piclist)).getAdapter();
        toggleThePhotoInPicker(post, "完成(1/9)");
        assertEquals(2, attachments.getItemCount()); // the picture and the add tile
        toggleThePhotoInPicker(post, "完成(0/9)");
        // Unchoosing brings the done label back to 0/9 and leaves only the add tile.
        assertEquals(1, attachments.getItemCount());
    }

    /** Puts a small keys.jpg in the device's gallery and grants the storage permissions the picker asks for. */
    static void keysPhotoInGallery() throws Exception {
        // Writes an 8 by 6 pixel RGB jpg in the app's external files directory.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "keys.jpg");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The path goes in a static field because Robolectric creates the provider instance
        // itself.
        DeviceGallery.photo = photo.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY, so the picker's media queries reach
        // DeviceGallery.
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the picker from the add tile, taps the photo's check and "done", and hands the answer back. */
    static void toggleThePhotoInPicker(BBSPostTopicActivity post, String done) throws Exception {
        post.findViewById(R.id.iv_add).performClick();
        // A one-slot array, so the polling lambda can keep the matching intent.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue("picker not opened", AppHarness.runUntil(() -> {
            // getNextStartedActivityForResult removes each intent it returns. Intents that are not
            // the picker are dropped while polling.
            ShadowActivity.IntentForResult next = shadowOf(post).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && MediaChoseActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }, 10));
        MediaChoseActivity picker = Robolectric.buildActivity(MediaChoseActivity.class, started[0].intent).setup().get();
        // Waits for at least two grid children, because the photo's cell is taken at index 1.
        assertTrue(AppHarness.runUntil(() -> grid(picker).getChildCount() > 1, 10));
        ((ViewGroup) grid(picker).getChildAt(1)).getChildAt(2).performClick();
        AppHarness.findByText(picker.getWindow().getDecorView(), done).performClick();
        // Delivers the picker's result code and data to the posting screen as the answer to the
        // intent that opened the picker.
        shadowOf(post).receiveResult(started[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Posting with an empty title: the screen stays with its hint and nothing reaches the server. */
    @Test
    public void emptyTitleIsNotPosted() throws Exception {
        SectionMainActivity plate = openPlate(openCommunityHome());
        plate.findViewById(R.id.posting_fab).performClick();
        BBSPostTopicActivity post = AppHarness.follow(plate);
        int before = AppHarness.BACKEND.store().all("communitySubjects").size();
        ((EditText) post.findViewById(R.id.bbs_topic_title)).setText("   ");
        ((EditText) post.findViewById(R.id.bbs_topic_content)).setText("A body without a title.");
        tapLater(post, "发布");
        // The hint toast must appear at once, with no server round trip.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // Gives any upload that was wrongly started time to reach the server before the counts are
        // compared.
        AppHarness.runUntil(() -> false, 2);
        assertFalse(post.isFinishing());
        assertEquals(before, AppHarness.BACKEND.store().all("communitySubjects").size());
    }

    /** The list of the page of that class. */
    static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) {
        return fragment(activity, page).getView().findViewById(R.id.swipe_target);
    }

    static RecyclerView grid(Activity picker) {
        // The first RecyclerView under the picker's decor view is taken as its photo grid.
        return (RecyclerView) findFirst(picker.getWindow().getDecorView(), RecyclerView.class);
    }

    static View findFirst(View view, Class<?> type) {
        // Depth-first, in child order: the view itself is tested before its children. Returns null
        // if nothing matches.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's picture store, holding one photo. */
    public static class DeviceGallery extends ContentProvider {
        /**
         * Set by keysPhotoInGallery before the provider is queried or opened.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the images URI gets a row. Any other URI gets an empty cursor with the same
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // For each requested column: _ID is 1, DATA is the photo's path, MIME_TYPE is
                    // image/jpeg, and any other column gets the same fixed number.
                    row[i] = MediaStore.MediaColumns._ID.equals(projection[i]) ? 1L
                            : MediaStore.MediaColumns.DATA.equals(projection[i]) ? photo
                            : MediaStore.MediaColumns.MIME_TYPE.equals(projection[i]) ? "image/jpeg" : 1767225600L;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Ignores the URI and opens the one photo read-only.
            return ParcelFileDescriptor.open(new File(photo), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are accepted and do nothing, since the tests never change the gallery.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the community home, the plate "Neighbourhood" as its block header shows it. */
    static SectionMainActivity openPlate(MainFragmentActivity main) throws Exception {
        RecyclerView home = fragment(main, PersonalSubjectListFragment.class).getView().findViewById(R.id.swipe_target);
        // The plate's header appears in the home list, so it is scrolled into view before the tap.
        scrollTo(main, home, "Neighbourhood");
        tapText(main, "Neighbourhood");
        SectionMainActivity plate = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(plate).contains("Welcome to the neighbourhood"), 10));
        return plate;
    }

    static JSONObject seedUser() {
        // The same store object on every call, so marks added through it are seen by the app.
        return AppHarness.BACKEND.store().userByLogin("13800000001");
    }

    /** Signs in and opens the community column of the News section. */
    static MainFragmentActivity openCommunityHome() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        // Tapped in order: the News section first, then its Community column.
        tapText(main, "News");
        tapText(main, "Community");
        return main;
    }

    /** Scrolls the list as a user swipes up, a little at a time, until the text shows. */
    static void scrollTo(Activity activity, RecyclerView list, String text) throws Exception {
        // At most 60 steps of 60 pixels, about 3600 pixels of scrolling, before the test fails.
        for (int i = 0; i < 60; i++) {
            long since = System.currentTimeMillis();
            // Each round ends when the text shows or 300 ms pass. runUntil returns true in both
            // cases, so the second check tells them apart.
            if (AppHarness.runUntil(() -> AppHarness.visibleTexts(activity).contains(text)
                    || System.currentTimeMillis() - since > 300, 1) && AppHarness.visibleTexts(activity).contains(text)) {
                return;
            }
            list.scrollBy(0, 60);
        }
        throw new AssertionError("'" + text + "' not in the list: " + AppHarness.visibleTexts(activity));
    }

    /** Taps the text once the app's guard against double taps (1 s) has passed. */
    static void tapLater(Activity activity, String text) throws Exception {
        // Waits more than 1100 ms of wall-clock time, just over the app's one-second guard.
        final long since = System.currentTimeMillis();
        AppHarness.runUntil(() -> System.currentTimeMillis() - since > 1100, 5);
        tapText(activity, text);
    }

    /** Taps the row of a list view that shows the text. */
    static void tapRow(AbsListView list, String text) {
        View row = AppHarness.findByText(list, text);
        // Climbs to the list's direct child, since item clicks need the row view and its position.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static void tapText(Activity activity, String text) throws Exception {
        // Waits for the text to be on screen before tapping, and fails with the visible texts if
        // it never appears.
        assertTrue("'" + text + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(activity).contains(text), 20));
        AppHarness.tapHolderOf(activity, text);
    }
}
