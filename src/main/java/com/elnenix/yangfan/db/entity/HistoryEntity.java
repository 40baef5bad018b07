/*
 * Holds one browsing-history record and converts it between a database cursor row, a HistoryBean
 * and ContentValues. Each content-bean constructor stores the caller's type code, takes the bean's
 * id as contentId and keeps the whole bean as fastjson text in contentObj. That JSON is the full
 * bean, so the record keeps more than the few fields copied here. Only contentId decides
 * emptiness, and both output methods return null for an empty record. historyTime is filled only
 * from a cursor, a HistoryBean or setHistoryTime; the bean constructors leave it as an empty
 * string.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elnenix.yangfan.askhelp.bean.AskReplyBean;
import com.elnenix.yangfan.askhelp.bean.SeekHelpBean;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleAtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.GoodFunEatBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.http.bean.SearchArticleAtlasBean;
import com.elnenix.yangfan.http.bean.SearchAudioBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;

/**
 * 浏览历史实体类
 */

public class HistoryEntity extends BaseEntity {

    /**
     * -1 stays for any entity not built from a cursor row or a HistoryBean, because the bean
     * constructors never set it.
     */
    private int id = -1;   //自增id，用于数据库主键
    /**
     * Comes from whatever int the caller passes; no constructor derives it from the bean's class.
     */
    private int type = -1;    //资源类型
    private String contentId = ""; //资源id
    private String contentObj = ""; //资源对象（JSON）
    private String historyTime = ""; //观看时间

    public HistoryEntity() {
    }

    public HistoryEntity(Cursor cursor) {
        super();
        // When the cursor has no data every field keeps its default, so contentId stays empty and
        // isEmpty reports true.
        if (false == this.cursorHasData(cursor)) {
            return;
        }
        this.id = super.getInt(cursor, "id");
        this.type = super.getInt(cursor, "type");
        this.contentId = super.getString(cursor, "contentid");
        this.contentObj = super.getString(cursor, "contentobj");
        this.historyTime = super.getString(cursor, "historytime");
    }

    //音频
    public HistoryEntity(AudioBean ab, int type) {
        super();
        this.setType(type);
        this.setContentId(ab.getId());
        // ab must be non-null because getId is called on it before serialisation; the same holds
        // for every bean constructor below.
        this.setContentObj(JSON.toJSONString(ab));
    }
    //BBS消息
    public HistoryEntity(AskReplyBean brb, int type) {
        super();
        this.setType(type);
        this.setContentId(brb.getId());
        this.setContentObj(JSON.toJSONString(brb));
    }

    public HistoryEntity(SeekHelpBean bb, int type) {
        super();
        this.setType(type);
        this.setContentId(bb.getId());
        this.setContentObj(JSON.toJSONString(bb));
    }

    public HistoryEntity(HistoryBean bean) {
        super();
        // A null bean leaves all defaults in place, which gives an empty entity.
        if (null == bean) {
            return;
        }
        this.id = bean.getId();
        this.type = bean.getType();
        this.contentId = bean.getContentId();
        this.contentObj = bean.getContentObj();
        this.historyTime = bean.getHistoryTime();

    }

    //专辑
    public HistoryEntity(AlbumBean ab, int type) {
        super();
        this.setType(type);
        this.setContentId(ab.getId());
        this.setContentObj(JSON.toJSONString(ab));
    }

    public HistoryEntity(ArticleAtlasBean aab, int type) {
        super();
        this.setType(type);
        this.setContentId(aab.getId());
        this.setContentObj(JSON.toJSONString(aab));
    }

    public HistoryEntity(GoodFunEatBean gfeb, int type) {
        super();
        this.setType(type);
        this.setContentId(gfeb.getId());
        this.setContentObj(JSON.toJSONString(gfeb));
    }

    public HistoryEntity(ProgramBean pb, int type) {
        super();
        this.setType(type);
        String id = pb.getId();
        // Programs without their own id fall back to the channel id; for example, id "" with
        // channelId "7" stores contentId "7". If both are empty, the entity counts as empty.
        if (TextUtils.isEmpty(id)) {
            id = pb.getChannelId();
        }
        this.setContentId(id);
        this.setContentObj(JSON.toJSONString(pb));
    }

    public HistoryEntity(ScoopBean sb, int type) {
        super();
        this.setType(type);
        this.setContentId(sb.getId());
        this.setContentObj(JSON.toJSONString(sb));
    }

    public HistoryEntity(SearchArticleAtlasBean saab, int type) {
        super();
        this.setType(type);
        this.setContentId(saab.getId());
        this.setContentObj(JSON.toJSONString(saab));
    }

    public HistoryEntity(SearchAudioBean sab, int type) {
        super();
        this.setType(type);
        this.setContentId(sab.getId());
        this.setContentObj(JSON.toJSONString(sab));
    }

    public HistoryEntity(SubjectDataBean.DetailBean detailBean, int type) {
        super();
        this.setType(type);
        this.setContentId(detailBean.getId());
        this.setContentObj(JSON.toJSONString(detailBean));
    }

    public HistoryEntity(VideoBean vb, int type) {
        super();
        this.setType(type);
        this.setContentId(vb.getId());
        this.setContentObj(JSON.toJSONString(vb));
    }

    public HistoryEntity(VideoDetailBean vdb, int type) {
        super();
        this.setType(type);
        this.setContentId(vdb.getId());
        this.setContentObj(JSON.toJSONString(vdb));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentObj() {
        return contentObj;
    }

    public void setContentObj(String contentObj) {
        this.contentObj = contentObj;
    }

    public String getHistorytTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    /**
     * 判断该实体是否为空
     *
     * @return true :空  false: 非空
     */
    @Override
    public boolean isEmpty() {
        boolean emptyflag = true;

        // type, contentObj and historyTime may all be set, and the entity is still empty without a
        // contentId.
        if (false == TextUtils.isEmpty(this.contentId)) {
            emptyflag = false;
        }
        return emptyflag;
    }

    @Override
    public ContentValues toContentValue() {
        if (true == this.isEmpty()) {
            return null;
        }
        // The id field is not put into the values, so the ContentValues never carry the entity's
        // own id.
        ContentValues cv = new ContentValues();
        cv.put("type", this.type);
        cv.put("contentid", this.contentId);
        cv.put("contentobj", this.contentObj);
        cv.put("historytime", this.historyTime);
        return cv;
    }

    public HistoryBean toHistroyBean() {
        if (true == this.isEmpty()) {
            return null;
        }
        // Unlike toContentValue, this copies the id, so a bean built from a cursor row keeps its
        // row id, and otherwise gets -1.
        HistoryBean bean = new HistoryBean();
        bean.setId(this.id);
        bean.setType(this.type);
        bean.setContentId(this.contentId);
        bean.setContentObj(this.contentObj);
        bean.setHistoryTime(this.historyTime);
        return bean;
    }
}
