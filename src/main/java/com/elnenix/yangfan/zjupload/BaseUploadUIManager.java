/*
 * Tracks the UI state of uploads by key and passes each upload callback first to a subclass hook
 * and then to one optional listener. The constructor fetches the keys already known to the
 * UploadManager singleton and hands them to init. The public start, pause and delete methods only
 * log the key and call the matching abstract hook. Each UploadUIBean carries a completion handler
 * and upload options whose callbacks call the matching handler hook and then notify mListener with
 * the same key.
 */
package com.elnenix.yangfan.zjupload;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.storage.UpProgressHandler;
import com.galnefen.android.upload.storage.UploadOptions;

import java.util.HashMap;
import java.util.List;

public abstract class BaseUploadUIManager {
    protected String uid;
    /**
     * Holds at most one listener; while it is null, callbacks still reach the hooks but nobody is
     * notified.
     */
    protected UploadUIChangeListener mListener;
    /**
     * Created empty before init runs, so init can fill it.
     */
    protected HashMap<String, UploadUIBean> mUploadUiBeanMap;

    protected BaseUploadUIManager(String uid) {
        this.uid = uid;
        mUploadUiBeanMap = new HashMap<>();

        // If the manager returns null, init is skipped and the map stays empty.
        List<String> uploadKeyList = UploadManager.getInstance().getUploadKeyList();
        if (uploadKeyList != null) {
            init( uploadKeyList);
        }

    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setUploadUIChangeListener(UploadUIChangeListener uploadUIChangeListener) {
        mListener = uploadUIChangeListener;
    }

    public void startResumeUploader(String key) {

        KLog.d( key);
        startUploader( key);
    }


    public void pauseResumeUploader(String key) {

        KLog.d( key);
        pauseUploader( key);
    }

    public void deleteResumeUploader(String key) {
        KLog.d( key);
        deleteUploader( key);
    }


    protected abstract void init( List<String> uploadKeyList);

    /**
     * The status code i and info are passed on unchanged from the completion callback.
     */
    protected abstract void handlerComplete( String key, int i, String info);

    /**
     * The speed arrives already scaled: the callback's double times 100, truncated to int.
     */
    protected abstract void handlerProgress( String key, String progress, int speed);

    protected abstract void handlerMultiProgress( String key, String progress, int speed, int index);

    protected abstract void handlerSubmitProgress( String key, String progress);

    protected abstract void startUploader( String key);

    protected abstract void pauseUploader( String key);

    protected abstract void deleteUploader( String key);

    /**
     * Each instance builds its own completion handler and options when constructed; both close
     * over the outer manager, so their callbacks reach its hooks and its current listener.
     */
    protected class UploadUIBean {

        UpCompletionHandler completionHandler = new UpCompletionHandler() {

            @Override
            public void complete( String key,  int i,  String info) {
                KLog.i( "  -----key:" + key);
                // The hook runs before the listener, so a listener reading state for this key sees
                // the update.
                handlerComplete( key, i, info);
                if (mListener != null)
                    mListener.onUIChange( key);
            }
        };


        UploadOptions options = new UploadOptions( new UpProgressHandler() {
            @Override
            public void progress( String key,  String percent,  double speed) {
                KLog.i( "----- progress: " + speed + "  speed: " + percent + "  key:" + key);
                // The cast truncates, so a speed of 0.456 becomes 45.
                handlerProgress( key, percent, (int) (100 * speed));
                if (mListener != null)
                    mListener.onUIChange( key);
            }

            @Override
            public void multiProgress( String key,  String percent,  double speed,  int index) {
                KLog.i( "----- progress: " + speed + "  speed: " + percent + "  key:" + key + "  index:" + index);
                handlerMultiProgress( key, percent, (int) (100 * speed), index);
                if (mListener != null)
                    mListener.onUIChange( key);
            }

            @Override
            public void submitProgress( String key,  String percent) {
                KLog.i( "  -----key:" + key);
                // Submit progress carries no speed, so only the percent string is passed on.
                handlerSubmitProgress( key, percent);
                if (mListener != null)
                    mListener.onUIChange( key);

            }
        });

        public UploadUIBean() {
        }

    }

    public interface UploadUIChangeListener {
        void onUIChange( String key);
    }

}
