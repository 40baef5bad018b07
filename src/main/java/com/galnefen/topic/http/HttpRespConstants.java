package com.galnefen.topic.http;

/**
 * Result codes the topic server returns in response bodies.
 */
public class HttpRespConstants {
    //The post response is successful.
    public static final int RESP_CODE_SUCCESS = 0;

    //The request failed and the request was in the black list.
    public static final int RESP_CODE_IN_BLACKLIST = -18001;

}
