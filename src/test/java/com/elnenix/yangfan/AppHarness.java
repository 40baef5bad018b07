package com.elnenix.yangfan;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.helper.DeviceRootHelper;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.service.InitializeService;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.elnenix.yangfan.zjupload.UploadManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android host for the app under Robolectric: starts the backend replacement on loopback,
 * points the app at it through its own http_config.cfg setting, taps the launcher icon and runs the
 * services the app starts, as a device would.
 */
public class AppHarness {
    public static final BackendServer BACKEND = new BackendServer();

    static {
        if (Boolean.getBoolean("harness.log")) {
            ShadowLog.stream = System.out;
        }
        try {
            BACKEND.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes http_config.cfg into the app's base dir and lets the app load it. */
    public static void pointAppAtBackend() throws IOException {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        DeviceRootHelper.getInstance().init(app);
        File dir = new File(AppDirectoryHelper.getBaseDir(app));
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "http_config.cfg"))) {
            w.write("http_host=" + BACKEND.url() + "\n");
        }
        HttpRequestManager.configHttpHost();
    }

    /** The launcher intent that a tap on the icon sends. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return intent;
    }

    /** Clicks the button with the given text in the dialog on top. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = findByText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no '" + text + "' in the dialog");
        }
        button.performClick();
    }

    /** Runs the main looper and the started services until the condition holds, for at most the given seconds. */
    public static boolean runUntil(java.util.concurrent.Callable<Boolean> done, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            runStartedServices();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs each service start the app asked for (IntentServices handle their intent). */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (InitializeService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(InitializeService.class, intent).create().handleIntent().destroy();
            }
        }
    }

    /** From the icon tap to MainFragmentActivity, as a new user who agrees to the privacy policy. */
    public static MainFragmentActivity startToMain() throws Exception {
        pointAppAtBackend();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        clickInDialog("同意");
        final Intent[] next = new Intent[1];
        boolean reached = runUntil(() -> {
            Intent i = shadowOf(welcome).getNextStartedActivity();
            if (i != null && MainFragmentActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        }, 30);
        if (!reached) {
            throw new AssertionError("WelcomeActivity did not hand on to MainFragmentActivity");
        }
        return Robolectric.buildActivity(MainFragmentActivity.class, next[0]).setup().get();
    }

    /**
     * Logs in through the app's own LoginActivity, opened with the intent BizLogin.startActivity builds
     * (caught from the context it is handed, as Android would start it):
     * types the phone and password, taps the login button and waits until the server's answer is kept
     * (UserData) and the screen closed. Call after startToMain().
     */
    public static void login(String phone, String password) throws Exception {
        final Intent[] built = new Intent[1];
        BizLogin.startActivity(new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                built[0] = intent;
            }
        });
        Intent intent = built[0];
        if (intent == null || !LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("BizLogin.startActivity did not open LoginActivity");
        }
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edt_login_pwd)).setText(password);
        // past the app's double-click guard (600 ms, on the fake or the real clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Thread.sleep(650);
        activity.findViewById(R.id.btn_login).performClick();
        if (!runUntil(() -> UserData.getInstance().isLogin() && activity.isFinishing(), 30)) {
            throw new AssertionError("login as " + phone + " did not succeed");
        }
    }

    private static final List<Activity> CREATED = new ArrayList<>();

    /**
     * The statics that a new process starts with: the main screen not yet made, and no earlier click for the
     * double-click guards (the app's clock starts again at the same time in each test, so an earlier test's
     * last click could fall just before a click of this one and drop it).
     */
    public static void startStatics() {
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
        ReflectionHelpers.setStaticField(com.elnenix.library.util.CommonUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.galnefen.android.util.CommonUtil.class, "lastClickTime", 0L);
    }

    /** A test starts a new process: the app's statics hold their first values, nobody is logged in, its screens are watched. */
    public static void freshProcess() {
        startStatics();
        UserData.getInstance().clearUserInfo();
        ReflectionHelpers.setStaticField(AppDirectoryHelper.class, "BASE_DIR", "");
        ReflectionHelpers.setStaticField(UploadManager.class, "mInstance", null);
        watchScreens();
    }

    /** Notes every screen the app creates from now on, so that endProcess can end them after the test. */
    public static void watchScreens() {
        CREATED.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { CREATED.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /** The process ends: the watched screens are destroyed, and what they started on the way out (leaving IM groups) finishes. */
    public static void endProcess() {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        for (int i = CREATED.size() - 1; i >= 0; i--) {
            Activity a = CREATED.get(i);
            if (!a.isDestroyed()) {
                if (a.hasWindowFocus() || !a.isFinishing()) {
                    try { host.callActivityOnPause(a); } catch (RuntimeException e) { }
                    try { host.callActivityOnStop(a); } catch (RuntimeException e) { }
                }
                host.callActivityOnDestroy(a);
            }
        }
        settle();
    }

    /**
     * What the app's threads still hand to the main thread (late server answers) runs in this test, not in the next
     * test's start, where Robolectric has no ActivityThread yet: runs the main looper until nothing came for 300 ms.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try { shadowOf(Looper.getMainLooper()).idle(); } catch (RuntimeException e) { }
            try { Thread.sleep(100); } catch (InterruptedException e) { return; }
        }
    }

    /** Launches the activity that the given one started last (what Android does after startActivity). */
    public static <T extends Activity> T follow(Activity from) {
        return AppHarness.<T>followHost(from).get();
    }

    /** As follow, but hands back the host's controller of the started screen (to turn the device, for example). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> followHost(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view a user taps for this text: the nearest clickable view holding it. */
    public static void tapHolderOf(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing clickable holds '" + text + "'");
        }
        view.performClick();
    }

    public static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees on the activity, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
