/*
 * Picks the mail page's URL: a non-empty start URL is turned into its mail login page URL,
 * otherwise the web layout's current URL is used.
 */
package com.elnenix.yangfan.ui.activity;

import android.text.TextUtils;

import com.elnenix.yangfan.helper.HtmlPageHelper;

/**
 * @funcDesc: 来信
 */

public class ColumnMailFragment extends ColumnH5Fragment {

    @Override
    protected String getContentUrl() {
        if(!TextUtils.isEmpty(contentUrl)){
            return HtmlPageHelper.getMailLoginPageUrl(contentUrl);
        }
        return webLayout.getCurrentUrl();
    }
}
