/*
 * Records a column change as the previous column id, the new column id and the new column name.
 * EventBusHelper.postLocColChangedEvent logs all three before posting it.
 */
package com.elnenix.yangfan.event;

public class LocColChangedEvent {
    public String oldColumnId;
    public String columnId;
    public String columnName;

    public LocColChangedEvent(String oldColumnId, String columnId, String columnName) {
        this.oldColumnId = oldColumnId;
        this.columnId = columnId;
        this.columnName = columnName;
    }

}
