/*
 * Sends the three receiver-side red packet requests (current state, opening, and who took how
 * much) and routes each successful reply to one of two listeners. Each public request call stores
 * the activity, the progress-dialog flag and the packet bean in shared fields, tags the request
 * with the bean, and queues it with the base class listener under its own operation code. When a
 * reply arrives, doSuccessOperate restores the bean from the tag and lets states 8000 to 8003
 * update the bean, EventBus and the local database before calling the matching listener. The two
 * show methods build the dialogs for those replies.
 */
package com.elnenix.yangfan.redpacket.biz;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.RedPacketDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.widget.RedPacketDialog;
import com.elnenix.yangfan.redpacket.widget.RedPacketHistoryDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包领取与开抢业务类
 *
 */
public class BizGetRedPacket extends BizRedPacket {
    /**
     * 红包状态监听器
     */
    private OnGetRedPacketStateListener mPacketStateListener;
    /**
     * 红包操作监听器：
     *   1）包含抢红包
     *   2）看其它人抢的情况
     */
    private OnGetRedPacketLintener mPacketListener;
    /**
     * The bean of the request being handled. updateState writes the server's state into this same
     * object, and that object is then posted on EventBus.
     */
    private RedPacketBean mRedPacketBean;

    public BizGetRedPacket(){
    }

    //******************************外部调用接口******************************
    /**
     * 获取当前红包状态
     * @param activity
     * @param redPacketBean 红包vo
     */
    public void getRedPacketState(Activity activity, RedPacketBean redPacketBean){
        // A state query always shows the progress dialog; in this class robRedPacket is the one
        // call whose caller chooses.
        KLog.d( "getRedPacketState come in");
        // Each public call overwrites the activity, dialog flag and bean shared by all three
        // requests. The bean is also kept as the request tag so its response acts on it.
        mActivity = activity;
        mShowDialog = true;//默认显示弹窗
        mRedPacketBean = redPacketBean;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetRedPacketState();
        request.setTag(redPacketBean);
        String redPacketId = redPacketBean.getRedPacketId();
        // All three requests send the same three parameters (token, packet id, terminal type);
        // only the request object and the operation code differ.
        List<NameValuePair> sendList = creatPacketStateParams(redPacketId);
        HttpRequestManager.addRequest2Params(request, sendList);
        // CODE_GET_PACKET_STATE is how doSuccessOperate tells this reply apart from the open and
        // history replies that share mResListener.
        HttpRequestManager.getInstance().addToRequestQueue(CODE_GET_PACKET_STATE, request, mResListener);
    }

    /***
     * 抢红包
     * @param activity
     * @param showDialog    是否显示进度弹窗
     * @param redPacketBean 红包vo
     */
    public void robRedPacket(Activity activity, boolean showDialog, RedPacketBean redPacketBean){
        KLog.d( "robRedPacket come in");
        mActivity = activity;
        mShowDialog = showDialog;//显示进度弹窗
        mRedPacketBean = redPacketBean;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createOpenRedPacket();
        request.setTag(redPacketBean);
        String redPacketId = redPacketBean.getRedPacketId();
        List<NameValuePair> valuePairs = creatPacketStateParams(redPacketId);
        HttpRequestManager.addRequest2Params(request, valuePairs);
        // Queued under CODE_OPEN_PACKET, so a reply with state 8000 to 8003 reaches doRobPacket
        // and any other state only goes to showToast.
        HttpRequestManager.getInstance().addToRequestQueue(CODE_OPEN_PACKET, request, mResListener);
    }

    /**
     * 查看领取情况弹窗(查看其它人)
     * @param activity
     * @param redPacketBean
     */
    public void lookOtherUser(Activity activity, RedPacketBean redPacketBean){
        KLog.d( "lookOtherUser come in");
        mActivity = activity;
        mShowDialog = true;//显示进度弹窗
        mRedPacketBean = redPacketBean;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetRedPacketHis();
        request.setTag(redPacketBean);
        String redPacketId = redPacketBean.getRedPacketId();
        List<NameValuePair> valuePairs = creatPacketStateParams(redPacketId);
        HttpRequestManager.addRequest2Params(request, valuePairs);
        // A history reply is accepted by isSuccess rather than by the 8000 to 8003 check, so it
        // never changes the stored packet state.
        HttpRequestManager.getInstance().addToRequestQueue(CODE_SHOW_PACKET_HISTORY, request, mResListener);
    }

