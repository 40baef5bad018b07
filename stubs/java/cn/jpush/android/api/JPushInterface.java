// Stand-in for the JPush SDK (cn.jpush.android.api): JPushInterface. There is no push server here: the device
// gets no registration id (""), no message ever arrives, and the alias and tags are kept on the device
// (SharedPreferences). Each tag/alias operation answers, under its sequence number, by a broadcast to the
// app's JPushMessageReceiver (action JPushMessageReceiver.ACTION_OPERATION_RESULT, which the receiver's
// manifest entry must declare).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Does nothing here, whereas the SDK switches its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        // Only opens the preferences. The SDK's init starts its push service and registers the
        // device, and nothing of that happens here.
        prefs(context);
    }

    /** The id the push server gave this device; "" as long as none did (always, here). */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
        // Only stores the flag that isPushStopped reads back, and no other method here checks it.
        // The SDK's stopPush halts its push service.
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        // Stores any alias unchecked and always answers with error code 0, while the SDK can
        // answer with a nonzero code, for example for an invalid alias or a timeout.
        sendResult(context, JPushMessageReceiver.TYPE_ALIAS, new JPushMessage(sequence, 0, alias, null, null, false));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        sendResult(context, JPushMessageReceiver.TYPE_ALIAS, new JPushMessage(sequence, 0, null, null, null, false));
    }

    public static void getAlias(Context context, int sequence) {
        String alias = prefs(context).getString(KEY_ALIAS, null);
        sendResult(context, JPushMessageReceiver.TYPE_ALIAS, new JPushMessage(sequence, 0, alias, null, null, false));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        saveTags(context, tags == null ? Collections.<String>emptySet() : tags);
        sendTags(context, sequence, tags);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        if (tags != null) {
            all.addAll(tags);
        }
        saveTags(context, all);
        sendTags(context, sequence, tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        if (tags != null) {
            all.removeAll(tags);
        }
        saveTags(context, all);
        sendTags(context, sequence, tags);
    }

    public static void cleanTags(Context context, int sequence) {
        saveTags(context, Collections.<String>emptySet());
        sendTags(context, sequence, null);
    }

    public static void getAllTags(Context context, int sequence) {
        sendTags(context, sequence, tags(context));
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        boolean bound = tags(context).contains(tag);
        sendResult(context, JPushMessageReceiver.TYPE_CHECK_TAG, new JPushMessage(sequence, 0, null, null, tag, bound));
    }

    private static Set<String> tags(Context context) {
        return new LinkedHashSet<>(prefs(context).getStringSet(KEY_TAGS, Collections.<String>emptySet()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
    }

    private static void sendTags(Context context, int sequence, Set<String> tags) {
        Set<String> copy = tags == null ? null : new LinkedHashSet<>(tags);
        sendResult(context, JPushMessageReceiver.TYPE_TAG, new JPushMessage(sequence, 0, null, copy, null, false));
    }

    private static void sendResult(Context context, int type, JPushMessage message) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_OPERATION_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_TYPE, type);
        intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
