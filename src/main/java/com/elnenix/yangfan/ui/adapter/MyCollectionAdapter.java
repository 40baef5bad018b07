/*
 * Lists the user's collected items, each wrapped in a shared history-row frame, and can switch
 * into a multi-select mode. getViewType turns each ColumnContentBean's content type into a
 * view-type code. For some types the code is fixed, and for others ViewHolderHelper picks it from
 * the inner content bean. OnCreateViewHolder inflates the frame, adds the matching content layout
 * to its container and wraps it in the holder for that code. OnBindViewHolder sets the checkbox
 * overlay and then dispatches to that holder's own bind method. Selections are kept in a map keyed
 * by content id. Each toggle reports the selected count to the registered MyItemClickListener, and
 * setShowCheck clears the map.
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
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.viewholder.CollectCommunitySubjectViewHolder;
import com.elnenix.yangfan.http.bean.ArticleAtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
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
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewBigImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewSingleImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewThreeImgHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopAudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopMultiimageViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopNoAttachViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏适配器
 */
public class MyCollectionAdapter extends BaseRecyclerViewAdapter {

    public MyCollectionAdapter(Context context) {
        super(context);
    }

    public static interface MyItemClickListener {

        public void onItemSelectClick(int count);

    }

    private MyItemClickListener mListener;

    /**
     * Selected items keyed by content id. Two entries with the same id share one slot, so toggling
     * either one selects or clears both.
     */
    private Map<String, ColumnContentBean> selectMap = new HashMap();

    /**
     * When true, rows show the select icon and the clickable overlay. When false, both are hidden
     * and taps go to the content underneath.
     */
    private boolean isShowCheck = false;

