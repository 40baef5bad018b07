/*
 * Wraps one item of a column: a type code, id, title, top flag and the item's own JSON text in
 * content. getContentBean parses that text on demand into a class the caller chooses and caches
 * the result in contentBean. getContentJson and setContentBeanToJsonStr write the cached object
 * back into content. Parceling carries only the plain fields and content, so after unparceling the
 * object is rebuilt from JSON, and the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.elnenix.yangfan.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.galnefen.android.log.KLog;

public class ColumnContentBean implements Parcelable {
    @JSONField(name = "type")
    private int type;//1-频道 6-文章 7-直播 8-视频 9-专题 10-链接 12-广播
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "title")
    private String title;//数据标题

    @JSONField(name = "topFlag")
    private int topFlag;// 是否被置顶（0：未置顶，大于0：置顶）

    /**
     * 对象实体类
     */
    @JSONField(name = "content")
    private String content;
    /**
     * Neither parceled nor JSON-annotated; it starts null and is filled by getContentBean(Class)
     * or by the setters.
     */
    private Object contentBean;
    /**
     * 实时数据展示标识
     * 0、隐藏，1、显示
     */
    private int columRealTimeFlag = -1;

    /**
     * Reads type, contentId, content, topFlag, title and columRealTimeFlag in that order.
     * Inserting or reordering a field here without the same change in writeToParcel shifts every
     * later value.
     */
    protected ColumnContentBean(Parcel in) {
        type = in.readInt();
        contentId = in.readString();
        content = in.readString();
        topFlag = in.readInt();
        title = in.readString();
        columRealTimeFlag = in.readInt();
    }

    public ColumnContentBean() {
    }

    public static final Creator<ColumnContentBean> CREATOR = new Creator<ColumnContentBean>() {
        @Override
        public ColumnContentBean createFromParcel(Parcel in) {
            return new ColumnContentBean(in);
        }

        @Override
        public ColumnContentBean[] newArray(int size) {
            return new ColumnContentBean[size];
        }
    };

    public int getColumRealTimeFlag() {
        return columRealTimeFlag;
    }

    public void setColumRealTimeFlag(int columRealTimeFlag) {
        this.columRealTimeFlag = columRealTimeFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取对象实体类，尚未解析时先从content解析
     *
     * @return
     */
    public <E> E getContentBean(Class<E> clazz) {
        // Caches the first parse whatever class is asked for. A later call with another class
        // returns that cached object, and the unchecked cast then throws ClassCastException where
        // the result is used.
        if (contentBean == null) {
            KLog.d("parseContent:" + clazz.getSimpleName());
            contentBean = parseContent(clazz);
        }
        return (E) contentBean;
    }

    /**
     * 配置对象实体类
     *
     * @param bean
     */
    public void setContentBean(Object bean) {
        // Leaves content untouched, so content and the object can differ until getContentJson
        // re-serializes the object.
        contentBean = bean;
    }

    public void setContentBeanToJsonStr(Object bean) {
        contentBean = bean;
        // A null bean clears the cache but keeps the old content, so the next
        // getContentBean(Class) parses that old text again.
        if (contentBean != null) {
            content = JSON.toJSONString(contentBean, SerializerFeature.DisableCircularReferenceDetect);
        }
    }

    public Object getContentBean() {
        return contentBean;
    }

    public String getContentJson() {
        if (contentBean != null) {
            // DisableCircularReferenceDetect makes fastjson write repeated references in full
            // instead of as $ref markers.
            content = JSON.toJSONString(contentBean, SerializerFeature.DisableCircularReferenceDetect);
        }
        return content;
    }

    /**
     * 解析json数据到实体类，解析失败或为空时返回新建实例
     *
     * @param destClass
     * @param <E>
     * @return
     */
    public <E> E parseContent(Class<E> destClass) {
        E entity = null;
        try {
            // If parsing returns null or throws, control falls through to building an empty
            // instance through destClass's no-argument constructor.
            entity = JSON.parseObject(getContent(), destClass);
            if (entity != null) {
                return entity;
            }
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }
        try {
            entity = destClass.newInstance();
        } catch (Exception e) {
        }
        // Returns a new instance here; null comes back only if destClass cannot be instantiated,
        // for example because it lacks an accessible no-argument constructor.
        try {
            return destClass.newInstance();
        } catch (Exception e) {
            KLog.e(e);
        }

        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor. contentBean is not written, so edits
        // made through that object reach the Parcel only if content was refreshed first, for
        // example by getContentJson.
        dest.writeInt(type);
        dest.writeString(contentId);
        dest.writeString(content);
        dest.writeInt(topFlag);
        dest.writeString(title);
        dest.writeInt(columRealTimeFlag);
    }
}
