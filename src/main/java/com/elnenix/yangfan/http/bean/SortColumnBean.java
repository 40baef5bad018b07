/*
 * Forms a tree of columns in which each node holds one ColumnBean as its section and a list of
 * child nodes of the same type, so nesting can go to any depth.
 */
package com.elnenix.yangfan.http.bean;

import java.util.List;

/**
 * 排序之后的栏目Bean
 */
public class SortColumnBean {

    private ColumnBean section;
    private List<SortColumnBean> sectionColumns;

    public ColumnBean getSection() {
        return section;
    }

    public void setSection(ColumnBean section) {
        this.section = section;
    }

    public List<SortColumnBean> getSectionColumns() {
        return sectionColumns;
    }

    public void setSectionColumns(List<SortColumnBean> sectionColumns) {
        this.sectionColumns = sectionColumns;
    }
}
