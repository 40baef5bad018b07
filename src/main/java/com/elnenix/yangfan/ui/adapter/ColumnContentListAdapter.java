/*
 * Turns a list of ColumnContentBean items into RecyclerView rows whose look depends on each item's
 * content type and on the column's style settings. getViewType combines a bean's type with the
 * matching field of the ColumnDataStyleBean to give a numeric view-type code. OnCreateViewHolder
 * turns that code into an inflated layout and holder, and OnBindViewHolder passes the bean to that
 * holder's own bind method. setAllData and addAllData fill the list and share the contentIds list,
 * so paged additions skip items that are already shown. Two nested item decorations add divider
 * spacing and two-column grid margins.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.viewholder.AskReplyViewHolder;
import com.elnenix.yangfan.askhelp.viewholder.SeekHelpViewHolder;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.http.bean.ArticleAtlasBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ColumnDataStyleBean;
import com.elnenix.yangfan.http.bean.GoodFunEatBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.module.FocusPicModuleViewHolder;
import com.elnenix.yangfan.ui.viewholder.AlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.BroadcastViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.GoodBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.GoodEatViewHolder;
import com.elnenix.yangfan.ui.viewholder.GoodFunViewHolder;
import com.elnenix.yangfan.ui.viewholder.GoodSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.GoodThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdShortVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewSingleImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewThreeImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoWithPlayerViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopAudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopMultiimageViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopNoAttachViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.StaggeredViewHolder;
import com.elnenix.yangfan.ui.viewholder.VideoStaggerHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers must call setColumnDataStyle before the list is laid out, because getViewType reads
 * dataStyleBean without a null check for every in-range position.
 */
public class ColumnContentListAdapter extends BaseRecyclerViewAdapter {

    public static final String PLAY_TIMES_TYPE_VIDEO = "1";
    public static final String PLAY_TIMES_TYPE_LIVE = "2";
    private ColumnDataStyleBean dataStyleBean;
    /**
     * Holds the content ids currently in the adapter. setAllData rebuilds it, and addAllData both
     * reads and extends it to drop duplicates. Only those two methods change it, so an id removed
     * through removeItem still counts as present for addAllData.
     */
    private List<String> contentIds = new ArrayList<>();
    /**
     * Passed to each short-video holder at bind time, and empty until setListModuleId is called.
     */
    private String mListModuleId = "";
    /**
     * Read only when short-video holders (code 801) are created: a value of 31 makes them receive
     * mode 1, and any other value gives mode 0.
     */
    private int columDataType;
    /**
     * Copied into every bean during OnBindViewHolder. It stays -1 until a caller sets it.
     */
    private int listModuelRealtimeFlag = -1;
    private int sreenWidth;

    public ColumnContentListAdapter(Context context) {
        super(context);
        isScrolling = false;
        // Stores the x component of the device size, read once when the adapter is built.
        sreenWidth = ViewHolderHelper.getDeviceSize(context).x;
        // Stable ids come from getItemId, which returns the row position itself.
        setHasStableIds(true);
    }

    /**
     * Keeps the bean by reference. getViewType reads its per-type style fields on every call, so
     * rows already created keep their old code until they are typed again.
     */
    public void setColumnDataStyle(ColumnDataStyleBean dataStyleBean) {
        this.dataStyleBean = dataStyleBean;
    }

    public void setColumDataType(int columDataType) {
        this.columDataType = columDataType;
    }

    public String getListModuleId() {
        return mListModuleId;
    }

    public void setListModuleId(String listModuleId) {
        this.mListModuleId = listModuleId;
    }

