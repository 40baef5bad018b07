package com.galnefen.topic.helper;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds topic message HTTP requests and queues them; URL prefix and signing come from
 * TopicHttpRequestManager.
 */
public class TopicAbilityHelper {
    private static volatile TopicAbilityHelper instance;

    private TopicAbilityHelper() {
    }

    public static TopicAbilityHelper getInstance() {
        if (instance == null) {
            synchronized (TopicAbilityHelper.class) {
                if (instance == null) {
                    instance = new TopicAbilityHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Send message data
     *
     * @param content content
     * @param queueId
     * @param listener
     */
    public void sendTextMessage(String topicid, String content, int queueId,OnResponseListener<BasePostRespBean> listener) {
        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createSendMsgRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("topicid", topicid));
        nameValuePairList.add(new NameValuePair("content", content));
        nameValuePairList.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        nameValuePairList.add(new NameValuePair("msgtype", "text2"));  //The message type of the interface
        nameValuePairList.add(new NameValuePair("businesstype", "commnet"));    //Business type of message
        // Each pair goes into both the JSON body and the signed string, so a boolean or a list is
        // signed as the same JSON value it is sent as.
        nameValuePairList.add(new NameValuePair("postback", false));
        nameValuePairList.add(new NameValuePair("accessories", new ArrayList<>()));    //Attachments
        // Params must be added before queueing, because this step signs them and sets the request
        // body.
        TopicHttpRequestManager.addPostRequestParams(request, nameValuePairList);
        TopicHttpRequestManager.getInstance().addToRequestQueue(queueId, request, listener);
    }

    /**
     * Get chat historical data
     *
     * @param topicid  The topicid of the topic
     * @param pageSize paging data
     * @param time     paging time, only sent when positive
     * @param queueId
     * @param listener
     */
    public void getMessageHistory(String topicid, int pageSize, long time,boolean order, int queueId,OnResponseListener<BaseGetRespBean> listener) {
        Request<BaseGetRespBean> request = TopicHttpRequestManager.getInstance().createGetMsgRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("topicid", topicid));    //To get topicid of topic list
        nameValuePairList.add(new NameValuePair("ascsort", order));  //Ascending/descending time order
        nameValuePairList.add(new NameValuePair("pagesize", pageSize));  //Page size
        // A time of 0 or less leaves the parameter out entirely.
        if (time > 0) {
            nameValuePairList.add(new NameValuePair("time", time));
        }
        // GET values are sent as strings, so order and pageSize go out as text such as "true" and
        // "20".
        TopicHttpRequestManager.addGetRequestParams(request, nameValuePairList);
        TopicHttpRequestManager.getInstance().addToRequestQueue(queueId, request, listener);
    }


    /**
     * Find the number of messages of a certain topic 
     *
     * @param ids topicids
     * @param queueId
     * @param listener
     */
    public void getTopicMsgCount(String[] ids,int queueId,OnResponseListener<BasePostRespBean> listener) {
        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createGetCountRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // The key is already lowercase, so the body and the signed copy use the same name.
        nameValuePairList.add(new NameValuePair("topicids", ids));    //topicid set
        TopicHttpRequestManager.addPostRequestParams(request, nameValuePairList);
        TopicHttpRequestManager.getInstance().addToRequestQueue(queueId, request, listener);
    }
}
