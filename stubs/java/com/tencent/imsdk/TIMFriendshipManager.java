// Stands in for com.tencent.imsdk.TIMFriendshipManager (Tencent IM SDK): own profile, friends, friend requests
// and blacklist of the logged-in user, kept by the in-process LocalImServer.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Keys as the SDK's: "Tag_Profile_IM_Nick", "Tag_Profile_IM_Image". */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        String user = me();
        int code = user.isEmpty() ? LocalImServer.ERR_NOT_LOGGED_IN
                : LocalImServer.getInstance().modifyProfile(user, profileMap);
        TIMManager.getInstance().finish(callBack, code, LocalImServer.describe(code));
    }

    /** Sends a friend request; when the other user already asked for this one, both become friends. */
    public void addFriend(String identifier, TIMCallBack callBack) {
        run(LocalImServer.FRIEND_ADD, identifier, callBack);
    }

    /** Accepts the friend request of identifier. */
    public void acceptFriend(String identifier, TIMCallBack callBack) {
        run(LocalImServer.FRIEND_ACCEPT, identifier, callBack);
    }

    public void deleteFriend(String identifier, TIMCallBack callBack) {
        run(LocalImServer.FRIEND_DELETE, identifier, callBack);
    }

    public void addBlackList(String identifier, TIMCallBack callBack) {
        run(LocalImServer.BLACK_ADD, identifier, callBack);
    }

    public void deleteBlackList(String identifier, TIMCallBack callBack) {
        run(LocalImServer.BLACK_DELETE, identifier, callBack);
    }

    public List<TIMUserProfile> queryFriendList() {
        return LocalImServer.getInstance().relation(me(), LocalImServer.LIST_FRIENDS);
    }

    public List<TIMUserProfile> queryBlackList() {
        return LocalImServer.getInstance().relation(me(), LocalImServer.LIST_BLACK);
    }

    /** Users whose friend request to the logged-in user is pending. */
    public List<TIMUserProfile> queryFriendPendencyList() {
        return LocalImServer.getInstance().relation(me(), LocalImServer.LIST_PENDENCY);
    }

    public TIMUserProfile queryUserProfile(String identifier) {
        return LocalImServer.getInstance().profile(identifier);
    }

    private String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    private void run(int op, String identifier, TIMCallBack callBack) {
        String user = me();
        int code = user.isEmpty() ? LocalImServer.ERR_NOT_LOGGED_IN
                : LocalImServer.getInstance().friendship(op, user, identifier);
        TIMManager.getInstance().finish(callBack, code, LocalImServer.describe(code));
    }
}
