/*
 * Holds a column's id, name, parent id and module list as mapped from JSON by fastjson, and can
 * filter that list down to the modules whose level is 3. It is Serializable, so instances can be
 * handed on through Java serialization.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail:栏目简要信息Bean
 */
public class SimpleColumnBean implements Serializable {

    @JSONField(name = "columnId")
    private String columnId;

    @JSONField(name = "columnName")
    private String columnName;

    @JSONField(name = "parentId")
    private String parentId;

    @JSONField(name = "modules")
    private List<ColumnBean> modules;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<ColumnBean> getModules() {
        return modules;
    }

    public void setModules(List<ColumnBean> modules) {
        this.modules = modules;
    }

    /**
     * Unlike the fields above, this field carries no JSONField annotation.
     */
    private String oldColumnId;

    public String getOldColumnId() {
        return oldColumnId;
    }

    public void setOldColumnId(String oldColumnId) {
        this.oldColumnId = oldColumnId;
    }

    /**
     * 获取独立栏目(level为3的模块)
     */
    public List<ColumnBean> getChildModules(){
        // Builds a new list on each call, so changing the result never changes modules. Matches
        // keep their original order: levels [2, 3, 1, 3] yield the second and fourth entries.
        List<ColumnBean> childs = new ArrayList<ColumnBean>();
        for (ColumnBean b : modules){
            if (b.getLevel() == 3){
                childs.add(b);
            }
        }
        return childs;
    }
}
