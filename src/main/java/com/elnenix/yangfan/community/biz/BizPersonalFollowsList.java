/*
 * Pages through the content the user follows, sending the OAuth token with the base class's offset
 * and size. Each parsed block list page is handed to the screen's listener.
 */
package com.elnenix.yangfan.community.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.community.bean.BBSPersonalBlockListBean;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class BizPersonalFollowsList extends BizBaseList {
    public BizPersonalFollowsList(BaseHandler base) {
        super(base);
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetMyCommunityFocusContentList();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // params
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        // With a page size of 20, a load-more from page 0 sends idx 20.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getListSize()));
        return params;
    }


    @Override
    protected int getHttpRequestCode() {
        return CODE_GET_MY_COMMUNITY_FOCUS_CONTENT_LIST;
    }

    @Override
    public void doSuccessOperate(int what, BaseRespBean respBean) {
        // Only replies under this class's request code are parsed into a block list; total and
        // rows go to the listener when one is set.
        if(what==CODE_GET_MY_COMMUNITY_FOCUS_CONTENT_LIST){
            BBSPersonalBlockListBean bean = respBean.parseData(BBSPersonalBlockListBean.class);
            if(mResponseListener!=null){
                mResponseListener.onSuccessCallBack(bean.getTotal(),bean.getRows());
            }
        }

    }
}
