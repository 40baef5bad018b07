/*
 * Builds the header of a video detail screen. It fills the title, description, play count and
 * channel from a VideoDetailBean, and loads up to three lists over the network: the current-issue
 * videos, a paged list of related videos, and the users who gave a gift. Button clicks for praise,
 * subscribe, share and pay are forwarded to a UserOperateClickLister, and issue taps go to an
 * IssuePlayCallBack. setData is the entry point and should follow setOperateClickLister, because
 * initUI reads the listener's ContentOperateInfoBean only during that call. Gift avatars fill up
 * to three rows of PAGECOUNT icons, and the user's own avatar can be appended later through
 * addSelfViewAfterGratuity.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerVideoDetailDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.GratuityBean;
import com.elnenix.yangfan.http.bean.GratuityUserBean;
import com.elnenix.yangfan.http.bean.PageVideoListBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.ui.adapter.VideoIssueAdapter;
import com.elnenix.yangfan.ui.adapter.VideoProgramAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailView extends LinearLayout {
    /**
     * Both codes are passed as the request "what" to the queue and come back in onSuccess. There,
     * REFRESH replaces the related-video list and MORE appends to it.
     */
    private static final int HTTP_REQUEST_PROGRAM_REFRESH = 2001; //节目 来自网络的初次加载请求
    private static final int HTTP_REQUEST_PROGRAM_MORE = 2002;    //节目 来加载更多

    /**
     * Wraps the horizontal issue list. It is shown only when the current-issue request returns at
     * least one row and hidden when it returns none.
     */
    private RelativeLayout mCurIssueLayout;
    private TextView mIssueGoBack;
    private EasyRecyclerView mIssueContent;

    private RelativeLayout mPastProgramLayout;
    private EasyRecyclerView mProgramContent;

    private VideoIssueAdapter mIssueAdapter;
    private VideoProgramAdapter mProgramAdapter;

    private TextView titleTV = null;
    private TextView descTV = null;
    private TextView lookedCountTV = null;
    private ImageView descDisplayIV = null;

    private LinearLayout praisedLL = null;
    private TextView praisedCountTV = null;
    private ImageView praisedIV = null;

    private RoundCornerImageView channelLogoIV = null;
    private TextView channelNameTV = null;
    private TextView lookTV = null;
    private TextView subscribeTV = null;

    private View shareWXLL = null;
    private View shareFriendLL = null;
    private View shareWeiBoLL = null;

    private View giftLL = null;
    private TextView giftCountTV = null;
    private LinearLayout giftIconLL = null;
    private LinearLayout giftLine1 = null;
    private LinearLayout giftLine2 = null;
    private LinearLayout giftLine3 = null;

    private Activity mActivity = null;

    private VideoDetailBean videoDetailBean = null;

    private UserOperateClickLister operateClickLister = null;

    /**
     * Only one related-video request and one issue request are kept; a new call cancels the
     * pending one before creating the next.
     */
    private Request<BaseRespBean> mProgramRequest;
    private Request<BaseRespBean> mIssueRequest;
    /**
     * Page numbers, not item offsets. mProgramCurIdx is the last page that loaded, and
     * mProgramNextIdx is the page being asked for. The offset sent is mProgramNextIdx *
     * mProgramPageSize, so page 2 asks from item 40.
     */
    private int mProgramCurIdx = 0;
    private int mProgramNextIdx = 0;
    private int mProgramPageSize = 20;

    private IssuePlayCallBack mIssueCallBack;
    /**
     * Play URL of the issue now playing. Tapping the same issue again is ignored until the go-back
     * text clears this.
     */
    private String mCurPlayIssueUrl;

    private String channelId;
    private String channelName;
    private String albumId;

    /**
     * Total number of gift givers. It starts from the server count and is raised by one when the
     * user's own gift is added locally.
     */
    private int curTotalUser = 0;

    /**
     * Last gift-user list shown, with the user's own entry appended after a gift. It is used only
     * to check whether the user already appears.
     */
    private List<GratuityUserBean> curUserList = null;
    /**
     * Icons per avatar row. There are three rows, so the gift request asks for 3 * 12 = 36 users.
     */
    private final int PAGECOUNT = 12;

    //接口回调
    public interface UserOperateClickLister {
        /**
         * Sent from the praise row. Nothing in this view changes the icon on click; only
         * updatePraiseStatus redraws it.
         */
        void onPraise();

        /**
         * Sent from both lookTV and subscribeTV. Only one of the two is visible at a time, as set
         * by updateSubscribedStatus.
         */
        void onSubcribe();

        /**
         * type is 1 for shareWXLL, 2 for shareFriendLL and 3 for shareWeiBoLL.
         */
        void onShare(int type);

        void onPay();

        /**
         * Read by initUI during setData, both to set the praise icon and count and to pick the
         * subscribe or look button. A null result leaves the defaults.
         */
        ContentOperateInfoBean getContentOperateInfoBean();
    }

    /**
     * onPlay fires when a different issue is tapped; goBackMain fires from the go-back text.
     */
    public interface IssuePlayCallBack {
        void onPlay(int pos, VideoBean videoBean);

        void goBackMain();
    }

    public UserOperateClickLister getOperateClickLister() {
        return operateClickLister;
    }

    public void setOperateClickLister(UserOperateClickLister operateClickLister) {
        this.operateClickLister = operateClickLister;
    }

    /**
     * Each constructor calls createView, so the header is inflated and wired the same way however
     * the view is created.
     */
    public VideoDetailView(Context context) {
        super(context);
        createView();
    }

    public VideoDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        createView();
    }

    public VideoDetailView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        createView();
    }

    /**
     * Inflates with this view as the root, so the header's children become children of this
     * LinearLayout. Every field looked up here must exist before setData runs, because initUI
     * writes to them without null checks.
     */
    private void createView() {
        KLog.d();
        View headView = inflate(getContext(), R.layout.video_detail_header, this);

        mCurIssueLayout = headView.findViewById(R.id.current_issue_layout);
        mIssueGoBack = headView.findViewById(R.id.issue_goback);

        // Acts only when a callback is set. It resets the current URL in both this view and the
        // adapter, so the same issue can be started again after going back.
        mIssueGoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIssueCallBack != null) {
                    mIssueGoBack.setVisibility(View.GONE);
                    mCurPlayIssueUrl = null;
                    mIssueAdapter.setCurUrl(null);
                    mIssueCallBack.goBackMain();
                }
            }
        });

        mIssueContent = headView.findViewById(R.id.issue_content);

        mPastProgramLayout = headView.findViewById(R.id.past_program_layout);
        mProgramContent = headView.findViewById(R.id.program_content);

        titleTV = headView.findViewById(R.id.title_tv);
        descTV = headView.findViewById(R.id.desc_tv);
        lookedCountTV = headView.findViewById(R.id.looked_count_tv);

        descDisplayIV = headView.findViewById(R.id.desc_display_icon);
        // Toggles the description: the arrow points down while the text is collapsed and up while
        // it is shown.
        descDisplayIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descTV.getVisibility() == View.VISIBLE) {
                    descTV.setVisibility(View.GONE);
                    descDisplayIV.setImageResource(R.drawable.video_arrow_down);
                } else {
                    descTV.setVisibility(View.VISIBLE);
                    descDisplayIV.setImageResource(R.drawable.video_arrow_up);
                }
            }
        });
        // Kept hidden until initUI or appendReporterInfo finds text to show.
        descDisplayIV.setVisibility(View.GONE);

        praisedCountTV = headView.findViewById(R.id.praise_tv);
        praisedIV = headView.findViewById(R.id.praise_iv);
        praisedLL = headView.findViewById(R.id.praise_ll);
        praisedLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateClickLister != null) {
                    operateClickLister.onPraise();
                }
            }
        });

        channelLogoIV = headView.findViewById(R.id.channel_logo_icon);
        channelNameTV = headView.findViewById(R.id.channel_name_tv);
        lookTV = headView.findViewById(R.id.look_txt);

        // The logo and the name both open the channel page. Before setData there is no bean, so
        // the click does nothing.
        channelLogoIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoDetailBean != null) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), videoDetailBean.getChannelId());
                }
            }
        });

        channelNameTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoDetailBean != null) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), videoDetailBean.getChannelId());
                }
            }
        });

        lookTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // CommonUtil.isFastDoubleClick drops a second tap that comes too soon, so one
                // subscribe toggle is not sent twice.
                if (CommonUtil.isFastDoubleClick()) return; //防止被重复点击
                if (operateClickLister != null) {
                    operateClickLister.onSubcribe();
                }
            }
        });

        subscribeTV = headView.findViewById(R.id.subscribe_txt);
        subscribeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) return; //防止被重复点击
                if (operateClickLister != null) {
                    operateClickLister.onSubcribe();
                }
            }
        });

        shareWXLL = headView.findViewById(R.id.shareWX_LL);
        shareFriendLL = headView.findViewById(R.id.shareFriend_LL);
        shareWeiBoLL = headView.findViewById(R.id.shareWeiBo_LL);

        giftLL = headView.findViewById(R.id.gift_LL);
        giftIconLL = headView.findViewById(R.id.giftIcon_LL);
        giftCountTV = headView.findViewById(R.id.giftCountTv);
        giftLine1 = headView.findViewById(R.id.img_line1);
        giftLine2 = headView.findViewById(R.id.img_line2);
        giftLine3 = headView.findViewById(R.id.img_line3);

        // Each share button passes its own type code to onShare, as listed at the interface.
        shareWXLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateClickLister != null) {
                    operateClickLister.onShare(1);
                }
            }
        });
        shareFriendLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateClickLister != null) {
                    operateClickLister.onShare(2);
                }
            }
        });
        shareWeiBoLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateClickLister != null) {
                    operateClickLister.onShare(3);
                }
            }
        });
        giftLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateClickLister != null) {
                    operateClickLister.onPay();
                }
            }
        });
        giftIconLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the gift list page address by formatting the H5 base URL setting, then
                // "article/reward.html?a=", then the video id. When the setting is empty, nothing
                // opens.
                String dataUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_H5_BASE_URL, "");
                if (!TextUtils.isEmpty(dataUrl)) {
                    String giftListUrl = String.format("%sarticle/reward.html?a=%s", dataUrl, videoDetailBean.getId());
                    GotoActivityHelper.gotoComWebPage(mActivity, giftListUrl, false);
                }
            }
        });
    }

    /**
     * Lets the host show or hide the go-back text, for example when it returns to the main video
     * by itself.
     */
    public void setGoBackBtnVisibility(int visibility) {
        if (mIssueGoBack != null) {
            mIssueGoBack.setVisibility(visibility);
        }
    }

    /**
     * The order matters. initUI needs channelName, set just above. initList must create the
     * adapters before the three requests start, because their callbacks write into those adapters.
     * The activity is stored for the adapters, for the page opened from the gift icons, and for
     * the destroyed-activity checks in the request callbacks.
     */
    public void setData(Activity activity, VideoDetailBean videoDetailBean, String albumId) {
        this.mActivity = activity;
        this.videoDetailBean = videoDetailBean;
        this.albumId = albumId;
        if (videoDetailBean != null) {
            channelId = videoDetailBean.getChannelId();
            channelName = videoDetailBean.getChannelName();
        }
        initUI();
        initList();
        getIssueVideoList();
        getRelationVideoList(HTTP_REQUEST_PROGRAM_REFRESH);
        getGiftUserList();
    }

    /**
     * Joins the roles that are present, each labelled and followed by four spaces except the last
     * one. For example, an editor A and an auditor C give "编辑：A    编审：C". If any role exists, the
     * description set by initUI is replaced by the description, a newline, then the roles.
     */
    private void appendReporterInfo() {
        String allReporterInfo = "";
        if (!TextUtils.isEmpty(videoDetailBean.getEditor())) {
            allReporterInfo += "编辑：" + videoDetailBean.getEditor() + "    ";
        }
        if (!TextUtils.isEmpty(videoDetailBean.getAuthor())) {
            allReporterInfo += "记者：" + videoDetailBean.getAuthor() + "    ";
        }
        if (!TextUtils.isEmpty(videoDetailBean.getAuditor())) {
            allReporterInfo += "编审：" + videoDetailBean.getAuditor();
        }
        if (!TextUtils.isEmpty(allReporterInfo)) {
            if (!TextUtils.isEmpty(videoDetailBean.getDescription())) {
                descTV.setText(videoDetailBean.getDescription() + "\n" +
                        allReporterInfo);
            } else {
                descTV.setText(allReporterInfo);
            }
            descTV.setVisibility(VISIBLE);
            descDisplayIV.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the title, the description when present, then the credits, the play count and the
     * trimmed channel name.
     */
    private void initUI() {
        titleTV.setText(videoDetailBean.getName());
        if (!TextUtils.isEmpty(videoDetailBean.getDescription())) {
            descTV.setText(videoDetailBean.getDescription());
            descTV.setVisibility(VISIBLE);
            descDisplayIV.setVisibility(VISIBLE);
        }
        appendReporterInfo();
        lookedCountTV.setText(videoDetailBean.getViewCount() + "次播放");

        channelNameTV.setText(channelName.trim());

        //默认显示未订阅,直到检测返回为真的时候再显示到已经订阅状态
        lookTV.setVisibility(View.INVISIBLE);
        subscribeTV.setVisibility(View.VISIBLE);

        // The logo is requested resized to 40dp in pixels. Glide uses the application context, so
        // the load is not tied to the host activity. With an empty icon URL, the logo keeps
        // whatever the layout sets.
        int channelIconWith = CommonUtil.dp2px(getContext(), 40);
        String channelHeader = videoDetailBean.getChannelIcon();
        if (!TextUtils.isEmpty(channelHeader)) {
            RequestOptions options = new RequestOptions().
                    centerCrop()
                    .placeholder(R.drawable.channel_logo_default_no_frame)
                    .error(R.drawable.channel_logo_default_no_frame)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(channelHeader, channelIconWith))
                    .apply(options)
                    .into(channelLogoIV);
        }

        // A praise flag of 1 means praised; any other value shows the plain icon. The subscribe
        // check below uses the concern flag the same way.
        if (operateClickLister != null &&
                operateClickLister.getContentOperateInfoBean() != null) {
            ContentOperateInfoBean bean = operateClickLister.getContentOperateInfoBean();
            boolean isPraised = bean.getPraiseFlag() == 1 ? true : false;
            int praiseCount = bean.getPraiseNum();
            updatePraiseStatus(isPraised, praiseCount);
        }
        if (operateClickLister != null &&
                operateClickLister.getContentOperateInfoBean() != null) {
            ContentOperateInfoBean bean = operateClickLister.getContentOperateInfoBean();
            boolean isSubcribed = bean.getConcernFlag() == 1 ? true : false;
            updateSubscribedStatus(isSubcribed);
        }
    }

    /**
     * Both lists scroll horizontally. They use the same 10dp spacing, except that the related list
     * has a 14dp second value. The issue adapter is given the current play URL, and the related
     * adapter the current video id.
     */
    private void initList() {
        mIssueAdapter = new VideoIssueAdapter(mActivity, videoDetailBean.getPlayUrl());
        mProgramAdapter = new VideoProgramAdapter(mActivity, videoDetailBean.getId());

        mIssueContent.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, LinearLayout.HORIZONTAL, false));
        mIssueContent.addItemDecoration(new DividerVideoDetailDecoration(getResources().getDimensionPixelOffset(R.dimen.length_10dp), getResources().getDimensionPixelOffset(R.dimen.length_10dp)));
        mProgramContent.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, LinearLayout.HORIZONTAL, false));
        mProgramContent.addItemDecoration(new DividerVideoDetailDecoration(getResources().getDimensionPixelOffset(R.dimen.length_10dp), getResources().getDimensionPixelOffset(R.dimen.length_14dp)));

        mIssueContent.setAdapter(mIssueAdapter);
        mProgramContent.setAdapter(mProgramAdapter);

        mIssueAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Checks the position against the adapter's data before getItem, so a stale click
                // position is ignored.
                if ((mIssueAdapter.getAllData() != null) && (mIssueAdapter.getAllData().size() > position)) {
                    //获取position位置上问的数据
                    VideoBean item = mIssueAdapter.getItem(position);
                    String playUrl = item.getPlayUrl();
                    // Skips empty URLs and the issue already playing. The current URL is stored
                    // even without a callback, but the go-back text and onPlay need
                    // mIssueCallBack.
                    if (!TextUtils.isEmpty(playUrl) && !playUrl.equals(mCurPlayIssueUrl)) {
                        //true:表示本次点击不是上一个播放的期数(url不同),可以播放
                        mCurPlayIssueUrl = playUrl;
                        mIssueAdapter.setCurUrl(playUrl);
                        if (mIssueCallBack != null) {
                            mIssueGoBack.setVisibility(View.VISIBLE);
                            mIssueCallBack.onPlay(position, item);
                        }
                    }
                }
            }
        });

        mProgramAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if ((mProgramAdapter.getAllData() != null) && (mProgramAdapter.getAllData().size() > position)) {
                    //获取position位置上问的数据
                    VideoBean item = mProgramAdapter.getItem(position);
                    // A related video opens in another player screen by its id, instead of
                    // switching this header.
                    GotoActivityHelper.gotoPlayVideoActivityFromDetailRelative(getContext(), item.getId());
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden button's space, so the header does not shift
     * when the state flips.
     */
    public void updateSubscribedStatus(boolean isSubscribed) {
        if (isSubscribed) {
            lookTV.setVisibility(View.VISIBLE);
            subscribeTV.setVisibility(View.INVISIBLE);
        } else {
            lookTV.setVisibility(View.INVISIBLE);
            subscribeTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The light icon marks a praised state. A count of zero or less shows five spaces instead of
     * "0", so the label keeps its place.
     */
    public void updatePraiseStatus(boolean isPraised, int count) {
        KLog.d("updatePraiseStatus praised:" + isPraised + " count:" + count);
        int iconId = R.drawable.comment_zan;
        if (isPraised) {
            iconId = R.drawable.comment_zan_light;
        }
        if (praisedIV != null) {
            praisedIV.setImageResource(iconId);
        }
        if (praisedCountTV != null) {
            if (count > 0)
                praisedCountTV.setText("" + count);
            else {
                praisedCountTV.setText("     ");
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        KLog.d(" visibility " + visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d(" Attached");
    }

    //点播当前期的资源获取
    private void getIssueVideoList() {
        // Runs only when the current-issue flag is 1 and tianmaiId is non-empty. Otherwise no
        // request is made and mCurIssueLayout keeps the layout's own visibility.
        if (videoDetailBean != null && (videoDetailBean.getCurrentIssueFlag() == 1) && !TextUtils.isEmpty(videoDetailBean.getTianmaiId())) {
            if (mIssueRequest != null) {
                mIssueRequest.cancel();
                mIssueRequest = null;
            }
            mIssueRequest = HttpRequestManager.getInstance().createGetCurrentIssueListRequest();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("videoId", videoDetailBean.getId()));
            params.add(new NameValuePair("tianmaiId", videoDetailBean.getTianmaiId()));
            HttpRequestManager.addRequestParams(mIssueRequest, params);
            // This request uses "what" 0, since its callback does not check the code.
            HttpRequestManager.getInstance().addToRequestQueue(0, mIssueRequest, new BaseOnResponseListener() {
                @Override
                protected void onSuccess(int what, BaseRespBean response) {
                    super.onSuccess(what, response);
                    // Drops the result if the host activity is gone, so no views are updated after
                    // the screen closes.
                    if (mActivity == null || mActivity.isDestroyed() || mProgramAdapter == null) {
                        return;
                    }
                    if (response != null) {
                        PageVideoListBean pageBean = response.parseData(PageVideoListBean.class);
                        List<VideoBean> dataList;
                        // A null parse result changes nothing. An empty row list hides the issue
                        // area.
                        if (pageBean != null) {
                            if (pageBean.getRows() != null && pageBean.getRows().size() > 0) {
                                dataList = pageBean.getRows();
                                mCurIssueLayout.setVisibility(View.VISIBLE);
                                mIssueAdapter.setData(dataList);
                            } else {
                                mCurIssueLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    //与当前视频相关联的推荐视频信息
    private void getRelationVideoList(final int what) {
        // Runs only when the related flag is 1. Otherwise mPastProgramLayout keeps the layout's
        // own visibility.
        if (videoDetailBean != null && videoDetailBean.getRelatedFlag() == 1) {
            // REFRESH starts from page 0. MORE asks for the page after the last one that
            // succeeded, so a failed MORE request is retried with the same page next time.
            if (what == HTTP_REQUEST_PROGRAM_REFRESH) {
                mProgramCurIdx = 0;
                mProgramNextIdx = 0;
            } else if (what == HTTP_REQUEST_PROGRAM_MORE) {
                mProgramNextIdx = mProgramCurIdx + 1;
            }

            if (mProgramRequest != null) {
                mProgramRequest.cancel();
                mProgramRequest = null;
            }
            mProgramRequest = HttpRequestManager.getInstance().createGetRelatedVideoListRequest();
            String userToken = UserData.getInstance().getOauthToken();

            List<NameValuePair> params = new ArrayList<>();
            // The token is sent only when the user is logged in.
            if (!TextUtils.isEmpty(userToken)) {
                params.add(new NameValuePair("token", userToken));
            }
            params.add(new NameValuePair("videoId", videoDetailBean.getId()));
            params.add(new NameValuePair("autoRelatedFlag", videoDetailBean.getAutoRelatedFlag()));
            // idx is an item offset: page 1 with a page size of 20 sends idx 20 and size 20.
            params.add(new NameValuePair("idx", mProgramNextIdx * mProgramPageSize));
            params.add(new NameValuePair("size", mProgramPageSize));
            params.add(new NameValuePair("resourceType", 1));
            if (!TextUtils.isEmpty(albumId)) {
                params.add(new NameValuePair("albumId", albumId));
            }
            HttpRequestManager.addRequestParams(mProgramRequest, params);
            HttpRequestManager.getInstance().addToRequestQueue(what, mProgramRequest, new BaseOnResponseListener() {
                @Override
                protected void onSuccess(int what, BaseRespBean response) {
                    super.onSuccess(what, response);
                    if (mActivity == null || mActivity.isDestroyed() || mProgramAdapter == null) {
                        return;
                    }
                    if (response != null) {
                        PageVideoListBean pageBean = response.parseData(PageVideoListBean.class);
                        List<VideoBean> dataList;
                        if (pageBean != null) {
                            if (what == HTTP_REQUEST_PROGRAM_REFRESH) {
                                if (pageBean.getRows() != null && pageBean.getRows().size() > 0) {
                                    dataList = pageBean.getRows();
                                    mPastProgramLayout.setVisibility(View.VISIBLE);
                                    mProgramAdapter.setData(dataList);

                                    //如果返回的结果集大于已有的
                                    if (pageBean.getTotalCount() > dataList.size()) {
                                        setProgramMoreListener();
                                    }
                                } else {
                                    mPastProgramLayout.setVisibility(View.GONE);
                                }
                            } else if (what == HTTP_REQUEST_PROGRAM_MORE) {
                                // The current page moves forward only here, after a MORE request
                                // succeeds.
                                mProgramCurIdx = mProgramNextIdx;
                                mProgramAdapter.addAll(pageBean.getRows());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers the footer layout and the listener that asks for the next page. It also sets the
     * layout the adapter shows when no more rows come.
     */
    private void setProgramMoreListener() {
        mProgramAdapter.setMore(R.layout.video_detail_item_more_view, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getRelationVideoList(HTTP_REQUEST_PROGRAM_MORE);
            }
        });
        mProgramAdapter.setNoMore(R.layout.video_detail_item_no_more_view);
    }

    /**
     * Runs only for content whose reward flag is 1. It asks for up to 36 users under "what" 1002,
     * and the callback passes the total and the rows to addGratuityUserView.
     */
    private void getGiftUserList() {
        if (videoDetailBean == null) {
            return;
        } else if ((videoDetailBean != null) && (videoDetailBean.getRewardFlag() != 1)) {
            return;
        }
        Request mGiftRequest = HttpRequestManager.getInstance().createGetGratuityRealtimeListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", videoDetailBean.getChannelId()));
        params.add(new NameValuePair("contentId", videoDetailBean.getId()));
        params.add(new NameValuePair("count", PAGECOUNT * 3));
        params.add(new NameValuePair("contentType", "vod"));

        HttpRequestManager.addRequestParams(mGiftRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(1002, mGiftRequest, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean response) {
                super.onSuccess(what, response);
                if (response != null) {
                    GratuityBean gratuityBean = response.parseData(GratuityBean.class);
                    if (gratuityBean != null) {
                        addGratuityUserView(gratuityBean.getTotalUser(), gratuityBean.getRows());
                    }
                }
            }
        });
    }

    private void createTestData() {
        String channelHeader = videoDetailBean.getChannelIcon();
        List<GratuityUserBean> dataList = new ArrayList<>();
        for (int idx = 0; idx < 19; idx++) {
            GratuityUserBean bean = new GratuityUserBean();
            bean.setUserPhoto(channelHeader);
            dataList.add(bean);
        }
        addGratuityUserView(19, dataList);
    }

    /**
     * Shows the count label only when the total is above zero. The rows are split by size: 13
     * users give 12 on row 1 and 1 on row 2, and 30 give 12, 12 and 6. Icons are appended to the
     * rows without clearing them first.
     */
    private void addGratuityUserView(int totalCount, List<GratuityUserBean> userList) {
        if (totalCount > 0) {
            giftIconLL.setVisibility(View.VISIBLE);
            giftCountTV.setVisibility(View.VISIBLE);
            giftCountTV.setText(totalCount + "人已打赏");
            curTotalUser = totalCount;
        }
        if (userList != null && userList.size() > 0) {
            curUserList = userList;
            int realCount = userList.size();
            if (realCount <= PAGECOUNT) {
                addUserIcon(userList, giftLine1);
            } else if ((realCount <= 2 * PAGECOUNT) && (realCount > PAGECOUNT)) {
                addUserIcon(userList.subList(0, PAGECOUNT), giftLine1);
                addUserIcon(userList.subList(PAGECOUNT, realCount), giftLine2);
            } else if (realCount > 2 * PAGECOUNT) {
                addUserIcon(userList.subList(0, PAGECOUNT), giftLine1);
                addUserIcon(userList.subList(PAGECOUNT, 2 * PAGECOUNT), giftLine2);
                addUserIcon(userList.subList(2 * PAGECOUNT, realCount), giftLine3);
                // The "more" icon check runs only when the third row was filled from this list.
                replaceLastIconIfNeed();
            }
        }
    }

    /**
     * Adds at most PAGECOUNT icons to one row and makes that row visible. Null icons are skipped.
     */
    private void addUserIcon(List<GratuityUserBean> userList, LinearLayout giftLine) {
        if (giftLine == null) {
            return;
        }
        if (userList != null && userList.size() > 0) {
            giftLine.setVisibility(View.VISIBLE);
            for (int idx = 0; idx < userList.size() && idx < PAGECOUNT; idx++) {
                View child = createSingleUserIcon(userList.get(idx));
                if (child != null) {
                    giftLine.addView(child);
                }
            }
        }
    }

    /**
     * When the server reports more than 36 givers and the third row is full, its twelfth icon is
     * replaced with a "more" icon. For example, a total of 50 with 36 rows shows 35 faces and the
     * "more" icon.
     */
    private void replaceLastIconIfNeed() {
        if ((curTotalUser > 3 * PAGECOUNT) && (giftLine3.getVisibility() == View.VISIBLE)
                && (giftLine3.getChildCount() == PAGECOUNT)) {
            View moreView = getMoreView();
            if (moreView != null) {
                giftLine3.removeViewAt(PAGECOUNT - 1);
                giftLine3.addView(moreView);
            }
        }
    }

    /**
     * 打赏后添加自己的头像
     */
    public void addSelfViewAfterGratuity() {
        // The nickname and avatar come from stored user keys. Without a user id, nothing is added.
        String selfNickName = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
        String selfUserId = UserData.getInstance().getUserId();
        String selfUserHeadPic = UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO", "");

        if (!TextUtils.isEmpty(selfUserId)) {
            GratuityUserBean bean = new GratuityUserBean();
            bean.setUid(selfUserId);
            bean.setUserPhoto(selfUserHeadPic);
            bean.setName(selfNickName);
            boolean isExist = false;

            // Matches on uid, so a user who already appears in the list is not added or counted
            // again.
            if (curUserList != null && curUserList.size() > 0) {
                for (GratuityUserBean singleBean : curUserList) {
                    if (singleBean.getUid().equals(selfUserId)) {
                        isExist = true;
                        break;
                    }
                }
            }

            if (!isExist) {
                // The count and label rise by one even when all three rows are full, in which case
                // the icon itself is not placed.
                curTotalUser = curTotalUser + 1;
                if (curUserList != null) {
                    curUserList.add(bean);
                } else {
                    curUserList = new ArrayList<>();
                    curUserList.add(bean);
                }
                giftIconLL.setVisibility(View.VISIBLE);
                giftCountTV.setVisibility(View.VISIBLE);
                giftCountTV.setText(curTotalUser + "人已打赏");
                //添加到第一个未满的行
                View child = createSingleUserIcon(bean);
                if (child != null) {
                    // The icon goes into the first row with fewer than PAGECOUNT children. A row
                    // ending in the "more" icon has twelve children and counts as full.
                    if (giftLine1.getChildCount() < PAGECOUNT) {
                        giftLine1.setVisibility(View.VISIBLE);
                        giftLine1.addView(child);
                    } else if (giftLine2.getChildCount() < PAGECOUNT) {
                        giftLine2.setVisibility(View.VISIBLE);
                        giftLine2.addView(child);
                    } else if (giftLine3.getChildCount() < PAGECOUNT) {
                        giftLine3.setVisibility(View.VISIBLE);
                        giftLine3.addView(child);
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null user; addUserIcon skips null results.
     */
    private View createSingleUserIcon(GratuityUserBean singleUser) {
        if (singleUser != null) {
            String channelHeader = singleUser.getUserPhoto();
            return createSingleUserIcon(channelHeader);
        }
        return null;
    }

    /**
     * Inflates without a parent, so the caller's addView decides the placement. The image loads
     * only for a non-empty URL, otherwise the layout's default image stays.
     */
    private View createSingleUserIcon(String userHead) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View iconView = inflater.inflate(R.layout.video_detail_user_icon, null, false);
        if (iconView != null) {
            RoundCornerImageView userImageView = iconView.findViewById(R.id.user_logo_icon);
            if (userImageView != null && !TextUtils.isEmpty(userHead)) {
                int channelIconWith = CommonUtil.dp2px(getContext(), 40);
                RequestOptions options = new RequestOptions().
                        centerCrop()
                        .placeholder(R.drawable.channel_logo_default_no_frame)
                        .error(R.drawable.channel_logo_default_no_frame)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(AppApplication.getApp().getApplicationContext())
                        .load(ImageProcessHelper.getResizedWidthImgUrl(userHead, channelIconWith))
                        .apply(options)
                        .into(userImageView);
            }
        }
        return iconView;
    }

    /**
     * Uses the same icon layout as the avatars, so the "more" icon matches their size and spacing.
     */
    private View getMoreView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View iconView = inflater.inflate(R.layout.video_detail_user_icon, null, false);
        if (iconView != null) {
            RoundCornerImageView userImageView = iconView.findViewById(R.id.user_logo_icon);
            if (userImageView != null) {
                userImageView.setImageResource(R.drawable.gift_more_icon);
            }
        }
        return iconView;
    }

    /**
     * Without this callback, tapping an issue only moves the selection, and the go-back text does
     * nothing.
     */
    public void setIssuePlayCallBack(IssuePlayCallBack callBack) {
        this.mIssueCallBack = callBack;
    }
}
