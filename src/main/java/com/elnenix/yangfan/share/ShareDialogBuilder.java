/*
 * Supplies this app's services to the hooks of BaseShareDialogBuilder: toasts, the app name, the
 * share picture folder, image download through NoHttpDownLoadManager, the feedback and QR code
 * screens, the credits task, behavior collection and a share statistics request. The static
 * getShareBeanFromDataBean turns a content object into a ShareDataBean. It returns null when the
 * object's type is not recognized or the object has no share link. getSharePlatFormType turns a
 * share platform into the numeric type that the statistics request sends.
 */
package com.elnenix.yangfan.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSSectionDetailBean;
import com.elnenix.yangfan.community.bean.BBSTopicDetailBean;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.LinkActionBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.interactive.shakeLottery.bean.ShakeInfoBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 分享对话框构建器
 */
public class ShareDialogBuilder extends BaseShareDialogBuilder {

    /**
     * Static factory that only calls the constructor.
     */
    public static ShareDialogBuilder with(Context context) {
        return new ShareDialogBuilder(context);
    }

    public ShareDialogBuilder(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected String getAppName() {
        // Reads the app_name string resource through the application object rather than mContext.
        return AppApplication.getApp().getString(R.string.app_name);
    }

    @Override
    protected String getAppDirectoryShareDir() {
        // Asks AppDirectoryHelper for the directory registered under the key "sharePicFolder".
        return AppDirectoryHelper.getDir("sharePicFolder");
    }

    @Override
    protected void downLoadShareImage(String imageUrl) {
        // Starts a download of the URL into NoHttpDownLoadManager's share picture directory;
        // getSharePicDownloadFilePath below maps the same URL to its local file path.
        NoHttpDownLoadManager.getInstance().downLoad(4, imageUrl, NoHttpDownLoadManager.getSharePicDownloadDir());
    }

    @Override
    protected String getSharePicDownloadFilePath(String imageUrl) {
        return NoHttpDownLoadManager.getSharePicDownloadFilePath(imageUrl);
    }

    @Override
    protected void gotoFeedbackAct() {
        GotoActivityHelper.gotoFeedbackActivity(mContext);
    }

    @Override
    protected void doCreditsTask() {
        // Logs the call, then reports a share_content task to CreditsTaskHelper.
        KLog.d();
        CreditsTaskHelper.doTask(TaskType.share_content);
    }

    @Override
    protected void doShareStatistics(Platform platform, String contentId, BaseShareDialogBuilder.StatisticsListener listener) {
        KLog.d("contentId:" + contentId);
        // With no content id, no request is sent and the listener is never called, so shares built
        // without a contentId (for example from a LinkActionBean) get no statistics callback.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        // platform must be non-null because getSharePlatFormType reads its name; for example, a
        // Wechat platform gives type 4 and an unrecognized one gives 0.
        int type = getSharePlatFormType(platform);
        Request request = HttpRequestManager.getInstance().createShareStatisticsRequest();
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("contentId", contentId));
        pairs.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        pairs.add(new NameValuePair("type", type));
        HttpRequestManager.addRequestParams(request, pairs);
        // Queued with what = 0, which the callbacks below only log; the response body is read as a
        // BaseRespBean.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("share statistics succeed:what:" + what + "\n response:" + response);
                BaseRespBean baseRespBean = response.get();
                // An HTTP success can still be a server-side failure; in that case the server's
                // state and message go to onFail.
                if (baseRespBean.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(baseRespBean.getState(), baseRespBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // A failed request reports the HTTP response code together with the error text
                // from HttpResponseHandler, and no toast is shown here.
                String error = HttpResponseHandler.dealOnFailWithoutToast(response);
                KLog.d("http request failed:" + error);
                if (listener != null) {
                    listener.onFail(response.responseCode(), error);
                }
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }
        });
    }

    @Override
    protected void gotoQRCodeActivity(ShareDataBean shareDataBean) {
        GotoActivityHelper.gotoQRCodeActivity(mContext, null, shareDataBean);
    }

    @Override
    protected void doShareBehaviorCollectTask(String contentId, String channelId, int columnType, boolean is_build_in_medium) {
        // Only contentId is used; this implementation ignores channelId, columnType and
        // is_build_in_medium.
        CollectBehaviorManager.getInstance().share(contentId);
    }

    /**
     * Maps a content object to a ShareDataBean by testing its type in order, and the first
     * matching branch wins. A null argument or an unrecognized type returns null, and so does any
     * mapped result whose share link is empty, so callers must handle null.
     */
    public static ShareDataBean getShareBeanFromDataBean(Object dataBean) {
        if (dataBean == null) {
            return null;
        }
        ShareDataBean shareDataBean = new ShareDataBean();
        if (dataBean instanceof ProgramBean) {
            ProgramBean programBean = (ProgramBean) dataBean;
            // ProgramBean falls back to the program name for the title and to the program
            // description for the text. For example, an empty share title with programName
            // "Evening Talk" gives the title "Evening Talk". Passing the same value twice, as for
            // titleurl and the images, acts like the one-argument setter.
            shareDataBean.setTitleurl(programBean.getShareUrl(), programBean.getShareUrl());
            shareDataBean.setTitle(programBean.getShareTitle(), programBean.getProgramName());
            shareDataBean.setText(programBean.getShareContent(), programBean.getProgramDesc());
            shareDataBean.setImageUrl(programBean.getShareImg(), programBean.getShareImg());
            shareDataBean.setBigImageUrl(programBean.getShareBigImg(), programBean.getShareBigImg());
            shareDataBean.setChannelId(programBean.getChannelId());
            shareDataBean.setContentId(programBean.getId());
        } else if (dataBean instanceof ChannelBean) {
            ChannelBean channelBean = (ChannelBean) dataBean;
            // ChannelBean uses one-argument setters, so an empty share content leaves text at "",
            // and the channel id is also used as the content id.
            shareDataBean.setTitleurl(channelBean.getShareUrl());
            shareDataBean.setText(channelBean.getShareContent());
            shareDataBean.setImageUrl(channelBean.getShareImg());
            shareDataBean.setBigImageUrl(channelBean.getShareBigImg());
            shareDataBean.setTitle(channelBean.getShareTitle());
            shareDataBean.setChannelId(channelBean.getId());
            shareDataBean.setContentId(channelBean.getId());
        } else if (dataBean instanceof VideoBean) {
            VideoBean videoBean = (VideoBean) dataBean;
            shareDataBean.setTitleurl(videoBean.getShareUrl(), videoBean.getShareUrl());
            // Because shareContent is its own fallback, a null share content stores null as text,
            // whereas the ChannelBean branch would keep "".
            shareDataBean.setText(videoBean.getShareContent(), videoBean.getShareContent());
            shareDataBean.setImageUrl(videoBean.getShareImg(), videoBean.getShareImg());
            shareDataBean.setBigImageUrl(videoBean.getShareBigImg(), videoBean.getShareBigImg());
            shareDataBean.setTitle(videoBean.getShareTitle(), videoBean.getShareTitle());
            shareDataBean.setChannelId(videoBean.getChannelId());
            shareDataBean.setContentId(videoBean.getId());
        } else if (dataBean instanceof AudioBean) {
            AudioBean audioBean = (AudioBean) dataBean;
            shareDataBean.setTitleurl(audioBean.getShareUrl(), audioBean.getShareUrl());
            shareDataBean.setText(audioBean.getShareContent(), audioBean.getShareContent());
            shareDataBean.setImageUrl(audioBean.getShareImg(), audioBean.getShareImg());
            shareDataBean.setBigImageUrl(audioBean.getShareBigImg(), audioBean.getShareBigImg());
            shareDataBean.setTitle(audioBean.getShareTitle(), audioBean.getShareTitle());
            shareDataBean.setChannelId(audioBean.getChannelId());
            shareDataBean.setContentId(audioBean.getId());
        } else if (dataBean instanceof H5ShareBean) {
            H5ShareBean h5ShareBean = (H5ShareBean) dataBean;
            // H5ShareBean sets no channel id, and its content id comes from the bean's own
            // getContentId.
            shareDataBean.setTitle(h5ShareBean.getShareTitle());
            shareDataBean.setImageUrl(h5ShareBean.getShareImg());
            shareDataBean.setBigImageUrl(h5ShareBean.getShareBigImg());
            shareDataBean.setText(h5ShareBean.getShareContent());
            shareDataBean.setTitleurl(h5ShareBean.getShareUrl());
            shareDataBean.setContentId(h5ShareBean.getContentId());
        } else if (dataBean instanceof SubjectDataBean.DetailBean) {
            SubjectDataBean.DetailBean h5ShareBean = (SubjectDataBean.DetailBean) dataBean;
            shareDataBean.setText(h5ShareBean.getShareContent());
            shareDataBean.setTitle(h5ShareBean.getShareTitle());
            shareDataBean.setTitleurl(h5ShareBean.getShareUrl());
            shareDataBean.setImageUrl(h5ShareBean.getShareImg());
            shareDataBean.setBigImageUrl(h5ShareBean.getShareBigImg());
            shareDataBean.setChannelId(h5ShareBean.getChannelId());
            shareDataBean.setContentId(h5ShareBean.getId());
        } else if (dataBean instanceof ScoopBean) {
            ScoopBean scoopBean = (ScoopBean) dataBean;
            shareDataBean.setText(scoopBean.getShareContent());
            shareDataBean.setTitle(scoopBean.getShareTitle());
            shareDataBean.setTitleurl(scoopBean.getShareUrl());
            shareDataBean.setImageUrl(scoopBean.getShareImg());
            // ScoopBean has no separate big image, so the small share image is used for both.
            shareDataBean.setBigImageUrl(scoopBean.getShareImg());
            shareDataBean.setContentId(scoopBean.getId());
        } else if (dataBean instanceof XQInforBean) {
            XQInforBean xQInforBean = (XQInforBean) dataBean;
            // An empty share title or image falls back to the item's title and picture. titleurl
            // is the item's share link and no contentId is set, so share statistics are skipped.
            shareDataBean.setTitle(xQInforBean.getShareTitle(), xQInforBean.getTitle());
            shareDataBean.setImageUrl(xQInforBean.getShareImg(), xQInforBean.getPicurl());
            shareDataBean.setBigImageUrl(xQInforBean.getShareBigImg(), xQInforBean.getPicurl());
            shareDataBean.setText(xQInforBean.getShareContent());
            shareDataBean.setTitleurl(xQInforBean.getShareUrl());
        } else if (dataBean instanceof AlbumBean) {
            AlbumBean albumBean = (AlbumBean) dataBean;
            shareDataBean.setText(albumBean.getShareContent());
            shareDataBean.setTitle(albumBean.getShareTitle());
            shareDataBean.setTitleurl(albumBean.getShareUrl());
            shareDataBean.setImageUrl(albumBean.getShareImg());
            shareDataBean.setBigImageUrl(albumBean.getShareBigImg());
            shareDataBean.setChannelId(albumBean.getChannelId());
            shareDataBean.setContentId(albumBean.getId());
        } else if (dataBean instanceof ShakeInfoBean) {
            ShakeInfoBean shakeInfoBean = (ShakeInfoBean) dataBean;
            shareDataBean.setText(shakeInfoBean.getShareContent());
            shareDataBean.setTitle(shakeInfoBean.getShareTitle());
            shareDataBean.setTitleurl(shakeInfoBean.getShareUrl());
            shareDataBean.setImageUrl(shakeInfoBean.getShareImg());
            shareDataBean.setBigImageUrl(shakeInfoBean.getShareImg());
            // For ShakeInfoBean, the activity id is used as the content id.
            shareDataBean.setContentId(shakeInfoBean.getActivityId());
        } else if (dataBean instanceof LinkActionBean) {
            LinkActionBean linkActionBean = (LinkActionBean) dataBean;
            // LinkActionBean sets neither a channel id nor a content id, so both stay null.
            shareDataBean.setText(linkActionBean.getShareContent());
            shareDataBean.setTitle(linkActionBean.getShareTitle());
            shareDataBean.setTitleurl(linkActionBean.getShareUrl());
            shareDataBean.setImageUrl(linkActionBean.getShareImg());
            shareDataBean.setBigImageUrl(linkActionBean.getShareBigImg());
        } else if(dataBean instanceof BBSSectionDetailBean){
            BBSSectionDetailBean bbsSectionDetailBean = (BBSSectionDetailBean) dataBean;
            shareDataBean.setText(bbsSectionDetailBean.getShareContent());
            shareDataBean.setTitle(bbsSectionDetailBean.getShareTitle());
            shareDataBean.setTitleurl(bbsSectionDetailBean.getShareUrl());
            shareDataBean.setImageUrl(bbsSectionDetailBean.getShareImg());
            shareDataBean.setBigImageUrl(bbsSectionDetailBean.getShareBigImg());
            shareDataBean.setContentId(bbsSectionDetailBean.getId());
        } else if (dataBean instanceof BBSTopicDetailBean) {
            BBSTopicDetailBean bbsTopicDetailBean = (BBSTopicDetailBean) dataBean;
            shareDataBean.setText(bbsTopicDetailBean.getShareContent());
            shareDataBean.setTitle(bbsTopicDetailBean.getShareTitle());
            shareDataBean.setTitleurl(bbsTopicDetailBean.getShareUrl());
            shareDataBean.setImageUrl(bbsTopicDetailBean.getShareImg());
            shareDataBean.setBigImageUrl(bbsTopicDetailBean.getShareBigImg());
            shareDataBean.setContentId(bbsTopicDetailBean.getId());
        } else {
            KLog.i("未识别的数据bean:" + dataBean.getClass().getName());
            shareDataBean = null;
        }
        // Applies to every recognized type: an empty or null share link discards the whole mapping
        // and returns null.
        if (shareDataBean != null && TextUtils.isEmpty(shareDataBean.getTitleurl())) {
            KLog.i("分享链接为空，返回分享数据为null");
            return null;
        }
        return shareDataBean;
    }

    public static int getSharePlatFormType(Platform platform) {
        // Matches the platform's name against each SDK class's NAME constant. The codes are
        // WechatMoments 1, SinaWeibo 2, QQ 3, Wechat 4 and QZone 5, and anything else gives 0.
        KLog.d("platFormName:" + platform.getName());
        int platformType = 0;
        if (QQ.NAME.equals(platform.getName())) {
            //QQ对接
            platformType = 3;
        } else if (QZone.NAME.equals(platform.getName())) {
            //QQ空间对接
            platformType = 5;
        } else if (Wechat.NAME.equals(platform.getName())) {
            //微信对接
            platformType = 4;
        } else if (WechatMoments.NAME.equals(platform.getName())) {
            //朋友圈对接
            platformType = 1;
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            //新浪微博对接
            platformType = 2;
        } else {
            platformType = 0;
        }
        return platformType;
    }

    /**
     * Answers true to the base builder's hook for automatically showing the QR code icon.
     */
    @Override
    protected boolean autoShowQRCodeIcon() {
        return true;
    }
}
