/*
 * Turns a list of RawBean rows for a subject page into RecyclerView cells. getViewType passes each
 * row's rawType through as the view type, except for type 1005 rows, where ViewHolderHelper picks
 * a content code from the row's content type and content. OnCreateViewHolder maps each code to a
 * layout and holder. OnBindViewHolder picks a branch from the holder's class and casts the row's
 * rawData to the bean that holder expects. The summary flag from the constructor is applied to
 * holders when they are created, and the more-click and label listeners are handed to their
 * holders each time those holders are bound.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.biz.BizSubject.RawBean;
import com.elnenix.yangfan.ui.viewholder.AudioBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewBigImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewSingleImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewThreeImgHolder;
import com.elnenix.yangfan.ui.viewholder.SubjectCommentViewHolder;
import com.elnenix.yangfan.ui.viewholder.SubjectLabelViewHolder;
import com.elnenix.yangfan.ui.viewholder.SubjectLordMoreViewHolder;
import com.elnenix.yangfan.ui.viewholder.SubjectPicViewHolder;
import com.elnenix.yangfan.ui.viewholder.SubjectRowDataBigViewHolder;
import com.elnenix.yangfan.ui.viewholder.SubjectRowDataSmallViewHolder;
import com.elnenix.yangfan.ui.viewholder.SubjectRowTitleViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.List;

/**
 * desc   : 专题内容列表Adapter
 */
