package com.elnenix.yangfan.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galnefen.android.log.KLog;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sends tag and alias operations to the push service. Each operation goes out under the sequence
 * number the caller gives (callers count the shared {@link #sequence} up by one per operation) and
 * is kept until the push service answers under that number (through {@link PushMessageReceiver});
 * an answer with a temporary error sends the same operation again after RETRY_DELAY_MS.
 */
public class TagAliasOperatorHelper {
    /** Tag actions: add, set (replace all), delete, clean (remove all). Alias actions: set and delete. */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    /** The last sequence number handed out; callers increment it before each handleAction. */
    public static int sequence = 1;

    private static final int ERROR_TIMEOUT = 6002;
    private static final int ERROR_SERVER_BUSY = 6014;
    static final long RETRY_DELAY_MS = 60 * 1000;

    private static TagAliasOperatorHelper instance;

    private final SparseArray<TagAliasBean> pending = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias=" + alias + ", isAliasAction=" + isAliasAction + "}";
        }
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * Sends bean's operation under sequence. Nothing is sent for an unknown action, an alias set
     * without an alias, or a tag add/set/delete without tags (set with an empty set clears them).
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (bean.isAliasAction) {
            if (bean.action == ACTION_SET && !TextUtils.isEmpty(bean.alias)) {
                put(sequence, bean);
                JPushInterface.setAlias(appContext, sequence, bean.alias);
            } else if (bean.action == ACTION_DELETE) {
                put(sequence, bean);
                JPushInterface.deleteAlias(appContext, sequence);
            } else {
                KLog.d("alias action skipped: " + bean);
            }
            return;
        }
        boolean noTags = bean.tags == null || bean.tags.isEmpty();
        switch (bean.action) {
            case ACTION_ADD:
                if (!noTags) {
                    put(sequence, bean);
                    JPushInterface.addTags(appContext, sequence, bean.tags);
                    return;
                }
                break;
            case ACTION_SET:
                put(sequence, bean);
                if (noTags) {
                    JPushInterface.cleanTags(appContext, sequence);
                } else {
                    JPushInterface.setTags(appContext, sequence, bean.tags);
                }
                return;
            case ACTION_DELETE:
                if (!noTags) {
                    put(sequence, bean);
                    JPushInterface.deleteTags(appContext, sequence, bean.tags);
                    return;
                }
                break;
            case ACTION_CLEAN:
                put(sequence, bean);
                JPushInterface.cleanTags(appContext, sequence);
                return;
            default:
                break;
        }
        KLog.d("tag action skipped: " + bean);
    }

    private synchronized void put(int sequence, TagAliasBean bean) {
        pending.put(sequence, bean);
    }

    void onTagOperatorResult(Context context, JPushMessage message) {
        onResult(context, message);
    }

    void onAliasOperatorResult(Context context, JPushMessage message) {
        onResult(context, message);
    }

    private void onResult(final Context context, JPushMessage message) {
        final int seq = message.getSequence();
        final TagAliasBean bean;
        synchronized (this) {
            bean = pending.get(seq);
            pending.remove(seq);
        }
        if (bean == null) {
            return;
        }
        int errorCode = message.getErrorCode();
        if (errorCode == 0) {
            KLog.d("push operation " + seq + " done: " + bean);
        } else if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_SERVER_BUSY) {
            KLog.d("push operation " + seq + " failed (" + errorCode + "), retrying: " + bean);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleAction(context, seq, bean);
                }
            }, RETRY_DELAY_MS);
        } else {
            KLog.e("push operation " + seq + " failed (" + errorCode + "): " + bean);
        }
    }
}
