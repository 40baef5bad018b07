/*
 * Holds the credits, gold, experience and level figures returned for a credits task, plus a
 * sign-in flag. Each field is bound by its JSONField name, so the keys in the sample comment map
 * one to one onto fields, except image, which lands in levelIcon. The add-prefixed values are kept
 * apart from creditsValue and experienceValue, and the bean only stores them and does no
 * arithmetic. Missing int keys read as 0 and a missing sign_in reads as false.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CreditsTaskBean {

    /**
     * addCreditsValue : 0
     * goldValue : 0
     * creditsValue : 3
     * experienceValue : 0
     * level : 1
     * levelTitle : 初出茅庐
     * image : 等级图标地址
     */

    /**
     * sign_in : true
     * addExperienceValue : 0
     */

    @JSONField(name = "addCreditsValue")
    private int addCreditsValue;
    @JSONField(name = "goldValue")
    private int goldValue;
    @JSONField(name = "creditsValue")
    private int creditsValue;
    @JSONField(name = "experienceValue")
    private int experienceValue;
    /**
     * level and levelTitle arrive as separate keys; nothing here keeps the title in step with the
     * number.
     */
    @JSONField(name = "level")
    private int level;
    @JSONField(name = "levelTitle")
    private String levelTitle;
    /**
     * The response key is image but the field is levelIcon, reached through getLevelIcon and
     * setLevelIcon; the annotation, not the field name, decides which key is read.
     */
    @JSONField(name = "image")
    private String levelIcon;
    /**
     * The key keeps its underscore, and the accessors isSign_in and setSign_in follow the field
     * name; an absent key leaves false.
     */
    @JSONField(name = "sign_in")
    private boolean sign_in;
    /**
     * addExperienceValue is bound from its own key and is not added to experienceValue anywhere in
     * this class.
     */
    @JSONField(name = "addExperienceValue")
    private int addExperienceValue;

    public int getAddCreditsValue() {
        return addCreditsValue;
    }

    public void setAddCreditsValue(int addCreditsValue) {
        this.addCreditsValue = addCreditsValue;
    }

    public void setAddExperienceValue(int addExperienceValue) {
        this.addExperienceValue = addExperienceValue;
    }

    public int getAddExperienceValue() {
        return addExperienceValue;
    }

    public int getGoldValue() {
        return goldValue;
    }

    public void setGoldValue(int goldValue) {
        this.goldValue = goldValue;
    }

    public int getCreditsValue() {
        return creditsValue;
    }

    public void setCreditsValue(int creditsValue) {
        this.creditsValue = creditsValue;
    }

    public int getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public boolean isSign_in() {
        return sign_in;
    }

    public void setSign_in(boolean sign_in) {
        this.sign_in = sign_in;
    }
}
