/*
 * Holds one process-wide instance that keeps the host Application and a map from string keys to
 * Callback objects. The host calls init and registerCallback, and module code later looks
 * callbacks up by one of the key constants below.
 */
package com.galnefen.topic;

import android.app.Application;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 该模块在外置SDK时，预留的初始化类
 * 使用过程中，需要外部集成应用调用 registerCallback(key,callback)
 * 保存过回调或到时回调
 */
public class TopicApp {

  private Application app;
  private static TopicApp sINSTANCE;
  /**
   * Holds one callback per key, so registering the same key again replaces the earlier callback.
   */
  private Map<String,Callback> callbackMap = null;

  // 通用
  public final static String COMMONCALLBACK = "common_callback";
  // 上传图片
  public final static String UPLOADCALLBACK = "upload_callback";
  // 去抢红包
  public final static String REDPACKETCALLBACK = "redpacket_callback";
  // 直播间加载
  public final static String LIVEHALLCALLBACK = "livehall_callback";
  // 参数获取
  public final static String HTTPCONFIGCALLBACK = "httpconfig_callback";
  // 自定义消息头点击
  public final static String CUSTOMHEADCALLBACK = "custom_head_callback";

  private TopicApp() {
    callbackMap = new HashMap<>();
  }

  public void init(Application app) {
    this.app = app;
  }

  /**
   * Logs and reports whether any callback is stored under the key, even a null one.
   */
  public boolean allReadyRegisted(String key){
   boolean registed= callbackMap.containsKey(key);
   KLog.d(String.format("%s allready register:%b",key,registed));
   return registed;
  }

  public void registerCallback(String key,Callback callback){
    callbackMap.put(key,callback);
  }

  public Callback getCallback(String key){
    return callbackMap.get(key);
  }

  public void unRegisterCallback(String key){
    callbackMap.remove(key);
  }

  public Application getApp() {
    return app;
  }

  /**
   * Creates the instance on the first call and returns that same instance afterwards.
   */
  public static TopicApp getInstance() {
    if (sINSTANCE == null) {
      sINSTANCE = new TopicApp();
    }
    return sINSTANCE;
  }


}
