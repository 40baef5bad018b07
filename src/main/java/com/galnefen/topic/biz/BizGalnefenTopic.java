/*
 * Builds topic POST requests (reply counts, main and sub posts, praise and hiss), queues them on
 * TopicHttpRequestManager under a request code, and routes every answer through one shared
 * listener that forwards results to the BaseHandler as Messages whose what equals that code. Each
 * send also builds a local MsgBean copy, which completeCacheData later fills with the server's id
 * and timestamp. Praise is gated by curPraiseMsgId: a new praise is dropped while it is non-empty,
 * and it is cleared only by clearCurPraiseMsgId or by a failed praise request. mIsPraise carries
 * the last praise direction from request to response, so the host is notified only when a praise
 * is added.
 */
package com.galnefen.topic.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Topic公共方法操作类
 */

public class BizGalnefenTopic {

    /**
     * These codes are both the request codes given to the queue and the what of the handler
     * messages, so the handler's owner tells results apart by them; they must stay distinct from
     * one another.
     */
    public static final int CODE_SENDMSG = 4100;//发送主贴
    public static final int CODE_SENDSUBMSG = 4101;//发送子贴
    public static final int CODE_GETMSGCOUNT = 4102;//获取总回帖数
    public static final int CODE_OPERATEMSG_HISS = 4103;//嘘别人
    public static final int CODE_OPERATEMSG_PRAISE = 4104;//赞

    /**
     * May be null, in which case every result is dropped without notice (see sendMessage).
     */
    private BaseHandler mHandler;
    /**
     * Holds only the most recent outgoing main or sub post; each send replaces it, so
     * completeCacheData fills whichever message was sent last.
     */
    private MsgBean sendMsgCache;


    public BizGalnefenTopic(BaseHandler handler) {
        mHandler = handler;
    }


    /**
     * title:sendMessage
     * description:发送消息
     *
     * @param what
     * @param obj  void
     */
    private void sendMessage(int what, Object obj) {
        // The null check lets the class run with no handler; results are then discarded.
        if (mHandler != null)
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    /**
     * title:completeCacheData
     * description:补充缓存的数据
     *
     * @param sendMsgBean 发送留言的BEAN
     * @return MsgBean
     */
    public MsgBean completeCacheData(SendMsgBean sendMsgBean) {

        // Returns null if nothing was sent yet, and returns the cache without id and timestamp
        // when sendMsgBean is null; the same cached instance is mutated and returned, not a copy.
        if (sendMsgCache != null && sendMsgBean != null) {
            sendMsgCache.setMsgid(sendMsgBean.getMsgid());
            sendMsgCache.setTimestamp(sendMsgBean.getTimestamp());
        }
        return sendMsgCache;
    }

    /**
     * title:cacheSentMsg
     * description:缓存发送的留言数据
     *
     * @param topicid          话题ID
     * @param content          留言内容
     * @param msgType          留言类型
     * @param accessories      附属信息
     * @param businesstype     业务类型
     */
    private void cacheSentMsg(String topicid, String content, String msgType, List<AccessoriesBean> accessories, String businesstype) {
        // A fresh bean each time, with an empty submsgs list, so it looks like a message that has
        // no replies yet.
        sendMsgCache = new MsgBean();
        sendMsgCache.setTopicid(topicid);
        sendMsgCache.setContent(content);
        sendMsgCache.setMsgtype(msgType);
        sendMsgCache.setSender(TopicTools.getSenderBean());
        sendMsgCache.setBusinesstype(businesstype);
        sendMsgCache.setAccessories(accessories);
        sendMsgCache.setSubmsgs(new ArrayList<>());
    }

    /**
     * title:getTopicMsgCount
     * description:获取话题下的总回帖数
     *
     * @param topicId 话题的ID
     * @return void
     */
    public void getTopicMsgCount(String topicId) {

        KLog.d(String.format(Locale.getDefault(), "topicId:%s", topicId));

        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createGetCountRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The count endpoint takes a list of topic ids, so the single id is wrapped in a
        // one-element array.
        params.add(new NameValuePair("topicids", new String[]{topicId}));
        TopicHttpRequestManager.addPostRequestParams(request, params);
        // The answer arrives in responseListener with what set to CODE_GETMSGCOUNT.
        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_GETMSGCOUNT, request, responseListener);
    }

