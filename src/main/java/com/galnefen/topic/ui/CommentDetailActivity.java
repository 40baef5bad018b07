/*
 * Shows a comment detail page. The root comment arrives in one of two ways: as a serialized
 * MsgBean in the intent, or, when an id is given instead, from an HTTP request. Once available, it
 * becomes the header of a TopicDetailFragment placed in the container. A network failure shows an
 * error view that retries on tap. An empty or unsuccessful response toasts the server message and
 * closes the page. The title back button and the back key both finish through dofinish, which
 * returns any child comments the fragment collected together with the root id.
 */
package com.galnefen.topic.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.component.CommentDetailHeadView;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgListBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情页
 */
public class CommentDetailActivity extends GalnefenActivity {

    /**
     * KEY_MSGID and KEY_DATA are the two alternative inputs read in initData. KEY_CHILD_COMMENT
     * and KEY_CHILD_PARENTID are the result extras written by dofinish.
     */
    public static final String KEY_CHILD_COMMENT = "key_child_comment";
    public static final String KEY_CHILD_PARENTID = "key_child_parentid";
    public static final String KEY_MSGID = "key_msg_id";
    public static final String KEY_DATA = "key_detail_data";

    /**
     * Stays null until a root message is shown; dofinish sets a result only when the fragment
     * exists.
     */
    private TopicDetailFragment fragment = null;

