// Stands in for com.tencent.imsdk.TIMManager (Tencent IM SDK): the IM client of this process. It logs in to
// the in-process LocalImServer (no network), keeps the message listeners and hands out conversations.
// Every callback and listener runs on the main thread, as with the real SDK.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser = "";

    TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Fails (false) without a positive app id, as the SDK does for an invalid sdkAppId. */
    public boolean init(Context context, TIMSdkConfig config) {
        if (context == null || config == null || config.getSdkAppId() <= 0) {
            return false;
        }
        sdkConfig = config;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config != null ? config : new TIMUserConfig();
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (sdkConfig == null) {
            finish(callBack, LocalImServer.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            finish(callBack, LocalImServer.ERR_INVALID_PARAMS, "invalid identifier or userSig");
            return;
        }
        LocalImServer.getInstance().login(this, identifier);
        loginUser = identifier;
        final TIMUserConfig config = userConfig;
        finish(callBack, 0, null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (config.getConnectionListener() != null) {
                    config.getConnectionListener().onConnected();
                }
                if (config.getRefreshListener() != null) {
                    config.getRefreshListener().onRefresh();
                }
            }
        });
    }

    public void logout(TIMCallBack callBack) {
        if (!loginUser.isEmpty()) {
            LocalImServer.getInstance().logout(this, loginUser);
            loginUser = "";
        }
        finish(callBack, 0, null);
    }

    /** The logged-in identifier, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    /** Conversations of the logged-in user that hold at least one message, latest first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        if (!loginUser.isEmpty()) {
            list.addAll(LocalImServer.getInstance().conversations(this, loginUser));
        }
        return list;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return !loginUser.isEmpty() && LocalImServer.getInstance().deleteConversation(loginUser, type, peer);
    }

    /** Called by the server with this client's copies of new messages. */
    void deliver(final List<TIMMessage> msgs) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
    }

    /** Called by the server when the same identifier logged in from another client. */
    void forceOffline() {
        loginUser = "";
        final TIMUserConfig config = userConfig;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (config.getUserStatusListener() != null) {
                    config.getUserStatusListener().onForceOffline();
                }
            }
        });
    }

    /** Reports code (0 = success) to callBack on the main thread. */
    void finish(final TIMCallBack callBack, final int code, final String desc) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }
}
