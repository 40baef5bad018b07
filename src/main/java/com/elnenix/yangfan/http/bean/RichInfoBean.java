/*
 * Holds a single rich-info string that fastjson reads from the JSON key "richInfo".
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RichInfoBean {

	@JSONField(name="richInfo")
	public String richInfo;

	public String getRichInfo() {
		return richInfo;
	}

	public void setRichInfo(String richInfo) {
		this.richInfo = richInfo;
	}
}
