/*
 * Pairs a tag string with a ColumnBean so that columns can be ordered by their tag.
 */
package com.elnenix.yangfan.http.bean;

import java.util.Comparator;

/**
 * 对内容进行城市排序
 */
public class CityBean {
    private String tag;
    private ColumnBean columnBean;

    /**
     * Compares case-insensitively: tag "b" against "A" returns a positive value, so "A" sorts
     * first. A null tag on either side throws NullPointerException.
     */
    public static Comparator<CityBean> mSortComparator = new Comparator<CityBean>() {
        @Override
        public int compare(CityBean o1, CityBean o2) {
            return o1.getTag().compareToIgnoreCase(o2.getTag());
        }
    };

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ColumnBean getColumnBean() {
        return columnBean;
    }

    public void setColumnBean(ColumnBean columnBean) {
        this.columnBean = columnBean;
    }
}
