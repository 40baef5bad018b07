/*
 * Static wrappers around the default greenrobot EventBus that log the argument's class simple name
 * before acting. Null subscribers and events are ignored rather than passed on. Register and
 * unregister first ask isRegistered, so repeating either call does nothing instead of reaching the
 * bus twice.
 */
package com.elnenix.yangfan.event;

import com.galnefen.android.log.KLog;

import de.greenrobot.event.EventBus;

public class EventBusHelper {


    /**
     * 注册EventBus
     *
     * @param subscriber
     */
    public static void registerEvent(Object subscriber) {
        if (subscriber == null){
            return ;
        }
        // EventBus throws when the same subscriber is registered twice, and this check keeps a
        // repeated call from getting that far.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            KLog.i(subscriber.getClass().getSimpleName());
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 取消注册EventBus
     *
     * @param subscriber EventBus接收者
     */
    public static void unRegisterEvent(Object subscriber) {
        if (subscriber == null){
            return ;
        }
        // Only a currently registered subscriber is unregistered, so calling this for an
        // unregistered one does nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            KLog.i(subscriber.getClass().getSimpleName());
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Post a Event
     *
     * @param event 事件
     */
    public static void postEvent(Object event) {
        if (event == null){
            return ;
        }
        KLog.i(event.getClass().getSimpleName());
        EventBus.getDefault().post(event);
    }


    /**
     * 发送频道栏目切换事件
     * @param event
     */
    public static void postLocColChangedEvent(LocColChangedEvent event) {
        // The event must be non-null: its fields are read for this log line before postEvent gets
        // to its null check.
        KLog.d(event.oldColumnId + "|" + event.columnId + "|" + event.columnName);
        postEvent(event);
    }

    /**
     * 发送粘性事件
     * @param event
     */
    private static void postStickyEvent(Object event) {
        if (event == null){
            return ;
        }
        KLog.i(event.getClass().getSimpleName());
        // A sticky post keeps the latest event of this class in the bus, so subscribers that
        // register later still receive it.
        EventBus.getDefault().postSticky(event);
    }
}
