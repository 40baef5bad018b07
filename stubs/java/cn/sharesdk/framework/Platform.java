// Stand-in for ShareSDK (cn.sharesdk.framework): Platform, one share / sign-in platform. No platform client
// exists on this machine: sharing ends in onError, and signing in (showUser) ends in onError unless a test
// handed an account to ShareSDK.setTestAccount for this platform. A test reads what the last share handed over
// (lastShared).
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private static ShareParams sLastShared;

    public abstract String getName();

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** true: web authorisation instead of the platform's client (no difference here). */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    /** Fetches the signed-in user (signing in first); the result reaches the listener as ACTION_USER_INFOR. */
    public void showUser(String account) {
        final HashMap<String, Object> user = ShareSDK.testAccount(getName());
        if (user == null) {
            report(ACTION_USER_INFOR, null, new IllegalStateException(getName() + " client is not available"));
            return;
        }
        mDb.put("userID", user.get("userID"));
        mDb.put("nickname", user.get("nickname"));
        mDb.put("icon", user.get("icon"));
        mDb.put("gender", user.get("gender"));
        mDb.put("token", user.get("token"));
        report(ACTION_USER_INFOR, new HashMap<>(user), null);
    }

    /** Shares; the outcome reaches the listener as ACTION_SHARE. */
    public void share(ShareParams params) {
        sLastShared = params;
        report(ACTION_SHARE, null, new IllegalStateException(getName() + " client is not available"));
    }

    /** For tests: what the last share on any platform handed over, or null. */
    public static ShareParams lastShared() {
        return sLastShared;
    }

    private void report(final int action, final HashMap<String, Object> res, final Throwable error) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(Platform.this, action, error);
                } else {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** What to share. */
    public static class ShareParams {
        private final HashMap<String, Object> mParams = new HashMap<>();

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) mParams.get("titleUrl");
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public void setImagePath(String imagePath) {
            mParams.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            mParams.put("imageData", imageData);
        }

        public void setSite(String site) {
            mParams.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mParams.put("siteUrl", siteUrl);
        }
    }
}
