/*
 * Requests an image captcha and sends SMS verification codes, and turns the server's replies into
 * handler messages or toasts. Both requests go through the shared HttpRequestManager queue and
 * share one response listener, which tells them apart by the request id passed as `what`. A
 * successful captcha reply is parsed into an ImgVerifyBean and posted to the handler under
 * MSG_IMG_VERIFY. A successful SMS reply only shows a toast. A failed business state is turned
 * into a user-facing text by getErrorMsgByCode.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ImgVerifyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BizVerify extends BaseActivityBiz {
    /**
     * Message code posted to the handler with an ImgVerifyBean as its payload, so the screen that
     * owns the handler must match on this value to receive the captcha.
     */
    public static final int MSG_IMG_VERIFY = 34952;

    /**
     * Request ids passed to the queue and handed back as `what` to the shared listener, which uses
     * them to decide how to parse a successful reply.
     */
    private static final int REQUEST_IMG_VERIFY = 34953;
    private static final int REQUEST_SEND_SMS = 34960;
    /**
     * Used only to read dimension resources when sizing the captcha request.
     */
    private Context mContext;

    public BizVerify(BaseHandler handler, Context context) {
        super(handler);

        this.mContext = context;
    }

    @Override
    public void onActivityCreate() {
        // A captcha is requested as soon as the activity is created, so the image can be ready
        // before the user starts typing.
        getImgVerify();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * 获取验证码
     */
    public void getImgVerify() {
        Request request = HttpRequestManager.getInstance().createGetVerifyCodeRequest();
        List<NameValuePair> params = new ArrayList<>();
        // The width and height are sent in pixels, taken from dimension resources, so the server
        // draws the image at the device's density. For example, at density 3.0 the 120dp and 40dp
        // values become 360 and 120 pixels.
        params.add(new NameValuePair("w", mContext.getResources().getDimensionPixelSize(R.dimen.length_120dp)));
        params.add(new NameValuePair("h", mContext.getResources().getDimensionPixelSize(R.dimen.length_40dp)));
        HttpRequestManager.addRequestParams(request, params);
        // Tagging the request with REQUEST_IMG_VERIFY makes the listener parse the reply body as
        // an ImgVerifyBean.
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_IMG_VERIFY, request, responseListener);
    }

    /**
     * 发送手机验证码
     *
     * @param action     操作类型
     * @param phone      手机号
     * @param verifyId   获取的验证码接口中返回的验证码id
     * @param verifyCode 验证码
     * @param uid        用户ID
     * @param token      token
     */
    public void sendSms(String action, String phone, String verifyId, String verifyCode, String uid, String token) {
        KLog.d(String.format(Locale.getDefault(), "action:%s,phone:%s,verifyId:%s,verifyCode:%s,uid:%s", action, phone, verifyId, verifyCode, uid));
        Request request = HttpRequestManager.getInstance().createSendSmsRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("action", action));
        // The phone number travels under the key "login", not "phone".
        params.add(new NameValuePair("login", phone));
        params.add(new NameValuePair("verifyId", verifyId));
        // verifyId must be the id returned by an earlier getImgVerify reply, so the server can
        // match the typed code to the image it issued.
        params.add(new NameValuePair("verifyCode", verifyCode));

        // Only the edit action adds the user id and token. Every other action, and a null action
        // (equals then returns false), sends just the four fields above.
        if (ValueConstant.ACTION_EDIT.equals(action)) {
            params.add(new NameValuePair("id", uid));
            params.add(new NameValuePair("oauth_token", token));
        }

        // This uses addUserRequestParams, not the addRequestParams helper used for the captcha
        // request.
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_SEND_SMS, request, responseListener);
    }

    /**
     * One listener instance serves both requests. Routing depends entirely on the `what` id given
     * to addToRequestQueue, so a new request type needs its own id and its own case below.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean result = response.get();

            // The HTTP call can succeed while the business state still fails, so isSuccess is
            // checked before any parsing. A successful reply with an unknown `what` is silently
            // ignored.
            if (result.isSuccess()) {
                switch (what) {
                    case REQUEST_IMG_VERIFY: {
                        // The parsed bean is forwarded through the inherited sendMessage rather
                        // than handled here, which keeps UI updates on the handler side.
                        ImgVerifyBean data = result.parseData(ImgVerifyBean.class);
                        sendMessage(MSG_IMG_VERIFY, data);
                    }
                    break;
                    case REQUEST_SEND_SMS:
                        KLog.d("获取验证码 success");
                        // An SMS success sends no handler message. The user is only prompted by
                        // toast to check their messages.
                        showToast(R.string.please_check_sms_code);
                        break;
                }
            } else {
                // A failed state is first passed to BizLogin.isTokenInvalid. The error toast
                // appears only when that call returns false, and the text comes from
                // getErrorMsgByCode with the server's own message as the fallback.
                if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), result.getState())) {
                    showToast(getErrorMsgByCode(result.getState(), result.getMessage()));
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport-level failures, where no usable reply body arrived, are passed to the
            // shared HttpResponseHandler instead of being handled here.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    /**
     * Maps a server state code to fixed Chinese text shown to the user. Any code not listed
     * returns errorMsg unchanged: for example, 40003 yields the text about the limit of five sends
     * per phone per day, while 99999 yields whatever message the server sent. Several codes share
     * the same text, such as 10002 and 2009, 10007 and 32002, and 32001 and 33001, so one
     * displayed message does not identify a single code.
     */
    protected static String getErrorMsgByCode(int errorCode, String errorMsg) {
        switch (errorCode) {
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
            case 21001:
                return "手机验证码不正确";
            // 40013 falls through to 40014, so both codes give the same SMS-code-incorrect text.
            case 40013:
            case 40014:
                return "短信验证码不正确";
            case 21002:
                return "密码不正确";
            case 73003:
                return "原密码错误";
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
            case 4301:
                return "未找到对应的key";
            case 5011:
                return "您有提现申请正在处理，无法申请新的提现业务，请您耐心等待";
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
            case 73004:
                return "两次输入的新密码不一致";
            case 73005:
                return "密码必须为6-16位字母、数字、符号，任意两种组合";
            case 1001:
                return "服务器异常";
            case 1100:
                return "系统异常";
            // Unlisted codes show the server's message, which may be null if the reply carried
            // none.
            default:
                return errorMsg;
        }
    }
}