    /**
     * Fixed mappings are 2 to 151 (live), 12 to 501 (subject), 30 to 30, 4 to 701 (album) and 23
     * to 202. Types 26, 5, 39, 40, 22 and 24 get their code from ViewHolderHelper based on the
     * inner bean. Any other type, or an empty adapter, yields -1, which OnCreateViewHolder handles
     * through its default branch.
     */
    @Override
    public int getViewType(int position) {
        int viewType = -1;
        int count = getCount();

        if(count > 0){
            ColumnContentBean columnContentBean = (ColumnContentBean)getItem(position);

            int typeId = columnContentBean.getType();

            if (typeId == 2) {
                viewType = 151;
            }else if(typeId == 12) {
                viewType = 501;
            }else if(typeId == 26){
                viewType = ViewHolderHelper.getScoopItemViewType(columnContentBean.getContentBean(ScoopBean.class));
            }else if(typeId == 30){
                viewType = 30;
            }else if(typeId == 4){
                viewType = 701;
            }else if(typeId == 5){
                viewType = ViewHolderHelper.getVideoItemViewType(columnContentBean.getContentBean(VideoBean.class));
            }else if(typeId == 39){
                viewType = ViewHolderHelper.getGoodEatItemViewType(columnContentBean.getContentBean(GoodFunEatBean.class));
            }else if(typeId == 40){
                viewType = ViewHolderHelper.getGoodFunItemViewType(columnContentBean.getContentBean(GoodFunEatBean.class));
            }else if(typeId == 22){
                viewType = ViewHolderHelper.getInfoItemViewType(columnContentBean.getContentBean(ArticleAtlasBean.class));
            }else if(typeId == 23){
                viewType = 202;
            }else if(typeId == 24){
                viewType = ViewHolderHelper.getAudioBeanItemViewType(columnContentBean.getContentBean(AudioBean.class));
            }
        }

        return viewType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares this outer row with the selection controls. Only the content
        // inflated into its container differs from one view type to another.
        View view = inflate(parent, R.layout.history_item_view);

        LinearLayout container = view.findViewById(R.id.ll_history_container);

        BaseViewHolder viewHolder = null;

        switch (viewType){
            // 节目列表, 直播
            case 151:
                container.addView(inflate(R.layout.col_content_rcmd_live_item));
                viewHolder = new RcmdLiveViewHolder(view);
                break;
            case 501:
                container.addView(inflate(R.layout.col_content_rcmd_subject_item));
                viewHolder = new RcmdSubjectViewHolder(view);
                break;
            case 301:
                container.addView(inflate(R.layout.col_content_scoop_item_noattach));
                viewHolder = new ScoopNoAttachViewHolder(view);
                break;
            case 302:
                container.addView(inflate(R.layout.col_content_scoop_item_multiimage));
                viewHolder = new ScoopMultiimageViewHolder(view);
                break;
            case 303:
                container.addView(inflate(R.layout.col_content_scoop_item_audio));
                viewHolder = new ScoopAudioViewHolder(view);
                break;
            case 304:
                container.addView(inflate(R.layout.col_content_scoop_item_video));
                viewHolder = new ScoopVideoViewHolder(view);
                break;
            // 点播视频列表页, 单图
            case 401:
                container.addView(inflate(R.layout.col_content_rcmd_video_item_single_img));
                viewHolder = new RcmdVideoViewSingleImgHolder(view);
                break;
            case 402:
                container.addView(inflate(R.layout.col_content_rcmd_video_item_big_img));
                viewHolder = new RcmdVideoViewBigImgHolder(view);
                break;
            case 403:
                container.addView(inflate(R.layout.col_content_rcmd_video_item_three_img));
                viewHolder = new RcmdVideoViewThreeImgHolder(view);
                break;
            case 701:
                container.addView(inflate(R.layout.col_content_rcmd_album_item));
                viewHolder = new RcmdAlbumViewHolder(view);
                break;
            // The eat and fun content types produce separate code ranges, 1201 to 1203 and 1301 to
            // 1303, but they share the same three layouts and holders.
            case 1201:
            case 1301:
                container.addView(inflate(R.layout.col_content_good_item_single_img));
                viewHolder = new GoodSingleImgViewHolder(view);
                break;
            case 1202:
            case 1302:
                container.addView(inflate(R.layout.col_content_good_item_three_img));
                viewHolder = new GoodThreeImgViewHolder(view);
                break;
            case 1203:
            case 1303:
                container.addView(inflate(R.layout.col_content_good_item_big_img));
                viewHolder = new GoodBigImgViewHolder(view);
                break;
            // Community subject entries reuse the scoop multi-image layout with their own holder.
            case 30:
                container.addView(inflate(R.layout.col_content_scoop_item_multiimage));
                viewHolder = new CollectCommunitySubjectViewHolder(view);
                break;
            case 201:
                container.addView(inflate(R.layout.col_content_info_item_single_img));
                viewHolder = new InfoSingleImgViewHolder(view);
                break;
            case 202:
                container.addView(inflate(R.layout.col_content_info_item_three_img));
                viewHolder = new InfoThreeImgViewHolder(view);
                break;
            case 203:
                container.addView(inflate(R.layout.col_content_info_item_big_img));
                viewHolder = new InfoBigImgViewHolder(view);
                break;
            case 601:
                container.addView(inflate(R.layout.col_content_audio_single_img_item));
                viewHolder = new AudioSingleImgViewHolder(view);
                break;
            case 602:
                container.addView(inflate(R.layout.col_content_audio_big_img_item));
                viewHolder = new AudioBigImgViewHolder(view);
                break;
            case 603:
                container.addView(inflate(R.layout.col_content_audio_three_img_item));
                viewHolder = new AudioThreeImgViewHolder(view);
                break;
            // Unmapped codes, including the -1 from getViewType, still get a holder, so the row is
            // created rather than failing.
            default:
                KLog.i("unknown viewType:" + viewType);
                viewHolder = new EmptyCollectViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        KLog.d("bind collect  : " + position);

        final ColumnContentBean collectBean = (ColumnContentBean) getItem(position);

        BImageView selectImg = holder.itemView.findViewById(R.id.img_select);
        RelativeLayout itemView = holder.itemView.findViewById(R.id.click_history_item_view);

        // The overlay and the icon are toggled together on every bind, so recycled rows follow the
        // current mode.
        if (isShowCheck) {
            selectImg.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
        } else {
            selectImg.setVisibility(View.GONE);
            itemView.setVisibility(View.GONE);
        }

        // Each tap toggles this item's content id in or out of selectMap. It then reports the new
        // map size and rebinds only this row to flip its icon.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("click collect item view");

                if (selectMap.containsKey(collectBean.getContentId())) {
                    selectMap.remove(collectBean.getContentId());
                } else {
                    selectMap.put(collectBean.getContentId(), collectBean);
                }

                mListener.onItemSelectClick(selectMap.size());

                notifyItemChanged(position);
            }
        });

        // The icon state comes from the map rather than from the holder, so it stays correct after
        // recycling.
        if (selectMap.containsKey(collectBean.getContentId())) {
            selectImg.setImageResource(R.drawable.ic_select_on);
        } else {
            selectImg.setImageResource(R.drawable.ic_select_off);
        }

        // Holders are matched by class in this order. Each branch passes the bean to that holder's
        // own bind method, and a holder with no branch here shows no content.
        if(holder instanceof RcmdLiveViewHolder){
            ((RcmdLiveViewHolder)holder).bindRcmdLiveViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof RcmdAlbumViewHolder){
            ((RcmdAlbumViewHolder)holder).bindRcmdAlbumViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof RcmdVideoViewBigImgHolder){
            ((RcmdVideoViewBigImgHolder)holder).bindRcmdVideoViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof RcmdVideoViewSingleImgHolder){
            ((RcmdVideoViewSingleImgHolder)holder).bindRcmdVideoSingleImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof RcmdVideoViewThreeImgHolder){
            ((RcmdVideoViewThreeImgHolder)holder).bindRcmdVideoThreeImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof RcmdSubjectViewHolder){
            ((RcmdSubjectViewHolder)holder).bindRcmdSubjectData(mContext, collectBean, isScrolling);
        }else if(holder instanceof InfoSingleImgViewHolder){
            ((InfoSingleImgViewHolder)holder).bindInfoSingleImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof InfoThreeImgViewHolder){
            ((InfoThreeImgViewHolder)holder).bindInfoThreeImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof InfoBigImgViewHolder){
            ((InfoBigImgViewHolder)holder).bindInfoBigImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof AudioSingleImgViewHolder){
            ((AudioSingleImgViewHolder)holder).bindAudioViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof AudioBigImgViewHolder){
            ((AudioBigImgViewHolder)holder).bindAudioBigImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof AudioThreeImgViewHolder){
            ((AudioThreeImgViewHolder)holder).bindAudioThreeImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof ScoopNoAttachViewHolder){
            ((ScoopNoAttachViewHolder)holder).bindScoopNoAttachHolder(mContext, collectBean);
        }else if(holder instanceof ScoopAudioViewHolder){
            ((ScoopAudioViewHolder)holder).bindScoopAudioHolder(mContext, collectBean);
        }else if(holder instanceof ScoopVideoViewHolder){
            ((ScoopVideoViewHolder)holder).bindScoopVideoHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof ScoopMultiimageViewHolder){
            ((ScoopMultiimageViewHolder)holder).bindScoopMultiimageHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof CollectCommunitySubjectViewHolder){
            ((CollectCommunitySubjectViewHolder)holder).bindCollectCommunitySubjectHolder(collectBean, false);
        }else if(holder instanceof GoodSingleImgViewHolder){
            ((GoodSingleImgViewHolder)holder).bindGoodSingleImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof GoodThreeImgViewHolder){
            ((GoodThreeImgViewHolder)holder).bindGoodThreeImgViewHolder(mContext, collectBean, isScrolling);
        }else if(holder instanceof GoodBigImgViewHolder){
            ((GoodBigImgViewHolder)holder).bindGoodBigImgViewHolder(mContext, collectBean, isScrolling);
        }
    }

    /**
     * Inflated with no parent so the view can be added to the row's container afterwards.
     */
    private View inflate(int layout){
        return View.inflate(mContext, layout, null);
    }

    /**
     * Uses the parent's context and params without attaching, as RecyclerView requires for item
     * roots.
     */
    private View inflate(ViewGroup parent, int resId) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    /**
     * Each mode change, on or off, clears every selection and redraws all rows.
     */
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
        selectMap.clear();
        notifyDataSetChanged();
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    /**
     * Returns the live map rather than a copy, so callers see later toggles.
     */
    public Map<String, ColumnContentBean> getSelectMap() {
        return selectMap;
    }

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }
}
