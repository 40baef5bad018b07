package com.elnenix.library.base;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the "mine" pages (collections, history, subscriptions, contributions, scoops).
 * Each page is counted by analytics as a page named by getColumnName.
 */
public abstract class BaseMineActvity extends BaseActivity {

    /** Page name, the page's title. */
    protected abstract String getColumnName();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getColumnName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getColumnName());
    }
}
