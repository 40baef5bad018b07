/*
 * Holds one name/value pair, both strings; value is not converted, so numeric or boolean settings
 * must be parsed by the caller.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ParamRowBean {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
