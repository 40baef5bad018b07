/*
 * Describes one gift parsed from JSON: id, name, icon string and an int credits value. It is
 * Serializable with only String and int fields, so GiftListBean can hold it in serialized form.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class GiftBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "icon")
    private String icon;
    /**
     * An int; a missing key yields 0 credits.
     */
    @JSONField(name = "credits")
    private int credits;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
