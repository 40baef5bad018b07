/*
 * Runs a login confirmation screen. The biz object is created first and given the launching
 * intent. If the user is signed in, the login button asks BizPcLogin to send the request. The
 * result comes back through handleActMessage: a failure shows the error text, and a success shows
 * a toast and closes the screen. The cancel button just closes the screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizPcLogin;

public class PCLoginActivity extends BaseActivity implements View.OnClickListener {
    private BizPcLogin mBiz;
    private TextView mErrorTv;

    @Override
    protected boolean isTitleAchieveBar () {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pclogin);
        // initBiz runs before initView, so mBiz exists before any button listener can call it.
        initBiz();
        initView();
    }

    private void initBiz() {
        mBiz=new BizPcLogin(this, mHandler);
        mBiz.onActivityCreate();
        Intent intent=getIntent();
        mBiz.getIntent(intent);
    }

    private void initView() {
        getSkinTitleBar().setTitle("扫码登录");
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());
        findViewById(R.id.pclogin_login).setOnClickListener(this);
        findViewById(R.id.pclogin_cancellogin).setOnClickListener(this);
        mErrorTv = (TextView)findViewById(R.id.pclogin_error_tv);
        mErrorTv.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.pclogin_login:
                // checkLogin gates the request; when it returns false, this screen sends nothing.
                if ( GotoActivityHelper.checkLogin( PCLoginActivity.this ) ) {
                    mBiz.requestPClogin();
                }
                break;
            case R.id.pclogin_cancellogin:
                PCLoginActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what="+msg.what);
        switch ( msg.what ) {
            case BizPcLogin.REQUEST_FAIL:
                // After a failure the error text stays visible; nothing in this class hides it
                // again.
                mErrorTv.setVisibility(View.VISIBLE);
                break;
            case BizPcLogin.REQUEST_SUCCESS:
                showToast("登陆成功");
                PCLoginActivity.this.finish();
                break;
        }
    }
}
