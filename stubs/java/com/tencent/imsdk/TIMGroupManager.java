// Stands in for com.tencent.imsdk.TIMGroupManager (Tencent IM SDK): joins and quits groups of the in-process
// LocalImServer for the logged-in user of TIMManager.
package com.tencent.imsdk;

import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager client = TIMManager.getInstance();
        int code = client.getLoginUser().isEmpty() ? LocalImServer.ERR_NOT_LOGGED_IN
                : LocalImServer.getInstance().joinGroup(client.getLoginUser(), groupId);
        client.finish(callBack, code, LocalImServer.describe(code));
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager client = TIMManager.getInstance();
        int code = client.getLoginUser().isEmpty() ? LocalImServer.ERR_NOT_LOGGED_IN
                : LocalImServer.getInstance().quitGroup(client.getLoginUser(), groupId);
        client.finish(callBack, code, LocalImServer.describe(code));
    }

    /** Ids of the groups the logged-in user belongs to. */
    public List<String> getJoinedGroupList() {
        return LocalImServer.getInstance().joinedGroups(TIMManager.getInstance().getLoginUser());
    }
}
