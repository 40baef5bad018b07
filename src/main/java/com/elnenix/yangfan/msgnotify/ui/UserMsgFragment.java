/*
 * Pages either the user message list or the private-letter list into UserMsgAdapter through the
 * BaseEasyRecyclerFragment hooks. The list is chosen by an int in the fragment arguments. A login
 * prompt is shown when no user is logged in. A reply starts from the reply button of a row, which
 * opens an input dialog through showInputDialog. replyMsg then posts the text, and on success it
 * adds a local reply entry to that item and redraws its row. A first page with rows clears the
 * new-message red dot and saves the creation date of its first row.
 */
package com.elnenix.yangfan.msgnotify.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.component.TopicDialogView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.NewMsgNotifyHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.UserMsgBean;
import com.elnenix.yangfan.http.bean.UserMsgListBean;
import com.elnenix.yangfan.msgnotify.adapter.UserMsgAdapter;
import com.elnenix.yangfan.msgnotify.viewholder.UserMsgViewHolder;
import com.elnenix.yangfan.ui.activity.BaseEasyRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * describe：个人私信消息
 */

public class UserMsgFragment extends BaseEasyRecyclerFragment {

    /**
     * These values are compared with the int stored under KEY_USER_MSG_TYPE to pick which list to
     * request.
     */
    public static int USER_MSG_TYPE_MSG=0;
    public static int USER_MSG_TYPE_PRIVATE_LETTER=1;
    public static String KEY_USER_MSG_TYPE ="user.msg.type";
    private int msgType=USER_MSG_TYPE_MSG;
    private UserMsgAdapter adapter;

    private View loginView;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_usermsg_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(null!=getArguments()){
            // The type is read only when an arguments bundle exists. A missing key falls back to
            // the message list.
            msgType=getArguments().getInt(KEY_USER_MSG_TYPE,USER_MSG_TYPE_MSG);
        }
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // Only the value 1 selects private letters; any other value requests the message list.
        if(USER_MSG_TYPE_PRIVATE_LETTER==msgType){
            return HttpRequestManager.getInstance().createGetUserPrivateLetterListRequest();
        }else{
            return HttpRequestManager.getInstance().createGetUserMessageListRequest();
        }
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // The same three parameters go with every page: the token, the page start index from the
        // base class, and 20 as the size.
        List<NameValuePair> requestParams=new ArrayList<>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        requestParams.add(new NameValuePair("idx",getPageQueryStartIdx()));
        requestParams.add(new NameValuePair("size",getPageSize()));
        return requestParams;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void initView(View rootView) {
        // This layout is shown when the list has no rows.
        mRecyclerView.setEmptyView(R.layout.swipe_nodata_notify_message_layout);
        WrapContentLinearLayoutManager layoutManager =new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The field holds the login prompt container. The local TextView declared on the next line
        // has the same name and hides the field until the end of this method, which is why the
        // visibility line below uses this.loginView.
        loginView=rootView.findViewById(R.id.loginView);
        TextView loginView=(TextView)rootView.findViewById(R.id.login_msg);
        SpannableStringBuilder style=new SpannableStringBuilder(loginView.getText().toString());
        // The first two characters of the login text are coloured, so the text must be at least
        // two characters long or setSpan throws. With EXCLUSIVE_INCLUSIVE, text inserted at the
        // end of the span also takes the colour.
        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.login_to_see_message_color)),0,2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        loginView.setText(style);
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.checkLogin(getActivity());
            }
        });
        // The prompt is shown or hidden only here, based on the login state at the time the view
        // is built.
        this.loginView.setVisibility(UserData.getInstance().isLogin()?View.GONE:View.VISIBLE);
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        adapter=new UserMsgAdapter(getContext());
        // The reply listener is set before the adapter is returned, so every row holder it creates
        // receives it.
        adapter.setReplyClickListener(new UserMsgViewHolder.ReplyClickListener() {
            @Override
            public void onReplyClick(UserMsgBean data, int position) {
                showInputDialog(data,position);
            }
        });
        return adapter;
    }

    private void showInputDialog(UserMsgBean data, int position){
        // The dialog callback keeps data and position, so the reply goes to the item that was
        // tapped.
        TopicDialogView topicDialog= new TopicDialogView(getActivity(), new TopicDialogView.OnCommentBack() {
            @Override
            public boolean onComment(String result) {
                replyMsg(result,data,position);
                return false;
            }
        });
        topicDialog.show();
    }

    //回复对方消息
    private void replyMsg(String msgContent,final UserMsgBean data, final int position){
        // The reply is sent as the current token, the id of the original message and the text
        // typed in the dialog.
        String token=UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request= HttpRequestManager.getInstance().createReplyPrivateLetterRequest();
        List<NameValuePair> requestParams=new ArrayList<>();
        requestParams.add(new NameValuePair("token", token));
        requestParams.add(new NameValuePair("msgId", data.getId()));
        requestParams.add(new NameValuePair("content", msgContent));
        HttpRequestManager.addRequestParams(request,requestParams);
        // This id is handed back to each callback as what; the callbacks here do not use it.
        int what=879;
        HttpRequestManager.getInstance().addToRequestQueue(what, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("response="+response);
                BaseRespBean beanBaseResponseBean=response.get();
                KLog.d(TAG,"接口返回state："+beanBaseResponseBean.getState()+"|message："+beanBaseResponseBean.getMessage());

                if(beanBaseResponseBean.isSuccess()){
                    // On success the reply is not reloaded from the server. A local entry is built
                    // instead, using the stored nickname (empty if none is stored) and the sent
                    // text.
                    UserMsgBean.ReplayBean replayBean=new UserMsgBean.ReplayBean();
                    replayBean.setReplyerNickName(UserData.getInstance().getValueByKey("KEY_USER_NICKNAME",""));
                    replayBean.setReplyContent(msgContent);
                    data.addReply(replayBean);
                    // Only the row at the position captured when the dialog opened is redrawn.
                    adapter.notifyItemChanged(position);

                }else {
                    // A response that reports failure shows the server's message in a toast.
                    ToastUtil.showToast("回复失败："+beanBaseResponseBean.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // A request that fails without a response shows a generic retry toast.
                ToastUtil.showToast("回复失败，请重试");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean responseBean) {
        // A null row list leaves the adapter untouched and reports zero rows. For example, 15 rows
        // replace the list, clear the red dot, save the creation date of row 0 and return 15. An
        // empty list still clears the adapter, but the red dot and the saved date stay as they
        // were.
        UserMsgListBean resultsBean=responseBean.parseData(UserMsgListBean.class);
        List<UserMsgBean> messageBeanList=resultsBean.getRows();
        if(null!=messageBeanList){
            adapter.setData(messageBeanList);
            if(messageBeanList.size()>0){
                //当页面加载到后台加载数据回来之后，就清除红点
                NewMsgNotifyHelper.getInstance().clearNewMsgTag();
                //保存当前最新的消息提醒时间，是为了每次请求判断新的消息提醒
                NewMsgNotifyHelper.getInstance().saveLatestMsgTimeStamp(messageBeanList.get(0).getCreateDate());
            }
            return messageBeanList.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean responseBean) {
        // Later pages are appended without touching the red dot or the saved date. A null row list
        // adds nothing and reports zero.
        UserMsgListBean resultsBean=responseBean.parseData(UserMsgListBean.class);
        List<UserMsgBean> messageBeanList=resultsBean.getRows();
        if(null!=messageBeanList){
            adapter.appendData(messageBeanList);
            return messageBeanList.size();
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return adapter.getCount();
    }
}
