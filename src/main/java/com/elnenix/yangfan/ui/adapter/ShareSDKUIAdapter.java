/*
 * Authorization screen adapter that hides the ShareSDK logo when created.
 */
package com.elnenix.yangfan.ui.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKUIAdapter extends AuthorizeAdapter {

    @Override
    public void onCreate() {
        hideShareSDKLogo();
    }
}