    //******************************内部调用接口******************************
    /**
     * 创建获取红包状态参数
     * @return
     */
    private List<NameValuePair> creatPacketStateParams(String redPacketId) {
        // The token is read at each call, so a request made after a new login carries the current
        // token.
        List<NameValuePair> sendList = new ArrayList<>();
        String token = UserData.getInstance().getOauthToken();
        sendList.add(new NameValuePair("token", token));
        sendList.add(new NameValuePair("redpacketID", redPacketId));
        sendList.add(new NameValuePair("terminalType", "android"));
        return sendList;
    }

    @Override
    protected void doSuccessOperate(int what, Response<BaseRespBean> response) {
        KLog.d( "接口调用成功 what= " + what + " | response is " + response);
        BaseRespBean respBean = response.get();
        // A reply with no body is dropped: no listener is called and the bean keeps its state,
        // while onFinish still closes the progress dialog.
        if (respBean == null) {
            return;
        }
        Object tag = response.getTag();
        // Restoring the bean from the tag matters because updateState writes into mRedPacketBean;
        // without it, a reply for one packet could change the state of whichever packet was
        // requested last.
        if (tag instanceof RedPacketBean) {
            mRedPacketBean = (RedPacketBean) tag;
        }
        // Parsed once before branching, so whichever listener matches gets this same data object.
        GetRedPacketBean redPacketBean = respBean.parseData(GetRedPacketBean.class);
        if(what == CODE_GET_PACKET_STATE){
            // checkPacketState both filters and updates: a reply of 8001 for a bean holding 8000
            // updates the bean before onGetState runs, while a reply of 8100 only goes to
            // showToast.
            if(!checkPacketState(respBean.getState())){
                KLog.d( "接口返回state："+ respBean.getState()+ " |message：" +respBean.getMessage());
                showToast(respBean.getState(), respBean.getMessage());
                return;
            }
            if(mPacketStateListener != null){
                mPacketStateListener.onGetState(respBean.getState(), redPacketBean);
            }
        }else if (what == CODE_OPEN_PACKET) {
            if(!checkPacketState(respBean.getState())){
                KLog.d( "接口返回state："+ respBean.getState()+ " |message：" +respBean.getMessage());
                showToast(respBean.getState(), respBean.getMessage());
                return;
            }
            // Open and history replies share mPacketListener, so setRedPacketListener must be
            // called before those replies arrive or they are dropped after the state update.
            if(mPacketListener != null){
                mPacketListener.doRobPacket(respBean.getState(), redPacketBean);
            }
        } else if (what == CODE_SHOW_PACKET_HISTORY) {
            if(!respBean.isSuccess()){
                KLog.d( "接口返回state："+ respBean.getState()+ " |message：" +respBean.getMessage());
                showToast(respBean.getState(), respBean.getMessage());
                return;
            }
            if(mPacketListener != null){
                mPacketListener.onLookOther(redPacketBean);
            }
        } else {
            KLog.i("unknown operate code " + what);
        }
    }

    /**
     * 根据当前红包返回状态，进行下一步操作
     * @param state
     * @return
     */
    private boolean checkPacketState(int state) {
        // Accepts exactly the four states 8000, 8001, 8002 and 8003; any other value returns false
        // without touching the bean.
        boolean can = false;
        if(state == 8000
                || state == 8001
                || state == 8002
                || state == 8003){
            can = true;
            updateState(state);
        }
        return can;
    }

