/*
 * Overlay laid on each short video page that shows channel name, description, location, comment
 * and praise counts and the follow and praise states. It turns taps on the channel logo, follow
 * button and comment, praise and share areas into calls on an onVideoInfoViewClickCallBack.
 * bindDetailInfoData stores the VideoBean that most click handlers need, and
 * setContentOperateInfoBean and the update methods store the operation state that picks the
 * operation code, 1 or 2, sent with follow and praise clicks. Without a callback no click does
 * anything; without a bound VideoBean every click except praise is also dropped.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.helper.StringHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.VideoBean;

public class VideoInfoView extends RelativeLayout implements View.OnClickListener {

    // 视频信息组件
    public ImageView chnLogoIv;    // 频道logo
    public TextView followBtnIv;    // 关注
    public ImageView praiseBtnIv;    // 点赞
    public ImageView commentBtnIv;    // 评论
    public ImageView shareBtnIv;    // 分享
    public TextView authorTv;    // 频道名
    public TextView descTv;    // 视频描述
    public TextView addressTv;   //区域地址
    public TextView commentCntTv;
    public TextView shareCntTv;
    public TextView praiseCntTv;

    //评论，点赞、分享入口，为其添加点击事件
    private View mRlComment, mRlPraise, mRlShare;

    private Context mContext;
    private String videoId;
    private VideoBean videoDetailBean;
    /**
     * Sent as the second argument of onShare; it is only changed through setShareContentType.
     */
    private int shareContentType;
    private ContentOperateInfoBean contentOperateInfoBean = null;//操作信息Bean
    private onVideoInfoViewClickCallBack callBack;
    /**
     * Stays -1 until bindDetailInfoData copies the video's flag; only 1 allows commenting.
     */
    private int commentFlag = -1;//用于判断是否不允许评论

    public int getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }

    private int getCommentFlag() {
        return commentFlag;
    }

    private void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    // commentFlag 为 1 时允许评论
    private boolean enableComment() {
        return this.commentFlag == 1;
    }

    private boolean disableComment() {
        return false;
    }

    public ContentOperateInfoBean getContentOperateInfoBean() {
        return contentOperateInfoBean;
    }

    /**
     * A null bean is stored but leaves the praise button and count as they were.
     */
    public void setContentOperateInfoBean(ContentOperateInfoBean contentOperateInfoBean) {
        this.contentOperateInfoBean = contentOperateInfoBean;
        if (getContentOperateInfoBean() != null) {
            showPraiseStatus(contentOperateInfoBean.getPraiseFlag());
            setPraiseCount(contentOperateInfoBean.getPraiseNum());
        }
    }

    public VideoInfoView(Context context) {
        this(context, null);
    }

    public VideoInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the layout with this view as parent, so initView can find the child views by
        // id.
        View view = View.inflate(context, R.layout.layout_short_vedio_info, this);

        initView(view);
    }

    private void initView(View view) {
        authorTv = view.findViewById(R.id.video_author_tv);
        descTv = view.findViewById(R.id.video_desc_tv);
        mRlComment = view.findViewById(R.id.rl_comment);
        mRlPraise = view.findViewById(R.id.rl_praise);
        mRlShare = view.findViewById(R.id.rl_share);
        chnLogoIv = view.findViewById(R.id.chn_logo_iv);
        followBtnIv = view.findViewById(R.id.follow_btn_iv);
        praiseBtnIv = view.findViewById(R.id.praise_btn_iv);
        commentBtnIv = view.findViewById(R.id.comment_btn_iv);
        shareBtnIv = view.findViewById(R.id.share_btn_iv);
        commentCntTv = view.findViewById(R.id.tv_comment_count);
        shareCntTv = view.findViewById(R.id.tv_share_count);
        praiseCntTv = view.findViewById(R.id.tv_praise_count);
        addressTv = view.findViewById(R.id.video_author_address);

        chnLogoIv.setOnClickListener(this);
        followBtnIv.setOnClickListener(this);
        mRlComment.setOnClickListener(this);
        mRlPraise.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
    }

    private void showBaseInfo(String chnName, String videoName, String chnLogo, String location) {
        authorTv.setText(chnName);
        descTv.setText(videoName);
        addressTv.setText(location);
    }

    /**
     * A flag of 1 (already followed) hides the follow button; any other value shows it.
     */
    private void showSubscribeStatus(int flag) {
        if (1 == flag) {
            followBtnIv.setVisibility(GONE);
        } else {
            followBtnIv.setVisibility(VISIBLE);
        }
    }

    private void showPraiseStatus(int flag) {
        if (1 == flag) {
            praiseBtnIv.setSelected(true);
        } else {
            praiseBtnIv.setSelected(false);
        }
    }

    private void showCollectionStatus(int flag) {
    }

    private void showHeartStatus(int flag) {
    }

    /**
     * true hides the comment icon but keeps its space (INVISIBLE); false shows it.
     */
    private void showCommentBtn(boolean showHide) {
        if (showHide) {
            commentBtnIv.setVisibility(INVISIBLE);
        } else {
            commentBtnIv.setVisibility(VISIBLE);
        }
    }

    private int getPraiseOperate() {
        // Gives 2 only when a video is bound and the praise flag is 1, meaning already praised;
        // with a flag of 0 or any bean missing it gives 1.
        return (videoDetailBean == null || (contentOperateInfoBean == null) || (1 != contentOperateInfoBean.getPraiseFlag())) ? 1 : 2;
    }

    /**
     * The bean must be non-null because its praise count is read; the o argument sets the button's
     * selected state.
     */
    public void updatePraiseStatus(ContentOperateInfoBean operateInfoBean, int o) {
        contentOperateInfoBean = operateInfoBean;
        showPraiseStatus(o);
        setPraiseCount(operateInfoBean.getPraiseNum());
    }

    public void updateCollectStatus(ContentOperateInfoBean operateInfoBean, int o) {
        contentOperateInfoBean = operateInfoBean;
        showCollectionStatus(o);
    }

    public void updateHeartStatus(ContentOperateInfoBean operateInfoBean, int o) {
        contentOperateInfoBean = operateInfoBean;
        showHeartStatus(o);
    }

    /**
     * Stores the bean so that the next follow click computes its operation code from the new
     * concern flag.
     */
    public void updateSubscribeStatus(ContentOperateInfoBean operateInfoBean, int o) {
        contentOperateInfoBean = operateInfoBean;
        showSubscribeStatus(o);
    }

    private int getCollectOperate() {
        return (videoDetailBean == null || (contentOperateInfoBean == null) || (1 != contentOperateInfoBean.getCollectFlag())) ? 1 : 2;
    }

    private int getHeartOperate() {
        return (videoDetailBean == null || (contentOperateInfoBean == null) || (1 != contentOperateInfoBean.getHeartFlag())) ? 1 : 2;
    }

    private int getSubscribeOperate() {
        return (videoDetailBean == null || (contentOperateInfoBean == null) || (1 != contentOperateInfoBean.getConcernFlag())) ? 1 : 2;
    }

    /**
     * Returns the channel icon only when the channel id is non-empty; otherwise it returns an
     * empty string.
     */
    private String getIconUrl(VideoBean datasBean) {
        if (datasBean != null && !TextUtils.isEmpty(datasBean.getChannelId())) {
            return datasBean.getChannelIcon();
        }
        return "";
    }

    /**
     * The bean must be non-null; its id, comment flag and text fields are copied before the
     * overlay text is set.
     */
    public void bindDetailInfoData(VideoBean videoDetailBean) {
        this.videoId = videoDetailBean.getId();
        this.videoDetailBean = videoDetailBean;
        setCommentFlag(videoDetailBean.getCommentFlag());
        showBaseInfo(videoDetailBean.getChannelName(),
                videoDetailBean.getName(),
                getIconUrl(videoDetailBean),
                videoDetailBean.getAddress());
    }

    /**
     * A positive count is shown in the short format from StringHelper; zero or a negative count
     * hides the text but keeps its space.
     */
    public void setCommentCount(int count) {
        mRlComment.setEnabled(true);
        if (count > 0) {
            commentCntTv.setVisibility(VISIBLE);
            commentCntTv.setText(StringHelper.getUIFormatCount(count));
        } else {
            commentCntTv.setVisibility(INVISIBLE);
        }
    }

    public void setPraiseCount(int count) {
        mRlPraise.setEnabled(true);
        if (count > 0) {
            praiseCntTv.setVisibility(VISIBLE);
            praiseCntTv.setText(StringHelper.getUIFormatCount(count));
        } else {
            praiseCntTv.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch forwards to the callback; the operation codes come from the stored operation
        // bean.
        switch (v.getId()) {
            case R.id.chn_logo_iv:
                if (null != callBack && videoDetailBean != null) {
                    callBack.onGotoChannelMain(videoDetailBean.getChannelId());
                }
                break;
            case R.id.follow_btn_iv:
                if (null != callBack && videoDetailBean != null) {
                    callBack.onSubscribe(videoDetailBean.getChannelIcon()
                            , getSubscribeOperate(), videoDetailBean.getChannelId(), videoDetailBean.getChannelName());
                }
                break;
            case R.id.rl_comment:
                if (null != callBack && videoDetailBean != null) {
                    // Passes true only when the bound video's comment flag is 1.
                    callBack.onComment(videoDetailBean.getTopicid()
                            , enableComment());
                }
                break;
            case R.id.rl_praise:
                if (null != callBack) {
                    // Needs only a callback, so videoId is null when no VideoBean has been bound
                    // yet.
                    callBack.onPraise(videoId, getPraiseOperate());
                }
                break;
            case R.id.rl_share:
                if (null != callBack && videoDetailBean != null) {
                    // shareContentType is passed in the operate argument.
                    callBack.onShare(videoId, shareContentType);
                }
                break;
            default:
                break;
        }
    }

    public void setClickCallBack(onVideoInfoViewClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * onClick calls onGotoChannelMain, onSubscribe, onComment, onPraise and onShare.
     */
    public interface onVideoInfoViewClickCallBack {
        void onGotoChannelMain(String chnId);

        void onSubscribe(String iconUrl, int flag, String channelId, String channelName);

        void onComment(String topicId, boolean hideCommentPop);

        void onShare(String videoId, int operate);

        void onReward(String videoId);

        void onCollect(String videoId, int operate);

        void onPraise(String videoId, int operate);

        void onHeart(String videoId, int operate);
    }

}
