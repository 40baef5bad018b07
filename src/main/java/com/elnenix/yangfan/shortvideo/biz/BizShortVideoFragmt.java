/*
 * Single-video variant: getArguments reads the Serializable VideoBean stored under
 * INTENT_KEY_VIDEODETAIL into mDetailBean, and getTopicIds wraps that bean's topic id in a list.
 */
package com.elnenix.yangfan.shortvideo.biz;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.yangfan.http.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class BizShortVideoFragmt extends BizBaseVideoFragment {

    public static final String INTENT_KEY_VIDEODETAIL = "INTENT_KEY_VIDEODETAIL";

    public BizShortVideoFragmt(Activity activity, BaseHandler baseHandler) {
        super(activity, baseHandler);
    }

    @Override
    public void getArguments(Bundle arguments) {
        if (arguments != null) {
            mDetailBean = (VideoBean) arguments.getSerializable(INTENT_KEY_VIDEODETAIL);
        }
    }

    @Override
    public List<String> getTopicIds() {
        List<String> topicIds = new ArrayList<>();
        // Returns an empty list, never null, when no bean was passed or its topic id is null or
        // empty; otherwise it holds exactly one id.
        if (mDetailBean != null && !TextUtils.isEmpty(mDetailBean.getTopicid())) {
            topicIds.add(mDetailBean.getTopicid());
        }
        return topicIds;
    }

}
