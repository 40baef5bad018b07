/*
 * Shows the signed-in user's invitation QR code and share action, and lets the user bind an
 * inviter by phone number. On creation the input and submit button are locked, a wait dialog
 * opens, and getMyInvitation asks the server for an existing inviter. Each request listener turns
 * its response into a message for mHandler, whose switch sets the input, button and focus state
 * for that outcome. Submitting checks the number, then bingInviterRelation posts it and reports
 * back through the same handler. The invitation link template has its "{0}" replaced by
 * getKernelUserInfo, both for the QR bitmap from Create2DCode and for the share dialog.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：邀请链接页面
 */
public class InvatationLinkFragment extends Fragment{
    /**
     * Message codes that the two request listeners send to mHandler; each one picks one branch of
     * its switch.
     */
    public static final int GET_MY_INVITATION_SUC = 1;
    public static final int GET_MY_INVITATION_FAIL = 2;
    public static final int BIND_RELATION_SHIP_SUC = 3;
    public static final int BIND_RELATION_SHIP_FAIL = 4;
    public final String TAG = getClass().getSimpleName();
    private ImageView zxing;
    private EditText invatationNum;
    private Button btnSubmit;
    private CommonWaitDialog waitDialog;

    /**
     * Applies the UI state for each request outcome, and every branch closes the wait dialog
     * first. A lookup or bind that succeeds with a non-empty number locks the field, hides the
     * submit button and shows the number. A success with an empty number reopens the field for
     * input. A failed lookup leaves the field locked, while a failed bind reopens both field and
     * button so the user can retry.
     */
    private BaseHandler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_MY_INVITATION_SUC:
                    dismissWaitingDlg();
                    // obj is null when the lookup found no inviter number, and that takes the else
                    // branch below.
                    String invationMobile = (String) msg.obj;
                    if(!TextUtils.isEmpty(invationMobile)){
                        //设置为手机号没有获取焦点，非输出框，不可输入框
                        invatationNum.setEnabled(false);
                        btnSubmit.setEnabled(false);
                        btnSubmit.setVisibility(View.GONE);
                        displayInvitationNumber(invationMobile);

                        invatationNum.setFocusable(false);
                        invatationNum.setFocusableInTouchMode(false);
                    }else {
                        //用户未绑定过邀请人，清空输入框内容
                        invatationNum.setText("");
                        invatationNum.setEnabled(true);
                        btnSubmit.setEnabled(false);//空，还是false
                        invatationNum.requestFocus();
                        invatationNum.setFocusable(true);//请求焦点
                        invatationNum.setFocusableInTouchMode(true);

                    }
                    break;
                case GET_MY_INVITATION_FAIL:
                    dismissWaitingDlg();
                    //清空输入框内容
                    invatationNum.setText("");
                    invatationNum.setEnabled(false);
                    btnSubmit.setEnabled(false);//空，还是false
                    invatationNum.setFocusable(false);
                    invatationNum.setFocusableInTouchMode(false);
                    break;
                case BIND_RELATION_SHIP_SUC:
                    dismissWaitingDlg();
                    // Holds the field text read when the bind succeeded, which is the number that
                    // was submitted.
                    String invitationMobile = (String) msg.obj;
                    if(!TextUtils.isEmpty(invitationMobile)){
                        //设置为手机号没有获取焦点，非输出框，不可输入框
                        invatationNum.setEnabled(false);
                        btnSubmit.setEnabled(false);
                        btnSubmit.setVisibility(View.GONE);
                        displayInvitationNumber(invitationMobile);

                        invatationNum.setFocusable(false);
                        invatationNum.setFocusableInTouchMode(false);
                    }else {
                        //清空输入框内容
                        invatationNum.setText("");
                        invatationNum.setEnabled(true);
                        btnSubmit.setEnabled(true);
                        invatationNum.requestFocus();
                        invatationNum.setFocusable(true);//请求焦点
                        invatationNum.setFocusableInTouchMode(true);
                    }
                    break;
                case BIND_RELATION_SHIP_FAIL:
                    dismissWaitingDlg();
                    //清空输入框内容
                    invatationNum.setText("");
                    invatationNum.setEnabled(true);
                    btnSubmit.setEnabled(true); //绑定失败后，提交按钮恢复可用
                    invatationNum.requestFocus();
                    invatationNum.setFocusable(true);
                    invatationNum.setFocusableInTouchMode(true);
                    break;
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_invatation_link, container, false);
        zxing = (ImageView)v.findViewById(R.id.img_zxing);
        invatationNum = (EditText)v.findViewById(R.id.invatation_num);
        btnSubmit = (Button)v.findViewById(R.id.btn_submit);
        // Input is disabled first so a second tap cannot start another bind. Each check that
        // rejects the number re-enables both views through setInputEtAndButtonEnable before
        // returning.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入过程
                btnSubmit.setEnabled(false);
                invatationNum.setEnabled(false);

                String phone = invatationNum.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                    setInputEtAndButtonEnable();
                    return;
                }
                if(!CommonUtil.phonenumberCheck(phone)){
                    Toast.makeText(getActivity(), getResources().getString(R.string.string_input_phone_format_error), Toast.LENGTH_SHORT).show();
                    setInputEtAndButtonEnable();
                    return;
                }

                //手机绑定时，判断绑定的手机号，是否是用户本人
                if (phone.equals(UserData.getInstance().getValueByKey("KEY_USER_MOBILE", ""))) {
                    Toast.makeText(getActivity(), getResources().getText(R.string.string_input_invitation_phone_num_toast), Toast.LENGTH_SHORT).show();
                    setInputEtAndButtonEnable();
                    return;
                }
                //手机号提交
                showWaitingDlg("正在提交，请稍候...", waitDialogCallBack);

                // The wait dialog is closed by the handler branch or by the listener's onFinish
                // once the request completes.
                bingInviterRelation(phone);

            }
        });

        //检测输入框的内容
        invatationNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables submit only for text that is non-empty and exactly 11 characters after
                // trimming; 10 or 12 characters disable it. This only gates the button, and the
                // full format check runs on click.
                if(s!=null){
                    String phone = s.toString();
                    if(!TextUtils.isEmpty(phone) && phone.trim().length() == 11){
                        btnSubmit.setEnabled(true);
                    }else {
                        btnSubmit.setEnabled(false);
                    }
                }
            }
        });

        ((Button)v.findViewById(R.id.share_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        // Starts locked until the reply to getMyInvitation tells the handler whether an inviter is
        // already bound.
        invatationNum.setEnabled(false);
        btnSubmit.setEnabled(false);
        invatationNum.setFocusable(false);
        invatationNum.setFocusableInTouchMode(false);

        KLog.d(TAG,"invatationNum："+"1111-"+invatationNum.hasFocus());


        // The dialog is shown with an empty message and the same cancel callback that submit uses.
        showWaitingDlg("", waitDialogCallBack);
        getMyInvitation();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The template is looked up by key. When it is present, its "{0}" is replaced by the
        // encoded user info and drawn as a QR code requested at 250 by 250 before trimming. A null
        // result from Create2DCode leaves the view with no image.
        String invatationUrl = CommonUtil.getInvitationDate("invitedlinkUrl");
        if(!TextUtils.isEmpty(invatationUrl)){
            invatationUrl = invatationUrl.replace("{0}", getKernelUserInfo());
            zxing.setImageBitmap(Create2DCode(invatationUrl,250,250));
        }
    }
    //生成kernelUserInfo
    private String getKernelUserInfo(){
        // Builds a JSON object holding uid and phone and URL-encodes its text with the
        // single-argument URLEncoder.encode so it can sit inside a URL. Returns an empty string if
        // building the JSON throws.
        String uid = UserData.getInstance().getUserId();
        String phone = UserData.getInstance().getValueByKey("KEY_USER_MOBILE","");
        try {
            JSONObject kernelUserInfo = new JSONObject();
            kernelUserInfo.put("uid", uid);
            kernelUserInfo.put("phone",phone);
            return URLEncoder.encode(kernelUserInfo.toString());
        }catch (JSONException e){
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取我的邀请
     */
    private void getMyInvitation(){
        // Sends the token and the user's stored mobile. The listener maps each outcome to a
        // handler message, except a successful result whose state is not 1000; in that case only
        // onFinish runs and closes the dialog.
        String token =  UserData.getInstance().getOauthToken();
        String userPhone = UserData.getInstance().getValueByKey("KEY_USER_MOBILE","");
        Request request = HttpRequestManager.getInstance().createGetMyInvitationRequest(token, userPhone);
        new ArrayList<>();
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean result = response.get();
                // A null body counts as a lookup failure.
                if (result == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(GET_MY_INVITATION_FAIL);
                    return;
                }
                if (!result.isSuccess()) {
                    KLog.d(TAG, "接口返回state：" + result.getState() + "|message：" + result.getMessage());
                    // The error toast is skipped when BizLogin.isTokenInvalid reports this state.
                    if(!BizLogin.isTokenInvalid(getActivity(), result.getState())){
                        Toast.makeText(getActivity(), BizRegister.getErrorMsg(result.getState(), result.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                    mHandler.sendEmptyMessage(GET_MY_INVITATION_FAIL);
                    return;
                }
                if (result.getState() == 1000) {
                    String dataStr =  result.getData();
                    KLog.d(TAG, "接口返回data：" + dataStr);
                    // If data is empty or fails to parse, control falls through to the plain
                    // success message below with a null obj, which the handler treats as no
                    // inviter bound. Data without the invitermobile key also leaves obj null.
                    if(!TextUtils.isEmpty(dataStr)){
                        try{
                            JSONObject object = new JSONObject(dataStr.toString());
                            Message msg = new Message();
                            msg.what = GET_MY_INVITATION_SUC;
                            if(dataStr.contains("invitermobile")){
                                String invatationMobile = object.getString("invitermobile");
                                msg.obj = invatationMobile;
                            }
                            mHandler.sendMessage(msg);
                            return;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    Message msg = new Message();
                    msg.what = GET_MY_INVITATION_SUC;
                    mHandler.sendMessage(msg);

                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // The toast text comes from the application object here, while the other toasts
                // use getActivity().
                ToastUtil.showToast(AppApplication.getApp().getText(R.string.string_get_invitation_fail_toast).toString());
                mHandler.sendEmptyMessage(GET_MY_INVITATION_FAIL);
            }

            @Override
            public void onFinish(int what) {
                // Runs for every outcome. The handler branches also dismiss the dialog, which is
                // harmless because dismissWaitingDlg clears its field after the first call.
                dismissWaitingDlg();
            }
        });
    }

    //绑定邀请人
    private void bingInviterRelation(final String phone){
        String token =  UserData.getInstance().getOauthToken();
        String userPhone = UserData.getInstance().getValueByKey("KEY_USER_MOBILE","");
        // Sends the token, the user's own mobile and the inviter number being bound.
        Request request = HttpRequestManager.getInstance().createBingInviterRelationRequest(token, userPhone, phone);
        new ArrayList<>();
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean result = response.get();
                if (result == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(BIND_RELATION_SHIP_FAIL);
                    return;
                }
                if (!result.isSuccess()) {
                    KLog.d(TAG, "接口返回state：" + result.getState() + "|message：" + result.getMessage());
                    if(!BizLogin.isTokenInvalid(getActivity(), result.getState())){
                        Toast.makeText(getActivity(), BizRegister.getErrorMsg(result.getState(), result.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                    mHandler.sendEmptyMessage(BIND_RELATION_SHIP_FAIL);
                    return;
                }
                // Only state 1000 produces a success message. The submitted number is read back
                // from the field, which has stayed disabled since the click.
                if (result.getState() == 1000) {
                    Message msg = new Message();
                    msg.what = BIND_RELATION_SHIP_SUC;
                    msg.obj = invatationNum.getText().toString();
                    mHandler.sendMessage(msg);
                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Unlike the lookup's onFailed, no toast is shown here; the handler clears the
                // field and re-enables input.
                mHandler.sendEmptyMessage(BIND_RELATION_SHIP_FAIL);
            }

            @Override
            public void onFinish(int what) {
                dismissWaitingDlg();
            }
        });
    }

    /**
     * 生成二维码方法
     * @param content
     * @param widthPix
     * @param heightPix
     * @return
     */
    public static Bitmap Create2DCode(String content,int widthPix,int heightPix) {
        // Encodes the content as UTF-8 at error-correction level H with a one-module margin. It
        // trims the border with deleteWhite and paints each module as one pixel, black when set
        // and white otherwise. Returns null if any step throws.
        try {
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 字符转码格式
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// 容错级别
            hst.put(EncodeHintType.MARGIN, 1);// 设置空白边距的宽度
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            matrix = deleteWhite(matrix);// 删除白边，否则 位置会偏移
            // The pixel buffer is row-major: the index is y times width plus x. In a 231-wide
            // matrix, module (5, 2) lands at 2 * 231 + 5 = 467.
            int[] pixels = new int[matrix.getWidth()*matrix.getHeight()];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < matrix.getHeight(); y++) {
                for(int x = 0; x < matrix.getWidth(); x++)
                {
                    if(matrix.get(x, y))
                    {
                        pixels[y*matrix.getWidth()+x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y*matrix.getWidth()+x] = 0xffffffff;
                    }
                }
            }
            // The bitmap has the trimmed matrix size, not the requested widthPix by heightPix.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    private void displayInvitationNumber(String phone){
        // The number is wrapped in a black font tag and passed as the format argument of the
        // resource string. Html.fromHtml then renders it, so the number shows black while the rest
        // of the text uses the gray set on the field.
        String iPhoneStr = "<font color='#000000'>"+phone+"</font>";

        invatationNum.setTextColor(Color.parseColor("#c0c0c0"));
        invatationNum.setText(Html.fromHtml(String.format(getResources().
                getString(R.string.string_get_invitation_num_succ),iPhoneStr)));
    }

    /**
     * 删除无用的白边
     * @param matrix
     * @return
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set modules. The copy
        // is width + 1 by height + 1, starting at that left and top. For example, left 10, top 10
        // and width 230 give a 231 by 231 matrix read from source columns and rows 10 through 240.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Closes any showing dialog before creating a new one, so the field references at most one
     * wait dialog.
     */
    protected void showWaitingDlg (String message, CommonWaitDialog.IWaitDialogCallBack callBack) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog (getActivity(), message);
        waitDialog.setCallBack(callBack);
        waitDialog.show();
    }

    /**
     * Nulls the field after dismissing, so later calls from the handler and from onFinish do
     * nothing.
     */
    protected void dismissWaitingDlg () {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Invoked when the wait dialog is cancelled; asks HttpRequestManager to cancel requests under
     * the given tag.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("sumbit");
        }
    };

    private void showShareDialog(){

        // If shareInfo is empty or fails to parse, the bean is shared with its default contents. A
        // parse error is only logged.
        ShareDataBean shareDataBean = new ShareDataBean();

        String infoUrl = CommonUtil.getInvitationDate("shareInfo");
        String invitedlinkUrl = CommonUtil.getInvitationDate("invitedlinkUrl");
        invitedlinkUrl = invitedlinkUrl.replace("{0}", getKernelUserInfo());
        if(!TextUtils.isEmpty(infoUrl)) {
            try {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(infoUrl);
                String title = json.getString("title");
                if(!TextUtils.isEmpty(title)){
                    // Replaces #phone# in the title with the user's stored mobile.
                    title = title.replace("#phone#",UserData.getInstance().getValueByKey("KEY_USER_MOBILE",""));
                }
                shareDataBean.setTitle(title);
                shareDataBean.setImageUrl(json.getString("imageurl"));
                shareDataBean.setText(json.getString("desc"));
                shareDataBean.setTitleurl(invitedlinkUrl);
            }catch (Exception e){
                KLog.e(e);
            }
        }
        // Landscape shows the share dialog full screen; portrait and any other orientation do not.
        int type = getResources().getConfiguration().orientation;
        boolean isFullScreen;
        if (type == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
        } else if (type == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
        }else {
            isFullScreen = false;
        }
        ShareDialogBuilder.with(getActivity())
                .setShareData(shareDataBean)
                .setFullScreen(isFullScreen)
                .setShowShareCode(false)
                .build()
                .show();
    }

    /**
     * Called after a rejected submit so the user can edit the number and try again.
     */
    private void setInputEtAndButtonEnable(){
        invatationNum.setEnabled(true);
        btnSubmit.setEnabled(true);
    }
}
