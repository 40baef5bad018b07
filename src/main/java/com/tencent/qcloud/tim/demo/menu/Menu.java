/*
 * Builds its action list once in the constructor, and show() wraps that list in a new PopupWindow
 * on every call. A tap hides the popup and opens a dialog for an identifier; a non-empty trimmed
 * entry reaches the action's listener as its data. Chats open by handing a ChatInfo to
 * ChatActivity, and a group join applies first and opens the group chat only after the SDK reports
 * success.
 */
package com.tencent.qcloud.tim.demo.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.contact.FriendProfileActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "+" popup of the IM screens, dropped from the top right of the window the title bar is in.
 * Mode 1 (contacts) offers adding a friend, mode 2 (conversations) starting a chat; both offer
 * joining a group. Each action asks for an identifier first.
 */
public class Menu {
    /**
     * Only this value selects the contact action; any other mode, not just 2, gets the start-chat
     * action.
     */
    private static final int MODE_CONTACT = 1;

    private final Activity activity;
    private final View attachView;
    private final List<PopMenuAction> actions = new ArrayList<>();
    private PopupWindow popupWindow;

    /**
     * Actions are added in display order: the mode's own action first, then the group join, so the
     * join is always the second row.
     */
    public Menu(Activity activity, View attachView, int mode) {
        this.activity = activity;
        this.attachView = attachView;
        if (mode == MODE_CONTACT) {
            actions.add(action("添加好友", new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    // The typed id becomes a bare ContactItemBean; the profile screen then loads
                    // the name and friend state itself.
                    Intent intent = new Intent(Menu.this.activity, FriendProfileActivity.class);
                    intent.putExtra("content", new ContactItemBean((String) data));
                    Menu.this.activity.startActivity(intent);
                }
            }));
        } else {
            actions.add(action("发起会话", new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    startChat(TIMConversationType.C2C, (String) data);
                }
            }));
        }
        actions.add(action("加入群聊", new PopActionClickListener() {
            @Override
            public void onActionClick(int position, final Object data) {
                // The apply is sent with an empty reason.
                TIMGroupManager.getInstance().applyJoinGroup((String) data, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(Menu.this.activity, "加入群聊失败：" + desc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        // The chat opens only on success; a failed apply leaves the current screen
                        // and shows a toast instead.
                        startChat(TIMConversationType.Group, (String) data);
                    }
                });
            }
        }));
    }

    public boolean isShowing() {
        // False before the first show() as well as after dismissal.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        ListView list = new ListView(activity);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first, so only the identifier dialog stays on screen.
                hide();
                askIdentifier(position, actions.get(position));
            }
        });
        // A new window is built on each show; being focusable, it takes touches, and with a
        // background set and outside touch on, a tap outside dismisses it.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        // Placed on the root of attachView's window, at its top end corner with no offset.
        popupWindow.showAtLocation(attachView.getRootView(), Gravity.TOP | Gravity.END, 0, 0);
    }

    public void hide() {
        // Does nothing before the first show().
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private static PopMenuAction action(String name, PopActionClickListener listener) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(name);
        action.setActionClickListener(listener);
        return action;
    }

    /** Asks for an identifier and runs the action with it as data. */
    private void askIdentifier(final int position, final PopMenuAction action) {
        final EditText input = new EditText(activity);
        input.setSingleLine();
        new AlertDialog.Builder(activity)
                .setTitle(action.getActionName())
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = input.getText().toString().trim();
                        // An empty or blank entry closes the dialog without running the action.
                        if (!TextUtils.isEmpty(id)) {
                            action.getActionClickListener().onActionClick(position, id);
                        }
                    }
                })
                .show();
    }

    private void startChat(TIMConversationType type, String id) {
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        // The id doubles as the chat name, so ChatActivity shows it as the title.
        info.setChatName(id);
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("chatInfo", info));
    }
}