    private View errorView;
    private View loadingView;
    private TextView errorTxt;
    /**
     * Root message id, taken from the intent or from the serialized MsgBean. It is reused for
     * retries and returned as the parent id.
     */
    private String msgId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_commentdetail_layout);
        initView();
        initData();
    }

    private void initView(){
        errorTxt = findViewById(R.id.error_msg);
        errorView = findViewById(R.id.view_error);
        loadingView = findViewById(R.id.view_loading);
        setTitleColorByTheme(findViewById(R.id.title_bar));
        findViewById(R.id.back_btn).setOnClickListener(v -> dofinish());
    }

    private void setTitleColorByTheme(View view){
        // Style "0" or "1" uses the day title color and "-1" the night color. Any other value
        // parses the application's title color string, so that string must be in a form
        // Color.parseColor accepts, such as #RRGGBB. Switching on a null String throws, so
        // appStyle must be non-null.
        String appStyle = GalnefenApplication.getApp().getAppStyle();
        switch (appStyle) {
            case "0":
            case "1":
                view.setBackgroundColor(view.getResources().getColor(R.color.title_line_bg));
                break;
            case "-1":
                view.setBackgroundColor(view.getResources().getColor(R.color.title_line_bg_night));
                break;
            default:
                view.setBackgroundColor(Color.parseColor(GalnefenApplication.getApp().getTitleColor()));
        }
    }

    private void initData(){
        msgId = getIntent().getStringExtra(KEY_MSGID);
        // A non-empty id takes precedence and starts a request. Otherwise the serialized MsgBean
        // is shown directly. If neither is present, no fragment is created and the views stay as
        // the layout left them.
        if (TextUtils.isEmpty(msgId)){
            MsgBean msgBean = (MsgBean) getIntent().getSerializableExtra(KEY_DATA);
            if (null != msgBean){// root msg数据已经存在
                msgId = msgBean.getMsgid();
                showFragment(msgBean);
            }
        } else {// root msg数据不存在，需要请求
            queryTopicMsg(msgId);
        }
    }

    private void showFragment(MsgBean msgBean){
        // The loading and error views are hidden only after the fragment transaction has been
        // committed.
        initFragment(msgBean, getHeadView(msgBean));
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private CommentDetailHeadView getHeadView(MsgBean msgBean) {
        CommentDetailHeadView headView = new CommentDetailHeadView(this);
        headView.setData(msgBean);
        return headView;
    }


    /**
     * 初始化fragment，设置话题讨论内容
     *
     * @param msgBean msgBean
     */
    private void initFragment(MsgBean msgBean, CommentDetailHeadView headView) {
        // The fragment receives four arguments: the topic id, the root id as parent id, and the
        // root sender's uid and nickname. msgBean.sender must therefore be non-null. Using replace
        // means a later call swaps out any fragment already in the container.
        fragment = (TopicDetailFragment)Fragment.instantiate(this, TopicDetailFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TOPIC_ID", msgBean.getTopicid());
        bundle.putSerializable("KEY_TOPIC_PARENTID", msgBean.getMsgid());
        bundle.putSerializable("KEY_TOPIC_HEAD_MSG_UID", msgBean.sender.getUid());
        bundle.putSerializable("KEY_TOPIC_HEAD_MSG_NICKNAME", msgBean.sender.getNickname());
        fragment.setArguments(bundle);
        fragment.setHeadView(headView);
        fragment.setTopicActionMenu(new TopicActionMenu(this));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.replace(R.id.container, fragment, TopicDetailFragment.class.getSimpleName());
        beginTransaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that every exit sets the result through dofinish instead of
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回子评论结果并关闭页面
     */
    private void dofinish() {
        // Without a fragment, the page finishes without setResult, so the caller gets the default
        // canceled result. With a fragment but no child comments, RESULT_OK is returned with no
        // extras.
        Intent intent = new Intent();
        if (fragment != null) {
            List<MsgBean> childComments = fragment.getChildComments();
            if (childComments != null && childComments.size() > 0) {
                // The list is copied into an ArrayList, which is Serializable, so it can travel as
                // an intent extra.
                intent.putExtra(KEY_CHILD_COMMENT, new ArrayList(childComments));
                intent.putExtra(KEY_CHILD_PARENTID, msgId);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void showError(String error) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        TextView errorTxt = (TextView) findViewById(R.id.error_msg);
        errorTxt.setText(error);
        // Tapping the error view repeats the request with the current msgId; each error replaces
        // the previous listener.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryTopicMsg(msgId);
            }
        });
    }

    private void handleWithNoData(String msg) {
        // The page closes without setting a result, so the caller sees a canceled result.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 根据msgId 获取评论对象
     * @param msgId 评论id
     */
    private void queryTopicMsg(String msgId) {
        Request<BaseGetRespBean> request = TopicHttpRequestManager.getInstance().createGetMsgByIdRequest();
        List<NameValuePair> params = new ArrayList<>();
        // Only the id is sent. The response is a list, and its first row is taken as the root
        // message.
        params.add(new NameValuePair("id", msgId));
        TopicHttpRequestManager.addGetRequestParams(request, params);
        TopicHttpRequestManager.getInstance().addToRequestQueue(0, request, new
                OnResponseListener<BaseGetRespBean>() {
                    @Override
                    public void onStart(int what) {
                        KLog.d(TAG, "start http request:" + what);
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseGetRespBean> response) {
                        KLog.d(TAG, "http request succeed:" + what);
                        BaseGetRespBean mCommonRes = response.get();
                        // Both an empty row list and a null first row fall through to the no-data
                        // path, which toasts the server's state message and closes.
                        if (mCommonRes != null && mCommonRes.isSuccess()) {
                            MsgListBean data = mCommonRes.parseData(MsgListBean.class);
                            List<MsgBean> dataList = data.getRows();
                            if (dataList != null && dataList.size() > 0) {
                                MsgBean msgBean = dataList.get(0);
                                if (msgBean == null) {
                                    handleWithNoData(mCommonRes.getState().getMsg());
                                } else {
                                    showFragment(msgBean);
                                }
                            } else {
                                handleWithNoData(mCommonRes.getState().getMsg());
                            }
                        } else {
                            // When the response body is null, an empty message is toasted before
                            // the page closes.
                            String msg = "";
                            if (mCommonRes != null) {
                                msg = mCommonRes.getState().getMsg();
                            }
                            handleWithNoData(msg);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseGetRespBean> response) {
                        KLog.d(TAG, "http request failed, " + BaseHttpResponseHandler.getResponseLog
                                (response));
                        // A network failure keeps the page open with the error text so the user
                        // can retry, unlike the no-data cases, which close it.
                        String errorMessage = BaseHttpResponseHandler.dealOnFailWithoutToast
                                (response);
                        showError(errorMessage);
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.d(TAG, "finish http request:" + what);
                    }
                });
    }
}
