/*
 * Wraps one private searchBean string. It is given at construction and read or replaced through
 * its getter and setter, with no checks.
 */
package com.elnenix.yangfan.event;

public class HotSearchResultEvent {
    private String searchBean;

    public HotSearchResultEvent(String searchBean) {
        this.searchBean = searchBean;
    }

    public String getSearchBean() {
        return searchBean;
    }

    public void setSearchBean(String searchBean) {
        this.searchBean = searchBean;
    }
}
