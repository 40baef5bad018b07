/*
 * Opens the link described by the launching intent: BizLinkDetailAct queries its details and
 * reports back through handler messages, which this activity turns into loading, error and finish
 * states. On success it redirects through GotoActivityHelper and closes itself, so the screen only
 * passes the user on; on failure the error view offers a retry.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizLinkDetailAct;

/**
 * @description 链接详情界面
 */
public class LinkDetailActivity extends BaseActivity {

    private BizLinkDetailAct mBiz;
    private View loadingLayout;
    private View errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkdetail);
        // initView must run before initBiz, because initBiz starts the query and its handler
        // messages touch the layouts set up there.
        initView();
        initBiz();
    }

    private void initView() {
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading and hides the error first, so that a FAIL message for this
                // attempt finds loading visible and can swap back to the error view.
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mBiz.onActivityCreate();
            }
        });
    }

    private void initBiz() {
        mBiz = new BizLinkDetailAct(this, mHandler);
        mBiz.getIntentData(getIntent());
        mBiz.onActivityCreate();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_SUCCESS:
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                if (mBiz.getLinkDetailBean() != null) {
                    GotoActivityHelper.doLinkDataRedirect(this, mBiz.getLinkDetailBean());
                }
                // Finishes whether or not a bean came back.
                finish();
                break;
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_FAIL:
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case BizLinkDetailAct.MSG_INVIDLINK_FINISH:
                finish();
                break;
        }
    }
}