    /**
     * Returns -1 for a position at or past getCount, an unlisted content type or an unlisted style
     * value. OnCreateViewHolder has no case for -1, so such rows get an EmptyViewHolder. Every
     * code returned here, including those from ViewHolderHelper, needs a matching case in
     * OnCreateViewHolder, or the row ends up empty the same way.
     */
    @Override
    public int getViewType(int position) {
        if (getCount() > position) {
            ColumnContentBean bean = (ColumnContentBean) getItem(position);
            switch (bean.getType()) {
                // channel
                case 1:
                // Types 1, 6 and 7 share the channel style. Styles 1 and 2 both use the staggered
                // layout but return different codes, and style 3 uses the broadcast holder.
                case 6:
                case 7:
                    switch (dataStyleBean.getChannel()) {
                        case 1:
                            return 101;
                        case 2:
                            return 102;
                        case 3:
                            return 103;
                        default:
                            return -1;
                    }
                // program
                case 2:
                    switch (dataStyleBean.getProgram()) {
                        case 1:
                            return 151;
                        case 2:
                            return 152;
                        default:
                            return -1;
                    }
                // album
                case 4:
                    switch (dataStyleBean.getAlbum()) {
                        case 0:
                        // Style 0 is treated the same as style 1, so both give the
                        // recommended-album row (701), while style 2 gives the grid album row
                        // (702).
                        case 1:
                            return 701;
                        case 2:
                            return 702;
                        default:
                            return -1;
                    }
                // video
                case 5:
                    // With style 1, ViewHolderHelper picks the code from the video bean's own
                    // data. Style 3 selects the staggered video holder (404), and every other
                    // style gives -1.
                    switch (dataStyleBean.getVideo()) {
                        case 1:
                            return ViewHolderHelper.getVideoItemViewType(bean.getContentBean(VideoBean.class));
                        case 3:
                            return 404;
                        default:
                            return -1;
                    }
                // subject
                case 12:
                    switch (dataStyleBean.getSubject()) {
                        case 0:
                        case 1:
                            return 501;
                        default:
                            return -1;
                    }
                // links
                case 15:
                    switch (dataStyleBean.getLinks()) {
                        case 0:
                        case 1:
                            return ViewHolderHelper.getLinkBeanItemViewType(bean.getContent());
                        default:
                            return -1;
                    }
                // info
                case 22:
                    switch (dataStyleBean.getInfo()) {
                        case 0:
                        case 1:
                            ArticleAtlasBean articleAtlasBean = bean.getContentBean(ArticleAtlasBean.class);
                            return ViewHolderHelper.getInfoItemViewType(articleAtlasBean);
                        default:
                            return -1;
                    }
                // Type 23 reads the same info style as type 22, but it always returns the
                // three-image info code (202) instead of choosing one from the bean.
                case 23:
                    switch (dataStyleBean.getInfo()) {
                        case 0:
                        case 1:
                            return 202;
                        default:
                            return -1;
                    }
                // audio
                case 24:
                    switch (dataStyleBean.getAudio()) {
                        case 0:
                        case 1:
                            return ViewHolderHelper.getAudioBeanItemViewType(bean.getContent());
                        default:
                            return -1;
                    }
                // scoop
                case 26:
                    switch (dataStyleBean.getScoop()) {
                        case 0:
                        case 1:
                            ScoopBean scoopBean = bean.getContentBean(ScoopBean.class);
                            return ViewHolderHelper.getScoopItemViewType(scoopBean);
                        default:
                            return -1;
                    }
                // short video
                case 31:
                    switch (dataStyleBean.getShortvod()) {
                        case 0:
                        case 1:
                            return 801;
                        default:
                            return -1;
                    }
                // ask reply
                case 32:
                    // Ask-reply and seek-help rows ignore the style bean entirely and always get
                    // the same code.
                    return 1001;
                // seek help
                case 33:
                    return 1101;
                // tasty; other styles fall through to the fun style handling
                case 39:
                    // Example: with tasty style 5, the inner default breaks only the inner switch.
                    // Control then runs into case 40, so the row is typed by getFun() instead, and
                    // a fun style of 2 would return 1304 for this tasty item.
                    switch (dataStyleBean.getTasty()) {
                        case 0:
                        case 1:
                            GoodFunEatBean eatBean = bean.getContentBean(GoodFunEatBean.class);
                            return ViewHolderHelper.getGoodEatItemViewType(eatBean);
                        case 2:
                            return 1204;
                        default:
                            break;
                    }
                // fun
                case 40:
                    switch (dataStyleBean.getFun()) {
                        case 0:
                        case 1:
                            GoodFunEatBean funBean = bean.getContentBean(GoodFunEatBean.class);
                            return ViewHolderHelper.getGoodFunItemViewType(funBean);
                        case 2:
                            return 1304;
                        default:
                            return -1;
                    }
                default:
                    // An unlisted content type leaves the switch and reaches the final return of
                    // -1.
                    break;
            }
        }
        return -1;
    }

