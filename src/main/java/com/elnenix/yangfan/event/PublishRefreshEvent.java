/*
 * Wraps an editType string. It is set at construction and read or replaced through its getter and
 * setter, with no checks.
 */
package com.elnenix.yangfan.event;

public class PublishRefreshEvent {
    private String mEditType;

    public PublishRefreshEvent(String editType) {
        mEditType = editType;
    }

    public String getEditType() {
        return mEditType;
    }

    public void setEditType(String editType) {
        mEditType = editType;
    }
}
