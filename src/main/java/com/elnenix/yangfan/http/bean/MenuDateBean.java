/*
 * Holds one selectable date entry: a date string, a weekday label and a selected flag, with no
 * JSON annotations, so it is filled through its setters.
 */
package com.elnenix.yangfan.http.bean;

public class MenuDateBean {
    /**
     * dateYmd starts as an empty string, while dateWeek starts null.
     */
    private String dateYmd="";
    private String dateWeek;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDateYmd() {
        return dateYmd;
    }

    public void setDateYmd(String dateYmd) {
        this.dateYmd = dateYmd;
    }

    public String getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
    }

}
