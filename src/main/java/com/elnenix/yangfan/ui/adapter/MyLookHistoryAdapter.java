/*
 * Displays HistoryBean records in an easyrecyclerview list, each row wrapping one content layout
 * inside a shared history_item_view shell that also holds a selection icon and a click overlay.
 * setAllData replaces the list and rebuilds a list of content ids, and addAllData appends only
 * records whose id is not already there. getViewType turns a record's numeric type into a
 * view-type code, OnCreateViewHolder builds the shell and inserts the matching content layout, and
 * OnBindViewHolder sets up check mode and selection before handing the record to its holder. Check
 * mode and the selection map are shared state, changed through setShowCheck and setSelectMap.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.viewholder.AskReplyViewHolder;
import com.elnenix.yangfan.askhelp.viewholder.SeekHelpViewHolder;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.http.bean.ArticleAtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.GoodFunEatBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.AudioBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyCollectViewHolder;
import com.elnenix.yangfan.ui.viewholder.GoodBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.GoodSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.GoodThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdShortVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewBigImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewSingleImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewThreeImgHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopAudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopMultiimageViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopNoAttachViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Untyped RecyclerArrayAdapter whose items are cast to HistoryBean wherever they are read, so only
 * HistoryBean objects may be added.
 */
public class MyLookHistoryAdapter extends RecyclerArrayAdapter {

    /**
     * Used to inflate the inner content layouts and passed to every holder bind call.
     */
    private Context mContext;
    /**
     * Content ids of every record passed through setAllData or addAllData, in arrival order;
     * addAllData checks it to drop duplicates.
     */
    private List<String> mContentIds = new ArrayList<>();
    private CheckItemClickListener mListener;
    /**
     * When true, each row shows the selection icon and the click overlay; it changes only through
     * setShowCheck.
     */
    private boolean isShowCheck = false;
    /**
     * Content ids of the selected records; only the keys are read here, to choose the on or off
     * icon.
     */
    private Map<String,Object> selectMap = new HashMap<>();
    /**
     * Forwarded to most holder bind calls; this class only reads it and never assigns it after
     * initialization.
     */
    protected boolean isScrolling = false;

