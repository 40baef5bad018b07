/*
 * Collects the fastjson types of one subject page as static nested classes; the outer class itself
 * has no fields or methods. DetailBean pairs the page header with the share fields it inherits.
 * RowBean nests RowContentBean items under column data, while ColumnRowBean holds such items with
 * no column data. CommentRawBean nests CommentBean entries under a count. RowContentBean is the
 * only type with logic: it can copy itself into a ColumnContentBean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/** Types of a subject (special) page: its detail, labels, column rows with their contents, and comments. */
public class SubjectDataBean {

    /**
     * Extends ShareableBean, so one detail object yields both the subject fields below and the
     * five share fields, all read from the keys of that single JSON object.
     */
    public static class DetailBean extends ShareableBean {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "specialName")
        private String specialName;
        @JSONField(name = "specialCover")
        private String specialCover;
        @JSONField(name = "specialDesc")
        private String specialDesc;
        @JSONField(name = "headImg")
        private String headImg;
        @JSONField(name = "richDesc")
        private String richDesc;
        @JSONField(name = "channelId")
        private String channelId;
        @JSONField(name = "channelName")
        private String channelName;
        @JSONField(name = "topicid")
        private String topicid;
        /**
         * The three flags have no initializer, so an absent key reads as 0, unlike the counters
         * below, which keep a separate -1.
         */
        @JSONField(name = "commentFlag")
        private int commentFlag;
        @JSONField(name = "activityFlag")
        private int activityFlag;
        @JSONField(name = "relatedAdsFlag")
        private int relatedAdsFlag;
        /**
         * These counters start at -1 and keep that value when their key is missing. A page without
         * totalViewCount reads -1, while "totalViewCount":0 reads 0.
         */
        @JSONField(name = "totalViewCount")
        private int totalViewCount = -1;
        @JSONField(name = "realtimeFlag")
        private int realtimeFlag = -1;
        @JSONField(name = "comments")
        private int comments = -1;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpecialName() {
            return specialName;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public String getSpecialCover() {
            return specialCover;
        }

        public void setSpecialCover(String specialCover) {
            this.specialCover = specialCover;
        }

        public String getSpecialDesc() {
            return specialDesc;
        }

        public void setSpecialDesc(String specialDesc) {
            this.specialDesc = specialDesc;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getRichDesc() {
            return richDesc;
        }

        public void setRichDesc(String richDesc) {
            this.richDesc = richDesc;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getTopicid() {
            return topicid;
        }

        public void setTopicid(String topicid) {
            this.topicid = topicid;
        }

        public int getCommentFlag() {
            return commentFlag;
        }

        public void setCommentFlag(int commentFlag) {
            this.commentFlag = commentFlag;
        }

        public int getActivityFlag() {
            return activityFlag;
        }

        public void setActivityFlag(int activityFlag) {
            this.activityFlag = activityFlag;
        }

        public int getRelatedAdsFlag() {
            return relatedAdsFlag;
        }

        public void setRelatedAdsFlag(int relatedAdsFlag) {
            this.relatedAdsFlag = relatedAdsFlag;
        }

        public int getTotalViewCount() {
            return totalViewCount;
        }

        public void setTotalViewCount(int totalViewCount) {
            this.totalViewCount = totalViewCount;
        }

        public int getRealtimeFlag() {
            return realtimeFlag;
        }

        public void setRealtimeFlag(int realtimeFlag) {
            this.realtimeFlag = realtimeFlag;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }
    }

    /**
     * LabelBean and RowBean both carry a String columnId, so any comparison between them has to
     * use equals, not ==.
     */
    public static class LabelBean {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "columnId")
        private String columnId;
        private int position;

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

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * One column of the page. totalCount is stored apart from contentList and nothing keeps them
     * equal, so totalCount 20 can arrive with only 5 items in the list.
     */
    public static class RowBean {
        @JSONField(name = "columnId")
        private String columnId;
        @JSONField(name = "columnName")
        private String columnName;
        @JSONField(name = "columnStyle")
        private int columnStyle;
        @JSONField(name = "totalCount")
        private int totalCount;
        /**
         * contentList is null when its key is absent, and an empty JSON array gives an empty list
         * instead, so callers must handle both cases.
         */
        @JSONField(name = "contentList")
        private List<RowContentBean> contentList;

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public int getColumnStyle() {
            return columnStyle;
        }

        public void setColumnStyle(int columnStyle) {
            this.columnStyle = columnStyle;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<RowContentBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<RowContentBean> contentList) {
            this.contentList = contentList;
        }
    }

    /**
     * A single item inside a column. type and isBigImg are ints that read 0 when their keys are
     * absent, and content is one String whose format this class does not check.
     */
    public static class RowContentBean {
        @JSONField(name = "type")
        private int type;
        @JSONField(name = "contentId")
        private String contentId;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "isBigImg")
        private int isBigImg;
        @JSONField(name = "content")
        private String content;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIsBigImg() {
            return isBigImg;
        }

        public void setIsBigImg(int isBigImg) {
            this.isBigImg = isBigImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The same item as a column content, for the shared column view holders.
         */
        public ColumnContentBean covert2ColumnContentBean() {
            // Builds a fresh ColumnContentBean on every call and copies four fields into it.
            // isBigImg is not copied, so the result keeps whatever ColumnContentBean starts with
            // for it. Later setter calls on this item do not reach the copy.
            ColumnContentBean bean = new ColumnContentBean();
            bean.setType(type);
            bean.setContentId(contentId);
            bean.setTitle(title);
            bean.setContent(content);
            return bean;
        }
    }

    /**
     * Holds only a rows list of RowContentBean, with none of RowBean's column id, name, style or
     * count; rows is null when the key is absent.
     */
    public static class ColumnRowBean {
        @JSONField(name = "rows")
        private List<RowContentBean> rows;

        public List<RowContentBean> getRows() {
            return rows;
        }

        public void setRows(List<RowContentBean> rows) {
            this.rows = rows;
        }
    }

    /**
     * One comment, made of Strings for the author's nickname and picture, the clearContent text
     * and sendTime. sendTime stays a String, so any date handling falls to the reader.
     */
    public static class CommentBean {
        @JSONField(name = "nickName")
        private String nickName;
        @JSONField(name = "userPic")
        private String userPic;
        @JSONField(name = "clearContent")
        private String clearContent;
        @JSONField(name = "sendTime")
        private String sendTime;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getClearContent() {
            return clearContent;
        }

        public void setClearContent(String clearContent) {
            this.clearContent = clearContent;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }
    }

    /**
     * As in RowBean, totalCount is independent of commentList.size(), so 120 total can come with
     * 10 entries. commentList is null when its key is absent.
     */
    public static class CommentRawBean {
        @JSONField(name = "totalCount")
        private int totalCount;
        @JSONField(name = "commentList")
        private List<CommentBean> commentList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<CommentBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentBean> commentList) {
            this.commentList = commentList;
        }
    }
}
