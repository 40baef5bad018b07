/*
 * Polls the content's activity list every 20 seconds and turns each result into timed badge events
 * for an InteractiveCallback. Each poll reduces the rows to one normal and one live-end
 * interaction, compares them with the stored ones, and queues show, hide and update messages on
 * its own handler, whose handlers then call back. Interval and automatic interactions are timed
 * against server time, using the offset between the response's current time and the device clock.
 * queryInteract starts the loop; removeQueryInteractsTask stops it and drops the runnable, after
 * which getContentId returns null.
 */
package com.elnenix.yangfan.interactive;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.InteractionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InteractiveHelper {

    /**
     * Poll period in milliseconds; the message codes below are used only by this helper's handler.
     */
    private final static int INTERVAL_TIME_QUERY_INTERACTS = 20 * 1000;
    private final static int MSG_ACT_INTERACT_SHOW = 0x100A;
    private final static int MSG_ACT_INTERACT_HIDE = 0x100B;
    private final static int MSG_ACT_INTERACT_UPDDATE = 0x100C;

    private BaseHandler handler;
    private InteractiveCallback callback;
    private QueryInteractsRunnable queryInteractsRunnable;
    private InteractionBean curInteractData;
    private InteractionBean liveEndInteractData;//直播结束触发互动
    /**
     * Server time minus device time in milliseconds; it stays 0 until a response carries a
     * parseable current time.
     */
    private long timeDeltaMs = 0l;//服务器时间和本地时间差值

    public InteractiveHelper(InteractiveCallback callback) {
        handler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ACT_INTERACT_SHOW:
                        long delayMs = 0l;
                        Bundle data = msg.getData();
                        // Manual shows and the shows re-queued by hideInterAct carry no bundle, so
                        // they pass 0; for interval and automatic interactions showInterAct then
                        // falls back to the configured continued time.
                        if (data != null && data.containsKey("continuedTimeMs")) {
                            delayMs = data.getLong("continuedTimeMs");
                        }
                        showInterAct((InteractionBean)msg.obj, delayMs);
                        break;
                    case MSG_ACT_INTERACT_HIDE:
                        hideInterAct((InteractionBean)msg.obj);
                        break;
                    case MSG_ACT_INTERACT_UPDDATE:
                        updateInterAct((InteractionBean)msg.obj);
                        break;
                }
            }
        });

        this.callback = callback;
        queryInteractsRunnable = new QueryInteractsRunnable();
    }

    public String getContentId() {
        // Returns null once removeQueryInteractsTask has run, because the id is stored on the
        // polling runnable.
        if (queryInteractsRunnable != null) {
            return queryInteractsRunnable.contentId;
        }

        return null;
    }

    public InteractionBean getCurInteractData() {
        return curInteractData;
    }

    public InteractionBean getLiveEndInteractData() {
        return liveEndInteractData;
    }

    /**
     * 2.0会议活动轮询接口
     */
    class QueryInteractsRunnable implements Runnable {

        /**
         * Set by cancel, so a run already posted to the handler returns without querying or
         * rescheduling.
         */
        private boolean canceled;
        private String contentId;
        /**
         * The request in flight, kept so that the next run or cancel can abort it.
         */
        private Request<BaseRespBean> request;

        QueryInteractsRunnable() {
            canceled = false;
            contentId = null;
            request = null;
        }

        public void cancel() {
            canceled = true;
            if (request != null) {
                request.cancel();
            }
        }

        @Override
        public void run() {
            if (canceled) {
                return;
            }

            // Aborts the previous request before issuing a new one, so only the newest request is
            // left running.
            if (request != null) {
                request.cancel();
            }

            request = queryContentActivityList(contentId);
            // Reposts itself, giving a fixed 20-second loop that continues until cancel or
            // removeCallbacks stops it.
            handler.postDelayed(queryInteractsRunnable, INTERVAL_TIME_QUERY_INTERACTS);
        }
    }

    /**
     * 获取会议2.0活动互动
     * @param contentId
     */
    public void queryInteract(String contentId) {
        KLog.d("contentId:"+contentId);
        queryInteractsRunnable.contentId = contentId;
        // Posting instead of calling run puts the first query on the handler's thread, like every
        // later one.
        handler.post(queryInteractsRunnable);//立即执行
    }

    /**
     * 移除轮询任务
     */
    public void removeQueryInteractsTask() {
        if (queryInteractsRunnable == null) {
            return;
        }

        queryInteractsRunnable.cancel();

        if (handler != null) {
            handler.removeCallbacks(queryInteractsRunnable);
            KLog.d("queryInteractsRunnable removed");
        }

        // Dropping the runnable makes getContentId return null and turns later calls to this
        // method into no-ops.
        queryInteractsRunnable = null;
    }

    private Request<BaseRespBean> queryContentActivityList(String contentId) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance()
                .createGetContentActivityListRequest();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("contentId", contentId));
        HttpRequestManager.addRequestParams(request, params);

        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean response) {
                super.onSuccess(what, response);

                // When the data parses to null the list stays null, and handleQueryResult treats
                // that as no interactions, which ends any current badge.
                JSONObject obj = JSON.parseObject(response.getData());
                List<InteractionBean> actList = null;
                if (obj != null) {
                    actList = JSON.parseArray(obj.getString("rows"), InteractionBean.class);
                }

                handleQueryResult(response.getCurrTime(), actList);
            }
        });

        return request;
    }

    private void handleQueryResult(String currTime, List<InteractionBean> actList) {
        KLog.d(currTime);
        InteractionBean normalAct = null;//普通2.0活动
        InteractionBean liveEndAct = null;//直播结束触发2.0活动
        // Only one interaction of each kind is kept: the last matching row wins, and rows with any
        // other trigger mode are ignored.
        if (actList != null && actList.size() > 0) {
            for (InteractionBean bean : actList) {
                switch (bean.getTriggerMode()) {
                    case 1://手动
                    case 3://间隔
                    case 5://自动
                        normalAct = bean;
                        break;
                    case 2://直播结束触发
                        liveEndAct = bean;
                        break;
                }
            }
        }

        //处理普通2.0活动角标
        if (curInteractData == null) {//当前无互动
            if (normalAct != null) {
                KLog.d("新增互动的场景");
                addInteract(normalAct, currTime);
            }
        } else {
            if (normalAct == null) {//无普通2.0活动
                KLog.d("结束或删除互动的场景");
                stopCurInteracts(true);
            } else if (!curInteractData.equals(normalAct)) {//互动数据变更
                KLog.d("互动数据变更，结束当前互动，新增新互动");
                // true keeps the stored live-end interaction, which is handled separately below.
                stopCurInteracts(true);//结束当前互动
                addInteract(normalAct, currTime);//执行新增互动场景
            }
        }

        //处理直播结束触发2.0活动角标
        if (liveEndInteractData == null) {//当前无互动
            if (liveEndAct != null) {
                KLog.d("新增直播结束互动的场景");
                if (callback != null) {
                    callback.handleLiveEndNoticeBanner(true);
                }
                liveEndInteractData = liveEndAct;
            }
        } else {
            // On every poll after the first sighting, the banner is hidden once the callback
            // reports that the live has ended.
            if (callback != null && callback.isLiveEnd()) {
                callback.handleLiveEndNoticeBanner(false);
            }

            if (liveEndAct == null) {//无直播结束触发2.0活动
                KLog.d("结束或删除直播结束互动的场景");
                //已执行过的直播结束互动需要隐藏角标
                if (liveEndInteractData.isExecuted()) {
                    liveEndInteractData = null;
                    if (callback != null) {
                        callback.hideInteractiveNotice();
                    }
                } else {
                    liveEndInteractData = null;
                }
            } else if (!liveEndInteractData.equals(liveEndAct)) {//直播结束互动数据变更，已执行过则更新角标
                KLog.d("直播结束互动数据变更");
                // Only an executed (already shown) interaction triggers an on-screen update; the
                // new data inherits the executed flag so that later changes keep updating the
                // badge.
                if (liveEndInteractData.isExecuted()) {
                    liveEndAct.setExecuted(true);
                    Message msg = handler.obtainMessage(MSG_ACT_INTERACT_UPDDATE, liveEndAct);
                    handler.sendMessage(msg);
                }

                liveEndInteractData = liveEndAct;
            }
        }
    }

    /**
     * 停止当前互动
     */
    public void stopCurInteracts(boolean changeCurInteract) {
        // Only pending show and hide messages are removed, so a queued interval cycle can't show
        // the old badge again; pending update messages stay queued.
        if (handler != null) {
            handler.removeMessages(MSG_ACT_INTERACT_SHOW);
            handler.removeMessages(MSG_ACT_INTERACT_HIDE);
        }
        curInteractData = null;
        // false is a full reset that also forgets the live-end interaction.
        if (!changeCurInteract) {
            liveEndInteractData = null;
        }

        if (callback != null) {
            callback.hideInteractiveNotice();
        }
    }

    /**
     * 添加新互动
     * @param interactive
     */
    private void addInteract(InteractionBean interactive, String currTime) {
        KLog.d();
        //新的互动
        curInteractData = interactive;
        int tmpMode = interactive.getTriggerMode();
        // Manual interactions follow their state (1 shows, 0 hides, any other value does nothing);
        // interval and automatic ones share the same timed scheduling.
        switch (tmpMode) {
            case 1://手动触发的活动
                KLog.d("手动触发的互动");
                if (interactive.getState() == 1) {//显示互动
                    KLog.d("显示互动");
                    Message msg = handler.obtainMessage(MSG_ACT_INTERACT_SHOW, interactive);
                    handler.sendMessage(msg);
                } else if (interactive.getState() == 0) {//隐藏互动
                    KLog.d("隐藏互动");
                    Message msg = handler.obtainMessage(MSG_ACT_INTERACT_HIDE, interactive);
                    handler.sendMessage(msg);
                }
                break;
            case 3://间隔触发的活动
                KLog.d("间隔触发的活动");
                dealIntervalAct(interactive, currTime);
                break;
            case 5://自动触发的活动
                KLog.d("自动触发的活动");
                dealIntervalAct(interactive, currTime);//和间隔触发活动的计时处理逻辑一样
                break;
        }
    }

    /**
     * 处理间隔触发互动
     * @param interactive
     */
    private void dealIntervalAct(InteractionBean interactive, String currTime) {
        KLog.d();
        String beginTime = interactive.getBeginTime();
        // Without a begin time nothing is scheduled, although the interaction is still recorded as
        // current.
        if (TextUtils.isEmpty(beginTime)) {
            return;
        }

        int intervalTime = interactive.getIntervalTime() * 1000;
        int continuedTime = interactive.getContinuedTime() * 1000;
        int intactCycle = intervalTime + continuedTime;

        setTimeDeltaMs(currTime);
        long delayMs = 0l;
        long continuedTimeMs = continuedTime;
        // A non-positive interval means a single show from begin to end, measured against
        // server-adjusted now; e.g. a begin 60 s ahead and an end 5 min after the begin give a
        // delay of 60000 and a duration of 300000, while a begin already past gives a duration of
        // end minus now.
        if (intervalTime <= 0) {//只显示一次，从开始时间显示到结束时间
            long nowMs = System.currentTimeMillis() + getTimeDeltaMs();

            Date tmpDate = DateUtil.formatString2Date(interactive.getBeginTime(), "yyyyMMddHHmmss");
            long beginMs = 0l;
            if (tmpDate != null) {
                beginMs = tmpDate.getTime();
            }
            tmpDate = DateUtil.formatString2Date(interactive.getEndTime(), "yyyyMMddHHmmss");
            long endMs = 0l;
            if (tmpDate != null) {
                endMs = tmpDate.getTime();
            }

            if (nowMs < beginMs) {
                delayMs = beginMs - nowMs;
                continuedTimeMs = endMs - beginMs;
            } else {
                continuedTimeMs = endMs - nowMs;
            }
        } else {//按周期重复显示
            Date tmpDate = DateUtil.formatString2Date(beginTime, "yyyyMMddHHmmss");
            long beginMs = 0l;
            if (tmpDate != null) {
                beginMs = tmpDate.getTime();
            }
            long nowMs = System.currentTimeMillis();

            // This is the position within the repeating cycle of interval plus continued time.
            // E.g. with an interval of 30 s and a continued time of 10 s (cycle 40000), 85000 ms
            // after begin lands 5000 into the cycle, so the badge shows now for the remaining
            // 5000; 100000 ms lands 20000 in, past the 10000 show window, so it is delayed 20000
            // to the next cycle and then shows for the full 10000.
            long distMs = nowMs + getTimeDeltaMs() - beginMs;
            if (distMs > 0) {//开始时间后
                distMs = distMs % intactCycle;
                if (distMs < continuedTimeMs) {//处于当前周期的显示时段内，就持续显示剩下时间
                    continuedTimeMs -= distMs;
                } else {//处于当前周期的间隔时段内，就延时到下个周期显示
                    delayMs = intactCycle - distMs;
                }
            } else {//开始时间前，就延时开始时间开始显示
                // Before the begin time distMs is negative, so the delay is the time left until
                // begin.
                delayMs = 0l - distMs;
            }
        }

        KLog.i("间隔活动初次需延迟时间（毫秒）：" + delayMs + " | 显示时长：" + continuedTimeMs);

        //开始显示
        Message msg = handler.obtainMessage(MSG_ACT_INTERACT_SHOW, interactive);
        Bundle bundle = new Bundle();
        bundle.putLong("continuedTimeMs", continuedTimeMs);
        msg.setData(bundle);
        // When this message is handled, the show handler queues the matching hide after
        // continuedTimeMs.
        handler.sendMessageDelayed(msg, delayMs);
    }

    /**
     * 设置服务器和本地时间差
     * @param currTime
     */
    protected void setTimeDeltaMs(String currTime) {
        if (TextUtils.isEmpty(currTime)) {
            return;
        }

        Date tmpDate = DateUtil.formatString2Date(currTime, "yyyyMMddHHmmss");
        if (tmpDate != null) {
            // E.g. a server time of 12:00:05 against a device clock of 12:00:00 gives 5000, which
            // is added to the device clock wherever server time is needed.
            timeDeltaMs = tmpDate.getTime() - System.currentTimeMillis();
            KLog.d("timeDeltaMs:" + timeDeltaMs);
        }
    }

    /**
     * 获取时间差
     * @return
     */
    public long getTimeDeltaMs() {
        return timeDeltaMs;
    }

    /**
     * 显示2.0互动角标
     * @param interactive
     * @param delayMs 显示时长，到时后隐藏
     */
    synchronized private void showInterAct(InteractionBean interactive, long delayMs) {
        KLog.d();
        if (interactive == null) {
            KLog.d();
            return;
        }

        //间隔活动
        if (interactive.getTriggerMode() == 3 || interactive.getTriggerMode() == 5) {
            // Here delayMs is the display duration, not a delay: 0 falls back to the configured
            // continued time.
            if (delayMs <= 0) {
                delayMs = interactive.getContinuedTime() * 1000;
            }
            KLog.i("间隔活动，显示指定时间后隐藏:" + delayMs);

            //隐藏
            Message msg = handler.obtainMessage(MSG_ACT_INTERACT_HIDE, interactive);
            // The hide is queued before the date check, so even when the badge is skipped outside
            // the valid period the hide still fires and, in interval mode, queues the next show.
            handler.sendMessageDelayed(msg, delayMs);

            //未在活动显示时间内，不显示角标
            if (!isCurValidDate(interactive.getBeginTime(), interactive.getEndTime())) {
                KLog.i("当前时间在活动生效时间外，不显示活动");
                return;
            }
        }

        //显示互动
        if (callback != null) {
            callback.showInteractiveNotice(interactive, getContentId());
        }
    }

    private void hideInterAct(InteractionBean interactive) {
        synchronized (this) {
            KLog.d();

            //隐藏
            if (callback != null) {
                callback.hideInteractiveNotice();
            }
            if (interactive == null) {
                return;
            }

            //间隔活动，显示已经结束，间隔一段时间后重新开始显示
            if (interactive.getTriggerMode() == 3 && interactive.getIntervalTime() > 0) {
                // Only mode 3 with a positive interval loops: the next show comes after the
                // interval and, with no bundle, runs for the full continued time. Mode 5 and
                // one-time shows are not queued again here.
                Message msg = handler.obtainMessage(MSG_ACT_INTERACT_SHOW, interactive);
                handler.sendMessageDelayed(msg, interactive.getIntervalTime() * 1000);
            }
        }
    }

    private void updateInterAct(InteractionBean interactive) {
        synchronized (this) {
            KLog.d();

            //更新互动
            if (callback != null) {
                callback.updateInteractiveNotice(interactive, getContentId());
            }
        }
    }

    /**
     * 判断当前时间是否在活动生效时间内
     * @param beginTime
     * @param endTime
     * @return
     */
    protected boolean isCurValidDate(String beginTime, String endTime) {
        // Uses server-adjusted time; both bounds are exclusive, and a begin or end that doesn't
        // parse makes the interaction invalid.
        Date currDate = new Date(System.currentTimeMillis() + getTimeDeltaMs());
        Date beginDate = DateUtil.formatString2Date(beginTime, "yyyyMMddHHmmss");
        Date endDate = DateUtil.formatString2Date(endTime, "yyyyMMddHHmmss");
        boolean bValid = false;
        if (beginDate != null && endDate != null) {
            if (currDate.after(beginDate) && currDate.before(endDate)) {
                KLog.d("当前时间在生效时间内");
                bValid = true;
            }
        }

        return bValid;
    }

}
