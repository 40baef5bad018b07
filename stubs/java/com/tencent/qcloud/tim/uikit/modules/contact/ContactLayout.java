// Stands in for com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout (Tencent TUIKit): title bar over the
// contact list. The list starts with three fixed rows (new friends, group chats, blacklist), then the friends of
// the logged-in IM user.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ContactListView contactListView;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        titleBar.setTitle("通讯录");
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contactListView = new ContactListView(context);
        addView(contactListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ContactListView getContactListView() {
        return contactListView;
    }

    /** (Re)loads the fixed rows and the friend list. */
    public void initDefault() {
        List<ContactItemBean> beans = new ArrayList<>();
        for (String fixed : new String[]{"新的朋友", "群聊", "黑名单"}) {
            ContactItemBean bean = new ContactItemBean(fixed);
            beans.add(bean);
        }
        for (TIMUserProfile profile : TIMFriendshipManager.getInstance().queryFriendList()) {
            ContactItemBean bean = new ContactItemBean(profile.getIdentifier());
            bean.setNickname(profile.getNickName());
            beans.add(bean);
        }
        contactListView.setDataSource(beans);
    }
}
