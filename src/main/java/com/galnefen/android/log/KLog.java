/*
 * Every public level method funnels into print. print finds the first stack frame outside KLog and
 * builds a header from that frame's file, line and method. It then joins the arguments into one
 * message and writes it to logcat in slices of at most 4000 characters. When file saving was
 * switched on by init, it also hands the message to LogFileManager. IS_SHOW_LOG and saveToFile are
 * static, set by init and read on every call, so init has to run before any logging that should
 * reach the file.
 */
package com.galnefen.android.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log helper over android.util.Log. Each line names the calling class, method and line; without a
 * tag the caller's simple class name is the tag. A Throwable among the arguments is printed with
 * its stack trace. After init with a directory, lines are also appended to the day's log file.
 */
public class KLog {

    /**
     * Text longer than this is split into several logcat entries, because logcat cuts off long
     * single entries.
     */
    private static final int MAX_LENGTH = 4000;
    private static final String NULL_TIPS = "Log with null object";
    /**
     * Message for the no-argument d(), i() and e(), which only mark that the calling line ran.
     */
    private static final String DEFAULT_MESSAGE = "execute";

    private static boolean IS_SHOW_LOG = true;
    private static boolean saveToFile = false;
    /**
     * Shared by every call. Its saveLog is reached only while saveToFile is true.
     */
    private static final LogFileManager logFileManager = new LogFileManager();

    /**
     * @param isShowLog false silences all output
     * @param logDir    directory for the daily log files; empty keeps logging to logcat only
     */
    public static void init(boolean isShowLog, Context context, String logDir) {
        IS_SHOW_LOG = isShowLog;
        // A non-empty directory copies LogFileManager's own switch into saveToFile. An empty or
        // null directory leaves saveToFile as it was.
        if (!TextUtils.isEmpty(logDir)) {
            LogFileManager.init(context, logDir);
            saveToFile = LogFileManager.bOpenSaveLogToFile;
        }
    }

    public static void d() {
        print(Log.DEBUG, null, DEFAULT_MESSAGE);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, null, msg);
    }

    /**
     * A single argument such as d("x") resolves to d(Object) and is logged as the message, not the
     * tag. Calls with two or more arguments reach this overload, where the first is the tag; the
     * same holds for i and e.
     */
    public static void d(String tag, Object... objects) {
        print(Log.DEBUG, tag, objects);
    }

    public static void i() {
        print(Log.INFO, null, DEFAULT_MESSAGE);
    }

    public static void i(Object msg) {
        print(Log.INFO, null, msg);
    }

    public static void i(String tag, Object... objects) {
        print(Log.INFO, tag, objects);
    }

    public static void e() {
        print(Log.ERROR, null, DEFAULT_MESSAGE);
    }

    public static void e(Object msg) {
        print(Log.ERROR, null, msg);
    }

    public static void e(String tag, Object... objects) {
        print(Log.ERROR, tag, objects);
    }

    /**
     * Pretty-prints a JSON object or array; any other text is logged as it is.
     */
    public static void json(String jsonFormat) {
        // A null stays null and is logged as "null".
        String msg = jsonFormat;
        if (jsonFormat != null) {
            String trimmed = jsonFormat.trim();
            try {
                // Text that starts with { or [ after trimming is re-indented with four spaces.
                // Other text is logged untouched.
                if (trimmed.startsWith("{")) {
                    msg = new JSONObject(trimmed).toString(4);
                } else if (trimmed.startsWith("[")) {
                    msg = new JSONArray(trimmed).toString(4);
                }
            } catch (JSONException e) {
                // On a parse failure the original, untrimmed text is logged.
                msg = jsonFormat;
            }
        }
        print(Log.DEBUG, null, msg);
    }

    private static void print(int level, String tag, Object... objects) {
        // Checked first, so a silenced log skips the stack walk and the string building.
        if (!IS_SHOW_LOG) {
            return;
        }
        StackTraceElement caller = findCaller();
        // If no calling frame is found, the tag falls back to "KLog" and the header is empty.
        String className = caller == null ? "KLog" : caller.getClassName();
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        // Inner and anonymous classes report names like "Foo$1"; cutting at '$' tags them as
        // "Foo". The test is > 0, so a name that starts with '$' is kept whole.
        int inner = simpleName.indexOf('$');
        if (inner > 0) {
            simpleName = simpleName.substring(0, inner);
        }
        String methodName = caller == null ? "" : caller.getMethodName();
        String head = caller == null ? "" : "[ (" + caller.getFileName() + ":" + caller.getLineNumber() + ")#" + methodName + " ] ";
        String finalTag = TextUtils.isEmpty(tag) ? simpleName : tag;
        String msg = buildMessage(objects);

        String text = head + msg;
        // The start == 0 test makes an empty text still print once. Example: 9000 characters give
        // starts 0, 4000 and 8000, and pieces of 4000, 4000 and 1000.
        for (int start = 0; start < text.length() || start == 0; start += MAX_LENGTH) {
            Log.println(level, finalTag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
        if (saveToFile) {
            // The file gets the message without the header; pid, tid, level letter, tag and method
            // are passed to LogFileManager separately.
            logFileManager.saveLog(android.os.Process.myPid(), android.os.Process.myTid(),
                    levelName(level), finalTag, methodName, msg);
        }
    }

    private static String buildMessage(Object... objects) {
        // Only a null array, as from d(tag, (Object[]) null), gives NULL_TIPS. A single null
        // argument arrives as a one-element array and logs "null".
        if (objects == null) {
            return NULL_TIPS;
        }
        // A single argument is returned with no separator. Several arguments are joined by spaces,
        // except for a newline on either side of any Throwable so its trace starts on its own
        // line. Example: ("load", ex, 3) gives "load\n<trace>\n3".
        if (objects.length == 1) {
            return toText(objects[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) {
                sb.append(objects[i - 1] instanceof Throwable || objects[i] instanceof Throwable ? "\n" : " ");
            }
            sb.append(toText(objects[i]));
        }
        return sb.toString();
    }

    private static String toText(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Throwable) {
            return Log.getStackTraceString((Throwable) object);
        }
        return object.toString();
    }

    /**
     * Walks the current thread's stack and skips frames until the first KLog frame. It then
     * returns the first frame after the run of KLog frames, which is the caller. It returns null
     * if there is no KLog frame or nothing follows it.
     */
    private static StackTraceElement findCaller() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String self = KLog.class.getName();
        boolean inKLog = false;
        for (StackTraceElement element : trace) {
            if (self.equals(element.getClassName())) {
                inKLog = true;
            } else if (inKLog) {
                return element;
            }
        }
        return null;
    }

    /**
     * Only INFO and ERROR get their own letters. DEBUG and any other level are written as "D".
     */
    private static String levelName(int level) {
        switch (level) {
            case Log.INFO:
                return "I";
            case Log.ERROR:
                return "E";
            default:
                return "D";
        }
    }
}
