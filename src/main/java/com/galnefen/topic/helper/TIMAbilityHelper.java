package com.galnefen.topic.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.tencent.imsdk.TIMCallBack;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry of IM registrations keyed by identify. Several identifies may share one
 * group, and the group is quit only when none of them is left.
 */
public class TIMAbilityHelper {
    /**
     * Each iterator of a CopyOnWriteArrayList works on a snapshot, which is why the loops below
     * may remove entries while iterating.
     */
    private List<ImCallBackBean> queueList = new CopyOnWriteArrayList<>();

    private static volatile TIMAbilityHelper instance;

    private TIMAbilityHelper() {
    }

    public static TIMAbilityHelper getInstance() {
        if (instance == null) {
            synchronized (TIMAbilityHelper.class) {
                if (instance == null) {
                    instance = new TIMAbilityHelper();
                }
            }
        }
        return instance;
    }

    /**
     * register IM associate request
     * Join Group and receive message
     *
     * @param identify Business sets unique identification identify
     * @param groupId  Need to have a listener group ID
     */
    public void registerIM(final String identify, final String groupId, final OnIMMsgReceiveListener listener) {
        KLog.d(String.format(Locale.getDefault(), "identify:%s,groupId:%s", identify, groupId));
        // An empty identify or groupId queues nothing, joins nothing and fires no listener
        // callback.
        if (TextUtils.isEmpty(identify) || TextUtils.isEmpty(groupId)) {
            return;
        }

        // The bean must be queued before joining, because the join success callback looks it up by
        // identify to start its presenter.
        addOrUpdateQueue(identify, groupId, listener);
        joinGroup(identify, groupId, listener);
    }

    /**
     * add Received message object in request queue
     *
     * @param identify
     * @param groupId
     * @param listener
     */
    private void addOrUpdateQueue(String identify, String groupId, OnIMMsgReceiveListener listener) {
        // Replaces any earlier registration with the same identify, so each identify maps to at
        // most one bean.
        if (queueList.size() > 0) {
            for (ImCallBackBean bean : queueList) {
                if (bean.getIdentify().equals(identify)) {
                    KLog.d("allready exist in queue,remove");
                    bean.getImPresenter().stop();
                    queueList.remove(bean);
                }
            }
        }
        KLog.d("add to queue");
        queueList.add(new ImCallBackBean(identify, groupId, listener));
    }

    private void joinGroup(final String identify, final String groupId, final OnIMMsgReceiveListener listener) {
        TopicImManager.getInstance().topicJoinGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onJoinGroupFailed(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onJoinGroupSucceed();
                }
                // Presenters start only after the listener has been told the join succeeded; a
                // failed join never starts them.
                startReceiveMsg(identify, groupId);
            }
        });
    }

    /**
     * registerIM release resource
     * Check whether there is another IM processor queue in the queue using group ID
     * If not, quit the group
     *
     * @param identify Business sets unique identification identify
     * @param groupId  group Id
     */
    public void release(String identify, String groupId) {
        KLog.d(String.format(Locale.getDefault(), "identify:%s,groupId:%s", identify, groupId));
        if (null != queueList && queueList.size() > 0) {
            for (ImCallBackBean bean : queueList) {
                // Only the first bean with this identify is stopped and removed.
                if (bean.getIdentify().equals(identify)) {
                    KLog.d("stop im presenter:" + identify);
                    bean.getImPresenter().stop();
                    queueList.remove(bean);
                    break;
                }
            }
        }
        // Scanned after the removal above, so the releasing bean does not count toward keeping the
        // group.
        boolean isGroupInUse = false;
        if (null != queueList && queueList.size() > 0) {
            for (ImCallBackBean bean : queueList) {
                if (bean.getGroupId().equals(groupId)) {
                    isGroupInUse = true;
                    break;
                }
            }
        }
        // No remaining bean uses the group, so quit it.
        if (!isGroupInUse) {
            KLog.d("quite Group:" + groupId);
            TopicImManager.getInstance().topicQuiteGroup(groupId);
        }
    }

    private void startReceiveMsg(String identify, String groupId) {
        KLog.d(String.format(Locale.getDefault(), "identify:%s,groupId:%s", identify, groupId));
        if (null != queueList && queueList.size() > 0) {
            for (ImCallBackBean bean : queueList) {
                // Starts every queued bean with this identify; addOrUpdateQueue keeps that to one.
                if (bean.getIdentify().equals(identify)) {
                    KLog.d("start im presenter:" + identify);
                    bean.getImPresenter().start();
                }
            }
        }
    }

    /**
     * Callback of joining group and receiving information
     */
    public interface OnIMMsgReceiveListener {
        void onJoinGroupSucceed();

        void onJoinGroupFailed(int errCode, String errMsg);

        /**
         * Receive the message sent by the tencent cloud
         *
         * @param msgBean
         */
        void onReceived(MsgBean msgBean);

        /**
         * Receive the business side sending information through the message type
         *
         * @param msgBean
         */
        void onReceivedInteractiveMsg(String msgBean);
    }
}
