/*
 * Reads the contact, builds a column of name, chat, friend and block buttons, then calls
 * refresh(). refresh() queries the profile, the friend list and the black list synchronously, and
 * stores isFriend and isBlack, which the two buttons read to choose between adding and deleting.
 * Every SDK call made from a button gets a callback from refreshCallBack, so labels and state
 * follow the new state only after the SDK reports success.
 */
package com.tencent.qcloud.tim.demo.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

/**
 * Profile of the contact in the "content" extra: open a chat with them, add or delete them as a
 * friend, block or unblock them.
 */
public class FriendProfileActivity extends Activity {
    private ContactItemBean contact;
    private TextView nameView;
    private Button friendButton;
    private Button blackButton;
    /**
     * Both flags are set only by refresh(), so a click between a call and its callback still sees
     * the old state.
     */
    private boolean isFriend;
    private boolean isBlack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = (ContactItemBean) getIntent().getSerializableExtra("content");
        // The screen needs a contact id for every query, so it closes without one.
        if (contact == null || TextUtils.isEmpty(contact.getId())) {
            finish();
            return;
        }
        setTitle("详细资料");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(this);
        root.addView(nameView);
        Button chatButton = new Button(this);
        chatButton.setText("发送消息");
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one chat with this contact, titled with the contact's display
                // name.
                ChatInfo info = new ChatInfo();
                info.setType(TIMConversationType.C2C);
                info.setId(contact.getId());
                info.setChatName(contact.getDisplayName());
                startActivity(new Intent(FriendProfileActivity.this, ChatActivity.class).putExtra("chatInfo", info));
            }
        });
        root.addView(chatButton);
        friendButton = new Button(this);
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFriend) {
                    // A deletion shows no toast on success; the changed button label is the only
                    // feedback.
                    TIMFriendshipManager.getInstance().deleteFriend(contact.getId(), refreshCallBack(null));
                } else {
                    // The toast after a successful add says that a friend request was sent.
                    TIMFriendshipManager.getInstance().addFriend(contact.getId(), refreshCallBack("好友申请已发送"));
                }
            }
        });
        root.addView(friendButton);
        blackButton = new Button(this);
        blackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBlack) {
                    TIMFriendshipManager.getInstance().deleteBlackList(contact.getId(), refreshCallBack(null));
                } else {
                    TIMFriendshipManager.getInstance().addBlackList(contact.getId(), refreshCallBack(null));
                }
            }
        });
        root.addView(blackButton);
        setContentView(root);
        // Called after the views exist, because it writes into nameView and both buttons.
        refresh();
    }

    private void refresh() {
        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(contact.getId());
        // A non-empty SDK nickname replaces the one in the extra; an empty one keeps it.
        if (!TextUtils.isEmpty(profile.getNickName())) {
            contact.setNickname(profile.getNickName());
        }
        // Two lines, for example "Alice\nID：u1".
        nameView.setText(contact.getDisplayName() + "\nID：" + contact.getId());
        isFriend = contains(TIMFriendshipManager.getInstance().queryFriendList(), contact.getId());
        isBlack = contains(TIMFriendshipManager.getInstance().queryBlackList(), contact.getId());
        friendButton.setText(isFriend ? "删除好友" : "加为好友");
        blackButton.setText(isBlack ? "移出黑名单" : "加入黑名单");
    }

    private static boolean contains(List<TIMUserProfile> profiles, String id) {
        for (TIMUserProfile profile : profiles) {
            // Exact identifier match; for example, "u1" does not match "U1".
            if (profile.getIdentifier().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by the friend and block buttons. On error the SDK's description is toasted; on
     * success the optional message is toasted and refresh() reads the new state.
     */
    private TIMCallBack refreshCallBack(final String successToast) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(FriendProfileActivity.this, desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                if (successToast != null) {
                    Toast.makeText(FriendProfileActivity.this, successToast, Toast.LENGTH_SHORT).show();
                }
                refresh();
            }
        };
    }
}
