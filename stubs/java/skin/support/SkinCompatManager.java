// Stand-in for skin-support (ximsfei Android-skin-support): SkinCompatManager, loads a skin, remembers it and
// tells the observers and the skinnable views of every live activity.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.observe.SkinObservable;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager extends SkinObservable {
    /** Skins built into the app's own resources (names suffixed with _skinname). */
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static final String PREFS = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";

    private static SkinCompatManager sInstance;

    private Context mAppContext;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final List<Activity> mActivities = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mSkinName = "";

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private SkinCompatManager(Context context) {
        mAppContext = context == null ? null : context.getApplicationContext();
        if (mAppContext != null) {
            mSkinName = prefs().getString(KEY_SKIN_NAME, "");
        }
    }

    /** Sets up the manager for the application; skinnable views of every activity follow the skin. */
    public static SkinCompatManager withoutActivity(Application application) {
        SkinCompatManager manager = init(application);
        application.registerActivityLifecycleCallbacks(manager.new LifecycleCallbacks());
        return manager;
    }

    public static synchronized SkinCompatManager init(Context context) {
        if (sInstance == null) {
            sInstance = new SkinCompatManager(context);
        } else if (sInstance.mAppContext == null && context != null) {
            sInstance.mAppContext = context.getApplicationContext();
            sInstance.mSkinName = sInstance.prefs().getString(KEY_SKIN_NAME, "");
        }
        return sInstance;
    }

    /** The manager; before init (no application context yet) one that keeps the skin in memory only. */
    public static SkinCompatManager getInstance() {
        return init(null);
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        // Inflaters are only collected here and none is ever asked to create a view; the library
        // uses them to swap in skinnable widgets while layouts inflate.
        mInflaters.add(inflater);
        return this;
    }

    /** This manager re-skins neither the status bar nor the window background, whatever is asked. */
    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /** Loads the skin saved last time (none: the default theme). */
    public void loadSkin() {
        if (mAppContext == null) {
            loadSkin(mSkinName, null, SKIN_LOADER_STRATEGY_BUILD_IN);
            return;
        }
        SharedPreferences sp = prefs();
        loadSkin(sp.getString(KEY_SKIN_NAME, ""), null, sp.getInt(KEY_SKIN_STRATEGY, SKIN_LOADER_STRATEGY_BUILD_IN));
    }

    /** Switches to the skin skinName (built into the app's resources), saves it and notifies. */
    public void loadSkin(final String skinName, final SkinLoaderListener listener, final int strategy) {
        final String name = skinName == null ? "" : skinName;
        // When called on the main thread this runs at once, so onSuccess comes before loadSkin
        // returns; the library loads the skin in a background task and reports back later.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                // Only built-in skins are handled in this stub, and any other strategy ends in
                // onFailed; the library also loads skin packages, such as ones from assets.
                if (strategy != SKIN_LOADER_STRATEGY_BUILD_IN) {
                    if (listener != null) {
                        listener.onFailed("unknown skin loader strategy " + strategy);
                    }
                    return;
                }
                mSkinName = name;
                if (mAppContext != null) {
                    prefs().edit().putString(KEY_SKIN_NAME, name).putInt(KEY_SKIN_STRATEGY, strategy).apply();
                }
                notifyUpdateSkin(null);
                applyToActivities();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /** Back to the app's own resources. */
    public void restoreDefaultTheme() {
        loadSkin("", null, SKIN_LOADER_STRATEGY_BUILD_IN);
    }

    private SharedPreferences prefs() {
        return mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private void applyToActivities() {
        List<Activity> copy;
        synchronized (mActivities) {
            copy = new ArrayList<>(mActivities);
        }
        for (Activity activity : copy) {
            if (activity.getWindow() != null) {
                applySkin(activity.getWindow().peekDecorView());
            }
        }
    }

    private static void applySkin(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (mActivities) {
                mActivities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (mActivities) {
                mActivities.remove(activity);
            }
        }
    }
}
