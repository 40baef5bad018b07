/*
 * Describes one interactive activity from the server: id, type, name, position, trigger mode,
 * begin and end time, continued and interval time, URL, state, phone restriction and entrance
 * image. It also carries an executed flag that has no JSONField annotation. equals and hashCode
 * use the same nine fields: id, type, trigger mode, begin time, end time, continued time, interval
 * time, position and state. Two beans with those values equal therefore match in sets and lists
 * even if they differ in name, URL, phone restriction, entrance image or executed. checkEquals
 * supplies the null-aware string comparison that equals uses.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 互动活动
 */
public class InteractionBean {

    @JSONField(name = "activityId")
    private String activityId;
    @JSONField(name = "activityType")
    private int activityType;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "position")
    private int position;
    @JSONField(name = "triggerMode")
    private int triggerMode;
    @JSONField(name = "beginTime")
    private String beginTime;
    @JSONField(name = "endTime")
    private String endTime;
    @JSONField(name = "continuedTime")
    private int continuedTime;
    @JSONField(name = "intervalTime")
    private int intervalTime;
    @JSONField(name = "activityUrl")
    private String activityUrl;
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "phoneRestrict")
    private int phoneRestrict;
    @JSONField(name = "entranceImage")
    private String entranceImage;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getContinuedTime() {
        return continuedTime;
    }

    public void setContinuedTime(int continuedTime) {
        this.continuedTime = continuedTime;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }


    public int getPhoneRestrict() {
        return phoneRestrict;
    }

    public void setPhoneRestrict(int phoneRestrict) {
        this.phoneRestrict = phoneRestrict;
    }

    public String getEntranceImage() {
        return entranceImage;
    }

    public void setEntranceImage(String entranceImage) {
        this.entranceImage = entranceImage;
    }

    /**
     * executed starts false and is left out of equals and hashCode, so marking a bean executed
     * does not change its hash or its place in a HashSet.
     */
    private boolean executed = false;

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument returns false before any cast.
        if (null == object) {
            return false;
        }

        // instanceof also lets a subclass instance pass and be compared on these fields.
        if (!(object instanceof InteractionBean)) {
            return false;
        }

        InteractionBean bean = (InteractionBean) object;
        // Strings go through checkEquals, so two null activityIds count as equal instead of
        // throwing.
        if (!checkEquals(bean.getActivityId(),getActivityId())){
            return false;
        }
        if (bean.getActivityType() != getActivityType()){
            return false;
        }
        if (bean.getTriggerMode() != getTriggerMode()){
            return false;
        }
        if (!checkEquals(bean.getBeginTime(),getBeginTime())){
            return false;
        }
        if (!checkEquals(bean.getEndTime(),getEndTime())){
            return false;
        }
        if (bean.getContinuedTime() != getContinuedTime()){
            return false;
        }
        if (bean.getIntervalTime() != getIntervalTime()){
            return false;
        }
        if (bean.getPosition() != getPosition()){
            return false;
        }
        if (bean.getState() != getState()){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields equals compares in a multiply-by-31 chain, with null strings
        // counting as 0, so equal beans always get equal hashes. For example, a null activityId
        // with activityType 2 gives 0 then 2, and triggerMode 1 makes it 63. A field added to one
        // method must be added to the other.
        int result = null == activityId ? 0 : activityId.hashCode();
        result = 31 * result + activityType;
        result = 31 * result + triggerMode;
        result = 31 * result + (null == beginTime ? 0 : beginTime.hashCode());
        result = 31 * result + (null == endTime ? 0 : endTime.hashCode());
        result = 31 * result + continuedTime;
        result = 31 * result + intervalTime;
        result = 31 * result + position;
        result = 31 * result + state;
        return result;
    }

    /**
     * null matches only null; otherwise String.equals decides. For example, (null, null) gives
     * true and ("a", null) gives false.
     */
    private boolean checkEquals(String value1,String value2){
        if (null == value1){
            return null == value2;
        }
        return  value1.equals(value2);
    }
}
