package com.elnenix.yangfan.http;

/**
 * 接口服务器配置
 */
public class HttpConfigConstant {
    /**
     * 默认接口服务器地址：构建配置的服务器（BuildConfig.SERVER_IP_PORT），不以"/"结尾。
     * 应用目录下 http_config.cfg 的 http_host 可覆盖（见 HttpRequestManager.configHttpHost）。
     */
    public static final String HTTP_IP_PORT = "https://api.example/upm";
}
