/*
 * Lists the pending friend requests from queryFriendPendencyList in the shared list base; a tap
 * accepts that request and, on success, reloads so the accepted user drops out.
 */
package com.tencent.qcloud.tim.demo.contact;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;

/**
 * Pending friend requests to the logged-in IM user; tapping one accepts it.
 */
public class NewFriendActivity extends IMListActivity {

    @Override
    protected String getScreenTitle() {
        return "新的朋友";
    }

    @Override
    protected void load() {
        for (TIMUserProfile profile : TIMFriendshipManager.getInstance().queryFriendPendencyList()) {
            addItem(profile.getIdentifier(), profile.getNickName());
        }
    }

    @Override
    protected void onRowClick(String id, String label) {
        // Accepts at once without asking; errors are toasted by reloadCallBack.
        TIMFriendshipManager.getInstance().acceptFriend(id, reloadCallBack());
    }
}
