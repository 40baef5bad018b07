/*
 * Drives the app's IM layer under Robolectric against LocalImServer and checks the behaviour
 * through callbacks and the joined-group list. It follows one flow: join "t-rules", attach a
 * ChatPresenter to it, send group messages and check what the view shows. It then leaves the group
 * and checks that nothing more arrives. Last, it checks that a leave issued right after a join
 * still ends outside the group.
 */
package com.galnefen.topic;

import com.elnenix.yangfan.AppHarness;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.galnefen.topic.tencentIM.presenter.ChatPresenter;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.LocalImServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live chat's IM rules: joining waits for the IM login, a group's messages reach only its chat, leaving stops them. */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest {

    @Test
    public void groupMessagesReachOnlyThatGroupsChatUntilItIsLeft() throws Exception {
        AppHarness.startToMain();
        List<String> joined = new ArrayList<>();
        // asked before the IM login has finished: held, then done once logged in
        TopicImManager.getInstance().topicJoinGroup("t-rules", new TIMCallBack() {
            public void onError(int code, String desc) { joined.add("error " + code); }
            public void onSuccess() { joined.add("joined"); }
        });
        // The callback fills the list, so the test polls with runUntil instead of asserting right
        // away and fails if nothing comes within the bound.
        assertTrue(AppHarness.runUntil(() -> !joined.isEmpty(), 20));
        // Exactly one "joined" entry means the callback fired once, through onSuccess and never
        // onError.
        assertEquals(Arrays.asList("joined"), joined);

        List<String> shown = new ArrayList<>();
        ChatPresenter chat = new ChatPresenter(new ChatView() {
            // Reads only the first element as text, which holds because every message sent here
            // comes from text() with one TIMTextElem.
            public void showMessage(TIMMessage message) { shown.add(((TIMTextElem) message.getElement(0)).getText()); }
            public void showMessage(List<TIMMessage> messages) { }
            public void showToast(String toast) { }
        }, "t-rules", TIMConversationType.Group);
        chat.start();
        // A message to another group is sent first; if it leaked into this chat, it would sit in
        // shown ahead of "welcome".
        LocalImServer.getInstance().sendGroupMessage("admin", "t-other", text("elsewhere"));
        LocalImServer.getInstance().sendGroupMessage("admin", "t-rules", text("welcome"));
        assertTrue(AppHarness.runUntil(() -> !shown.isEmpty(), 10));
        // The condition never holds, so this only lets the loop run for the full bound, giving any
        // late or stray delivery time to show up before the check.
        AppHarness.runUntil(() -> false, 1);
        assertEquals(Arrays.asList("welcome"), shown);

        TopicImManager.getInstance().topicQuiteGroup("t-rules");
        // Waits until the leave shows in the joined list before sending, so the next message tests
        // the left state and not a race with the leave.
        assertTrue(AppHarness.runUntil(() -> !TIMGroupManager.getInstance().getJoinedGroupList().contains("t-rules"), 10));
        LocalImServer.getInstance().sendGroupMessage("admin", "t-rules", text("after leaving"));
        AppHarness.runUntil(() -> false, 1);
        assertEquals(Arrays.asList("welcome"), shown);
        chat.stop();

        // leaving while the join is still under way: the leave waits for it and ends outside the group
        TopicImManager.getInstance().topicJoinGroup("t-brief", IGNORED);
        // Asserted without waiting, so the group must already be in the joined list when
        // topicJoinGroup returns.
        assertTrue(TIMGroupManager.getInstance().getJoinedGroupList().contains("t-brief"));
        TopicImManager.getInstance().topicQuiteGroup("t-brief");
        AppHarness.runUntil(() -> false, 1);
        // After one idle run, the leave must win over the join that was still pending.
        assertFalse(TIMGroupManager.getInstance().getJoinedGroupList().contains("t-brief"));
    }

    /**
     * Used for joins whose outcome the test reads from the joined list rather than from the
     * callback.
     */
    private static final TIMCallBack IGNORED = new TIMCallBack() {
        public void onError(int code, String desc) { }
        public void onSuccess() { }
    };

    /**
     * Builds a message with a single text element, the shape the ChatView above reads back through
     * getElement(0).
     */
    private static TIMMessage text(String words) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(words);
        msg.addElement(elem);
        return msg;
    }
}
