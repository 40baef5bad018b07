/*
 * Receives an API call's JSON result, or a failure code with display flags.
 */
package com.elnenix.yangfan.version;

import org.json.JSONObject;

public interface NpsCallback {
    void onSuccess(String apiName, JSONObject jData);
    void onFail(String code, boolean isVisitorAuth, boolean isShowErrorToast);
}
