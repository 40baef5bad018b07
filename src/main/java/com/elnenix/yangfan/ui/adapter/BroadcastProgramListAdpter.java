/*
 * Renders a broadcast channel's program schedule as list rows. Each row shows a start time, a name
 * and a state label. The label depends on the program's status, booking flag and replay
 * permission, and on whether the program is the live item or the "current" one. Callers pass in
 * the schedule, the live item and the current id through reload, which redraws the list, and
 * getView then styles every row against that shared state. When the live row is bound and the next
 * row has status 1, a registered ProgramLivingListener is told about both programs. orderState
 * sends a book or cancel request, updates the row's booking flag on success and reports the
 * outcome through an app broadcast.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.activity.ProgramMenuFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class BroadcastProgramListAdpter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before the first reload; after reload it is the caller's
     * own list, not a copy.
     */
    private List<ProgramBean> listItems = new ArrayList<>();
    private LayoutInflater listContainer;
    private Context context;
    /**
     * The program currently airing; rows whose status is not 1 are compared with its id, so reload
     * must set it to a non-null item before such rows are drawn.
     */
    private ProgramBean liveBean;
    /**
     * Shared by every getView call and reassigned for each row, so it only refers to the row being
     * bound at that moment.
     */
    ProgramViewHodler holder = null;
    private ProgramLivingListener mLivingListener;

    /**
     * Id of the program to mark with the "当前" label; an empty string turns that marking off.
     */
    private String statusEquals2 = "";

    public BroadcastProgramListAdpter(Context context) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 刷新直播节目单数据
     */
    public void reload(List<ProgramBean> programBeanList, ProgramBean liveItem,String liveing) {
        // Stores the passed list itself, so later changes by the caller, or clear() here, act on
        // the same list.
        listItems = programBeanList;
        liveBean = liveItem;
        statusEquals2 = liveing;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list most recently passed to reload, which the caller may still hold.
        listItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProgramBean programBean = listItems.get(position);
        // A new row inflates its views once and keeps them in a holder set as the view's tag; a
        // recycled row gets the holder back from its tag, so each branch below has to set every
        // view's visibility, text and colours or values from another program remain.
        if (convertView == null) {
            holder = new ProgramViewHodler();
            convertView = listContainer.inflate(R.layout.item_program_list_layout, null);
            holder.programlist = convertView.findViewById(R.id.programlist);
            holder.paly_icon = (ImageView) convertView.findViewById(R.id.paly_icon);
            holder.paly_time = (TextView) convertView.findViewById(R.id.paly_time_program);
            holder.paly_program_name = (TextView) convertView.findViewById(R.id.paly_program_name);
            holder.paly_program_state = (TextView) convertView.findViewById(R.id.paly_program_state);
            //将布局放入tag中，方便复用
            convertView.setTag(holder);
        } else {
            holder = (ProgramViewHodler) convertView.getTag();
        }
        if (programBean != null) {
            KLog.d("BroadcastProgramListAdpter", "data for program:ProgramName" + programBean.getProgramName()
                    + ",StartTime:" + programBean.getStartTime() + ",Status:" + programBean.getStatus() + ",IsBook:" + programBean.getIsBook());
            // Reformats the 14-digit start time to hours and minutes, e.g. a start time ending in
            // 083000 is shown as 08:30.
            String newTime = DateUtil.getNewFormatDateString(programBean.getStartTime(), "yyyyMMddHHmmss", "HH:mm");
            holder.paly_time.setText(newTime);
            holder.paly_program_name.setText(programBean.getProgramName());
            // Default text colour for rows that are not live, swapped for the night variant when
            // night mode is on.
            int itemTVColor = context.getResources().getColor(R.color.item_broadcast_list_text_color_n);
            if (CommonUtil.checkIsNightMode()) {
                itemTVColor = context.getResources().getColor(R.color.item_broadcast_list_text_color_n_night);
            }
            // Status 1 rows get a booking label: "已预约" on the booked background when isBook is 1,
            // otherwise "预约" on the normal background, or the grey one when the app style is "1".
            if (programBean.getStatus() == 1) {
                KLog.d("getIsBook:" + programBean.getIsBook());
                if (programBean.getIsBook() == 1) {
                    holder.paly_icon.setVisibility(View.INVISIBLE);
                    holder.paly_time.setTextColor(itemTVColor);
                    holder.paly_program_name.setTextColor(itemTVColor);
                    holder.paly_program_state.setVisibility(View.VISIBLE);
                    holder.paly_program_state.setBackgroundResource(R.drawable.shape_broadcast_btn_bg_has_dingyue);
                    holder.paly_program_state.setText("已预约");
                    holder.paly_program_state.setTextColor(context.getResources().getColor(R.color.has_yuyue_text_color));
                } else {
                    holder.paly_icon.setVisibility(View.INVISIBLE);
                    holder.paly_time.setTextColor(itemTVColor);
                    holder.paly_program_name.setTextColor(itemTVColor);
                    holder.paly_program_state.setVisibility(View.VISIBLE);
                    int bg = R.drawable.shape_broadcast_btn_bg_dingyue;
                    if ("1".equals(GalnefenApplication.getApp().getAppStyle())) {
                        bg = R.drawable.shape_broadcast_btn_bg_dingyue_gray;
                    }
                    holder.paly_program_state.setBackgroundResource(bg);
                    holder.paly_program_state.setText("预约");
                    holder.paly_program_state.setTextColor(context.getResources().getColor(R.color.white));
                }
                // Runs after either booking branch, so status 1 rows end up with the label hidden
                // unless the "当前" check below shows it again.
                holder.paly_program_state.setVisibility(View.INVISIBLE);
            } else {
                KLog.d("getContentId():" + programBean.getId() + "----" + liveBean.getId());
                // The live row gets the play icon and the style-dependent accent colour from
                // getrightBtnColor; every other row gets the default colour and no icon.
                if(programBean.getId().equals(liveBean.getId())) {
                    holder.paly_icon.setVisibility(View.VISIBLE);
                    holder.paly_time.setTextColor(getrightBtnColor());
                    holder.paly_program_name.setTextColor(getrightBtnColor());
                    KLog.d("bean.getStatus() : " + programBean.getStatus());
                    // Fires only when the live row has status 2 and a following row exists with
                    // status 1, passing that next program as the second argument; because this
                    // runs on every bind, scrolling the live row back into view calls the listener
                    // again.
                    if (programBean.getStatus() == 2 && (position + 1) < listItems.size()
                            && listItems.get(position + 1).getStatus() == 1) {
                        if (mLivingListener != null) {
                            mLivingListener.onLiving(programBean, listItems.get(position + 1));
                        }
                    }
                }else{
                    holder.paly_icon.setVisibility(View.INVISIBLE);
                    holder.paly_time.setTextColor(itemTVColor);
                    holder.paly_program_name.setTextColor(itemTVColor);
                }

                // Rows that cannot be replayed hide the label; otherwise it reads "回听" for channel
                // type 5 and "回看" for any other type.
                if (!ProgramMenuFragment.canPlayLiveVideo(programBean.getCanPlayFlag(), programBean.getEmbodyFlag())) {
                    holder.paly_program_state.setVisibility(View.INVISIBLE);
                } else {
                    holder.paly_program_state.setVisibility(View.VISIBLE);
                    holder.paly_program_state.setBackgroundResource(R.drawable.shape_broadcast_btn_bg_huikan);
                    holder.paly_program_state.setTextColor(context.getResources().getColor(R.color.white));
                    if (programBean.getChannelType() == 5) {
                        holder.paly_program_state.setText("回听");
                    } else {
                        holder.paly_program_state.setText("回看");
                    }
                }
            }
            // Checked last so it overrides whatever label the status branches set: the row whose
            // id equals reload's third argument shows "当前" on the normal or grey background.
            if(!TextUtils.isEmpty(statusEquals2) && programBean.getId().equals(statusEquals2)){
                holder.paly_program_state.setVisibility(View.VISIBLE);
                int bg = R.drawable.shape_broadcast_btn_bg;
                if ("1".equals(GalnefenApplication.getApp().getAppStyle())) {
                    bg = R.drawable.shape_broadcast_btn_bg_gray;
                }
                holder.paly_program_state.setBackgroundResource(bg);
                holder.paly_program_state.setText("当前");
                holder.paly_program_state.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
        return convertView;
    }

    /**
     * Returns the accent colour for the live row: the grey variant when the app style is "1", the
     * normal one for any other style.
     */
    private int getrightBtnColor() {
        String style = AppApplication.getApp().getAppStyle();
        int btn;
        switch (style) {
            case "1":
                btn = R.color.read_text_color_gray;
                break;
            default:
                btn = R.color.read_text_color;
                break;
        }
        return context.getResources().getColor(btn);
    }

    /**
     * operate is 1 to book and 2 to cancel; position indexes listItems as it stands when the
     * response arrives, not when the request was sent.
     */
    private void orderState(final int operate, final String programId,
                            final int position) {
        Request request = HttpRequestManager.getInstance()
                .createReservationProgramRequest();
        List<NameValuePair> params = new ArrayList<>();
        // 预约操作 1.预约 2.取消预约
        params.add(new NameValuePair("operate", Integer.valueOf(operate)));
        params.add(new NameValuePair("programId", programId));
        params.add(new NameValuePair("token",UserData.getInstance()
                .getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                // A missing body ends handling with no tip broadcast and no change to the list.
                if (resp == null) {
                    return;
                }
                int returnCode = resp.getState();
                String msg = "";
                // On success the row's isBook becomes 2 after cancelling or 1 after booking, the
                // list is redrawn and a success tip is broadcast.
                if (resp.isSuccess()) {
                    if (operate == 2) {
                        msg = context.getResources().getString(R.string.live_unreservation);
                        listItems.get(position).setIsBook(2);
                    } else {
                        msg = context.getResources().getString(R.string.live_reservation);
                        listItems.get(position).setIsBook(1);
                    }
                    BroadcastProgramListAdpter.this.notifyDataSetChanged();
                    sendTipBroadCast(msg, operate, programId, true);
                } else if (returnCode == 2051) {//频道被禁用
                    msg = "节目暂不可预约";
                    KLog.d("频道被禁用");
                    sendTipBroadCast(msg, operate, programId, false);
                } else if (BizLogin.isTokenInvalid(context, returnCode)) {
                    return;
                } else {
                    msg = "节目暂不可预约";
                    KLog.d("不可预约");
                    String eMsg = response.get().getMessage();
                    // Other failures show the server message with the code appended; for code 1100
                    // on a booking the fixed text replaces it, giving "节目暂不可预约(1100)".
                    if (returnCode == 1100 && operate == 1) {
                        eMsg = msg;
                    }
                    eMsg = eMsg + "(" + returnCode + ")";
                    sendTipBroadCast(eMsg, operate, programId, false);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Transport failures go to the shared handler, which is given the application
                // context rather than the adapter's context.
                HttpResponseHandler.dealOnFail(AppApplication.getApp()
                        .getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Hands the tip to BroadcastHelper with the application context, so receivers get the
     * operation, program id, message and success flag together.
     */
    private void sendTipBroadCast(String msg, int operate, String programId,
                                  boolean reservationSuccess) {
        BroadcastHelper.sendProgramReservationBroadcast(AppApplication
                .getApp().getApplicationContext(), operate, programId, msg, reservationSuccess);

    }

    /**
     * Holds the views found once per inflated row, so recycled rows skip the lookups.
     */
    public final class ProgramViewHodler {
        View programlist;
        ImageView paly_icon;
        TextView paly_time;
        TextView paly_program_name;
        TextView paly_program_state;
    }

    public void setProgramLivingListener(ProgramLivingListener programLivingListener) {
        this.mLivingListener = programLivingListener;
    }

    /**
     * Implemented by a caller that needs the live program and the status 1 program that follows
     * it.
     */
    public interface ProgramLivingListener {
        void onLiving(ProgramBean playingBean, ProgramBean isStarBean);
    }
}