    /**
     * title:sendMainMsg
     * description:发送主贴
     *
     * @param topicId      话题的ID
     * @param content      发送主贴的内容
     * @param accessories  发送主贴的配件信息
     * @param msgType      主贴的内容类型
     * @param businessType 业务ID
     */
    public void sendMainMsg(String topicId, String content, List<AccessoriesBean> accessories, String msgType, String businessType) {

        KLog.d(String.format(Locale.getDefault(), "topicId:%s,msgType:%s,businessType:%s", topicId, msgType, businessType));

        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createSendMsgRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        params.add(new NameValuePair("msgtype", msgType));
        params.add(new NameValuePair("businesstype", businessType));
        params.add(new NameValuePair("postback", false));
        // Null accessories become an empty list in the request only; the cache built below keeps
        // the original value, which may be null.
        params.add(new NameValuePair("accessories", accessories == null ? new ArrayList() : accessories));
        TopicHttpRequestManager.addPostRequestParams(request, params);
        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_SENDMSG, request, responseListener);

        // The cache is built as soon as the request is queued, whatever the outcome, so it exists
        // even when the send later fails; check the handler result before using it.
        cacheSentMsg(topicId, content, msgType, accessories, businessType);
    }

    /**
     * title:sendSubMsg
     * description:发送子贴
     *
     * @param topicId      话题的ID
     * @param parentId     主贴的ID
     * @param content      子贴的内容
     * @param accessories  子贴的配件信息
     * @param msgType      子贴的内容类型
     */
    public void sendSubMsg(String topicId, String parentId, String content, List<AccessoriesBean> accessories, String msgType) {

        KLog.d(String.format(Locale.getDefault(), "topicId:%s,parentId:%s", topicId, parentId));

        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createSendSubMsgRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("parentid", parentId));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        params.add(new NameValuePair("msgtype", msgType));
        params.add(new NameValuePair("accessories", accessories == null ? new ArrayList() : accessories));
        TopicHttpRequestManager.addPostRequestParams(request, params);
        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_SENDSUBMSG, request, responseListener);

        // Sub posts are cached with an empty businesstype because none is sent for them.
        cacheSentMsg(topicId, content, msgType, accessories, "");
    }

    /**
     * Starts as null and is reset to ""; TextUtils.isEmpty treats both as empty, so either state
     * lets a praise through. A successful praise does not clear it: after praising message A, a
     * praise of message B is ignored until clearCurPraiseMsgId is called.
     */
    private String curPraiseMsgId;
    public String getCurPraiseMsgId(){
        return curPraiseMsgId;
    }

    public void clearCurPraiseMsgId(){
        // The praise gate reopens here, or when a praise request fails on the network.
        curPraiseMsgId = "";
    }

    // 上一次点赞未清除前忽略新的点赞请求
    public void praiseOperate(String topicId, String msgId, boolean isDo) {
        // Ignores the request while an earlier praise has not been cleared.
        if(!TextUtils.isEmpty(curPraiseMsgId)){
            return;
        }
        // Set before the request is queued, so a second tap while the first is in flight is
        // dropped.
        curPraiseMsgId = msgId;
        operateMsg(topicId, msgId, "praise", isDo, CODE_OPERATEMSG_PRAISE);
    }

    public void hissOperate(String topicId, String msgId, boolean isDo) {
        // Hiss has no gate and leaves mIsPraise untouched.
        operateMsg(topicId, msgId, "catcall", isDo, CODE_OPERATEMSG_HISS);
    }

    /**
     * Last praise optType: true for adding a praise, false for cancelling it. Read on success so
     * that only an added praise notifies the host.
     */
    private boolean mIsPraise;

    /**
     * title:operateMsg
     * description:操作留言接口
     *
     * @param topicId 话题ID
     * @param msgId   留言ID
     * @param opt     操作类型，分别是嘘(参数为catcall)、点赞(参数为praise)
     * @param optType 是否执行操作，true表示执行，false表示取消
     * @param requestCode 请求码
     * @return void
     */
    private void operateMsg(String topicId, String msgId, String opt, boolean optType, int requestCode) {

        KLog.d(String.format(Locale.getDefault(), "topicId:%s,msgId:%s,opt:%s,optType:%b", topicId, msgId, opt, optType));

        // Set only by praise requests, and only the praise branch reads it.
        if (requestCode == CODE_OPERATEMSG_PRAISE) {
            mIsPraise = optType;
        }

        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createOperateRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("topicid", topicId));
        // The operate endpoint takes a list of message ids, so the single id is wrapped in an
        // array.
        params.add(new NameValuePair("msgids", new String[]{msgId}));
        params.add(new NameValuePair("opt", opt));
        params.add(new NameValuePair("opttype", optType));
        params.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        TopicHttpRequestManager.addPostRequestParams(request, params);
        TopicHttpRequestManager.getInstance().addToRequestQueue(requestCode, request, responseListener);

    }

    /**
     * Shared by every request this class makes and dispatched on what, so each new request type
     * needs its own code and its own case below.
     */
    private OnResponseListener<BasePostRespBean> responseListener = new OnResponseListener<BasePostRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BasePostRespBean> response) {

            KLog.d("http request succeed:" + what);

            // A null body ends handling here: nothing reaches the handler and the praise gate
            // stays closed.
            BasePostRespBean respBean = response.get();
            if (respBean == null) {
                return;
            }

            switch (what) {

                case CODE_GETMSGCOUNT:

                    // Counts are forwarded only on success, so on a failed count the handler
                    // receives nothing.
                    if (respBean.isSuccess()) {
                        List<MsgCountBean> msgCounts = respBean.parseDataList(MsgCountBean.class);
                        sendMessage(what, msgCounts);
                    }

                    break;

                case CODE_OPERATEMSG_HISS:

                    if (respBean.isSuccess()) {
                        sendMessage(what, respBean);
                    }

                    break;

                case CODE_OPERATEMSG_PRAISE:

                    // On a successful praise the handler is told first, then the host only if the
                    // request added a praise. Example: praiseOperate(t, m, false) sets mIsPraise
                    // false, so the host callback is skipped.
                    if (respBean.isSuccess()) {
                        sendMessage(what, respBean);
                        if(mIsPraise){
                            new TopicCallbackUtil().onPraiseComment();
                        }
                    }

                    break;

                case CODE_SENDMSG:

                    // Send results go to the handler even when isSuccess is false, so the UI can
                    // show the failure; the host is told only on success.
                    sendMessage(what, respBean);
                    if(respBean.isSuccess()){
                        new TopicCallbackUtil().onSendComment();
                    }

                    break;

                case CODE_SENDSUBMSG:

                    // Same handling as a main post: always forwarded, host notified only on
                    // success.
                    sendMessage(what, respBean);
                    if(respBean.isSuccess()){
                        new TopicCallbackUtil().onSendComment();
                    }

                    break;
                default:

                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BasePostRespBean> response) {
            // Failures are logged. A failed praise reopens the praise gate, and a failed send
            // reaches the handler as an answer with a non-zero rc.
            KLog.d("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            if (what == CODE_OPERATEMSG_PRAISE) {
                curPraiseMsgId = "";
            } else if (what == CODE_SENDMSG || what == CODE_SENDSUBMSG) {
                // Only praise and send failures are acted on; failed count and hiss requests
                // produce no handler message.
                BasePostRespBean failed = new BasePostRespBean();
                failed.getState().setRc(-1);
                sendMessage(what, failed);
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
        }
    };
}
