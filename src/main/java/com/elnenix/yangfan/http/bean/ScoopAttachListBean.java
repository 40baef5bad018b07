/*
 * Carries one attachment tally from JSON: a subtype code string and how many attachments share it.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 附件个数
 */

public class ScoopAttachListBean {

	@JSONField(name="vSubType")
	private String vSubType;	//Img:图片，Audio:声音，Video:视频，Other:其它
	/**
	 * When the key is absent, the int keeps its default of 0.
	 */
	@JSONField(name="count")
	private int count;

	public String getvSubType() {
		return vSubType;
	}

	public void setvSubType(String vSubType) {
		this.vSubType = vSubType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
