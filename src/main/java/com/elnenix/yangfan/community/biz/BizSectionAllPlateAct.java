/*
 * Loads the full list of forum plates over HTTP and reports loading, success and failure to the
 * screen as message codes through sendMessage. init sends the loading code and then queues a GET
 * request carrying the user's token. The anonymous listener stores the parsed list and sends it
 * with the success code, or sends the fail code on a server error or a network failure.
 * getBlockIdByPos reads that stored list, so it returns an empty string until a response has
 * succeeded. Destroying the activity cancels the last queued request.
 */
package com.elnenix.yangfan.community.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.community.bean.BBSSeciotnAllPlateBean;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class BizSectionAllPlateAct extends BaseActivityBiz {

    /**
     * Holds only the most recent request, so that onActivityDestory can cancel it; each call to
     * requestSectionAllPlateData replaces it.
     */
    private Request<BaseRespBean> mRequest;
    /**
     * Passed as the what code to the request queue; the listener does not check it, because this
     * class queues only this one request.
     */
    public static final int HTTP_REQUEST_SECTION_ALL_PLATE = 101;

    /**
     * Stays null until the first successful response, and each later success replaces it as a
     * whole.
     */
    private List<BBSSeciotnAllPlateBean> mAllPlateBeanList; //全版块列表


    /**
     * The screen's handler switches on these codes. BizSectionMainAct reuses the same values 16 to
     * 18, so a code is only meaningful together with the biz object that sent it.
     */
    public static final int   MSG_QUERY_SECTION_ALL_PLATE_LOADING  = 16;//正在加载
    public static final int   MSG_QUERY_SECTION_ALL_PLATE_SUCCESS  = 17;//加载成功
    public static final int   MSG_QUERY_SECTION_ALL_PLATE_FAIL     = 18;//加载失败

    public BizSectionAllPlateAct(BaseHandler baseHandler) {
        super(baseHandler);
    }

    public void init() {
        // The loading code goes out before the request is queued, so the screen is in its loading
        // state before any response callback can arrive.
        sendMessage(MSG_QUERY_SECTION_ALL_PLATE_LOADING);
        requestSectionAllPlateData();
    }

    // 根据一级板块index及二级版块Index获取对应板块id
    public String getBlockIdByPos(int firstPos,int secondPos){
        // The empty string is returned when the list is not loaded yet, an index is past the end,
        // or an entry is null. For example, with 3 plates and firstPos 3, the check 3 > 3 fails
        // and the result is "".
        String result = "";
        if(mAllPlateBeanList!=null && mAllPlateBeanList.size()>firstPos && mAllPlateBeanList.get(firstPos)!=null){
            List<BBSSeciotnAllPlateBean.BlockBean> list = mAllPlateBeanList.get(firstPos).getBlockList();
            if(list!=null && list.size()>secondPos && list.get(secondPos)!=null){
                result = list.get(secondPos).getId();
            }
        }
        return result;
    }

    private OnResponseListener<BaseRespBean> respListener = new BaseOnResponseListener() {

        @Override
        protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);
            KLog.d("data数据==========" + response.getData());
            mAllPlateBeanList = response.parseDataList(BBSSeciotnAllPlateBean.class);
            // The stored list object itself is sent, so the screen and getBlockIdByPos read the
            // same list.
            sendMessage(MSG_QUERY_SECTION_ALL_PLATE_SUCCESS, mAllPlateBeanList);
        }


        @Override
        protected void onRespError(int what, int code, String msg) {
            super.onRespError(what, code, msg);
            sendMessage(MSG_QUERY_SECTION_ALL_PLATE_FAIL);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Unlike the other two callbacks, this does not call super; it sends the fail code and
            // then hands the response to HttpResponseHandler.dealOnFail.
            sendMessage(MSG_QUERY_SECTION_ALL_PLATE_FAIL);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }
    };


    /**
     * 获取全版块列表
     */
    public void requestSectionAllPlateData() {
        mRequest = HttpRequestManager.getInstance().createGetCommunityAllPlateRequest();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The token is read from UserData when the request is built, so every retry sends the
        // current login token.
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(mRequest, list);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_SECTION_ALL_PLATE, mRequest, respListener);
    }

    @Override
    public void onActivityCreate() {

    }


    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }


    @Override
    public void onActivityDestory() {
        // The check is needed because destruction can happen before init has built any request.
        if (mRequest != null) {
            mRequest.cancel();
        }
    }


}
