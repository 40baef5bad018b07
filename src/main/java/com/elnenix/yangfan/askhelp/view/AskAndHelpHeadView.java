/*
 * A composite header that shows either an ask-and-reply post or a seek-help post, with question
 * text, poster avatar, name and time, publish state, attachments and a nested reply list. A caller
 * picks one of the two setters. Each setter first sets the visibility of the praise button, title
 * block and state label, then fills the shared views from a bean extending AskHelpBaseBean and
 * hands its attachments to the embedded AttachView. Replies flow through one adapter created at
 * init, which is attached to the recycler only when a non-empty list arrives. Praise taps are
 * debounced and forwarded to a registered listener, updatePraiseView redraws the count from
 * outside, and back presses and release pass through to the attachment view.
 */
package com.elnenix.yangfan.askhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.player.view.GalnefenVideoView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.adapter.AskHelpReplyAdapter;
import com.elnenix.yangfan.askhelp.bean.AskHelpBaseBean;
import com.elnenix.yangfan.askhelp.bean.AskReplyBean;
import com.elnenix.yangfan.askhelp.bean.PoliticsReplyBean;
import com.elnenix.yangfan.askhelp.bean.SeekHelpBean;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.List;

public class AskAndHelpHeadView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mAskParent;
    private TextView mAskTitle;
    private TextView mAskContent;
    RoundCornerImageView mAskUsericon;
    TextView mAskUsername,mAskTime;
    private TextView mReplyState;
    private LinearLayout mReplyParent;
    EasyRecyclerView mReplyEasyrecyclerview;
    private BImageView mKeepAttent;
    private TextView mKeepAttentNum;
    private AttachView mAskHelpAttachView;
    /**
     * Id of the last bean bound by either setter, used by setImagModeAndData to key the attachment
     * data; it starts empty and is never reset by a null bean.
     */
    private String contentId = "";
    private OnAskAndHelpListener mOnAskAndHelpListener;
    private AskHelpReplyAdapter mAskHelpReplyAdapter;
    /**
     * Last bound bean of either kind; setAskReplyData reads its id and user id when configuring
     * the reply adapter.
     */
    private AskHelpBaseBean mAskReplyBean;

    public AskAndHelpHeadView(Context context) {
        this(context, null);
    }

    public AskAndHelpHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance.
     */
    public AskAndHelpHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnAskAndHelpistener(OnAskAndHelpListener listener) {
        mOnAskAndHelpListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keep_attent:
                // A tap that CommonUtil reports as a fast double click returns early, so the
                // listener is not notified twice for one quick double tap.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (null != mOnAskAndHelpListener) {
                    mOnAskAndHelpListener.onPraiseClick();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout inside this RelativeLayout, so every
        // findViewById below searches this view's own children.
        View view = inflate(context, R.layout.ask_and_head_head_view, this);
        mAskParent = view.findViewById(R.id.ask_parent);
        mAskTitle = view.findViewById(R.id.ask_title);
        mAskContent = view.findViewById(R.id.ask_content);
        mAskUsericon = view.findViewById(R.id.ask_usericon);
        mAskUsername = view.findViewById(R.id.ask_username);
        mReplyState = view.findViewById(R.id.reply_state);
        mAskTime = view.findViewById(R.id.ask_time);
        mReplyParent = view.findViewById(R.id.reply_parent);
        mKeepAttent = view.findViewById(R.id.keep_attent);
        mKeepAttentNum = view.findViewById(R.id.keep_attent_num);
        mKeepAttent.setOnClickListener(this);
        mAskHelpAttachView = view.findViewById(R.id.attach_view);
        mReplyEasyrecyclerview = view.findViewById(R.id.reply_easyrecyclerview);
        mReplyEasyrecyclerview.setHasFixedSize(true);
        // Nested scrolling is turned off so the reply list does not scroll on its own inside the
        // header.
        mReplyEasyrecyclerview.setNestedScrollingEnabled(false);
        mAskHelpReplyAdapter = new AskHelpReplyAdapter(getContext());

        mReplyEasyrecyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                // When a reply row leaves the window, any video player tagged
                // "galnefen_video_view" inside it is released, unless it is full screen and still
                // being watched although its row has scrolled away.
                GalnefenVideoView videoView = child.findViewWithTag("galnefen_video_view");
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.release();
                }
            }
        });
    }

    public boolean onBackPressed() {
        // Delegates to the attachment view; false is returned only when that view is absent,
        // leaving the back press to the caller.
        if (null != mAskHelpAttachView) return mAskHelpAttachView.onBackPressed();

        return false;
    }

    public void release(){
        if(null!=mAskHelpAttachView) mAskHelpAttachView.release();
    }


    public void setShowAttent(int visible){
        mKeepAttent.setVisibility(visible);
        mKeepAttentNum.setVisibility(visible);
    }
    /**
     * 设置回复评审内容是否可见
     */
    public void setReplyVisibility(int visible) {
        mReplyParent.setVisibility(visible);
    }

    public void setAskReplyData(AskReplyBean askReplyBean){
        // Visibility is set before the null check, so a null bean switches the header to ask mode
        // but keeps whatever content was bound earlier.
        setShowAttent(View.VISIBLE);
        mAskParent.setVisibility(View.VISIBLE);
        mReplyState.setVisibility(View.VISIBLE);
        if (null==askReplyBean)return;
        mAskReplyBean = askReplyBean;
        contentId = askReplyBean.getId();
        mAskTitle.setText(askReplyBean.getTitle());
        mAskContent.setText(askReplyBean.getQuestion());
        ImageHelper.loadImage(mContext, mAskUsericon, askReplyBean.getShowIcon(), R.drawable.user_icon_default);
        mAskUsername.setText(askReplyBean.getShowName());
        mAskTime.setText(DateUtil.getComDateTimeStr(askReplyBean.getCreateDate()));
        // The state label text is mapped from the publish state by ViewHolderHelper.
        mReplyState.setText(ViewHolderHelper.getAskReplyPublishInfo(askReplyBean.getPublishState()));
        setImagModeAndData(askReplyBean);
        List<PoliticsReplyBean> politicsReplyBeanList = askReplyBean.getPoliticsReplyList();
        if (null!=politicsReplyBeanList && politicsReplyBeanList.size()>0){
            setReplyVisibility(View.VISIBLE);
            // The adapter receives the post id, poster user id and a true flag before its data, so
            // rows can be configured for this post when they bind.
            mAskHelpReplyAdapter.setEvalDate(mAskReplyBean.getId(),mAskReplyBean.getUserId(),true);
            setReplyContentData(politicsReplyBeanList);
        }else {
            setReplyVisibility(View.GONE);
        }
    }

    public void setSeekHelpData(SeekHelpBean seekHelpBean){
        // Seek-help mode hides the praise controls, state label and title block that ask mode
        // shows.
        setShowAttent(View.GONE);
        mReplyState.setVisibility(View.GONE);
        mAskParent.setVisibility(View.GONE);
        if (null==seekHelpBean)return;
        mAskReplyBean = seekHelpBean;
        contentId = seekHelpBean.getId();
        mAskContent.setText(seekHelpBean.getQuestion());
        ImageHelper.loadImage(mContext, mAskUsericon, seekHelpBean.getShowIcon(), R.drawable.user_icon_default);
        mAskUsername.setText(seekHelpBean.getShowName());
        mAskTime.setText(DateUtil.getComDateTimeStr(seekHelpBean.getCreateDate()));
        // The publish state is still written into mReplyState, which stays hidden in this mode.
        ViewHolderHelper.getSeekHelpPublishInfo(mReplyState,seekHelpBean.getPublishState());
        setImagModeAndData(seekHelpBean);
        List<PoliticsReplyBean> politicsReplyBeanList = seekHelpBean.getSeekHelpReplyList();
        if (null!=politicsReplyBeanList && politicsReplyBeanList.size()>0){
            setReplyVisibility(View.VISIBLE);
            setReplyContentData(seekHelpBean.getSeekHelpReplyList());
        }else {
            setReplyVisibility(View.GONE);
        }
    }

    /**
     * 设置回复内容
     *
     */
    public void setReplyContentData(List<PoliticsReplyBean> replyBeanList) {
        // A null or empty list returns without touching the recycler, so the previous adapter and
        // rows stay; both setters hide the reply area in that case instead.
        if (null == replyBeanList || replyBeanList.size() <= 0) return;
        // A new layout manager is created on every call and replaces the previous one.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        mReplyEasyrecyclerview.setLayoutManager(layoutManager);
        mReplyEasyrecyclerview.setAdapter(mAskHelpReplyAdapter);
        mAskHelpReplyAdapter.setData(replyBeanList);
    }

    /**
     * 设置图片或者视频信息
     */
    public void setImagModeAndData(AskHelpBaseBean bean) {
        // The 30dp extra width is converted to pixels and set before the attachment data, so the
        // attach view has it when laying out the files.
        mAskHelpAttachView.setExtraWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.length_30dp));
        mAskHelpAttachView.setAttachFileData(bean.getAttachList(), contentId);
    }


    public void updatePraiseView(int praiseFlag, String praiseCnt) {
        // Makes the praise controls visible again if setSeekHelpData or setShowAttent hid them.
        if (mKeepAttent.getVisibility()!=View.VISIBLE) {
            mKeepAttent.setVisibility(View.VISIBLE);
            mKeepAttentNum.setVisibility(View.VISIBLE);
        }
        mKeepAttentNum.setText(praiseCnt);
        // Only a flag of 1 shows the praised (selected) state; any other value, such as 0, clears
        // it.
        if (praiseFlag == 1) {
            mKeepAttent.setSelected(true);
        } else {
            mKeepAttent.setSelected(false);
        }
    }

    /**
     * Callback for the host; onPraiseClick fires from a debounced tap on the keep_attent button.
     */
    public interface OnAskAndHelpListener {

        void onPraiseClick();

        void onAttentClick();
    }
}
