/*
 * Bundles two boolean flags with a CreditsTaskBean. The constructor takes needQuery before
 * needDissWaitDlg, so callers must keep that order: both are booleans, and swapping them still
 * compiles.
 */
package com.elnenix.yangfan.event;

import com.elnenix.yangfan.http.bean.CreditsTaskBean;

public class CreditsRefreshEvent {

    public boolean needQuery;
    public boolean needDissWaitDlg;
    public CreditsTaskBean bean;

    public CreditsRefreshEvent(boolean needQuery, boolean needDissWaitDlg, CreditsTaskBean bean) {
        this.needDissWaitDlg = needDissWaitDlg;
        this.needQuery = needQuery;
        this.bean = bean;
    }
}
