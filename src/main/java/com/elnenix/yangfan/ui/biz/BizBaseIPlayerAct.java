/*
 * Base for live-programme screen logic that shares a handler with its screen and talks to it
 * through the MSG_ codes. runStatusCheck stores the programme id and posts statusCheck on that
 * handler after 20 seconds. Each run asks BizPort for the programme view count, and while the
 * returned status is 2 and the server time has not reached endTime, it schedules itself again;
 * otherwise it sends MSG_STOP_LIVE_MANUAL and then MSG_LIVE_END_INTERACTIVE. Missing data or a
 * failed request also reschedules, so the loop ends only on an ended status or on
 * removeStatusCheck. It also keeps the server-to-device clock offset and picks the cover image.
 */
package com.elnenix.yangfan.ui.biz;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;

import java.util.Date;

/**
 * 直播互动业务基类
 */

public abstract class BizBaseIPlayerAct extends BaseActivityBiz {
    public static final  int MSG_STOP_PLAYER = 0x1000;
    public static final  int MSG_IPLAER_TOAST = 0x1005;
    public static final  int MSG_IPLAER_COUNTDOWN = 0x1006;
    public static final int MSG_STOP_LIVE_MANUAL = 0x1008;//手动停止直播结束界面，两次入口
    public static final int MSG_EXIT_MANUAL_FULLSCREEN = 0x100C;//退出手动切入的全屏模式

    public static final int MSG_LIVE_END_INTERACTIVE = 0x1013;//直播结束界面-互动,点赞或留言
    public static final int MSG_UPDATE_CALLBTN_VISIBILITY = 0x1012;//直播结束界面-界面设置
    public static final int MSG_CLEAR_INTERACTIVE_INFO = 0x1010;//直播结束界面-复位

    /**
     * 0x1008 + 12 is 0x1014, one past MSG_LIVE_END_INTERACTIVE.
     */
    public static final int MSG_HANDLE_INTERACTIVE = MSG_STOP_LIVE_MANUAL + 12;//互动业务


    /**
     * 20 * 1000 ms, so status checks run 20 seconds apart.
     */
    private static final int INTERVAL_TIME_CHECK_STATUS = 20*1000;

    private long timeDeltaMs = 0;
    //直播结束时间
    private String endTime = "";

    private BaseHandler checkHandler = null;

    private String programId = "";
    private Runnable statusCheck = new Runnable() {
        @Override
        public void run() {
            BizPort.doRequestProgramViewCount(programId,new BizPort.PortCallBack() {
                @Override
                public void onStart(int id) {

                }

                @Override
                public void onSuccess(BaseRespBean bean) {
                    KLog.d("onSuccess check status ");
                    JSONObject dataS = JSON.parseObject(bean.getData());
                    if(dataS != null) {
                        int status = dataS.getIntValue("status");
                        // bean.getCurrTime is compared with endTime, so an empty endTime never
                        // counts as over and the loop keeps going while the status is 2.
                        if(2 == status && !isOverTime(bean.getCurrTime(),endTime)){
                            runStatusCheck(programId);
                        }else{
                            KLog.d("check status 直播已结束");
                            sendMessage(MSG_STOP_LIVE_MANUAL);
                            sendMessage(MSG_LIVE_END_INTERACTIVE);
                        }
                    }else{
                        runStatusCheck(programId);
                    }
                }

                @Override
                public void onFinish(int id) {

                }

                @Override
                public void onFail(int id, String message) {
                    KLog.d("onFail check status ");
                    runStatusCheck(programId);
                }
            });
        }
    };

    protected BizBaseIPlayerAct(BaseHandler handler) {
        super(handler);
         checkHandler = handler;
    }
    protected void setEndTime(String time){
        endTime = time;
    }
    protected String getEndTime(){
        return endTime;
    }

    protected boolean isLiving(ProgramBean program){
        if(program != null && 2 == program.getStatus() ){
            KLog.d("isLiving true");
            return true;
        }
        return false;
    }
    protected boolean isOverTime(String startTime,String endTime){
        // Returns true once start is at or after end, measured in whole seconds. One second after
        // gives diff 1, and equal times give 0, so both are true; one second before gives -1,
        // which is false. An empty string on either side returns false.
        if(TextUtils.isEmpty(endTime) || TextUtils.isEmpty(startTime))return false;
        Date start = DateUtil.formatString2Date(startTime,"yyyyMMddHHmmss");
        Date end = DateUtil.formatString2Date(endTime,"yyyyMMddHHmmss");
        long diff = (start.getTime() - end.getTime())/1000;
        KLog.d("isOverTime diff "+diff);
        if(diff >= 0){
            return true;
        }
        return false;
    }

    protected void runStatusCheck(String id){
        KLog.d("check status id="+id);
        // The id is saved before the guard, so statusCheck uses it on its next run even when this
        // call schedules nothing.
        programId = id;
        if(TextUtils.isEmpty(id) || checkHandler == null){
            KLog.d("check status not start");
            return;
        }
        checkHandler.postDelayed(statusCheck,INTERVAL_TIME_CHECK_STATUS);

    }
    public void removeStatusCheck(){
        if(checkHandler == null){
            return;
        }
        // Only a run still waiting on the handler is removed; a request already sent can still
        // call runStatusCheck from its callbacks.
        checkHandler.removeCallbacks(statusCheck);
        KLog.d("check status removed");
    }

    protected String getCover(ProgramBean program, ProgramLiveVideoBean liveVideo){
        String programCover = program.getStills();
        // The programme's own stills win when present, and status 1 keeps them even when empty;
        // otherwise the live video's stills are used when liveVideo is given.
        if(!TextUtils.isEmpty(programCover) || program.getStatus() == 1){
            return  programCover;
        }
        if(liveVideo != null){
            programCover = liveVideo.getStills();
        }
        return programCover;
    }

    public long getTimeDeltaMs(){
        return timeDeltaMs;
    }

    protected void setTimeDeltaMs(String curTime){
        if(!TextUtils.isEmpty(curTime)){
            Date date = DateUtil.formatString2Date(curTime,"yyyyMMddHHmmss");
            if(date != null) {
                // The delta is positive when the server clock is ahead: a server time 5000 ms
                // later than the device gives 5000. An empty or unparsable time leaves the
                // previous delta.
                timeDeltaMs = date.getTime() - System.currentTimeMillis();
                KLog.d("timeDeltaMs:"+timeDeltaMs);
            }
        }
    }

    protected abstract ProgramBean getProgramBean();
    //直播结束后互动模块切换
    protected void relatedActivityCheck(int menuId,String skinId ){
        // The menu id is carried in arg1 and the skin id in obj, so the receiver of
        // MSG_HANDLE_INTERACTIVE must read them from there.
        Message msg = new Message();
        msg.what = MSG_HANDLE_INTERACTIVE;
        msg.arg1 = menuId;
        msg.obj = skinId;
        sendMessage(msg);
    }
    public boolean isLiveEnd(){
        //已结束
        if(getProgramBean() != null && (getProgramBean().getStatus() == 3
                || getProgramBean().getStatus() == 99)){
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }
}