    /**
     * 根据最新红包提供的状态进行当前红包操作
     * @param state
     */
    private void updateState(int state) {
        KLog.d( "mRedPacketBean state is " + mRedPacketBean.getRedPacketState() + " state is " + state);
        // Only a change is recorded: if the bean already holds the state, no event is posted and
        // the database is not written, so repeated queries of an unchanged packet stay quiet.
        if(mRedPacketBean != null && mRedPacketBean.getRedPacketState() != state){
            mRedPacketBean.setRedPacketState(state);
            //通知红包状态变化
            EventBus.getDefault().post(mRedPacketBean);

            // Saved under packet id and user id, the same key the base class getRedPacketState
            // reads, so a later creatRedPacketBean(redPacketId) starts from this state.
            RedPacketDao.getDao().setState(mRedPacketBean.getRedPacketId(), mRedPacketBean.getUserId(), state);
        }
    }
    //******************************弹窗操作接口******************************
    /**
     * 红包状态变化监听器
     * @param listener
     */
    public void setRedPacketStateListener(OnGetRedPacketStateListener listener){
        mPacketStateListener = listener;
    }

    /**
     * 红包操作监听器：
     * *   1）包含抢红包
     * *   2）看其它人抢的情况
     * @param listener
     */
    public void setRedPacketListener(OnGetRedPacketLintener listener){
        mPacketListener = listener;
    }

    /**
     * 显示红包状态弹窗
     *
     * @param state
     * @param packetModel
     * @param redPacketBean
     * @param fragmentManager
     */
    public void showRedPacketDialog(int state, GetRedPacketBean packetModel, RedPacketBean redPacketBean, FragmentManager fragmentManager){
        RedPacketDialog dialog = new RedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("redpacket_state_key", state);
        bundle.putSerializable("redpacket_model_key", packetModel);
        bundle.putParcelable("rdpacket_packet_key", redPacketBean);
        // Arguments are set before show so they are in place when the fragment is created.
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "RedPacketDialog");
    }

    /**
     * 看其它人抢情况的弹窗
     * @param packetModel
     * @param fragmentManager
     */
    public void showRedPacketHisDialog(GetRedPacketBean packetModel, FragmentManager fragmentManager){
        // checkData changes packetModel in place and returns it, so the caller's object also gets
        // the used total and best-luck flags.
        GetRedPacketBean bean = checkData(packetModel);
        RedPacketHistoryDialog dialog = new RedPacketHistoryDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_packet_history_model", bean);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "RedPacketHistoryDialog");
    }

    /**
     * 统计已领取金额，领完时标记手气最佳
     * @param packetBean
     * @return
     */
    private GetRedPacketBean checkData(GetRedPacketBean packetBean) {
        // Amounts are summed and the largest kept: with 30, 50 and 20, usedMoney becomes 100 and
        // the user with 50 is picked; on a tie the strict less-than keeps the first of the equal
        // entries.
        List<GetRedPacketBean.All> allList = packetBean.getAll();
        int most = 0;
        int total = 0;
        String userId = "";
        for (GetRedPacketBean.All all : allList) {
            int money = all.getTotal();
            total += money;
            if (most < money) {
                most = money;
                userId = all.getUserid();
            }
        }
        GetRedPacketBean.Fatcat fatcat = packetBean.getFatcat();//获取领完情况
        fatcat.setUsedMoney(total);
        // Best-luck flags are set only when the remaining count is 0; while some remain, entries
        // keep whatever most value they arrived with.
        if (fatcat.getRemainCount() == 0) {//已领完
            for (GetRedPacketBean.All all : allList) {//看是不是要显示手气最佳
                // Matching is by user id, so every entry of the picked user is flagged and all
                // others are cleared.
                if (all.getUserid().equals(userId)) {
                    all.setMost(true);
                } else {
                    all.setMost(false);
                }
            }
        }
        return packetBean;
    }

    /**
     * 红包状态变化
     */
    public interface OnGetRedPacketStateListener{
        /**
         * Called only for state replies with state 8000 to 8003, after any change of state has
         * been posted and saved.
         */
        void onGetState(int state, GetRedPacketBean packetBean);
    }

    /**
     * 红包详情监听器接口
     */
    public interface OnGetRedPacketLintener{
        /**
         * Called only for open replies with state 8000 to 8003; the state is passed so the
         * implementer can tell which of the four it is.
         */
        void doRobPacket(int state, GetRedPacketBean robDataModel);

        /**
         * Called only for history replies whose isSuccess is true.
         */
        void onLookOther(GetRedPacketBean packetBean);
    }
}
