/*
 * Fires a browse request for one content id. It takes the request from HttpRequestManager, adds
 * the current OAuth token and the contentId as parameters, and queues it with a plain
 * BaseOnResponseListener. The method returns as soon as the request is queued, and no result comes
 * back to the caller.
 */
package com.elnenix.yangfan.helper;

import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class BrowseContentRequestHelper {

    public static void browseContentRequest(String contentId) {

        Request request  = HttpRequestManager.getInstance().createBrowseRequest();
        List<NameValuePair> nameList = new ArrayList<>();
        nameList.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        nameList.add(new NameValuePair("contentId", contentId));

        HttpRequestManager.addRequestParams(request, nameList);

        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener());
    }
}
