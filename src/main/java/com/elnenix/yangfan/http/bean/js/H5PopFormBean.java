/*
 * Carries the options a web page sends to open a floating web layer, bound by fastjson to the keys
 * in each @JSONField annotation; the table above lists their meanings.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/*
参数名	字段类型	是否必须	描述
type	string		动态加载类型（0默认动态加载1canvas方式）
dock	string		停靠方向值true/false（true默认自适应停靠左侧，false自适应停靠右侧）
contentid	string		内容id
url	string		网页浮层地址
height	int		浮层高度
navigationback	int		手势返回（0默认返回1返回隐藏浮层，-1通过callback自行处理返回或不处理返回）
callback	string		接收传递的参数（若navigationback=-1则此参数必传）
*/

public class H5PopFormBean {
    /**
     * Held as a String, so the 0/1 values must be compared as text such as "1", not as numbers.
     */
    @JSONField(name = "type")
    private String type ;// 动态加载类型（0默认动态加载1canvas方式）
    /**
     * Also a String: the page sends "true" or "false" as text, which must be compared or parsed,
     * not used as a boolean directly.
     */
    @JSONField(name = "dock")
    private String dock ;// 停靠方向值true/false（true默认自适应停靠左侧，false自适应停靠右侧）
    @JSONField(name = "contentid")
    private String contentid ;// 内容id
    @JSONField(name = "url")
    private String url ;// 网页浮层地址
    /**
     * An absent key leaves height at 0.
     */
    @JSONField(name = "height")
    private int height ;// 浮层高度
    /**
     * When this is -1 the callback field must be filled, but this class does not check that
     * pairing.
     */
    @JSONField(name = "navigationback")
    private int navigationback ;// 手势返回（0默认返回1返回隐藏浮层，-1通过callback自行处理返回或不处理返回）
    @JSONField(name = "callback")
    private String callback ;// 接收传递的参数（若navigationback=-1则此参数必传）

    public void setContentid (String contentid){
        this.contentid = contentid;
    }
    public String getContentid (){
        return contentid;
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDock() {
        return dock;
    }

    public void setDock(String dock) {
        this.dock = dock;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNavigationback() {
        return navigationback;
    }

    public void setNavigationback(int navigationback) {
        this.navigationback = navigationback;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
