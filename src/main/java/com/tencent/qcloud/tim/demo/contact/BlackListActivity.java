/*
 * Fills the shared list with the profiles returned by queryBlackList, each labelled by nickname
 * or, failing that, its identifier. Because IMListActivity reloads on every resume, a user
 * unblocked on the profile screen is gone from the list on return.
 */
package com.tencent.qcloud.tim.demo.contact;

import android.content.Intent;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

/**
 * Users the logged-in IM user blocked; tapping one opens the profile, where the block can be lifted.
 */
public class BlackListActivity extends IMListActivity {

    @Override
    protected String getScreenTitle() {
        return "黑名单";
    }

    @Override
    protected void load() {
        // A synchronous query; its result is read straight into the rows.
        for (TIMUserProfile profile : TIMFriendshipManager.getInstance().queryBlackList()) {
            addItem(profile.getIdentifier(), profile.getNickName());
        }
    }

    @Override
    protected void onRowClick(String id, String label) {
        // Only the id and the label shown in the row travel to the profile screen, which queries
        // the rest itself.
        ContactItemBean bean = new ContactItemBean(id);
        bean.setNickname(label);
        startActivity(new Intent(this, FriendProfileActivity.class).putExtra("content", bean));
    }
}