public class SubjectContentListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Only the constructor sets this, so it stays fixed for the adapter's life. It is passed to
     * setShowSummury on the info, video, subject, live, audio and album holders when they are
     * created, but not on the link holders.
     */
    private boolean mShowRcmdStyleSummury = false;

    public SubjectContentListAdapter(Context context, boolean showRcmdStyleSummury) {
        super(context);
        mShowRcmdStyleSummury = showRcmdStyleSummury;
    }
    /**
     * Null until setOnMoreClickListener is called. It is passed to SubjectLordMoreViewHolder on
     * every bind, so a listener set later reaches that holder at its next bind.
     */
    private MoreColumnDataClickListener onMoreClickListener = null;

    public MoreColumnDataClickListener getOnMoreClickListener() {
        return onMoreClickListener;
    }

    public void setOnMoreClickListener(MoreColumnDataClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    /**
     * Row types other than 1005 become the view type unchanged, so the rawType codes must match
     * the codes tested in OnCreateViewHolder. For a 1005 row, rawData must be a RowContentBean.
     * The code the helper returns should be one of 151, 201–203, 251–253, 401–403, 501, 601–603 or
     * 701; any other code ends up as an EmptyViewHolder.
     */
    @Override
    public int getViewType(int position) {
        RawBean item = (RawBean) getItem(position);
        int rawType = item.rawType;
        if (rawType == 1005) {
            SubjectDataBean.RowContentBean content = (SubjectDataBean.RowContentBean) item.rawData;
            return ViewHolderHelper.getRcmdTypeByDataType( content.getType(), content.getContent());
        }
        return rawType;
    }

    /**
     * The seven subject row types are checked first, and the content codes are handled in the
     * switch. Every content holder except the three link ones gets the summary flag at creation.
     * An unrecognised code is logged and gets an EmptyViewHolder built on the parent.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1001) {//大banner图
            View view = inflate(parent, R.layout.subject_detail_pic_litem);
            return new SubjectPicViewHolder(view);
        } else if (viewType == 1003) {//头部标签式频道
            View view = inflate(parent, R.layout.subject_detail_label_litem);
            return new SubjectLabelViewHolder(view);
        } else if (viewType == 1004) {//行标题
            View view = inflate(parent, R.layout.subject_detail_rowtitle_litem);
            return new SubjectRowTitleViewHolder(view);
        } else if (viewType == 1011) {//刷新更多接口
            View view = inflate(parent, R.layout.subject_detail_loadmore_litem);
            return new SubjectLordMoreViewHolder(view);
        } else if (viewType == 1006) {//精选评论
            View view = inflate(parent, R.layout.subject_detail_comment_litem);
            return new SubjectCommentViewHolder(view);
        } else if (viewType == 1009) {//大轮询图
            View view = inflate(parent, R.layout.subject_detail_sl_big_item);
            return new SubjectRowDataBigViewHolder(view);
        } else if (viewType == 1010) {//小轮询图
            View view = inflate(parent, R.layout.subject_detail_sl_item);
            return new SubjectRowDataSmallViewHolder(view);
        } else {
            switch (viewType) {
                case 201://资讯单图
                    View infoSingleView = inflate(parent, R.layout.col_content_info_item_single_img);
                    InfoSingleImgViewHolder infoSingleImgViewHolder = new InfoSingleImgViewHolder(infoSingleView);
                    infoSingleImgViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return infoSingleImgViewHolder;
                case 202://资讯三图
                    View infoThreeView = inflate(parent, R.layout.col_content_info_item_three_img);
                    InfoThreeImgViewHolder infoThreeImgViewHolder = new InfoThreeImgViewHolder(infoThreeView);
                    infoThreeImgViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return infoThreeImgViewHolder;
                case 203://资讯大图
                    View infoBigView = inflate(parent, R.layout.col_content_info_item_big_img);
                    InfoBigImgViewHolder infoBigImgViewHolder = new InfoBigImgViewHolder(infoBigView);
                    infoBigImgViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return infoBigImgViewHolder;
                case 251://链接单图
                    View linkSingleView = inflate(parent, R.layout.col_content_link_item_single_img);
                    return new LinkSingleImgViewHolder(linkSingleView);
                case 252://链接三图
                    View linkThreeView = inflate(parent, R.layout.col_content_link_item_three_img);
                    return new LinkThreeImgViewHolder(linkThreeView);
                case 253://链接大图
                    View linkBigView = inflate(parent, R.layout.col_content_link_item_big_img);
                    return new LinkBigImgViewHolder(linkBigView);
                case 401://视频单图
                    View videoSingleView = inflate(parent, R.layout.col_content_rcmd_video_item_single_img);
                    RcmdVideoViewSingleImgHolder rcmdVideoViewSingleImg = new RcmdVideoViewSingleImgHolder(videoSingleView);
                    rcmdVideoViewSingleImg.setShowSummury(mShowRcmdStyleSummury);
                    return rcmdVideoViewSingleImg;
                case 402:// 视频-大图
                    View videoBigView = inflate(parent, R.layout.col_content_rcmd_video_item_big_img);
                    RcmdVideoViewBigImgHolder rcmdVideoViewBigImgHolder = new RcmdVideoViewBigImgHolder(videoBigView);
                    rcmdVideoViewBigImgHolder.setShowSummury(mShowRcmdStyleSummury);
                    return rcmdVideoViewBigImgHolder;
                case 403: //视频-三图
                    View videoThreeView = inflate(parent, R.layout.col_content_rcmd_video_item_three_img);
                    RcmdVideoViewThreeImgHolder rcmdVideoViewThreeImgHolder = new RcmdVideoViewThreeImgHolder(videoThreeView);
                    rcmdVideoViewThreeImgHolder.setShowSummury(mShowRcmdStyleSummury);
                    return rcmdVideoViewThreeImgHolder;
                case 501: //专题推荐-单图
                    View subjectSingleView = inflate(parent, R.layout.col_content_rcmd_subject_item);
                    RcmdSubjectViewHolder rcmdSubjectViewHolder = new RcmdSubjectViewHolder(subjectSingleView);
                    rcmdSubjectViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return rcmdSubjectViewHolder;

                case 151: //直播推荐
                    View liveView = inflate(parent, R.layout.col_content_rcmd_live_item);
                    RcmdLiveViewHolder rcmdLiveViewHolder = new RcmdLiveViewHolder(liveView);
                    rcmdLiveViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return rcmdLiveViewHolder;
                case 601:
                    View audioSingleView = inflate(parent, R.layout.col_content_audio_single_img_item);
                    AudioSingleImgViewHolder audioSingleImgViewHolder = new AudioSingleImgViewHolder(audioSingleView);
                    audioSingleImgViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return audioSingleImgViewHolder;

                case 602:
                    View audioBigView = inflate(parent, R.layout.col_content_audio_big_img_item);
                    AudioBigImgViewHolder audioBigImgViewHolder = new AudioBigImgViewHolder(audioBigView);
                    audioBigImgViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return audioBigImgViewHolder;

                case 603:
                    View audioThreeView = inflate(parent, R.layout.col_content_audio_three_img_item);
                    AudioThreeImgViewHolder audioThreeImgViewHolder = new AudioThreeImgViewHolder(audioThreeView);
                    audioThreeImgViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return audioThreeImgViewHolder;

                case 701:
                    View albumView = inflate(parent, R.layout.col_content_rcmd_album_item);
                    RcmdAlbumViewHolder rcmdAlbumViewHolder = new RcmdAlbumViewHolder(albumView);
                    rcmdAlbumViewHolder.setShowSummury(mShowRcmdStyleSummury);
                    return rcmdAlbumViewHolder;

                default:
                    //未知类型，打印类型后返回空ViewHolder
                    KLog.i("unknown viewType:" + viewType);
                    return new EmptyViewHolder(parent);
            }
        }

    }

    /**
     * Passing attachToRoot false lets the RecyclerView add the view itself, while the parent still
     * supplies layout params so the root's size attributes take effect.
     */
    private View inflate(ViewGroup parent, int subjectCommentLitem) {
        return LayoutInflater.from(parent.getContext()).inflate(subjectCommentLitem, parent, false);
    }

    //标签回调
    private TagAdapter.OnItemClickListener mLabelListener;

    /**
     * Dispatch goes by holder class, not view type, so each cast assumes the row type that created
     * the holder. A 1001 row holds a DetailBean, 1004 and 1011 rows hold a RowBean, and a 1006 row
     * holds a CommentBean. The label and carousel holders take the whole RawBean. Any other
     * holder, including EmptyViewHolder, reaches the column branch. There rawData is converted
     * from a RowContentBean to a ColumnContentBean and bound with mContext and isScrolling, which
     * are declared in the base adapter.
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        RawBean item = (RawBean) getItem(position);
        if (holder instanceof SubjectPicViewHolder) {//大banner图
            ((SubjectPicViewHolder) holder).bindPicViewData((SubjectDataBean.DetailBean) item.rawData);
        } else if (holder instanceof SubjectRowTitleViewHolder) {//行标题
            ((SubjectRowTitleViewHolder) holder).bindRowTitleViewData((SubjectDataBean.RowBean) item.rawData);
        } else if (holder instanceof SubjectLordMoreViewHolder) {//刷新更多接口
            ((SubjectLordMoreViewHolder) holder).bindViewData((SubjectDataBean.RowBean) item.rawData, item, position, onMoreClickListener, this);
        } else if (holder instanceof SubjectLabelViewHolder) {//头部标签式频道
            ((SubjectLabelViewHolder) holder).bindLabelViewData(item, mLabelListener);
        } else if (holder instanceof SubjectCommentViewHolder) {//精选评论
            ((SubjectCommentViewHolder) holder).bindCommentViewData((SubjectDataBean.CommentBean) item.rawData);
        } else if (holder instanceof SubjectRowDataBigViewHolder) {//大轮询图
            ((SubjectRowDataBigViewHolder) holder).bindRowDataBigViewData(item);
        } else if (holder instanceof SubjectRowDataSmallViewHolder) {//小轮询图
            ((SubjectRowDataSmallViewHolder) holder).bindRowDataSmallViewData(item);
        } else {
            //---------------------栏目Item处理--------------------------------------
            ColumnContentBean contentBean = ((SubjectDataBean.RowContentBean) item.rawData).covert2ColumnContentBean();
            // Each content holder gets the converted bean and the scrolling flag, and the link
            // holders also get a constant true. An EmptyViewHolder matches none of these checks
            // and is left unbound.
            if (holder instanceof InfoBigImgViewHolder) {
                ((InfoBigImgViewHolder) holder).bindInfoBigImgViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof InfoSingleImgViewHolder) {
                ((InfoSingleImgViewHolder) holder).bindInfoSingleImgViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof InfoThreeImgViewHolder) {
                ((InfoThreeImgViewHolder) holder).bindInfoThreeImgViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof RcmdAlbumViewHolder) {
                ((RcmdAlbumViewHolder) holder).bindRcmdAlbumViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof RcmdLiveViewHolder) {
                ((RcmdLiveViewHolder) holder).bindRcmdLiveViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof RcmdVideoViewBigImgHolder) {
                ((RcmdVideoViewBigImgHolder) holder).bindRcmdVideoViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof RcmdVideoViewSingleImgHolder) {
                ((RcmdVideoViewSingleImgHolder) holder).bindRcmdVideoSingleImgViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof RcmdVideoViewThreeImgHolder) {
                ((RcmdVideoViewThreeImgHolder) holder).bindRcmdVideoThreeImgViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof RcmdSubjectViewHolder) {
                ((RcmdSubjectViewHolder) holder).bindRcmdSubjectData(mContext, contentBean, isScrolling);
            } else if (holder instanceof LinkSingleImgViewHolder) {
                ((LinkSingleImgViewHolder) holder).bindLinkSingleImgViewHolder(mContext, contentBean, isScrolling, true);
            } else if (holder instanceof LinkThreeImgViewHolder) {
                ((LinkThreeImgViewHolder) holder).bindLinkThreeImgViewHolder(mContext, contentBean, isScrolling, true);
            } else if (holder instanceof LinkBigImgViewHolder) {
                ((LinkBigImgViewHolder) holder).bindLinkBigImgViewHolder(mContext, contentBean, isScrolling, true);
            } else if (holder instanceof AudioSingleImgViewHolder) {
                ((AudioSingleImgViewHolder) holder).bindAudioViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof AudioBigImgViewHolder) {
                ((AudioBigImgViewHolder) holder).bindAudioBigImgViewHolder(mContext, contentBean, isScrolling);
            } else if (holder instanceof AudioThreeImgViewHolder) {
                ((AudioThreeImgViewHolder) holder).bindAudioThreeImgViewHolder(mContext, contentBean, isScrolling);
            }
        }
    }

    /**
     * Scans the rows from the top and returns the index of the first row-title row (1004) whose
     * RowBean column id equals columnId. It returns -1 for an empty id or when nothing matches.
     * Example: for rows [banner 1001, label 1003, title 1004 with column "a"], "a" gives 2 and "b"
     * gives -1. Null entries are skipped, and only 1004 rows are cast, so the rawData of other
     * rows never matters here.
     */
    public int getColumnTitlePosition(String columnId) {
        if (TextUtils.isEmpty(columnId)) {
            return -1;
        }

        List allData = getAllData();
        if (allData != null && allData.size() > 0) {
            for (int i = 0; i < allData.size(); i++) {
                RawBean rawBean = (RawBean) allData.get(i);
                if (rawBean != null) {
                    if (rawBean.rawType == 1004
                            && columnId.equals(((SubjectDataBean.RowBean) rawBean.rawData).getColumnId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The listener is stored and passed to SubjectLabelViewHolder on each bind, so it must be set
     * before the label row binds for that bind to receive it.
     */
    public void setOnLabelItemClickListener(TagAdapter.OnItemClickListener listener) {
        this.mLabelListener = listener;
    }

    /**
     * The handler receives the row bean, the wrapping RawBean, the row's adapter position and the
     * adapter that raised the click.
     */
    public interface MoreColumnDataClickListener {
        void onMoreClick(SubjectDataBean.RowBean rowBean, RawBean rawBean, int position, SubjectContentListAdapter adapter);
    }
}