    /**
     * Replaces the whole list and rebuilds contentIds from it in list order. A null list is
     * ignored, so the current items and ids stay as they were. This method does not filter
     * duplicates inside the given list.
     */
    public void setAllData(List<ColumnContentBean> contentBeanList) {
        // setAllData and addAllData both lock on the adapter, so a replacement and an append
        // cannot interleave their changes to contentIds. Other methods here do not take the lock.
        synchronized (this) {
            KLog.d();
            if (contentBeanList != null) {
                KLog.d("set _contentBeanList size : " + contentBeanList.size());
                super.setData(contentBeanList);
                contentIds.clear();
                for (int i = 0; i < contentBeanList.size(); i++) {
                    contentIds.add(contentBeanList.get(i).getContentId());
                }
            }
        }

    }

    /**
     * Appends only items whose content id is not already in contentIds. Example: with contentIds
     * ["a", "b"] and an incoming list ["b", "c", ""], "b" is logged and dropped, while "c" and the
     * empty-id item are added. A null list is ignored.
     */
    public void addAllData(List<ColumnContentBean> contentBeanList) {
        synchronized (this) {
            if (contentBeanList != null) {
                KLog.d("add _contentBeanList size : " + contentBeanList.size());
                List<ColumnContentBean> addBeanList = new ArrayList<ColumnContentBean>();
                for (ColumnContentBean bean : contentBeanList) {
                    // An item without an id cannot be checked against contentIds, so it is always
                    // appended.
                    if (TextUtils.isEmpty(bean.getContentId())) {
                        addBeanList.add(bean);
                    } else {
                        if (!contentIds.contains(bean.getContentId())) {
                            // The id is recorded during the loop, so a second copy of the same id
                            // within one batch is dropped as well.
                            contentIds.add(bean.getContentId());
                            addBeanList.add(bean);
                        } else {
                            KLog.i("排除重复数据：" + bean.getContentId() + " | " + bean.getContent());
                        }
                    }
                }
                // Only the filtered list is appended. A batch made entirely of duplicates still
                // calls addAll, with an empty list.
                super.addAll(addBeanList);
            }
        }


    }

    /**
     * Starts the focus-picture auto-skip when such a header or footer is attached. The detach
     * override stops it, so the two must stay paired.
     */
    @Override
    public void OnHeaderOrFooterAttachedToWindow(RecyclerArrayAdapter.ItemView itemView) {
        super.OnHeaderOrFooterAttachedToWindow(itemView);
        if (itemView instanceof com.elnenix.yangfan.ui.module.FocusPicModuleViewHolder)
            ((com.elnenix.yangfan.ui.module.FocusPicModuleViewHolder) itemView).startFocusPicsAutoSkip();
    }

    @Override
    public void OnHeaderOrFooterDetachedFromWindow(RecyclerArrayAdapter.ItemView itemView) {
        super.OnHeaderOrFooterDetachedFromWindow(itemView);
        if (itemView instanceof FocusPicModuleViewHolder) {
            ((FocusPicModuleViewHolder) itemView).stopFocusPicsAutoSkip();
        }
    }

