/*
 * Binds one anchor-recommended live card in a list from a ColumnContentBean, reading either a
 * ProgramBean (content type 2) or a VideoBean (type 5) and ignoring any other type.
 * bindProgramData first copies the shared fields out of whichever bean applies. It then sizes the
 * cover, fills channel, title, time, tags and counters, and wires every button. Per-item state
 * that can change after loading, such as the praise, collect and subscribe flags and the praise
 * count, is read from AnchorRecmLiveOperateListener by content id rather than from the bean. Each
 * click is passed back to that listener or to GotoActivityHelper, and the inner TagAdapter
 * supplies tag views to the FlowTagLayout.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.FlowTagLayout;
import com.elnenix.yangfan.component.flowlayout.OnInitSelectedPosition;
import com.elnenix.yangfan.component.flowlayout.OnTagSelectListener;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.activity.AnchorRecmondContentFragment;

import java.util.ArrayList;
import java.util.List;

public class AnchorRecmLiveViewHolder extends BaseViewHolder {

    /**
     * Channel header row; tapping it opens the channel page for the bound channel id.
     */
    private View channelRl;

    private ImageView channelLogoIv;

    private TextView channelNameTv;

    private TextView programStatusTv;

    /**
     * Subscribe button; its background reflects the listener's subscribe flag and its click asks
     * the listener to change the subscription.
     */
    private TextView channelSubscribedStatus;

    /**
     * Container around the cover whose height is set on every bind to match the cover's aspect
     * ratio.
     */
    private RelativeLayout coverRl;

    private GlideImageView coverIv;

    /**
     * Overlay on the cover that opens the detail or player screen for the item.
     */
    private View clickView;

    private ImageView playIv;

    private TextView programNameTv;

    /**
     * Shows the comma-separated tag labels and is hidden when the item has none.
     */
    private FlowTagLayout tag_ll;

    private TextView programTimeTv;

    private View share_ll;

    private View comment_ll;

    private View collect_ll;

    private View like_ll;

    private ImageView shareIv;

    private ImageView commmentIv;

    private ImageView collectIv;

    /**
     * Icon of the heart row (like_ll), which is separate from the praise row.
     */
    private ImageView xinIv;

    private TextView commmentCountTv;

    private TextView xinCountTv;

    private TextView praiseCountTv;

    private ImageView praiseIv;

    private View praise_ll;


    /**
     * Inflates the card without attaching it to parent, because the list attaches it later, and
     * looks up each view once so binds only update them.
     */
    public AnchorRecmLiveViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_anchor_recm_live_item, parent, false));
        channelRl = itemView.findViewById(R.id.channel_rl);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_icon);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        programStatusTv = (TextView) itemView.findViewById(R.id.program_status);
        channelSubscribedStatus = (TextView) itemView.findViewById(R.id.subscribe_txt);
        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        clickView = itemView.findViewById(R.id.click_view);
        playIv = (ImageView) itemView.findViewById(R.id.paly_icon);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        tag_ll = (FlowTagLayout) itemView.findViewById(R.id.album_label_layout);
        programTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
        share_ll = itemView.findViewById(R.id.share_ll);
        comment_ll = itemView.findViewById(R.id.comment_ll);
        collect_ll = itemView.findViewById(R.id.collect_ll);
        like_ll = itemView.findViewById(R.id.like_ll);
        // The share, comment, collect, like and praise rows use the same child ids (iv_icon,
        // tv_number), so each icon and count is looked up inside its own row rather than in
        // itemView.
        shareIv = share_ll.findViewById(R.id.iv_icon);
        commmentIv = comment_ll.findViewById(R.id.iv_icon);
        collectIv = collect_ll.findViewById(R.id.iv_icon);
        xinIv = like_ll.findViewById(R.id.iv_icon);
        commmentCountTv = comment_ll.findViewById(R.id.tv_number);
        xinCountTv = like_ll.findViewById(R.id.tv_number);
        praise_ll = itemView.findViewById(R.id.praise_ll);
        praiseIv = praise_ll.findViewById(R.id.iv_icon);
        praiseCountTv = praise_ll.findViewById(R.id.tv_number);
    }

    /**
     * Fills the card for contentBean at adapter position, which is passed back with share, collect
     * and praise clicks. Returns with nothing changed when contentBean is null, its type is
     * neither 2 nor 5, or the typed bean cannot be obtained. autoLoadImage is forwarded to the
     * cover load. operateListener may be null; then the subscribe button shows as not subscribed,
     * the praise count comes from the bean, and only the comment, cover and channel taps do
     * anything.
     */
    public void bindProgramData(final ColumnContentBean contentBean, final Context context, boolean autoLoadImage, final AnchorRecmondContentFragment.AnchorRecmLiveOperateListener operateListener, final int position) {
        if (contentBean == null) return;
        String chnId;
        String tagId;
        String channelName;
        String programName;
        String channelIcon;
        String startTime;
        String coverUrl;
        long comments;
        long praiseCnt;
        ProgramBean programBean = null;
        VideoBean videoBean = null;
        // Stays -1 unless a ProgramBean supplies it, so video items keep -1; only the value 2
        // changes navigation and cover shape.
        int hsvsFlag = -1;
        if (2 == contentBean.getType()) {
            programBean = contentBean.getContentBean(ProgramBean.class);
            if (programBean == null) return;
            comments = programBean.getComments();
            chnId = programBean.getChannelId();
            tagId = programBean.getTagId();
            channelName = programBean.getChannelName();
            programName = programBean.getProgramName();
            channelIcon = programBean.getChannelIcon();
            startTime = programBean.getStartTime();
            // The raw time is converted to its display string here, in both branches, so later
            // code can set it directly.
            startTime = DateUtil.getComDateTimeStr(startTime);
            coverUrl = programBean.getStills();
            hsvsFlag = programBean.getHsvsFlag();
            praiseCnt = programBean.getPraiseCnt();
        } else if (5 == contentBean.getType()) {
            videoBean = contentBean.getContentBean(VideoBean.class);
            if (videoBean == null) return;
            comments = videoBean.getComments();
            chnId = videoBean.getChannelId();
            tagId = videoBean.getTagId();
            channelName = videoBean.getChannelName();
            programName = videoBean.getName();
            channelIcon = videoBean.getChannelIcon();
            startTime = videoBean.getDisplayTime();
            startTime = DateUtil.getComDateTimeStr(startTime);
            coverUrl = videoBean.getStills();
            praiseCnt = videoBean.getPraiseCnt();
        } else {
            return;
        }

        //内容id
        String contentId = contentBean.getContentId();
        // The cover spans the full screen width, and its height defaults to 16:9; for example,
        // 1080 px wide gives 1080 * 9 / 16 = 607 px after integer division.
        int screentWidth = CommonUtil.getDeviceSize(context).x;
        int coverHeight = screentWidth * 9 / 16;


        // All rows use the same generic icon view, so each row's image is set here; doing it on
        // every bind also overwrites whatever a previous item left.
        shareIv.setImageResource(R.drawable.topic_comment_share);
        commmentIv.setImageResource(R.drawable.topic_local_comment_selector);
        collectIv.setImageResource(R.drawable.topic_comment_favorite);
        xinIv.setImageResource(R.drawable.topic_actionbar_love_selector);
        praiseIv.setImageResource(R.drawable.topic_actionbar_praise_selector);
        // Zero or negative counts hide the number with INVISIBLE rather than GONE, so the row
        // keeps its space.
        if (comments > 0) {
            commmentCountTv.setText(StringHelper.getUIFormatCount(comments));
            commmentCountTv.setVisibility(View.VISIBLE);
        } else {
            commmentCountTv.setVisibility(View.INVISIBLE);
        }

        if (operateListener != null) {
            // The listener's count, keyed by content id, replaces the bean's count; the bean value
            // is used only when there is no listener.
            praiseCnt = operateListener.getPraisedCount(contentId);
        }

        if (praiseCnt > 0) {
            praiseCountTv.setText(StringHelper.getUIFormatCount(praiseCnt));
            praiseCountTv.setVisibility(View.VISIBLE);
        } else {
            praiseCountTv.setVisibility(View.INVISIBLE);
        }

        //设置点赞状态
        if (operateListener != null) {
            // A flag of 1 means praised; any other value leaves the icon unselected.
            boolean praisedFlag = operateListener.getPraisedFlag(contentId) == 1;
            praiseIv.setSelected(praisedFlag);
        }

        if (operateListener != null) {
            boolean collectFlag = operateListener.getCollectFlag(contentId) == 1;
            collectIv.setSelected(collectFlag);
        }

        // 多次绑定时需要重新设置状态
        boolean isSubscribed = operateListener != null && operateListener.getConcernFlag(contentId, chnId) == 1;
        // 订阅按钮初始化状态
        int subScribedBgResId = isSubscribed ? R.drawable.selector_normal_subcri_bg : R.drawable.selector_normal_unsubcri_bg;
        // 2 when already subscribed, 1 otherwise. The value is fixed at bind time and captured by
        // the click listener, so the button changes action only after the item is bound again;
        // collect and praise instead re-read their flags when clicked.
        final int opType = isSubscribed ? 2 : 1;
        channelSubscribedStatus.setBackgroundResource(subScribedBgResId);
        final String chnId1 = chnId;
        channelSubscribedStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 订阅操作
                if (operateListener != null) {
                    operateListener.onSubsribeClick(opType, chnId1);
                }
            }
        });

        //分享
        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    // Hands over the whole bean and its position; the holder does no share work
                    // itself.
                    operateListener.onShareClick(contentBean, position);
                }
            }
        });

        // Captured for the comment and cover listeners, which open the full-screen activity
        // instead of program detail when this is 2; for videos it stays -1 and only the video
        // player is used.
        final int HSVSFlag = hsvsFlag;
        comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到详情
                if (2 == contentBean.getType()) {
                    if (HSVSFlag == 2) {
                        GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), contentId);
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), contentId);
                    }
                } else if (5 == contentBean.getType()) {
                    GotoActivityHelper.gotoPlayVideoActivity(v.getContext(), contentId);
                }
            }
        });

        //收藏
        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收藏/取消收藏
                if (operateListener != null) {
                    // The flag is read again at click time rather than at bind time, so repeated
                    // taps follow the listener's current state: a flag of 1 sends type 2, anything
                    // else sends type 1.
                    int collectFlag = operateListener.getCollectFlag(contentId);
                    boolean isCollected = collectFlag == 1;
                    int collectType = isCollected ? 2 : 1;
                    operateListener.onCollectClick(collectType, contentId, position);
                }
            }
        });
        //点赞
        praise_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞/取消点赞
                if (operateListener != null) {
                    // Same toggle rule as collect: a praised flag of 1 sends 2, any other value
                    // sends 1.
                    int praisedFlag = operateListener.getPraisedFlag(contentId);
                    boolean isPraised = praisedFlag == 1;
                    int praiseType = isPraised ? 2 : 1;
                    operateListener.onPraiseClick(praiseType, contentId, position);
                }
            }
        });
        //心
        like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only program items react, so videos have no heart action; the bean is parsed
                // from contentBean again and xinCountTv is passed along with it.
                if (operateListener != null && 2 == contentBean.getType()) {
                    ProgramBean bean = contentBean.parseContent(ProgramBean.class);
                    operateListener.onHeartClick(bean, xinCountTv);
                }
            }
        });

        if (2 == contentBean.getType()) {
            if (programBean != null) {
                if (programBean.getHsvsFlag() == 2) {
                    // Programs with hsvsFlag 2 get a 4:5 cover instead; for example, 1080 px wide
                    // gives 1080 * 4 / 5 = 864 px tall.
                    coverHeight = screentWidth * 4 / 5;
                }
                // Status values 1, 2 and 3 each set the live badge, play icon and time text; any
                // other value leaves those views as a previous bind set them.
                int status = programBean.getStatus();
                if (status == 1) {//未开始
                    programStatusTv.setVisibility(View.GONE);
                    playIv.setVisibility(View.INVISIBLE);
                    programTimeTv.setText("敬请期待");
                    // Instead of a time, upcoming programs show fixed text coloured by the app
                    // style through getrightBtnColor.
                    programTimeTv.setTextColor(getrightBtnColor());

                } else if (status == 2) {//直播中
                    programStatusTv.setVisibility(View.VISIBLE);
                    playIv.setVisibility(View.VISIBLE);
                    programTimeTv.setText(startTime);
                    programTimeTv.setTextColor(context.getResources().getColor(R.color.black_c11));

                } else if (status == 3) {//回看
                    programStatusTv.setVisibility(View.GONE);
                    playIv.setVisibility(View.VISIBLE);
                    programTimeTv.setText(startTime);
                    programTimeTv.setTextColor(context.getResources().getColor(R.color.black_c11));
                }
            }
        } else if (5 == contentBean.getType()) {
            // Videos never show the live badge and always show the play icon and their display
            // time.
            programStatusTv.setVisibility(View.GONE);
            playIv.setVisibility(View.VISIBLE);
            programTimeTv.setText(startTime);
            programTimeTv.setTextColor(context.getResources().getColor(R.color.black_c11));
        }

        channelNameTv.setText(channelName);
        // TextUtils.isEmpty covers both null and empty names, so either one hides the title line.
        if (TextUtils.isEmpty(programName)) {
            programNameTv.setVisibility(View.GONE);
        } else {
            programNameTv.setVisibility(View.VISIBLE);
            programNameTv.setText(programName);
        }
        //处理封面图片
        ViewGroup.LayoutParams layoutParams = coverRl.getLayoutParams();
        // The height is set on every bind because the holder is reused between 16:9 and 4:5 items;
        // the image URL is resized to screen width and loaded at the container size.
        layoutParams.height = coverHeight;
        coverRl.setLayoutParams(layoutParams);
        String coverImgUrl = ImageProcessHelper.getResizedWidthImgUrl(coverUrl, screentWidth);
        coverIv.loadImageUrl(coverImgUrl, screentWidth, coverHeight, autoLoadImage);

        // Failures while loading the channel logo are only logged, so they cannot stop the tags
        // and click handlers below from being bound.
        try {
            int channelIconSize = context.getResources().getDimensionPixelSize(R.dimen.length_36dp);

            // The logo is requested at 36dp square and center-cropped, with the default logo shown
            // as placeholder and on error; only the transformed resource is disk-cached.
            RequestOptions requestOptions = new RequestOptions()
                    .override(channelIconSize, channelIconSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // Glide is given the application context, so this request is not tied to an activity
            // lifecycle.
            Glide.with(AppApplication.getApp().getApplicationContext()).
                    load(ImageProcessHelper.getResizedWidthImgUrl(channelIcon, channelIconSize))
                    .apply(requestOptions)
                    .into(channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }


        //标签
        if (!TextUtils.isEmpty(tagId)) {
            // Tags arrive as one comma-separated string, so "a,b" gives two labels; a new adapter
            // is made on each bind, so a previous item's tags do not remain.
            String[] tags = tagId.split(",");
            List<String> data = new ArrayList<>();
            for (int i = 0; i < tags.length; i++) {
                data.add(tags[i]);
            }

            TagAdapter tagAdapter = new TagAdapter(context);
            tag_ll.setTagCheckedMode(0);
            tag_ll.setAdapter(tagAdapter);
            // The select listener has an empty body, so tapping a tag has no effect.
            tag_ll.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout layout, List<Integer> selectedList) {
                    //标签点击操作
                }
            });
            // Data is added after setAdapter, and onlyAddAll notifies the layout of the change.
            tagAdapter.onlyAddAll(data);
            tag_ll.setVisibility(View.VISIBLE);
        } else {
            tag_ll.setVisibility(View.GONE);
        }


        // Tapping the cover follows the same routing as the comment row.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");

                // 跳转到详情
                if (2 == contentBean.getType()) {
                    if (HSVSFlag == 2) {
                        GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), contentId);
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), contentId);
                    }
                } else if (5 == contentBean.getType()) {
                    GotoActivityHelper.gotoPlayVideoActivity(v.getContext(), contentId);
                }
            }
        });

        channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击频道，跳转到频道主页");
                GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), chnId);
            }
        });

    }

    /**
     * 非此界面的按钮颜色在此处改
     */
    private int getrightBtnColor() {
        // Style "1" selects the gray theme colour and any other style the main theme colour; the
        // id is resolved through the holder's context.
        int resolveColor;
        switch (AppApplication.getApp().getAppStyle()) {

            case "1":
                resolveColor = R.color.main_theme2_gray;
                break;
            default:
                resolveColor = R.color.main_theme2;
                break;
        }
        return getContext().getResources().getColor(resolveColor);

    }

    /**
     * Adapter for the tag FlowTagLayout that keeps its labels in its own list. Its type parameter
     * is named String, so inside this class String means that parameter rather than
     * java.lang.String, and items are shown through toString().
     */
    public class TagAdapter<String> extends BaseAdapter implements OnInitSelectedPosition {

        private final List<String> mDataList;

        private final Context mContext;

        public TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused; inflating with a
            // null parent means the layout_* attributes of the item's root are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_anchor_rectangle_item, null);
            TextView tagTv = (TextView) view.findViewById(R.id.tv_tag);
            tagTv.setText(mDataList.get(position).toString());
            return view;
        }

        /**
         * Appends to the items already held, so calling it twice shows the tags twice;
         * clearAndAddAll replaces them instead.
         */
        public void onlyAddAll(List<String> date) {
            mDataList.addAll(date);
            notifyDataSetChanged();
        }

        public void clearAndAddAll(List<String> date) {
            mDataList.clear();
            onlyAddAll(date);
        }

        @Override
        public boolean isSelectedPosition(int position) {
            // Reports every even position (0, 2, 4, ...) as initially selected and every odd one
            // as not selected.
            if (position % 2 == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

}
