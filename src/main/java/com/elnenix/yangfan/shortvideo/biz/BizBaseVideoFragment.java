/*
 * Abstract base for video detail logic that holds the VideoBean currently shown; subclasses fill
 * mDetailBean from their arguments and report topic ids, and getDetailId returns that bean's id,
 * or null until a bean is set.
 */
package com.elnenix.yangfan.shortvideo.biz;

import android.app.Activity;
import android.os.Bundle;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;

import java.util.List;

public abstract class BizBaseVideoFragment extends BizBaseDetailFragment {

    protected VideoBean mDetailBean;

    public BizBaseVideoFragment(Activity activity, BaseHandler handler) {
        super(activity, handler);
    }

    public abstract void getArguments(Bundle arguments);

    public abstract List<String> getTopicIds();

    public VideoBean getDetailBean() {
        return mDetailBean;
    }

    @Override
    public String getDetailId() {
        if (mDetailBean != null) {
            return mDetailBean.getId();
        }
        return null;
    }

}
