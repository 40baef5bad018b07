/*
 * Shows a program's reservation button in one of two forms, a plain button or a button beside a
 * per-second countdown, and sends booking requests when either button is tapped. The show methods
 * store the booking state and program id that the shared click listener and onBookProgram read. A
 * click sends operate 2 when isbook is 1 and operate 1 otherwise; a successful response sets
 * isbook to the operate sent and redraws both buttons. Every response with a body is broadcast to
 * the rest of the app. destoryView cancels the countdown, which otherwise keeps ticking.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class AppointmentTipView extends RelativeLayout {
    /**
     * Day, hour, minute and second values, each followed by a single unit character; the span
     * offsets in onTick depend on that shape.
     */
    private static final String FORMAT1 = "%s天%s时%s分%s秒";

    public interface AppointmentCallback {
        public void onFinish();
    }

    private View appointmentView;
    private View noTimeAppointmentView;
    private Button mSubcriBtn;
    private Button mNotimeSubcriBtn;
    private TextView mTipTv;
    /**
     * 1 marks the program as booked and selects the booked drawable; any other value is treated as
     * not booked.
     */
    private int isbook;
    private String programid;
    /**
     * True between the request's onStart and onFinish, so a tap during a request shows a toast
     * instead of sending a second request.
     */
    private boolean isRefreshing = false;
    private CountDownTimer timer = null;
    /**
     * Set only by the constructor that takes a callback; the inflation constructors leave it null,
     * and then the end of the countdown has no effect.
     */
    private AppointmentCallback callback;
    private Context mContext;

    /**
     * Shared by both buttons: after a login check that returns early when the user is not signed
     * in, it toggles the booking, sending operate 2 when booked and 1 otherwise.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!GotoActivityHelper.checkLogin(mContext)) {
                return;
            }
            if (isbook == 1) {
                onBookProgram(2, programid);
            } else {
                onBookProgram(1, programid);
            }
        }
    };

    public AppointmentTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    public AppointmentTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public AppointmentTipView(Context context, AppointmentCallback callback) {
        super(context);
        this.callback = callback;
        createView(context);
    }

    public void destoryView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void createView(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.appointmenttipview_layout, this);
        appointmentView = view.findViewById(R.id.appointment_timelayout);
        noTimeAppointmentView = view.findViewById(R.id.appointment_notimelayout);
        mTipTv = (TextView) view.findViewById(R.id.appointment_tiptv);
        mNotimeSubcriBtn = (Button) view.findViewById(R.id.appointment_notime_subcribtn);
        mNotimeSubcriBtn.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.color_appointmentbtn));
        mNotimeSubcriBtn.setOnClickListener(clickListener);
        mSubcriBtn = (Button) view.findViewById(R.id.appointment_subcribtn);
        mSubcriBtn.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.color_appointmentbtn));
        mSubcriBtn.setOnClickListener(clickListener);
    }

    /**
     * Uses the plain button. It hides the countdown view and stops any running countdown, and it
     * hides the plain view as well when programId is empty.
     */
    public void showAppointment_NoTime(int book, String programId) {
        KLog.d("book : " + book + " programid : " + programId);
        if (TextUtils.isEmpty(programId)) {
            noTimeAppointmentView.setVisibility(View.GONE);
        } else {
            noTimeAppointmentView.setVisibility(View.VISIBLE);
        }
        appointmentView.setVisibility(View.GONE);

        destoryView();
        isbook = book;
        programid = programId;
        updateSubcriBtnByBookStatus();
    }

    /**
     * Uses the countdown view, which is hidden when programId is empty, although the timer still
     * starts. Any previous timer is cancelled first so only one counts down. second is converted
     * to milliseconds; the timer ticks each second and calls the callback when it reaches zero.
     */
    public void showAppointmentTime_Second(int book, long second, String programId) {
        KLog.d("second:" + second + " book：" + book + " programid : " + programId);
        if (TextUtils.isEmpty(programId)) {
            appointmentView.setVisibility(View.GONE);
        } else {
            appointmentView.setVisibility(View.VISIBLE);
        }
        noTimeAppointmentView.setVisibility(View.GONE);
        isbook = book;
        programid = programId;
        if (isbook == 1) {
            mSubcriBtn.setBackgroundResource(R.drawable.btn_appointment_success);
        } else {
            mSubcriBtn.setBackgroundResource(R.drawable.btn_appointment);
        }

        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining whole seconds are split into four strings for days, hours, minutes
                // and seconds, at indexes 0 to 3.
                String[] infos = DateUtil.formatSec2DDHHMMSS((int) (millisUntilFinished / 1000));
                String countDownInfo = String.format(FORMAT1, infos[0], infos[1], infos[2], infos[3]);
                SpannableString ss = new SpannableString(countDownInfo);
                // Numbers get 17dp and unit characters get 13dp. The offsets assume hour, minute
                // and second fields of exactly two characters, while the day field may be any
                // length. Example: {"3","05","07","09"} gives an 11-character string with 17dp on
                // [0,1), [2,4), [5,7) and [8,10), and 13dp on positions 1, 4, 7 and 10.
                int dayLen = infos[0].length();
                ss.setSpan(new AbsoluteSizeSpan(17, true), 0, dayLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(13, true), dayLen, dayLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(17, true), dayLen + 1, dayLen + 1 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(13, true), dayLen + 1 + 2, dayLen + 2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(17, true), dayLen + 2 + 2, dayLen + 2 + 2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(13, true), dayLen + 2 + 2 + 2, dayLen + 3 + 2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(17, true), dayLen + 3 + 2 + 2, dayLen + 3 + 2 + 2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(13, true), dayLen + 3 + 2 + 2 + 2, dayLen + 4 + 2 + 2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTipTv.setText(ss);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        timer.start();
        updateSubcriBtnByBookStatus();
    }

    /**
     * Sends the operate code with the program id and token; operate 1 books and 2 unbooks,
     * matching how updateSubcriBtn sets isbook. The outcome is reported by broadcast and, on
     * success, by redrawing the buttons.
     */
    public void onBookProgram(final int operate, final String programId) {
        if (!GotoActivityHelper.checkLogin(mContext)) {
            return;
        }

        if (isRefreshing) {
            Toast.makeText(mContext, "正在预约，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createReservationProgramRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("operate", operate));
        params.add(new NameValuePair("programId", programId));
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                isRefreshing = true;
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                // A response without a body ends here, with no broadcast and no button change.
                if (resp == null) {
                    return;
                }

                String message = null;
                int stateCode = resp.getState();
                boolean success = true;
                // On failure, state 2051 gets a fixed message, and an invalid token as judged by
                // BizLogin.isTokenInvalid leaves message null. Any other state shows the server
                // message, or a fixed message when the state is 1100 for operate 1, with the state
                // appended. Example: state 1100 for operate 2 with server message m gives
                // "m(1100)".
                if (!resp.isSuccess()) {
                    success = false;
                    if (stateCode == 2051) {
                        KLog.d("频道被禁用");
                        message = "节目暂不可预约";
                    } else if (!BizLogin.isTokenInvalid(mContext, stateCode)){
                        message = response.get().getMessage();
                        String showMessage ="节目暂不可预约";
                        if (stateCode != 1100 || operate != 1) {
                            showMessage = message;
                        }
                        message = showMessage + "(" + stateCode + ")";
                    }
                } else {
                    if (operate == 2) {
                        message = getResources().getString(R.string.live_unreservation);
                    } else if (operate == 1) {
                        message = getResources().getString(R.string.live_reservation);
                    }
                    updateSubcriBtn(operate);
                }

                // Sent for every response with a body, success or not, using the application
                // context rather than this view's context.
                BroadcastHelper.sendProgramReservationBroadcast(AppApplication.getApp().getApplicationContext(),
                        operate, programId, message, success);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Transport failures go to the shared handler and send no broadcast; onFinish
                // still clears isRefreshing.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
                isRefreshing = false;
            }
        });
    }

    /**
     * Only operate 1 and 2 change isbook; any other value just redraws with the current state.
     */
    private void updateSubcriBtn(int operate) {
        if (operate == 2) {
            isbook = 2;
        } else if (operate == 1) {
            isbook = 1;
        }

        updateSubcriBtnByBookStatus();
    }

    /**
     * Both buttons share one state, so both are redrawn even though only one of the two views is
     * shown.
     */
    private void updateSubcriBtnByBookStatus() {
        if (isbook == 1) {
            mSubcriBtn.setBackgroundResource(R.drawable.btn_appointment_success);
            mNotimeSubcriBtn.setBackgroundResource(R.drawable.btn_appointment_success);
        } else {
            mSubcriBtn.setBackgroundResource(R.drawable.btn_appointment);
            mNotimeSubcriBtn.setBackgroundResource(R.drawable.btn_appointment);
        }
    }

    /**
     * When a size tag closes, it sizes everything written so far to the given size in pixels, from
     * the start of the output and not only the tag's own text. The tag name is matched
     * case-insensitively.
     */
    public class SizeLabel implements Html.TagHandler {
        private int size;

        public SizeLabel(int size) {
            this.size = size;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            if ("size".equals(tag.toLowerCase()) && !opening) {
                output.setSpan(new AbsoluteSizeSpan(this.size), 0, output
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
