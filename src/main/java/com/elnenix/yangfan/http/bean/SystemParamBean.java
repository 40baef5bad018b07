/*
 * Carries one system parameter, the loading icon string, read from the JSON key loadingIcon.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SystemParamBean {

    @JSONField(name = "loadingIcon")
    String loadingIcon;

    public String getLoadingIcon() {
        return loadingIcon;
    }

    public void setLoadingIcon(String loadingIcon) {
        this.loadingIcon = loadingIcon;
    }
}
