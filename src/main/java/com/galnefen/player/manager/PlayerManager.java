/*
 * Process-wide registry that maps string keys to Callback objects, so separate components can
 * publish and look up each other's callbacks. getInstance creates the shared instance lazily with
 * double-checked locking. Registering a key that is already present replaces the earlier callback.
 */
package com.galnefen.player.manager;

import com.galnefen.player.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class PlayerManager {

    /**
     * Volatile so that no thread sees a reference to a partly built instance.
     */
    private static volatile PlayerManager INSTANCE;

    private Map<String, Callback> callbackMap = null;

    // 播放器回调
    public static final String CALLBACK_PLAYER = "callback_player";
    public static final String CALLBACK_FLOAT = "callback_float";

    public PlayerManager() {
        callbackMap = new HashMap<>();
    }

    public static PlayerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PlayerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PlayerManager();
                }
            }
        }
        return INSTANCE;
    }

    public void registerCallback(String key, Callback callback) {
        callbackMap.put(key, callback);
    }

    /**
     * Returns null when nothing is registered under the key.
     */
    public Callback getCallback(String key) {
        return callbackMap.get(key);
    }

    public void unRegisterCallback(String key) {
        callbackMap.remove(key);
    }

    public void cleanCaches() {
    }

}
