/*
 * Wraps one search hit whose payload arrives as a raw JSON string in content, with type telling
 * which shape it holds. getContentBean parses that string on first use through parseContent and
 * caches the result. setContentBean stores an object directly instead.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

public class SearchContentBean {
	@JSONField(name = "type")
	private String type;	//1-节目单 2-收看直播 4-视频VOD 5-结构化栏目
	@JSONField(name = "content")
	private String content;
	@JSONField(name = "contentId")
	private String contentId;
	@JSONField(name = "topFlag")
	private int topFlag;	//topFlag为2则说明需要置顶显示

	public int getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(int topFlag) {
		this.topFlag = topFlag;
	}

	/**
	 * Only the value 2 counts as top; every other value returns false.
	 */
	public boolean isTopData(){
		return topFlag == 2;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * Filled once. Later getContentBean calls cast this same object to whatever class they pass,
	 * so the first class requested decides its type.
	 */
	private Object contentBean;

	public <E> E getContentBean(Class<E> c) {
		if (contentBean == null) {
			KLog.d("parseContent:" + c.getSimpleName());
			contentBean = parseContent(c);
		}
		return (E) contentBean;
	}

	public void setContentBean(Object contentBean) {
		this.contentBean = contentBean;
	}

	/**
	 * Returns the parsed bean, or a fresh no-arg instance when parsing throws or yields null. The
	 * result is null only if instantiation also fails.
	 */
	public <E> E parseContent(Class<E> c){
		E bean = null;
		try {
			bean = JSON.parseObject(getContent(),c);
			if (bean != null) {
				return bean;
			}
		} catch (Exception e) {
			KLog.e("解析JSON数据格式错误:"+e.getMessage());
		}
		// Parsing failed or gave nothing: fall back to an empty instance
		try {
			bean = c.newInstance();
		} catch (Exception e) {
		}
		try {
			return c.newInstance();
		} catch (Exception e) {
			KLog.e(e);
		}
		return bean;
	}
}