    /**
     * Must be set before an overlay is clicked in check mode, because the click handler calls the
     * listener without a null check.
     */
    public void setCheckItemListener(CheckItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so selections the caller makes show on the
     * next bind, and setShowCheck(false) clears the caller's map too.
     */
    public void setSelectMap(Map<String,Object> selectMap) {
        this.selectMap = selectMap;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
        // Leaving check mode drops every selection, so re-entering it starts with all icons off.
        if(!showCheck) {
            selectMap.clear();
        }
        // Rebinds every row so that visibility and icons follow the new mode.
        this.notifyDataSetChanged();
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public MyLookHistoryAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Replaces the whole list; a null list is ignored and leaves both the data and the id list
     * unchanged.
     */
    public void setAllData(List<HistoryBean> historyBeanList) {
        // Synchronized on the adapter, like addAllData, so a replace and an append cannot
        // interleave their id-list updates.
        synchronized (this) {
            KLog.d();
            if (historyBeanList != null) {
                // The id list is rebuilt from scratch, so later appends are checked only against
                // this data; duplicates inside this list are kept, because only addAllData
                // filters.
                mContentIds.clear();
                for (HistoryBean item : historyBeanList) {
                    mContentIds.add(item.getContentId());
                }
                KLog.d("set historyBeanList size : " + historyBeanList.size());
                setData(historyBeanList);
            }
        }
    }

    /**
     * Appends records, skipping any whose content id was seen before, including repeats within the
     * same batch, because each accepted id goes into mContentIds at once. Example: with ids [a, b]
     * already present, a batch [b, c, c] appends a single c. A null batch is ignored.
     */
    public void addAllData(List<HistoryBean> historyBeanList) {
        synchronized (this) {
            if (historyBeanList != null) {
                KLog.d("add historyBeanList size : " + historyBeanList.size());
                List<HistoryBean> bufList = new ArrayList<>();
                for (HistoryBean item : historyBeanList) {
                    // contains scans the whole list, so each check costs time linear in the number
                    // of ids kept.
                    if (!mContentIds.contains(item.getContentId())) {
                        mContentIds.add(item.getContentId());
                        bufList.add(item);
                    } else {
                        KLog.i("排除重复数据：" + item.getContentId() + "|" + item.getContentObj());
                    }
                }
                // Only the filtered records reach the adapter; a batch made up entirely of
                // duplicates passes an empty list.
                addAll(bufList);
            }
        }
    }

    /**
     * Maps a record's numeric type to the code that OnCreateViewHolder switches on; where the
     * layout depends on the content, the record's content bean goes to a ViewHolderHelper method
     * that picks the code. Returns -1 for an empty adapter or an unmatched type, and
     * OnCreateViewHolder turns that into an EmptyCollectViewHolder.
     */
    @Override
    public int getViewType(int position) {
        int viewType = -1;
        // Guard so that getItem is never called when there are no items.
        if (getCount() > 0) {
            HistoryBean historyBean = (HistoryBean) getItem(position);
            int type = historyBean.getType();
            // Fixed types map straight to one code; for example, type 23 always gives 202, the
            // three-image info layout.
            if (2 == type) {
                viewType = 151;
            } else if (12 == type) {
                viewType = 501;
            } else if (24 == type) { //音频
                AudioBean audioBean = historyBean.getContentBean(AudioBean.class);
                viewType = ViewHolderHelper.getAudioBeanItemViewType(audioBean);
            } else if (31 == type) {
                viewType = 801;
            } else if (32 == type) {
                viewType = 1001;
            } else if (22 == type) {
                ArticleAtlasBean bean = historyBean.getContentBean(ArticleAtlasBean.class);
                viewType = ViewHolderHelper.getInfoItemViewType(bean);
            } else if (23 == type) {
                viewType = 202;
            } else if (26 == type) {
                ScoopBean scoopBean = historyBean.getContentBean(ScoopBean.class);
                viewType = ViewHolderHelper.getScoopItemViewType(scoopBean);
            } else if (4 == type) {
                viewType = 701;
            } else if (5 == type) {
                VideoBean videoBean = historyBean.getContentBean(VideoBean.class);
                viewType = ViewHolderHelper.getVideoItemViewType(videoBean);
            } else if(33 == type) {
                viewType = 1101;
            }else if(39 == type) {
                GoodFunEatBean bean = historyBean.getContentBean(GoodFunEatBean.class);
                viewType = ViewHolderHelper.getGoodEatItemViewType(bean);
            }else if(40 == type) {
                GoodFunEatBean bean = historyBean.getContentBean(GoodFunEatBean.class);
                viewType = ViewHolderHelper.getGoodFunItemViewType(bean);
            }
        }
        return viewType;
    }

    /**
     * Every row starts from history_item_view; the content layout for the code is added into its
     * ll_history_container, and the holder receives the outer view, so the holder's lookups search
     * the whole shell including the inserted content.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Inflated against the parent without attaching, so the RecyclerView's layout params apply
        // while attachment is left to the RecyclerView.
        View view = inflate(parent, R.layout.history_item_view);
        LinearLayout parentView = (LinearLayout) view.findViewById(R.id.ll_history_container);
        KLog.d(viewType);
        switch (viewType) {
            case 701:
                // Content layouts are inflated with no parent, so their root layout_ attributes
                // are ignored and addView gives them the container's default layout params.
                parentView.addView(inflate(R.layout.col_content_rcmd_album_item));
                viewHolder = new RcmdAlbumViewHolder(view);
                break;
            case 151:
                parentView.addView(inflate(R.layout.col_content_rcmd_live_item));
                viewHolder = new RcmdLiveViewHolder(view);
                break;
            case 501:
                parentView.addView(inflate(R.layout.col_content_rcmd_subject_item));
                viewHolder = new RcmdSubjectViewHolder(view);
                break;
            case 401:
                parentView.addView(inflate(R.layout.col_content_rcmd_video_item_single_img));
                viewHolder = new RcmdVideoViewSingleImgHolder(view);
                break;
            case 402:
                parentView.addView(inflate(R.layout.col_content_rcmd_video_item_big_img));
                viewHolder = new RcmdVideoViewBigImgHolder(view);
                break;
            case 403:
                parentView.addView(inflate(R.layout.col_content_rcmd_video_item_three_img));
                viewHolder = new RcmdVideoViewThreeImgHolder(view);
                break;
            case 201:
                parentView.addView(inflate(R.layout.col_content_info_item_single_img));
                viewHolder = new InfoSingleImgViewHolder(view);
                break;
            case 202:
                parentView.addView(inflate(R.layout.col_content_info_item_three_img));
                viewHolder = new InfoThreeImgViewHolder(view);
                break;
            case 203:
                parentView.addView(inflate(R.layout.col_content_info_item_big_img));
                viewHolder = new InfoBigImgViewHolder(view);
                break;
            case 601: //音频
                parentView.addView(inflate(R.layout.col_content_audio_single_img_item));
                viewHolder = new AudioSingleImgViewHolder(view);
                break;
            case 602:
                parentView.addView(inflate(R.layout.col_content_audio_big_img_item));
                viewHolder = new AudioBigImgViewHolder(view);
                break;
            case 603:
                parentView.addView(inflate(R.layout.col_content_audio_three_img_item));
                viewHolder = new AudioThreeImgViewHolder(view);
                break;
            case 301: //新闻爆料
                parentView.addView(inflate(R.layout.col_content_scoop_item_noattach));
                viewHolder = new ScoopNoAttachViewHolder(view);
                break;
            case 303:
                parentView.addView(inflate(R.layout.col_content_scoop_item_audio));
                viewHolder = new ScoopAudioViewHolder(view);
                break;
            case 304:
                parentView.addView(inflate(R.layout.col_content_scoop_item_video));
                viewHolder = new ScoopVideoViewHolder(view);
                break;
            case 302: //多图
                parentView.addView(inflate(R.layout.col_content_scoop_item_multiimage));
                viewHolder = new ScoopMultiimageViewHolder(view);
                break;
            case 1001: //爱问问专家(回复)
                parentView.addView(inflate(R.layout.askreply_item_view));
                viewHolder = new AskReplyViewHolder(view);
                break;
            case 801: //短视频
                parentView.addView(inflate(R.layout.col_content_rcmd_short_video_big_img_item));
                viewHolder = new RcmdShortVideoViewHolder(view, 0);
                break;
            case 1101:
                parentView.addView(inflate(R.layout.seekhelp_item_view));
                viewHolder = new SeekHelpViewHolder(view);
                break;
            case 1201:
                parentView.addView(inflate(R.layout.col_content_good_item_single_img));
                viewHolder = new GoodSingleImgViewHolder(view);
                break;
            case 1202:
                parentView.addView(inflate(R.layout.col_content_good_item_three_img));
                viewHolder = new GoodThreeImgViewHolder(view);
                break;
            case 1203:
                parentView.addView(inflate(R.layout.col_content_good_item_big_img));
                viewHolder = new GoodBigImgViewHolder(view);
                break;
            // Codes 1201 to 1203 and 1301 to 1303 build identical layouts and holders, so both
            // ranges render the same way.
            case 1301:
                parentView.addView(inflate(R.layout.col_content_good_item_single_img));
                viewHolder = new GoodSingleImgViewHolder(view);
                break;
            case 1302:
                parentView.addView(inflate(R.layout.col_content_good_item_three_img));
                viewHolder = new GoodThreeImgViewHolder(view);
                break;
            case 1303:
                parentView.addView(inflate(R.layout.col_content_good_item_big_img));
                viewHolder = new GoodBigImgViewHolder(view);
                break;
            // Any code not listed, including -1, still gets the shell, but with no content layout
            // inside.
            default:
                KLog.i("unknown viewType:" + viewType);
                viewHolder = new EmptyCollectViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Runs on every bind, including recycled rows: it sets check-mode visibility, wires the
     * overlay click, picks the selection icon from selectMap, then passes the record to the
     * holder's own bind method, chosen by the holder's class.
     */
    @Override
    public void OnBindViewHolder(final BaseViewHolder holder, final int position) {
        // Both views come from history_item_view, which wraps every holder created above, so they
        // exist for all rows.
        final BImageView selectImageView = (BImageView) holder.itemView.findViewById(R.id.img_select);
        RelativeLayout clickLayout = (RelativeLayout) holder.itemView.findViewById(R.id.click_history_item_view);
        if(isShowCheck) {
            selectImageView.setVisibility(View.VISIBLE);
            clickLayout.setVisibility(View.VISIBLE);
        }else {
            selectImageView.setVisibility(View.GONE);
            clickLayout.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so that a recycled row reports its current position,
        // not the one it was first bound at; the position is fixed at bind time and does not
        // update if items move without a rebind.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("click history item view");
                mListener.onItemClick(view,position);
            }
        });
        KLog.d("bind historyBean  : " + position);
        HistoryBean historyBean = (HistoryBean) getItem(position);
        // Selection is keyed by content id, not by position, so it survives reordering and
        // appends.
        if(selectMap.containsKey(historyBean.getContentId())) {
            selectImageView.setImageResource(R.drawable.ic_select_on);
        }else {
            selectImageView.setImageResource(R.drawable.ic_select_off);
        }
        // Holders not matched here, such as the empty fallback, keep only the shell setup above;
        // the scoop no-attach and audio, ask-reply, seek-help and short-video holders are bound
        // without isScrolling.
        if (holder instanceof RcmdLiveViewHolder) {
            ((RcmdLiveViewHolder) holder).bindRcmdLiveViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof RcmdAlbumViewHolder) {
            ((RcmdAlbumViewHolder) holder).bindRcmdAlbumViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof RcmdVideoViewBigImgHolder) {
            ((RcmdVideoViewBigImgHolder) holder).bindRcmdVideoViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof RcmdShortVideoViewHolder) {
            ((RcmdShortVideoViewHolder) holder).bindRcmdShortVideoViewHolder(mContext, historyBean);
        } else if (holder instanceof RcmdVideoViewSingleImgHolder) {
            ((RcmdVideoViewSingleImgHolder) holder).bindRcmdVideoSingleImgViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof RcmdVideoViewThreeImgHolder) {
            ((RcmdVideoViewThreeImgHolder) holder).bindRcmdVideoThreeImgViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof RcmdSubjectViewHolder) {
            ((RcmdSubjectViewHolder) holder).bindRcmdSubjectData(mContext, historyBean, isScrolling);
        } else if (holder instanceof InfoSingleImgViewHolder) {
            ((InfoSingleImgViewHolder) holder).bindInfoSingleImgViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof InfoThreeImgViewHolder) {
            ((InfoThreeImgViewHolder) holder).bindInfoThreeImgViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof InfoBigImgViewHolder) {
            ((InfoBigImgViewHolder) holder).bindInfoBigImgViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof AudioSingleImgViewHolder) { //音频
            ((AudioSingleImgViewHolder) holder).bindAudioViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof AudioBigImgViewHolder) {
            ((AudioBigImgViewHolder) holder).bindAudioBigImgViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof AudioThreeImgViewHolder) {
            ((AudioThreeImgViewHolder) holder).bindAudioThreeImgViewHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof ScoopNoAttachViewHolder) { //新闻爆料
            ((ScoopNoAttachViewHolder) holder).bindScoopNoAttachHolder(mContext, historyBean);
        } else if (holder instanceof ScoopAudioViewHolder) { //音频爆料
            ((ScoopAudioViewHolder) holder).bindScoopAudioHolder(mContext, historyBean);
        } else if (holder instanceof ScoopVideoViewHolder) { //视频爆料
            ((ScoopVideoViewHolder) holder).bindScoopVideoHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof ScoopMultiimageViewHolder) { //多图
            ((ScoopMultiimageViewHolder) holder).bindScoopMultiimageHolder(mContext, historyBean, isScrolling);
        } else if (holder instanceof AskReplyViewHolder) { //爱问问专家问答
            ((AskReplyViewHolder) holder).bindAskReplyViewHolder(mContext, historyBean);
        }else if (holder instanceof SeekHelpViewHolder) { //爱问问群众回答
            ((SeekHelpViewHolder) holder).bindSeekHelpViewHolder(mContext, historyBean);
        }else if(holder instanceof GoodSingleImgViewHolder) {
            ((GoodSingleImgViewHolder) holder).bindGoodSingleImgViewHolder(mContext,historyBean,isScrolling);
        }else if(holder instanceof GoodThreeImgViewHolder) {
            ((GoodThreeImgViewHolder) holder).bindGoodThreeImgViewHolder(mContext,historyBean,isScrolling);
        }else if(holder instanceof GoodBigImgViewHolder) {
            ((GoodBigImgViewHolder) holder).bindGoodBigImgViewHolder(mContext,historyBean,isScrolling);
        }
    }

    /**
     * Parentless inflate used for the inner content layouts.
     */
    private View inflate(final int layoutRes) {
        return View.inflate(mContext, layoutRes, null);
    }

    /**
     * Inflates with the parent's context and layout params, but leaves attachment to the
     * RecyclerView.
     */
    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Receives clicks on a row's overlay in check mode, with the position captured when the row
     * was bound.
     */
    public interface CheckItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
