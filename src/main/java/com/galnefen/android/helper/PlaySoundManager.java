/*
 * Plays short named sounds through one SoundPool held by a lazily created singleton. addSounds
 * starts loading each resource and records the returned sample id with its name in
 * mTempSoundIdMap. onLoadComplete then moves each successful load into mSoundMap, so playSound
 * finds a name only after its load has finished. release frees the pool and drops both maps.
 * playSound then does nothing until a later addSounds rebuilds them.
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.galnefen.android.log.KLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlaySoundManager implements SoundPool.OnLoadCompleteListener {

    private static PlaySoundManager sInstance;
    private SoundPool mSoundPool;
    private ConcurrentHashMap<String, Integer> mSoundMap;

    //缓存未添加到mSoundMap中的soundID与soundName
    private SparseArray<String> mTempSoundIdMap;

    private PlaySoundManager() {
        initSoundPool();
    }

    public static PlaySoundManager getInstance() {
        if (sInstance == null) {
            synchronized (PlaySoundManager.class) {
                if (sInstance == null) {
                    sInstance = new PlaySoundManager();

                }
            }
        }
        return sInstance;
    }


    /**
     * 初始化实例
     */
    private void initSoundPool() {
        if(mSoundPool == null) {
            synchronized(PlaySoundManager.class) {
                if(mSoundPool == null) {
                    // At most 2 streams play at once, on the notification stream. The listener is
                    // registered before any load starts, so no completion callback is missed.
                    mSoundPool = new SoundPool(2, AudioManager.STREAM_NOTIFICATION, 1);
                    mSoundPool.setOnLoadCompleteListener(this);
                    mSoundMap = new ConcurrentHashMap<String, Integer>();
                    mTempSoundIdMap = new SparseArray<String>();
                }
            }
        }
    }

    /**
     * 向SoundPool 中批量添加多个声音资源<br/>
     * key（String）:该声音资源的名字，方便后续播放声音资源时根据key进行播放<br/>
     * value（Integer）：该声音资源在 R文件中的 名称
     */
    public  void addSounds(Context context, HashMap<String, Integer> soundMap){
        // A null or empty map does nothing.
        if(soundMap == null || soundMap.isEmpty()) return;
        if(mSoundPool == null){
            initSoundPool();
        }
        for(Map.Entry<String, Integer> entry : soundMap.entrySet()){
            // load returns a sample id at once, but the sound only becomes playable when
            // onLoadComplete reports it; the name waits in mTempSoundIdMap until then.
            int soundID = mSoundPool.load(context, entry.getValue(), 1);
            mTempSoundIdMap.put(soundID, entry.getKey());
        }
    }


    /**
     * 向SoundPool 中添加单个声音资源<br/>
     * key(String):该声音资源的名字，方便后续播放声音资源时根据key进行播放<br/>
     * value(Integer)：该声音资源在 R文件中的 名称 跟本项目中的 存放声音resources 的R文件相关
     */
    public void addSound(Context context,String name , Integer resourcesId) {
        // Wraps the single name and resource in a one-entry map so the batch path does the work.
        HashMap<String,Integer> soundMap =new HashMap<String,Integer>(1);
        soundMap.put(name, resourcesId);
        addSounds(context, soundMap);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the load succeeded. A failed load stays in mTempSoundIdMap and its name
        // never becomes playable. A callback arriving after release finds the map null and is only
        // logged.
        if(status == 0 && mTempSoundIdMap != null) {
            //加载成功
            String name = mTempSoundIdMap.get(sampleId);
            mSoundMap.put(name, sampleId);
            mTempSoundIdMap.remove(sampleId);
            KLog.d("onLoadComplete S sampleId " + sampleId);
        } else {
            KLog.d("onLoadComplete F sampleId " + sampleId);
        }
    }

    /**
     * 播放指定的声音资源(该方法需要的声音资源必须是已经加载到SoundPool中)
     */
    public void playSound(String soundName) {
        if (mSoundPool == null) {
            return;
        }
        Integer soundID = mSoundMap.get(soundName);
        // Unknown names and id 0 are ignored. play uses full left and right volume, priority 0, no
        // loop and normal rate.
        if (soundID != null && soundID != 0) {
            mSoundPool.play(soundID, 1, 1, 0, 0, 1f);
        }
    }


    /**
     * 资源释放
     */
    public void release(){
        KLog.d("SoundPool release");
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        if(mSoundMap != null) {
            mSoundMap.clear();
        }
        if(mTempSoundIdMap != null) {
            mTempSoundIdMap.clear();
        }
        mSoundPool = null;
        mSoundMap = null;
        mTempSoundIdMap = null;
    }

    /**
     * autoPause pauses every active stream of the pool, and resume's autoResume restarts those
     * same streams.
     */
    public void pause() {
        if (mSoundPool != null) {
            mSoundPool.autoPause();
        }
    }

    public void resume() {
        if (mSoundPool != null) {
            mSoundPool.autoResume();
        }
    }
}
