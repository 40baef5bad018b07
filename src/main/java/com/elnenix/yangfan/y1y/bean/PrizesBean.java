/*
 * Holds one prize record as sent by the server, with every field bound to a JSON key through
 * fastjson annotations and reached through a plain getter and setter pair. Besides its own id it
 * carries the ids of the activity, order and ware, the ware name, grade, type, info, price, spec
 * and discount, quantity counts, a cover, a state code, a cashing code, validity times, notes and
 * a list of shops. PrizeAdapter uses getId as the selection key, so rows with an empty id cannot
 * be chosen there. The class is Serializable, which for the shop list holds only if ShopBean is
 * serializable as well.
 */
package com.elnenix.yangfan.y1y.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PrizesBean implements Serializable {
    /**
     * The id must be non-empty for the row to be selectable in PrizeAdapter, and two prizes
     * sharing an id are treated there as one.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "activityId")
    private String activityId;
    @JSONField(name = "orderId")
    private String orderId;
    @JSONField(name = "waresId")
    private String waresId;
    @JSONField(name = "waresName")
    private String waresName;
    @JSONField(name = "prizesGrade")
    private String prizesGrade;
    /**
     * Numeric codes are plain ints: a key missing from the JSON leaves 0, which cannot be told
     * apart from a sent 0.
     */
    @JSONField(name = "waresType")
    private int waresType;
    @JSONField(name = "waresInfo")
    private String waresInfo;
    @JSONField(name = "money")
    private int money;
    @JSONField(name = "specsValue")
    private String specsValue;
    /**
     * Discount is kept as text, so no number parsing or rounding happens in this class.
     */
    @JSONField(name = "discount")
    private String discount;
    @JSONField(name = "waresFreeNum")
    private int waresFreeNum;
    @JSONField(name = "waresNum")
    private int waresNum;
    @JSONField(name = "cover")
    private String cover;
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "cashingCode")
    private String cashingCode;
    /**
     * Stored as an int, not a boolean, so whatever code the server sends is kept unchanged.
     */
    @JSONField(name = "isShowFreeNum")
    private int isShowFreeNum;
    @JSONField(name = "identityAuth")
    private int identityAuth;
    /**
     * Begin and end times stay as server strings; nothing here parses or compares them.
     */
    @JSONField(name = "beginTime")
    private String beginTime;
    @JSONField(name = "endTime")
    private String endTime;
    @JSONField(name = "note")
    private String note;
    @JSONField(name = "instructions")
    private String instructions;
    /**
     * The JSON key uses a capital S, and the field keeps the same spelling so the annotation and
     * the name agree.
     */
    @JSONField(name = "Shops")
    private List<ShopBean> Shops;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaresId() {
        return waresId;
    }

    public void setWaresId(String waresId) {
        this.waresId = waresId;
    }

    public String getWaresName() {
        return waresName;
    }

    public void setWaresName(String waresName) {
        this.waresName = waresName;
    }

    public String getPrizesGrade() {
        return prizesGrade;
    }

    public void setPrizesGrade(String prizesGrade) {
        this.prizesGrade = prizesGrade;
    }

    public int getWaresType() {
        return waresType;
    }

    public void setWaresType(int waresType) {
        this.waresType = waresType;
    }

    public String getWaresInfo() {
        return waresInfo;
    }

    public void setWaresInfo(String waresInfo) {
        this.waresInfo = waresInfo;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getWaresNum() {
        return waresNum;
    }

    public void setWaresNum(int waresNum) {
        this.waresNum = waresNum;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getWaresFreeNum() {
        return waresFreeNum;
    }

    public void setWaresFreeNum(int waresFreeNum) {
        this.waresFreeNum = waresFreeNum;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCashingCode() {
        return cashingCode;
    }

    public void setCashingCode(String cashingCode) {
        this.cashingCode = cashingCode;
    }

    public int getIsShowFreeNum() {
        return isShowFreeNum;
    }

    public void setIsShowFreeNum(int isShowFreeNum) {
        this.isShowFreeNum = isShowFreeNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getIdentityAuth() {
        return identityAuth;
    }

    public void setIdentityAuth(int identityAuth) {
        this.identityAuth = identityAuth;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public List<ShopBean> getShops() {
        return Shops;
    }

    /**
     * The parameter and field differ only by case, so this assignment reaches the field without
     * needing "this".
     */
    public void setShops(List<ShopBean> shops) {
        Shops = shops;
    }

    public String getSpecsValue() {
        return specsValue;
    }

    public void setSpecsValue(String specsValue) {
        this.specsValue = specsValue;
    }
}