    /**
     * Maps each view-type code to a layout and holder. Each case either inflates its layout here
     * or, for 152, 1204 and 1304, lets the holder build its view from the parent.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View item = null;
        switch (viewType) {
            // Codes 101 and 102 share one layout, and the holder receives the code itself.
            case 101:
                item = inflate(parent, R.layout.col_content_staggered_item);
                return new com.elnenix.yangfan.ui.viewholder.StaggeredViewHolder(item, viewType);
            case 102:
                item = inflate(parent, R.layout.col_content_staggered_item);
                return new com.elnenix.yangfan.ui.viewholder.StaggeredViewHolder(item, viewType);
            case 103:
                item = inflate(parent, R.layout.broadcast_item_layout);
                return new com.elnenix.yangfan.ui.viewholder.BroadcastViewHolder(item);
            case 201:
                item = inflate(parent, R.layout.col_content_info_item_single_img);
                return new com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder(item);
            case 203:
                item = inflate(parent, R.layout.col_content_info_item_big_img);
                return new InfoBigImgViewHolder(item);
            case 202:
                item = inflate(parent, R.layout.col_content_info_item_three_img);
                return new InfoThreeImgViewHolder(item);
            case 251:
                item = inflate(parent, R.layout.col_content_link_item_single_img);
                return new LinkSingleImgViewHolder(item);
            case 253:
                item = inflate(parent, R.layout.col_content_link_item_big_img);
                return new LinkBigImgViewHolder(item);
            case 252:
                item = inflate(parent, R.layout.col_content_link_item_three_img);
                return new LinkThreeImgViewHolder(item);
            case 702:
                item = inflate(parent, R.layout.col_content_album_grid_item);
                return new AlbumViewHolder(item);
            case 151:
                item = inflate(parent, R.layout.col_content_rcmd_live_item);
                return new RcmdLiveViewHolder(item);
            case 152:
                return new LiveViewHolder(parent);
            case 701:
                item = inflate(parent, R.layout.col_content_rcmd_album_item);
                return new RcmdAlbumViewHolder(item);
            case 401:
                item = inflate(parent, R.layout.col_content_rcmd_video_item_single_img);
                return new RcmdVideoViewSingleImgHolder(item);
            case 403:
                item = inflate(parent, R.layout.col_content_rcmd_video_item_three_img);
                return new RcmdVideoViewThreeImgHolder(item);
            case 402:
                item = inflate(parent, R.layout.col_content_rcmd_video_with_player_item);
                return new RcmdVideoWithPlayerViewHolder(item);
            case 801:
                item = inflate(parent, R.layout.col_content_rcmd_short_video_big_img_item);
                // Mode 1 is passed only when columDataType is 31, the same number getViewType uses
                // as the short-video content type.
                boolean isInfo = columDataType == 31;
                return new RcmdShortVideoViewHolder(item, isInfo ? 1 : 0);
            case 404:
                item = inflate(parent, R.layout.col_video_staggered_item);
                return new VideoStaggerHolder(item);
            case 301:
                item = inflate(parent, R.layout.col_content_scoop_item_noattach);
                return new ScoopNoAttachViewHolder(item);
            case 302:
                item = inflate(parent, R.layout.col_content_scoop_item_multiimage);
                return new ScoopMultiimageViewHolder(item);
            case 303:
                item = inflate(parent, R.layout.col_content_scoop_item_audio);
                return new ScoopAudioViewHolder(item);
            case 304:
                item = inflate(parent, R.layout.col_content_scoop_item_video);
                return new ScoopVideoViewHolder(item);
            case 601:
                item = inflate(parent, R.layout.col_content_audio_single_img_item);
                return new com.elnenix.yangfan.ui.viewholder.AudioSingleImgViewHolder(item);

            case 602:
                item = inflate(parent, R.layout.col_content_audio_big_img_item);
                return new com.elnenix.yangfan.ui.viewholder.AudioBigImgViewHolder(item);
            case 603:
                item = inflate(parent, R.layout.col_content_audio_three_img_item);
                return new AudioThreeImgViewHolder(item);
            case 501:
                item = inflate(parent, R.layout.col_content_rcmd_subject_item);
                return new RcmdSubjectViewHolder(item);
            case 1001:
                item = inflate(parent, R.layout.askreply_item_view);
                return new AskReplyViewHolder(item);
            case 1101:
                item = inflate(parent, R.layout.seekhelp_item_view);
                return new SeekHelpViewHolder(item);
            // tasty (12xx) and fun (13xx) share the same image layouts
            case 1201:
            case 1301:
                item = inflate(parent, R.layout.col_content_good_item_single_img);
                return new GoodSingleImgViewHolder(item);
            case 1202:
            case 1302:
                item = inflate(parent, R.layout.col_content_good_item_three_img);
                return new GoodThreeImgViewHolder(item);
            case 1203:
            case 1303:
                item = inflate(parent, R.layout.col_content_good_item_big_img);
                return new GoodBigImgViewHolder(item);
            case 1204:
                return new GoodEatViewHolder(parent);
            case 1304:
                return new GoodFunViewHolder(parent);
            // Reached for -1 from getViewType and for any code without a case above. The row is
            // logged and shown with an empty holder instead of throwing.
            default: {
                KLog.i("unknown viewType:" + viewType);
                return new com.elnenix.yangfan.ui.viewholder.EmptyViewHolder(parent);
            }
        }
    }

    /**
     * Inflates with attachToRoot set to false, so the RecyclerView attaches the view itself while
     * the layout params still come from the parent.
     */
    private View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * Fetches the bean for the position, writes the adapter's realtime flag onto it, then checks
     * the holder's class and calls that holder's own bind method, passing isScrolling where the
     * method takes it. A holder that matches none of the checks is left unbound without a log.
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        int modulePosition = position;
        KLog.d("xxxx" + modulePosition);
        ColumnContentBean contentBean = (ColumnContentBean) getItem(modulePosition);
        // Writes onto the bean held in the list, so the flag stays on the data object after
        // binding.
        contentBean.setColumRealTimeFlag(listModuelRealtimeFlag);
        if (holder instanceof com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder) {
            ((com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder) holder).bindLinkSingleImgViewHolder(mContext, contentBean, isScrolling, false);
        } else if (holder instanceof com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder) {
            ((com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder) holder).bindLinkThreeImgViewHolder(mContext, contentBean, isScrolling, false);
        } else if (holder instanceof com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder) {
            ((com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder) holder).bindLinkBigImgViewHolder(mContext, contentBean, isScrolling, false);
        } else if (holder instanceof com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder) {
            ((com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder) holder).bindInfoSingleImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof InfoThreeImgViewHolder) {
            ((InfoThreeImgViewHolder) holder).bindInfoThreeImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof InfoBigImgViewHolder) {
            ((InfoBigImgViewHolder) holder).bindInfoBigImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof VideoStaggerHolder) {
            ((VideoStaggerHolder) holder).bindVideoStaggerHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof RcmdVideoWithPlayerViewHolder) {
            ((RcmdVideoWithPlayerViewHolder) holder).bindRcmdVideoViewHolder(mContext, contentBean);
        } else if (holder instanceof RcmdShortVideoViewHolder) {
            ((RcmdShortVideoViewHolder) holder).bindRcmdShortVideoViewHolder(mContext, contentBean, getAllData(), getListModuleId(), position);
        } else if (holder instanceof RcmdVideoViewSingleImgHolder) {
            ((RcmdVideoViewSingleImgHolder) holder).bindRcmdVideoSingleImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof RcmdVideoViewThreeImgHolder) {
            ((RcmdVideoViewThreeImgHolder) holder).bindRcmdVideoThreeImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof StaggeredViewHolder) {
            ((StaggeredViewHolder) holder).bindStaggeredViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof BroadcastViewHolder) {
            ((BroadcastViewHolder) holder).bindChannelData(contentBean, mContext);
        } else if (holder instanceof RcmdLiveViewHolder) {
            ((RcmdLiveViewHolder) holder).bindRcmdLiveViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof com.elnenix.yangfan.ui.viewholder.LiveViewHolder) {
            ((com.elnenix.yangfan.ui.viewholder.LiveViewHolder) holder).bindProgramData(contentBean.getContentBean(ProgramBean.class), mContext, isScrolling);
        } else if (holder instanceof RcmdAlbumViewHolder) {
            ((RcmdAlbumViewHolder) holder).bindRcmdAlbumViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bindAlbumViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof RcmdSubjectViewHolder) {
            ((RcmdSubjectViewHolder) holder).bindRcmdSubjectData(mContext, contentBean, isScrolling);
        } else if (holder instanceof ScoopNoAttachViewHolder) {
            ((ScoopNoAttachViewHolder) holder).bindScoopNoAttachHolder(mContext, contentBean);
        } else if (holder instanceof ScoopAudioViewHolder) {
            ((ScoopAudioViewHolder) holder).bindScoopAudioHolder(mContext, contentBean);
        } else if (holder instanceof ScoopVideoViewHolder) {
            ((ScoopVideoViewHolder) holder).bindScoopVideoHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof ScoopMultiimageViewHolder) {
            ((ScoopMultiimageViewHolder) holder).bindScoopMultiimageHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof com.elnenix.yangfan.ui.viewholder.AudioSingleImgViewHolder) {
            ((com.elnenix.yangfan.ui.viewholder.AudioSingleImgViewHolder) holder).bindAudioViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof AudioBigImgViewHolder) {
            ((AudioBigImgViewHolder) holder).bindAudioBigImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof com.elnenix.yangfan.ui.viewholder.AudioThreeImgViewHolder) {
            ((com.elnenix.yangfan.ui.viewholder.AudioThreeImgViewHolder) holder).bindAudioThreeImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof AskReplyViewHolder) {
            ((AskReplyViewHolder) holder).bindAskReplyViewHolder(mContext, contentBean);
        } else if (holder instanceof SeekHelpViewHolder) {
            ((SeekHelpViewHolder) holder).bindSeekHelpViewHolder(mContext, contentBean);
        } else if (holder instanceof GoodSingleImgViewHolder) {
            ((GoodSingleImgViewHolder) holder).bindGoodSingleImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof GoodThreeImgViewHolder) {
            ((GoodThreeImgViewHolder) holder).bindGoodThreeImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof GoodBigImgViewHolder) {
            ((GoodBigImgViewHolder) holder).bindGoodBigImgViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof GoodEatViewHolder) {
            ((GoodEatViewHolder) holder).bindGoodEatViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof GoodFunViewHolder) {
            ((GoodFunViewHolder) holder).bindGoodFunViewHolder(mContext, contentBean, isScrolling);
        } else if (holder instanceof EmptyViewHolder) {
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        }


    }

    /**
     * Scans linearly and returns the first position whose id equals contentId, or -1 when there is
     * no match or the list is empty. Null ids are skipped, and a null contentId never matches
     * because equals(null) is false.
     */
    @Override
    protected int getPostionById(String contentId) {
        for (int i = 0; i < getCount(); i++) {
            String id = ((ColumnContentBean) getItem(i)).getContentId();
            if (id != null && id.equals(contentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reuses getViewType, so it reports -1 in the same cases.
     */
    @Override
    protected int getItemType(int position){
        return getViewType(position);
    }

    /**
     * Removes the row from the list only; contentIds keeps the removed id.
     */
    @Override
    protected void removeItem(int position){
        remove(position);
    }

    /**
     * Returns an empty string for every input and changes no item.
     */
    @Override
    protected String updateInfoItem(int position, int like) {
        return "";
    }

    /**
     * Returns an empty string for every input and changes no item.
     */
    @Override
    protected String updateVedioItem(int position, int praise) {
        return "";
    }

    /**
     * Ids equal positions, so the id seen for a given bean changes when items before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getListModuelRealtimeFlag() {
        return listModuelRealtimeFlag;
    }

    /**
     * Reaches a row only when that row is bound again; rows already bound keep the previous value.
     */
    public void setListModuelRealtimeFlag(int listModuelRealtimeFlag) {
        this.listModuelRealtimeFlag = listModuelRealtimeFlag;
    }

    /**
     * A divider decoration whose only change is the rule for which positions get vertical space.
     */
    public static class LinearItemDecoration extends DividerItemDecoration{

        public LinearItemDecoration(Context context, int orientation, int drawableId) {
            super(context, orientation, drawableId);
        }

        @Override
        protected boolean needVerticalSpace(int itemPosition, RecyclerView.Adapter adapter) {
            // Any non-negative position gets vertical space, and a negative position such as -1
            // gets none.
            return itemPosition >= 0;
        }
    }

    /**
     * Adds two-column spacing. Each item gets half of top above and below, leftRightMargin on its
     * outer edge and half of seperator on its inner edge. Header and footer positions get no
     * offset.
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration{

        private int leftRightMargin;
        private int seperator;
        private int top;
        /**
         * Supplies the header and footer counts and the total item count, which includes them.
         */
        private RecyclerArrayAdapter mAdapter;

        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top, RecyclerArrayAdapter mAdapter){
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
            this.mAdapter = mAdapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // only applies while the list is shown as a grid
            if(parent instanceof EasyRecyclerView){
                // For an EasyRecyclerView, any status other than 1000 leaves outRect untouched.
                // Other RecyclerView types always get the offsets.
                if(((EasyRecyclerView)parent).getShowStatus() != 1000){
                    return;
                }
            }

            // A view that is not bound to an adapter position yields -1, which is below any header
            // count, so the check below returns early.
            int position = parent.getChildAdapterPosition(view);

            int headerCount = mAdapter.getHeaderCount();
            int footerCount = mAdapter.getFooterCount();

            // Example: 2 headers, 10 data items and 1 footer give getItemCount 13, so positions 0,
            // 1 and 12 return without offsets.
            if(position < headerCount || position >= (mAdapter.getItemCount() -footerCount)){
                return;
            }

            // Each item takes half above and half below, so vertically adjacent items end up top
            // apart. An odd top such as 9 gives 4 + 4 = 8 through integer division.
            outRect.top = top / 2;
            outRect.bottom = top / 2;

            // Parity is counted from the first data item, not from the start of the adapter. With
            // one header, position 1 is data index 0 and goes left, and position 2 goes right.
            if((position-headerCount) % 2 == 0){
                //left
                outRect.left = leftRightMargin;
                // The inner halves of neighbouring items add up to the column gap. A seperator of
                // 10 gives 5 + 5, and 11 also gives 5 + 5.
                outRect.right = seperator / 2;
            }else{
                //right
                outRect.left = seperator / 2;
                outRect.right = leftRightMargin;
            }
        }
    }
}
