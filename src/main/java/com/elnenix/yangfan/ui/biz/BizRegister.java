/*
 * Drives phone-number registration and the lookup of the user's inviter for a screen. checkSms
 * first stores the phone and password, then calls register. register builds a GET request with
 * account, password, SMS code, inviter mobile, push token and device info, and queues it as what=0
 * on the shared responseListener. That listener saves the returned user and reports
 * MSG_REGISTER_SUCCESS or MSG_REGISTER_FAILED to the handler. createGetMyInvitationRequest queues
 * what=3 with its own listener and reports the parsed invitermobile. getErrorMsg turns server
 * state codes into the toast text.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.tpush.PushUtil;
import com.elnenix.yangfan.ui.activity.RegisterActivity;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BizRegister extends BizVerify {
    private String   Tag             = BizRegister.class.getSimpleName();//定义TAG
    private Context  mContext;//上下文
    /**
     * Handler message codes; the invite codes are 0x101 and 0x102 (257 and 258), so they never
     * collide with the register codes 0 and 1.
     */
    public  static final int MSG_REGISTER_SUCCESS = 0;//注册成功
    public  static final int MSG_REGISTER_FAILED  = 1;//注册失败
    public static final int MSG_INVITE_SUCCESS = 0x101;//获取邀请信息成功
    public  static final int MSG_INVITE_FAILED = 0x102;//获取邀请信息失败

    /**
     * Set only in checkSms and read on registration success to store KEY_USER_ACCOUNT; if register
     * is called directly, it keeps whatever value it had before (null at first).
     */
    private String loginPhone;//注册用户手机号码
    private String loginPwd;//用户注册密码

    private Map<String, String> smsCodeMap = new HashMap<String, String>();//短信验证码列表

    /**
     * The context is kept for the toasts and string resources used inside both response listeners.
     */
    public BizRegister(BaseHandler baseHandler, Context context) {
        super(baseHandler, context);
        mContext = context;
    }

    @Override
    public void onActivityCreate() {
        // Only the BizVerify setup runs here; the other lifecycle hooks below do nothing.
        super.onActivityCreate();
    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    /**
     * No intent flags are set, so the given context must be one that can start an activity
     * directly.
     */
    public static final void startActivity(Context activity) {
        Intent it = new Intent(activity, RegisterActivity.class);
        activity.startActivity(it);
    }

    /**
     * 注册
     */
    public void register(String account, String pwd, String smsCode, String platformId, String inviterMobile ) {
        KLog.d("register");
        // The parameters are not put in the URL here; addUserRequestParams attaches the pair list
        // to the request afterwards.
        Request request = HttpRequestManager.getInstance().createRegRequest(RequestMethod.GET);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("login", account));
        pairs.add(new NameValuePair("password", pwd));
        pairs.add(new NameValuePair("smscode", smsCode));
        // Sent as given, so an empty inviter number is still sent as an empty parameter.
        pairs.add(new NameValuePair("invitermobile", inviterMobile));//邀请人手机号
        // Reads the push registration id through the application context, so the server can target
        // this device.
        pairs.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));
        // Appends the device fields to the same list before it is attached, so they travel with
        // the registration parameters.
        BizLogin.appendDeviceInfo(pairs);

        HttpRequestManager.addUserRequestParams(request, pairs);
        // The "register" sign lets a pending registration be cancelled by that sign without
        // touching other queued requests.
        request.setCancelSign("register");
        // what=0 selects the registration branch in responseListener.onSucceed; any other value
        // would skip saving the user.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * 获取验证码
     *
     */
    public void sendSms(String mobileNo, String code, String platformId) {
        // Reuses the BizVerify sendSms with the register action, padding its last two arguments
        // with empty strings.
        sendSms(ValueConstant.ACTION_REGISTER, mobileNo, code, platformId, "","");
    }

    /**
     * 验证
     */
    public void checkSms(String account, String code, String pwd, String platformId, String inviterMobile) {
        KLog.d("checkSms");
        // The phone must be stored before the request goes out, because the success callback reads
        // loginPhone to save the account.
        this.loginPhone = account;
        this.loginPwd = pwd;
        register(account, pwd, code, platformId, inviterMobile);
    }

    /*获取我的邀请信息*/
    public void createGetMyInvitationRequest(final String liveId){
        // The OAuth token from the earlier login is passed into the request builder, so this call
        // needs a logged-in user.
        String token = UserData.getInstance().getOauthToken();//用户登录返回的token

        Request request = HttpRequestManager.getInstance().createGetMyInvitationRequest(token, liveId);
        final List<NameValuePair> pairs = new ArrayList<>();
        // what=3 with its own anonymous listener, so this result never reaches responseListener or
        // its registration switch.
        HttpRequestManager.getInstance().addToRequestQueue(3, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {

            }

            /**
             * @param what 标志码：发起请求的号码。
             * @param response 响应对象。
             */
            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();//成功返回请求的结果值
                // A response that arrived but could not be turned into a bean is treated as
                // failure: the user sees a toast and the handler gets MSG_INVITE_FAILED.
                if (baseRespBean == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                    sendMessage(MSG_INVITE_FAILED);
                    return;
                }
                if (baseRespBean.isSuccess()) {
                    // 1000 is the success state, the same value that responseListener checks.
                    if (baseRespBean.getState() == 1000) {
                        String data = baseRespBean.getData();//返回的data字段
                        KLog.d(TAG, "接口返回data：" + data);
                        //解析返回结果
                        String mobile = "";
                        // mobile stays "" unless the key is found, so the handler always gets a
                        // non-null string in the success message.
                        if (data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                // The contains check avoids the JSONException that getString
                                // throws on a missing key. Example: data {"invitermobile":"X"}
                                // gives mobile "X", and {} gives "".
                                if(data.contains("invitermobile")) {
                                    mobile = jsonObject.getString("invitermobile");
                                }
                            } catch (Exception e) {
                                // A malformed JSON body is only printed; the code still goes on to
                                // send a success message with an empty mobile.
                                e.printStackTrace();
                            }
                        }
                        // The inviter number travels as the message payload alongside
                        // MSG_INVITE_SUCCESS.
                        sendMessage(MSG_INVITE_SUCCESS, mobile);
                    }
                } else {//服务返回失败
                    KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                    // The toast is skipped when BizLogin.isTokenInvalid returns true for this
                    // state; MSG_INVITE_FAILED is sent in both cases.
                    if (!BizLogin.isTokenInvalid(mContext, baseRespBean.getState())) {//非无效token问题
                        Toast.makeText(mContext, getErrorMsg(baseRespBean.getState(), baseRespBean.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                    sendMessage(MSG_INVITE_FAILED);
                }

            }

            /**
             * @param what 标志码：发起请求的号码。
             * @param response 响应对象。
             */
            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // A transport failure sends only the message here, with no toast and no
                // HttpResponseHandler call, unlike responseListener.onFailed.
                sendMessage(MSG_INVITE_FAILED);
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    /**
     * 消息回调
     *
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        // Shared listener where what tells the requests apart: 0 is registration from register,
        // and 1 is the SMS-code request.
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean baseRespBean = response.get();//成功返回请求的结果值
            // A missing bean is reported as a failure before any state check, because getState
            // would otherwise be called on null.
            if (baseRespBean == null) {
                sendMessage(MSG_REGISTER_FAILED);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // Every state other than 1000 fails here, before the switch, for both request kinds.
            // Example: state 2027 sends MSG_REGISTER_FAILED and then shows "账号已存在" from
            // getErrorMsg.
            if (baseRespBean.getState() != 1000) {//服务正常返回，但逻辑上失败
                KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                sendMessage(MSG_REGISTER_FAILED);
                Toast.makeText(mContext, getErrorMsg(baseRespBean.getState(), baseRespBean.getMessage()), Toast.LENGTH_SHORT).show();
                return;
            }

            // A what value other than 0 or 1 passes the state check but does nothing more.
            switch (what) {
                case 0://请求注册
                    KLog.d("注册 success");
                    // The parsed UserBean is saved first, then the phone from checkSms under
                    // KEY_USER_ACCOUNT.
                    Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
                    // 注册成功，解析结果
                    UserBean userBean = baseRespBean.parseData(UserBean.class);
                    //保存用户数据
                    UserData.getInstance().saveUserBean(userBean);
                    UserData.getInstance().saveUserInfo("KEY_USER_ACCOUNT", loginPhone);

                    // Sent only after the user data is saved, so the handler can read the stored
                    // account; behaviour collection starts after that.
                    sendMessage(MSG_REGISTER_SUCCESS);
                    //启动行为收集
                    CollectBehaviorManager.getInstance().register();

                    break;
                case 1://获取验证码
                    KLog.d("获取验证码 success");
                    // 0 is the value of Toast.LENGTH_SHORT. No handler message is sent for the SMS
                    // case, so the screen only sees the toast.
                    Toast.makeText(mContext, "验证码已发送到手机，请查收", 0).show();
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            //区分性处理失败请求
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            // Sent for every failed request on this listener, including the SMS-code one (what=1),
            // after dealOnFail has handled it with the application context.
            sendMessage(MSG_REGISTER_FAILED);
        }

        @Override
        public void onFinish(int what) {
            // Runs after either onSucceed or onFailed, so each request logs a start and a finish.
            KLog.d(TAG, "finish http request:" + what);
        }
    };


    /**
     * Maps a server state code to a fixed Chinese message. Some codes share text: 2009 and 10002,
     * 10008 and 73005, 40013 and 40014, 32001 and 33001.
     */
    public static String getErrorMsg(int errorCode, String errorMessage) {
        switch (errorCode) {
            case 1001:
                return "服务器异常";
            case 1100:
                return "系统异常";
            case 2001:
                return "参数值有误";
            case 2002:
                return "传入的json数据不正确";
            case 2003:
                return "参数不能为空";
            case 2004:
                return "service参数不能为空";
            case 2005:
                return "service参数不正确";
            case 2006:
                return "HTTP请求调用失败";
            case 2007:
                return "读取数据失败，请稍后重试";
            case 2008:
                return "跳转PATH在URL文件未配置";
            case 2009:
                return "登录令牌失效，请重新登录";
            case 2010:
                return "当前账号非主播";
            case 2011:
                return "注册失败，请稍后重试";
            case 2012:
                return "频道不存在";
            case 2013:
                return "节目视频源不存在";
            case 2014:
                return "请勿重复点赞";
            case 2015:
                return "请勿重复取消点赞";
            case 2016:
                return "节目不存在";
            case 2019:
                return "uid与token不匹配";
            case 2020:
                return "消息类型不存在";
            case 2021:
                return "请勿重复收藏";
            case 2022:
                return "请勿重复预约";
            case 2023:
                return "请勿重复取消预约";
            case 2024:
                return "频道已经被关注过";
            case 2025:
                return "当前节目不可以预约";
            case 2026:
                return "直播已经结束";
            case 2027:
                return "账号已存在";
            case 2028:
                return "修改录制节目单错误";
            case 2029:
                return "修改轮播节目单错误";
            case 2030:
                return "开机画面不存在";
            case 2031:
                return "没有直播源";
            case 2032:
                return "不允许结束一个直播时间还没到的节目";
            case 2033:
                return "当前账号不存在或密码错误";
            case 2034:
                return "时间无效";
            case 2035:
                return "开始时间不能小于当前时间";
            case 2036:
                return "节目名称不能超过25个字符";
            case 2051:
                return "频道被禁用";
            case 3901:
                return "客户端软件包名不存在";
            case 3902:
                return "当前已是最新版本";
            case 3903:
                return "客户端软件版本不存在";
            case 4301:
                return "未找到对应的key";
            case 5011:
                return "您有提现申请正在处理，无法申请新的提现业务，请您耐心等待";
            case 10001:
                return "缺少参数（参数会带到后面） ";
            case 10002:
                return "登录令牌失效，请重新登录";
            case 10003:
                return "签名错误";
            case 10004:
                return "第三方授权类型不正确";
            case 10005:
                return "用户不存在";
            case 10006:
                return "用户名必须是手机号";
            case 10007:
                return "该手机号码已被其它账号绑定";
            case 10008:
                return "密码必须为6-16位字母、数字、符号，任意两种组合";
            case 10009:
                return "绑定信息唯一，不能修改删除";
            case 21001:
                return "手机验证码不正确";
            case 21002:
                return "密码不正确";
            case 23001:
                return "退出失败";
            case 31001:
                return "手机号码注册失败";
            case 32001:
                return "手机号格式不正确";
            case 32002:
                return "该手机号码已被其它账号绑定";
            case 32003:
                return "该账号已经被绑定手机账号，请先解绑";
            case 32004:
                return "手机号码绑定失败";
            case 33001:
                return "手机号格式不正确";
            case 33002:
                return "该账号并未绑定此手机号码";
            case 33003:
                return "手机号码解绑失败";
            case 34001:
                return "该信息已经注册过";
            case 34002:
                return "移动应用授权注册失败";
            case 35001:
                return "该应用授权已被其它账号绑定";
            case 35002:
                return "该账号已经绑定此授权，请先解绑";
            case 35003:
                return "授权绑定失败";
            case 36001:
                return "该账号并未绑定此应用";
            case 36002:
                return "应用解绑失败";
            case 36004:
                return "账户已被合并过";
            case 36005:
                return "第三方账号信息不存在";
            case 36006:
                return "第三方注册用户id与被合并账户id不匹配";
            case 36007:
                return "第三方账号已绑定手机号";
            case 36008:
                return "已绑定相同类型的第三方账号";
            case 36009:
                return "账号合并异常";
            case 40001:
                return "来源不合法";
            case 40002:
                return "密钥不合法";
            case 40003:
                return "手机号码发送次数过多，已经限制规则：单个手机号一天只能发送5次";
            case 40004:
                return "发送接口调用过于频繁，已经限制规则：单个手机号一分钟只能调用一次";
            case 40005:
                return "手机号码不合法";
            case 40006:
                return "短信发送操作类型不正确";
            case 40007:
                return "用户ID参数不合法";
            case 40008:
                return "用户授权信息参数不合法";
            case 40009:
                return "该手机号未注册";
            case 40010:
                return "用户授权的信息不正确";
            case 40011:
                return "短信发送失败，请稍后重试";
            case 40012:
                return "短信验证码参数不合法";
            case 40013:
            case 40014:
                return "短信验证码不正确";
            case 51001:
                return "获取的第三方openid的Type类型不正确";
            case 51002:
                return "请求的IDS的参数不合法";
            case 60001:
                return "第三方授权登录Type类型不正确";
            case 60002:
                return "openid参数不合法";
            case 60003:
                return "未找到openid";
            case 60004:
                return "用户不存在";
            case 60005:
                return "已经绑定过了";
            case 60006:
                return "绑定失败";
            case 63001:
                return "类型不正确";
            case 63002:
                return "类型未绑定";
            case 71001:
                return "上传失败";
            case 72001:
                return "用户不存在或性别不正确";
            case 72002:
                return "昵称不能为空";
            case 72003:
                return "请输入含有中文或英文或数字的昵称";
            case 72004:
                return "该昵称已被使用";
            case 72005:
                return "该昵称系统禁止使用";
            case 72006:
                return "请保证个性签名长度在127个字符内";
            case 72007:
                return "请保证合法的地址";
            case 73001:
                return "参数不正确";
            case 73002:
                return "新密码不能和原密码一样";
            case 73003:
                return "原密码错误";
            case 73004:
                return "两次输入的新密码不一致";
            case 73005:
                return "密码必须为6-16位字母、数字、符号，任意两种组合";
            default:
                // Codes not listed, including 1000, fall back to the server's own message, which
                // may be null or empty.
                return errorMessage;
        }
    }
}
