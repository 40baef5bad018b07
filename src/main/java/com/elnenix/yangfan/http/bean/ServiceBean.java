/*
 * Holds one service entry (id, name, link, icon and an int hot flag) parsed by fastjson, and
 * reports through isEmpty whether it has an id. It is Serializable with no declared
 * serialVersionUID, so Java derives one from the class shape, and adding or removing a field
 * changes it.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;
import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class ServiceBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "iconUrl")
    private String iconUrl;
    @JSONField(name = "hotFlag")
    private int hotFlag;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(int hotFlag) {
        this.hotFlag = hotFlag;
    }

    /**
     * A service without id (e.g. one built from an empty cache) is empty.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for null and for "", so both an absent id key and "id":""
        // count as empty, while "7" does not.
        return TextUtils.isEmpty(id);
    }
}
