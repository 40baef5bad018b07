/*
 * Lists the ids returned by getJoinedGroupList through the shared list base, and opens
 * ChatActivity as a group conversation for the tapped id.
 */
package com.tencent.qcloud.tim.demo.contact;

import android.content.Intent;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Groups the logged-in IM user belongs to; tapping one opens its group chat.
 */
public class GroupListActivity extends IMListActivity {

    @Override
    protected String getScreenTitle() {
        return "群聊";
    }

    @Override
    protected void load() {
        for (String groupId : TIMGroupManager.getInstance().getJoinedGroupList()) {
            // The group id serves as both id and label, so rows show raw group ids.
            addItem(groupId, groupId);
        }
    }

    @Override
    protected void onRowClick(String id, String label) {
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.Group);
        info.setId(id);
        // The label, which here is the id, becomes the chat title.
        info.setChatName(label);
        startActivity(new Intent(this, ChatActivity.class).putExtra("chatInfo", info));
    }
}
