/*
 * Sends app-wide Android broadcasts, each with a fixed action under
 * com.galnefen.intellipeony2.broadcast and a few extras whose key names receivers must match
 * exactly. sendFileUploadBroadcast is the exception, because it takes its action from the caller.
 * sendProgramReservationBroadcast and sendLoginSuccBroadcast also post a greenrobot event through
 * EventBusHelper after broadcasting. EventBus subscribers therefore learn of a reservation result
 * or a login along with the broadcast receivers.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.Intent;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.ProgramBookEvent;
import com.elnenix.yangfan.event.UserLoginEvent;

// 发送广播
public class BroadcastHelper {

    // 发送token失效广播
    public static void sendTokenInvalidBroadcast(Context context, int state) {
        // Receivers read the state under the int extra stateCode, passed through unchanged.
        Intent bctIntent = new Intent("com.galnefen.intellipeony2.broadcast.token.invalid");
        bctIntent.putExtra("stateCode", state);
        context.sendBroadcast(bctIntent);
        return;
    }

    //发送文件上传广播
    public static void sendFileUploadBroadcast(Context context, String broadcastType, int resultCode, String fileRecordKey, String fileRemoteUrl, String extra1, String extra2){
           // The action comes from the caller, but the extra keys are fixed: eventcode, recordkey,
           // remoteurl, extend for extra1 and desc for extra2.
           Intent broadIntent = new Intent(broadcastType);
            broadIntent.putExtra("eventcode", resultCode);
            broadIntent.putExtra("recordkey", fileRecordKey);
            broadIntent.putExtra("remoteurl", fileRemoteUrl);
            broadIntent.putExtra("extend", extra1);
            broadIntent.putExtra("desc", extra2);
            context.sendBroadcast(broadIntent);
    }

    // 接收频道推送广播事件
    public static void sendChannelReceiveNoticeBroadcast(Context context) {
        // No extras are attached, so the action alone is the signal.
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.channelreceivenotice.result");
        context.sendBroadcast(intent);
        return;
    }


    /**
     * 发送预约节目结果通知
     * @param context
     * @param operate
     * @param programId
     * @param message
     */
    public static void sendProgramReservationBroadcast(Context context, int operate, String programId, String message , boolean isSetReceived) {
        // Extras are operate, programid, tip for the message and issuccess for isSetReceived.
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.programreservation.result");
        intent.putExtra("operate", operate);
        intent.putExtra("programid", programId);
        intent.putExtra("tip", message);
        intent.putExtra("issuccess", isSetReceived);
        context.sendBroadcast(intent);

        // EventBus subscribers receive only operate and programId; the message text and the
        // success flag reach broadcast receivers alone.
        EventBusHelper.postEvent(new ProgramBookEvent(operate, programId));
    }

    public static void sendRemoveOneTagBroadcast(Context context, String tag) {
        // The tag goes under the extra key tag, and this method only broadcasts; nothing is
        // removed here.
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.jpush.remove.onetag");
        intent.putExtra("tag", tag);
        context.sendBroadcast(intent);
    }

    public static void sendGetAllTagBroadcast(Context context) {
        // Sent with no extras.
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.jpush.get.alltag");
        context.sendBroadcast(intent);
    }

    public static void sendJPushCustomMsgBroadcast(Context context, String extra) {
        // The extra string is forwarded unparsed under the key extra.
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.jpush.custommsg.received");
        intent.putExtra("extra", extra);
        context.sendBroadcast(intent);
    }



    public static void sendLoginSuccBroadcast(Context context) {
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.login.succ.result");
        context.sendBroadcast(intent);

        // The posted event always has login type 1 on this path.
        UserLoginEvent loginEvent = new UserLoginEvent();
        loginEvent.setLoginType(1);
        EventBusHelper.postEvent(loginEvent);
    }

    /**
     * 广播发送通知
     *
     * @param context
     * @param connectType
     */
    public static void sendNetChangeBroadcast(Context context, int connectType) {
        KLog.d("发送网络改变广播：" + connectType);
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.netchange.event");
        // connectType is sent under netType, and no NetWorkChangeEvent is posted from here.
        intent.putExtra("netType", connectType);
        context.sendBroadcast(intent);
    }

    /**
     * 发送广告链接浏览广播
     *
     * @param context
     * @param contentID
     */
    public static void sendAdLinkViewBroadcast(Context context, String contentID, String sceneFilled, boolean InDetailPage) {
        KLog.d("发送网络改变广播：" + InDetailPage);
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.adlink.view.event");
        // Extra keys are case-sensitive: InDetail, ContentID and Scene, with sceneFilled sent
        // under Scene.
        intent.putExtra("InDetail", InDetailPage);
        intent.putExtra("ContentID", contentID);
        intent.putExtra("Scene", sceneFilled);
        context.sendBroadcast(intent);
    }

    public static void sendAdLinkViewReportBroadcast(Context context, String contentID) {
        KLog.d("发送网络改变广播：" + contentID);
        // Only ContentID is sent, under the same key sendAdLinkViewBroadcast uses.
        Intent intent = new Intent("com.galnefen.intellipeony2.broadcast.adlink.view.report.event");
        intent.putExtra("ContentID", contentID);
        context.sendBroadcast(intent);
    }


}
