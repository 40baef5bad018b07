/*
 * Robolectric tests that drive the app's comment, live hall, chat and messaging screens from the
 * outside and check the results in two places: the AppHarness.BACKEND store and the texts visible
 * on screen. Each test reaches a screen through a static helper such as openVideoComments or
 * openLiveChat. It then taps views and polls with AppHarness.runUntil until the store or the
 * screen reflects the action. Incoming IM traffic is injected by pushToGroup through
 * LocalImServer. The store is reset for the seed comment m-1 before each fresh process is started.
 * Every store read or edit here locks the store object.
 */
package com.elnenix.yangfan.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.topic.ui.CommentDetailActivity;
import com.galnefen.topic.ui.NewCommentActivity;
import com.galnefen.topic.ui.TopicDetailFragment;

import com.tencent.imsdk.LocalImServer;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.demo.contact.FriendProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static com.elnenix.yangfan.jobs.AskHelpJobsTest.answerPicker;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.leave;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.picked;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.picture;
import static com.elnenix.yangfan.jobs.AskHelpJobsTest.tapLater;
import static com.elnenix.yangfan.jobs.FundsJobsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments, live hall and chat through com.galnefen.topic against the backend replacement and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    /** The seed comment without praise or replies; notes every screen the app creates, so that the process can end after the test. */
    @Before
    public void watchScreens() {
        // Holding the store's monitor, as every read helper below does, makes these three edits
        // one step with respect to other code that locks the same object.
        synchronized (AppHarness.BACKEND.store()) {
            // Both praise fields are removed rather than zeroed; fastjson's getIntValue yields 0
            // for a missing key, so after one praise the praise tests can expect exactly 1.
            comment("m-1").remove("praiseSenders");
            comment("m-1").remove("praisecount");
            // Drops every reply whose parentid is m-1, so the reply tests can count exactly one
            // reply after writing theirs; the cast is needed because the list hands back plain
            // objects.
            AppHarness.BACKEND.store().list("topicMessages").removeIf(o -> "m-1".equals(((JSONObject) o).getString("parentid")));
        }
        // The process starts only after the seed data is cleaned, so its first requests already
        // see the reset comment.
        AppHarness.freshProcess();
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        AppHarness.endProcess();
    }

    /** The video's comment list shows the served comment; a new one written in the comment dialog reaches the server and the list. */
    @Test
    public void writeCommentUnderVideo() throws Exception {
        PlayVedioActivity video = openVideoComments();
        // The count is taken after the list has loaded, so it covers only messages already stored
        // under topic t-v1 before this test writes.
        int before = comments().size();
        Dialog dialog = openCommentDialog(video);
        ((EditText) dialog.findViewById(R.id.danmu_deit)).setText("Lovely light");
        dialog.findViewById(R.id.danmu_send).performClick();
        // runUntil returns whether the condition became true within the limit; the assertion fails
        // if the new comment never reaches the store.
        assertTrue("comment not on the server", AppHarness.runUntil(() -> comments().size() == before + 1, 15));
        // Index before is one past the old count, so this reads the newest stored message under
        // the topic, which must be the one just sent.
        JSONObject sent = comments().get(before);
        assertEquals("Lovely light", sent.getString("content"));
        assertEquals("u1", sent.getJSONObject("sender").getString("uid"));
        assertTrue("new comment not shown: " + AppHarness.visibleTexts(video),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(video).contains("Lovely light"), 15));
    }

    /** A blank comment is not sent. */
    @Test
    public void blankCommentIsNotSent() throws Exception {
        PlayVedioActivity video = openVideoComments();
        int before = comments().size();
        Dialog dialog = openCommentDialog(video);
        ((EditText) dialog.findViewById(R.id.danmu_deit)).setText("   ");
        dialog.findViewById(R.id.danmu_send).performClick();
        // The condition never holds, so this just keeps the app running for the whole limit,
        // giving a send time to land before the count is compared.
        AppHarness.runUntil(() -> false, 3);
        assertEquals(before, comments().size());
    }

    /** Praise on a comment of the list: the server counts the user's praise and the item shows 1. */
    @Test
    public void praiseComment() throws Exception {
        PlayVedioActivity video = openVideoComments();
        // itemHolding climbs from the comment text to the whole row, so the praise button found
        // next belongs to this comment.
        View item = itemHolding(video, "Beautiful!");
        item.findViewById(R.id.ll_upvoteNum).performClick();
        assertTrue("praise not on the server", AppHarness.runUntil(() -> comment("m-1").getIntValue("praisecount") == 1, 15));
        assertEquals("u1", comment("m-1").getJSONArray("praiseSenders").getJSONObject(0).getString("uid"));
        // The row is looked up again on each poll because the list may rebind and replace the view
        // after the praise; contentEquals compares the CharSequence shown.
        assertTrue(AppHarness.runUntil(() -> "1".contentEquals(((TextView) itemHolding(video, "Beautiful!").findViewById(R.id.tv_upvoteNum)).getText()), 10));
    }

    /** A praise lost while the server is unreachable does not block the next praise. */
    @Test
    public void praiseAfterFailedPraise() throws Exception {
        PlayVedioActivity video = openVideoComments();
        AppHarness.runUntil(() -> false, 3); // the list's next page is asked for before the break
        int port = Integer.parseInt(AppHarness.BACKEND.host().split(":")[1]);
        AppHarness.BACKEND.stop();
        // The finally block brings the backend back even if the click throws, since every later
        // step and test needs it.
        try {
            itemHolding(video, "Beautiful!").findViewById(R.id.ll_upvoteNum).performClick();
            // Lets the failed praise request run out while the backend is down.
            AppHarness.runUntil(() -> false, 2);
        } finally {
            AppHarness.BACKEND.start(port);
        }
        // The second praise must end with a count of exactly 1: the lost praise left nothing on
        // the server and must not keep this one from being sent.
        itemHolding(video, "Beautiful!").findViewById(R.id.ll_upvoteNum).performClick();
        assertTrue("praise not on the server", AppHarness.runUntil(() -> comment("m-1").getIntValue("praisecount") == 1, 15));
    }

    /** A comment opens its detail screen; a reply written there is stored under it and shown. */
    @Test
    public void replyInCommentDetail() throws Exception {
        PlayVedioActivity video = openVideoComments();
        itemHolding(video, "Beautiful!").performClick();
        // follow returns the screen that video started, typed by the variable it is assigned to.
        CommentDetailActivity detail = AppHarness.follow(video);
        // The detail screen must show its hint text before openCommentDialog taps it; that helper
        // clicks the found view directly, so a missing hint would throw.
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(detail.getWindow().getDecorView(), "写评论…") != null, 15));
        Dialog dialog = openCommentDialog(detail);
        ((EditText) dialog.findViewById(R.id.et_input_comment)).setText("Agreed");
        dialog.findViewById(R.id.tv_release).performClick();
        assertTrue("reply not on the server", AppHarness.runUntil(() ->
                AppHarness.BACKEND.store().where("topicMessages", "parentid", "m-1").size() == 1, 15));
        assertEquals("Agreed", AppHarness.BACKEND.store().where("topicMessages", "parentid", "m-1").get(0).getString("content"));
        assertTrue("reply not shown: " + AppHarness.visibleTexts(detail),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(detail).contains("Agreed"), 15));
    }

    /** Back from the comment detail, the reply written there shows under the comment in the video's list. */
    @Test
    public void replyFromCommentDetailShowsUnderTheComment() throws Exception {
        PlayVedioActivity video = openVideoComments();
        itemHolding(video, "Beautiful!").performClick();
        ShadowActivity.IntentForResult request = shadowOf(video).peekNextStartedActivityForResult();
        CommentDetailActivity detail = AppHarness.follow(video);
        assertTrue(AppHarness.runUntil(() -> AppHarness.findByText(detail.getWindow().getDecorView(), "写评论…") != null, 15));
        Dialog dialog = openCommentDialog(detail);
        ((EditText) dialog.findViewById(R.id.et_input_comment)).setText("Agreed");
        dialog.findViewById(R.id.tv_release).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(detail).contains("Agreed"), 15));
        detail.findViewById(R.id.back_btn).performClick();
        // The result is delivered to the video screen by hand, pairing the original request intent
        // with the code and data the detail screen set before closing.
        shadowOf(video).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue("reply not under the comment: " + AppHarness.visibleTexts(video), AppHarness.runUntil(() ->
                AppHarness.visibleTexts(video).stream().anyMatch(t -> t.contains("Agreed")), 10));
    }

    /** The comment detail screen turned: it shows one reply list, not a second over the restored one. */
    @Test
    public void commentDetailTurnedShowsOneList() throws Exception {
        PlayVedioActivity video = openVideoComments();
        itemHolding(video, "Beautiful!").performClick();
        // recreate runs the detail screen through a configuration change, and get returns the new
        // instance built from its saved state.
        CommentDetailActivity detail = AppHarness.<CommentDetailActivity>followHost(video).recreate().get();
        // Idling the main looper runs pending fragment transactions, so the count below sees every
        // fragment that restoring and onCreate added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detail.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TopicDetailFragment).count());
    }

    /** A comment with a picture under a scoop, the screen turned off while the picture uploads: the comment is posted. */
    @Test
    public void pictureCommentPostedThoughScreenOffDuringUpload() throws Exception {
        NewCommentActivity comment = ScoopJobsTest.commentOnPothole("Still there today");
        // Storage permissions are granted before the add-image tap, so the picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        comment.findViewById(R.id.rl_addimage).performClick();
        // Feeds the picker a picked picture file, as if the user had chosen it.
        answerPicker(comment, picked(picture("pothole.jpg")));
        tapLater(comment, "提交");
        // Confirms the dialog that appears after submitting, which lets the upload go on.
        AppHarness.clickInDialog("继续上传");
        // The comment screen is left while the upload is still running; the store check below then
        // shows whether posting survived that.
        leave(comment);
        assertTrue("comment not posted", AppHarness.runUntil(() ->
                AppHarness.BACKEND.store().where("topicMessages", "content", "Still there today").size() == 1, 20));
        // The accessories field is turned into a string and searched for the file's name, which
        // shows the uploaded picture is attached.
        assertTrue(String.valueOf(AppHarness.BACKEND.store().where("topicMessages", "content", "Still there today").get(0).get("accessories")).contains("pothole"));
    }

    /** The user's own comment under a community topic, deleted from My community's comment list: gone on the server and from the list. */
    @Test
    public void ownCommentDeletedFromMyComments() throws Exception {
        // The user's own comment is built as u1's community message m-del under topic t-sub1, so
        // it shows in that user's comment list.
        JSONObject mine = com.alibaba.fastjson.JSON.parseObject("{\"msgid\":\"m-del\",\"topicid\":\"t-sub1\",\"msgtype\":\"text2\","
                + "\"businesstype\":\"community\",\"content\":\"Wrong street, sorry\",\"sender\":{\"uid\":\"u1\",\"nickname\":\"Tester\"},"
                + "\"timestamp\":1767300000000,\"time\":\"2026-01-01 20:40:00\"}");
        synchronized (AppHarness.BACKEND.store()) {
            // Added before the app starts, so the list loaded by the community screen already
            // contains it.
            AppHarness.BACKEND.store().list("topicMessages").add(mine);
        }
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Mine");
        AppHarness.runUntil(() -> false, 1); // the row's double-tap guard reads the wall clock
        main.findViewById(R.id.rl_community).performClick();
        Activity community = AppHarness.follow(main);
        // Switches the community screen to the user's own comment list.
        tapText(community, "我的评论");
        assertTrue("comment not listed: " + AppHarness.visibleTexts(community),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(community).contains("Wrong street, sorry"), 15));
        itemHolding(community, "Wrong street, sorry").performLongClick();
        // The long press opens a PopupWindow rather than a dialog, so Robolectric's latest popup
        // is where the delete option lives.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.bottom_operate_delete).performClick();
        // The message is gone from the store once no message with id m-del is left.
        assertTrue("not deleted on the server", AppHarness.runUntil(() -> comments("m-del").isEmpty(), 10));
        assertTrue(AppHarness.runUntil(() -> !AppHarness.visibleTexts(community).contains("Wrong street, sorry"), 10));
        // The seed comment m-1 must still be there, so the delete touched only the chosen message.
        assertEquals(1, comments("m-1").size());
    }

    /** The live program's chat: a message pushed to its IM group shows up; one written is sent to the topic server and shown. */
    @Test
    public void chatReceivesAndSends() throws Exception {
        Activity live = openLiveChat();
        // The group id equals the topic id t-p2, the same value studioText places in the message.
        pushToGroup("t-p2", studioText("im-1", "t-p2", "Hello from the studio"));
        assertTrue("pushed message not shown: " + AppHarness.visibleTexts(live),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains("Hello from the studio"), 10));

        // The live chat uses the same comment dialog ids as the video screen, so the shared helper
        // and the same input and send views apply here.
        Dialog dialog = openCommentDialog(live);
        ((EditText) dialog.findViewById(R.id.danmu_deit)).setText("Good evening");
        dialog.findViewById(R.id.danmu_send).performClick();
        assertTrue("chat message not on the server", AppHarness.runUntil(() ->
                AppHarness.BACKEND.store().where("topicMessages", "content", "Good evening").size() == 1, 15));
        // The stored chat message carries topic t-p2, which shows the chat was sent under the live
        // program's topic.
        assertEquals("t-p2", AppHarness.BACKEND.store().where("topicMessages", "content", "Good evening").get(0).getString("topicid"));
        assertTrue("sent message not shown: " + AppHarness.visibleTexts(live),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains("Good evening"), 10));
    }

    /** The live room's hall tab (menu type 7) shows a message the topic server pushes to the hall's IM group. */
    @Test
    public void liveHallShowsPushedMessage() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        tapFocusPicture(main, "Evening news live");
        Activity live = AppHarness.follow(main);
        tapText(live, "大厅");
        // The hall tab gets time to load before the push, so it is showing when the message
        // arrives.
        AppHarness.runUntil(() -> false, 2);
        pushToGroup("t-hall2", studioText("im-h1", "t-hall2", "Doors open at eight"));
        assertTrue("pushed message not shown: " + AppHarness.visibleTexts(live),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains("Doors open at eight"), 10));
    }

    /** After a message in the live chat, the Messages section lists that group conversation; tapping it opens the chat screen. */
    @Test
    public void imSectionConversationOpensChat() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapFocusPicture(main, "Evening news live");
        Activity live = AppHarness.follow(main);
        tapText(live, "聊天");
        // The welcome line is the sign that the chat tab has loaded, so the push that follows
        // finds it open.
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains("【系统】欢迎Evening news来到直播间"), 15));
        pushToGroup("t-p2", studioText("im-c1", "t-p2", "See you tomorrow"));
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains("See you tomorrow"), 10));
        // The live screen is closed before switching to Messages, so the conversation list is read
        // from the main screen alone.
        live.finish();
        tapText(main, "Messages");
        assertTrue("conversation not listed: " + AppHarness.visibleTexts(main), AppHarness.runUntil(() ->
                AppHarness.visibleTexts(main).stream().anyMatch(t -> t.startsWith("t-p2")), 15));
        // The conversation row's text begins with the group id, so the first text starting with
        // t-p2 identifies the row.
        String item = AppHarness.visibleTexts(main).stream().filter(t -> t.startsWith("t-p2")).findFirst().get();
        View row = AppHarness.findByText(main.getWindow().getDecorView(), item);
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        // The row is taken to be a direct child of a ListView; performItemClick with its position
        // runs the list's item listener as a real tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity chat = AppHarness.follow(main);
        // The exact class shows the tap opened the IM chat screen and not some other screen.
        assertEquals(com.tencent.qcloud.tim.demo.chat.ChatActivity.class, chat.getClass());
    }

    /** A friend in the Messages section's contacts opens their profile, and from there a chat that sends a message. */
    @Test
    public void contactOpensChat() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        String me = com.elnenix.yangfan.data.UserData.getInstance().getUserId();
        // Friendship and messaging need the IM login, so the test waits until TIMManager reports
        // the app's user id as logged in.
        assertTrue("not logged in to IM", AppHarness.runUntil(() -> me.equals(TIMManager.getInstance().getLoginUser()), 15));
        befriend(me, "ada");
        tapText(main, "Messages");
        tapText(main, "通讯录");
        assertTrue("friend not listed: " + AppHarness.visibleTexts(main),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("ada"), 15));
        View row = AppHarness.findByText(main.getWindow().getDecorView(), "ada");
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The contact list started the profile with an intent; Robolectric does not create that
        // screen, so it is built from the intent by hand.
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no profile opened", opened);
        Activity profile = Robolectric.buildActivity(FriendProfileActivity.class, opened).setup().get();
        tapText(profile, "发送消息");
        Activity chat = AppHarness.follow(profile);
        // The chat screen's title must be the friend's name.
        assertEquals("ada", chat.getTitle().toString());
        findEdit(chat.getWindow().getDecorView()).setText("Hi Ada");
        tapText(chat, "发送");
        // The sent line is expected as the sender's id, a full-width colon and then the text,
        // exactly as the chat list renders it.
        String line = me + "：Hi Ada";
        assertTrue("message not sent: " + AppHarness.visibleTexts(chat), AppHarness.runUntil(() -> AppHarness.visibleTexts(chat).contains(line), 10));
    }

    /** The IM service's record that the two users are friends (the other asked, the user accepted). */
    static void befriend(String user, String other) throws Exception {
        // friendship is not public, so it is looked up with getDeclaredMethod and opened with
        // setAccessible before being invoked.
        java.lang.reflect.Method friendship = LocalImServer.class.getDeclaredMethod("friendship", int.class, String.class, String.class);
        friendship.setAccessible(true);
        // The two calls run in this order with the two users' roles swapped, one for the other
        // user asking and one for this user accepting; the integer codes are passed as given.
        friendship.invoke(LocalImServer.getInstance(), 1, other, user);
        friendship.invoke(LocalImServer.getInstance(), 2, user, other);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree holds
     * none; for a layout whose first child group holds no EditText and whose second child is an
     * EditText, it returns that second child.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The ViewGroup check sits in the loop condition, so for a plain view the loop never runs
        // and the method falls through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The short video's comment sheet: a comment written there is stored under the video's topic and listed in the sheet. */
    @Test
    public void shortVideoComment() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Video");
        // Each poll either finds the title or scrolls every shown list by 300 pixels; scrollDown
        // always returns false, so only the title being visible ends the wait.
        AppHarness.runUntil(() -> AppHarness.visibleTexts(main).contains("Street food in 30 seconds") || scrollDown(main.getWindow().getDecorView()), 30);
        tapText(main, "Street food in 30 seconds");
        PlayVedioActivity video = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(() -> video.findViewById(R.id.rl_comment) != null && video.findViewById(R.id.rl_comment).isShown(), 15));
        video.findViewById(R.id.rl_comment).performClick();
        // The comment button first opens a sheet; the wait ends once a dialog holding the sheet's
        // hint view has appeared.
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.comment_hint_tv) != null, 10));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.comment_hint_tv).performClick();
        // Tapping the hint opens a second dialog, which is now the latest one and holds the input
        // and release views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_comment)).setText("Looks tasty");
        dialog.findViewById(R.id.tv_release).performClick();
        assertTrue("comment not on the server", AppHarness.runUntil(() ->
                AppHarness.BACKEND.store().where("topicMessages", "content", "Looks tasty").size() == 1, 15));
        // The comment is stored under the short video's topic t-sv1, not under the other video's
        // t-v1.
        assertEquals("t-sv1", AppHarness.BACKEND.store().where("topicMessages", "content", "Looks tasty").get(0).getString("topicid"));
        // The new comment is searched for in the sheet's own window, since the sheet lists the
        // comments.
        assertTrue("comment not listed", AppHarness.runUntil(() -> AppHarness.findByText(sheet.getWindow().getDecorView(), "Looks tasty") != null, 15));
    }

    /** The server-side push of a topic message to the topic's IM group, as the topic server does. */
    static void pushToGroup(String groupId, JSONObject msg) {
        TIMMessage pushed = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The whole message travels as UTF-8 JSON bytes in one custom element.
        elem.setData(msg.toJSONString().getBytes(StandardCharsets.UTF_8));
        pushed.addElement(elem);
        // The sender's uid is read from the message, so msg must hold a sender object; fastjson
        // returns null for a missing one, and getString on null would throw.
        LocalImServer.getInstance().sendGroupMessage(msg.getJSONObject("sender").getString("uid"), groupId, pushed);
    }

    /** A text message of the topic from the studio (the admin sender), as the topic server sends it. */
    private static JSONObject studioText(String id, String topicId, String content) {
        JSONObject msg = new JSONObject();
        msg.put("msgid", id);
        msg.put("topicid", topicId);
        msg.put("msgtype", "text2");
        msg.put("content", content);
        // The timestamp is the current time, so each pushed message is dated when the test creates
        // it.
        msg.put("timestamp", System.currentTimeMillis());
        JSONObject sender = new JSONObject();
        // Every studio message is sent as admin, and pushToGroup uses that uid as the IM sender.
        sender.put("uid", "admin");
        sender.put("nickname", "Studio");
        msg.put("sender", sender);
        return msg;
    }

    /** Logged in, the home focus picture "Evening news live", its chat tab. */
    static Activity openLiveChat() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapFocusPicture(main, "Evening news live");
        Activity live = AppHarness.follow(main);
        tapText(live, "聊天");
        // The welcome line is the sign that the chat tab has loaded before the caller pushes or
        // writes.
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(live).contains("【系统】欢迎Evening news来到直播间"), 15));
        return live;
    }

    /**
     * Returns an empty list when no message has the id, which the delete test relies on.
     */
    private static List<JSONObject> comments(String id) {
        synchronized (AppHarness.BACKEND.store()) {
            return AppHarness.BACKEND.store().where("topicMessages", "msgid", id);
        }
    }

    private static JSONObject comment(String id) {
        synchronized (AppHarness.BACKEND.store()) {
            // get(0) throws if no message has the id, so callers may ask only for ids that are
            // stored, such as the seed m-1.
            return AppHarness.BACKEND.store().where("topicMessages", "msgid", id).get(0);
        }
    }

    /** The list item (child of the list) that holds the text. */
    static View itemHolding(Activity activity, String text) {
        View view = AppHarness.findByText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // The text must sit inside a RecyclerView; otherwise the climb reaches the window root,
        // whose parent is not a View, and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static List<JSONObject> comments() {
        synchronized (AppHarness.BACKEND.store()) {
            // Every message under topic t-v1 is counted, the topic the video comment tests write
            // to and compare counts on.
            return AppHarness.BACKEND.store().where("topicMessages", "topicid", "t-v1");
        }
    }

    /** Logged in, the Video tab, the video "Harbour at dawn", scrolled down to its comments. */
    static PlayVedioActivity openVideoComments() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        tapText(main, "Video");
        tapText(main, "Harbour at dawn");
        PlayVedioActivity video = AppHarness.follow(main);
        assertTrue(AppHarness.runUntil(() -> video.findViewById(R.id.recyclerView) != null
                && ((EasyRecyclerView) video.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1, 15));
        EasyRecyclerView list = video.findViewById(R.id.recyclerView);
        // Scrolling to the last item lays out the lower rows, which is where the seed comment is
        // expected to appear.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("comment list: " + AppHarness.visibleTexts(video),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(video).contains("Beautiful!"), 15));
        return video;
    }

    static Dialog openCommentDialog(Activity activity) {
        // Advances the main looper by 700 ms, so tasks posted with delays up to that have run
        // before the hint is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        AppHarness.findByText(activity.getWindow().getDecorView(), "写评论…").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must exist and be showing; the caller then reads the input and send views
        // from it.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Waits until the home focus banner shows the given title, then taps the picture on show. */
    static void tapFocusPicture(Activity activity, String title) throws Exception {
        View decor = activity.getWindow().getDecorView();
        assertTrue("'" + title + "' not on screen: " + AppHarness.visibleTexts(activity),
                AppHarness.runUntil(() -> AppHarness.findByText(decor, title) != null && AppHarness.findByText(decor, title).isShown(), 30));
        // The title view's parent is taken as the banner, and the picture pager is searched among
        // that parent's direct children.
        android.view.ViewGroup banner = (android.view.ViewGroup) AppHarness.findByText(decor, title).getParent();
        androidx.viewpager.widget.ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof androidx.viewpager.widget.ViewPager) {
                // If several children are pagers, the last one found is kept.
                pager = (androidx.viewpager.widget.ViewPager) banner.getChildAt(i);
            }
        }
        assertNotNull("no pictures beside '" + title + "'", pager);
        // Clicks the pager's first child view as the picture.
        pager.getChildAt(0).performClick();
    }

    /** Scrolls every shown list down a little. */
    static boolean scrollDown(View view) {
        // Only lists that are shown move, 300 pixels at a time, so hidden tabs keep their place.
        if (view instanceof RecyclerView && view.isShown()) {
            ((RecyclerView) view).scrollBy(0, 300);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            scrollDown(((android.view.ViewGroup) view).getChildAt(i));
        }
        // Always false, so the method can sit inside a runUntil condition without ending the wait
        // on its own.
        return false;
    }

}
