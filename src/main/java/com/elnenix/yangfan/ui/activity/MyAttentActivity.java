/*
 * Shows the user's subscribed channels in a list and keeps it current. onCreate binds the views,
 * creates BizMyAttent with this activity's handler and sets up the title bar and list. onResume
 * and each ConcernResultEvent call mBiz.requestData(). Results come back as handler messages: a
 * refresh loads mBiz.getChannelBeanList() into the adapter, and a network error stores its text
 * and switches the list to its error state. Subscribe toggles in rows go through
 * ContentUserOprateHelper.concern, and tapping a row opens that channel.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.adapter.MySubscripeAdpter;
import com.elnenix.yangfan.ui.biz.BizMyAttent;

import java.util.List;

/**
 * 我的订阅
 */
public class MyAttentActivity extends BaseMineActvity {
    /**
     * Injected by ButterKnife.bind in onCreate and set back to null by the binding's unbind in
     * onDestroy, so it is only usable between those two calls.
     */
    @BindView(R.id.subscripe_list)
    EasyRecyclerView subscripeList;
    private MySubscripeAdpter mAdpter;
    private BizMyAttent mBiz;
    private Unbinder mUnbinder;
    /**
     * Error text from the last MSG_UPLOAD_NETERROR_SUB message; it is read later, when the error
     * state view is bound.
     */
    private String mErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attent);
        // Must follow setContentView so that subscripe_list exists; the Unbinder is kept for
        // onDestroy.
        mUnbinder = ButterKnife.bind(this);
        // BizMyAttent gets mHandler, so its results arrive in handleActMessage; it must exist
        // before onResume calls requestData.
        mBiz = new BizMyAttent(mHandler,this);
        initTitle();
        initView();
    }

    private void initTitle() {
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_subscripe));
        getSkinTitleBar().enableBack();
        getSkinTitleBar().enableRightBtn(getString(R.string.sub_more),getrightBtnColor(),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoYfSubscribeMoreActivity(MyAttentActivity.this);
            }
        });
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    /**
     * Maps the app style string to a color resource, with txt_selected_custom as the fallback: "1"
     * gives txt_selected_gray, and any unlisted value such as "2" keeps the fallback.
     */
    private int getrightBtnColor(){
        int resid=R.color.txt_selected_custom;
        String type=AppApplication.getApp().getAppStyle();
        switch (type)
        {
            case "0":
                resid=R.color.txt_selected;
                break;
            case "1":
                resid=R.color.txt_selected_gray;
                break;
            case"-1"://黑夜模式
                resid=R.color.txt_selected_night;
                break;
        }
        return getResources().getColor(resid);
    }

    public void initView(){
        mAdpter=new MySubscripeAdpter(this, new MySubscripeAdpter.SubscribeListener() {
            @Override
            public void subsribe(String programId, int mFollowedState) {
                ContentUserOprateHelper.concern(programId,mFollowedState);
            }
        });
        subscripeList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        subscripeList.addItemDecoration(new DividerItemDecoration(this, 1, R.layout.divider_vertical_view));
        subscripeList.setAdapterWithProgress(mAdpter);
        subscripeList.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int type) {
                // 错误消息显示
                if(type==Integer.parseInt("1002")){
                    if(!TextUtils.isEmpty(mErrorMsg)){
                        ((TextView)holder.getView(R.id.error_msg)).setText(mErrorMsg);
                    }
                }
            }

            @Override
            public void onItemClick(View itemView, int type) {
                // Type 1002 shows progress and re-requests the data; type 1001 opens the
                // subscribe-more page, the same target as the title's right button.
                if(type==Integer.parseInt("1002")){
                    subscripeList.showProgress();
                    mBiz.requestData();
                }else if(type==Integer.parseInt("1001")){
                    GotoActivityHelper.gotoYfSubscribeMoreActivity(MyAttentActivity.this);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });

        mAdpter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final List<ChannelBean> beans= mAdpter.getAllData();
                // Taps at a position past the current list, for example after a refresh has shrunk
                // the data, are ignored.
                if(beans!=null&&beans.size()>position ){
                    GotoActivityHelper.clickChannel(MyAttentActivity.this,beans.get(position));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests again on every resume, so returning from the subscribe-more page or a channel
        // page reloads the list.
        mBiz.requestData();

    }

    @Override
    protected void handleActMessage(Message msg){
        super.handleActMessage(msg);
        switch (msg.what){
            case BizMyAttent.REFRESH_CHANNEL_SUB:
                KLog.d("REFRESH_CHANNEL_SUB");
                mAdpter.setData(mBiz.getChannelBeanList());
                break;
            case BizMyAttent.MSG_UPLOAD_NETERROR_SUB:
                KLog.d("MSG_UPLOAD_NETERROR_SUB");
                // msg.obj is cast to String and stored before showError, so the error view bound
                // by showError sees the new text.
                mErrorMsg=(String)msg.obj;
                subscripeList.showError();
                break;
        }
    }
    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_subscripe);
    }

    @Override
    protected boolean needRegistEventBus() {
        // Returns true; onEventMainThread below relies on event bus registration to receive
        // ConcernResultEvent.
        return true;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and nulls subscripeList through the generated binding.
        mUnbinder.unbind();
    }

    /**
     * Each concern result reloads the whole list behind a progress view, so subscription changes
     * show up without leaving the page.
     */
    public void onEventMainThread(ConcernResultEvent event){
        KLog.d("Receive ConcernResultEvent");
        subscripeList.showProgress();
        mBiz.requestData();
    }
}
