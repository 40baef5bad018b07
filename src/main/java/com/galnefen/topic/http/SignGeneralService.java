package com.galnefen.topic.http;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;

public class SignGeneralService {
    /**
     * Data signature
     *
     * @param appkey
     * @param securitykey
     * @param timestamp
     * @param service
     * @param param
     * @return sign //md5 the MD5 value of general (securitykey) + timestamp + MD5 (param) + service
     */
    static public String general(String appkey, String securitykey, long timestamp, String service, String param) {
        // The appkey takes no part in the signature, and the secret enters it only as its MD5.
        // Example source: "service=send&securitykey=" + MD5(secret) + "&timestamp=123&param=" +
        // MD5(param).
        String sign = MD5.getMD5Code(securitykey);
        String signSrc = String.format("service=%s&securitykey=%s&timestamp=%s&param=%s", service, sign, timestamp, MD5.getMD5Code(param));
        KLog.d(String.format("[signservice] params:%s", param));
        sign = MD5.getMD5Code(signSrc);
        KLog.d(String.format("[signservice] sign:%s", sign));
        return sign;
    }

    /**
     * Passes only when the same timestamp, service and exact param string are used as at signing.
     */
    public boolean validate(String appkey, String securitykey, long timestamp, String service, String param, String sign) {
        return sign.equals(general(appkey, securitykey, timestamp, service, param));
    }
}
