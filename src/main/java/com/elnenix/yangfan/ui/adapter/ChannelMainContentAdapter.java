/*
 * Shows a channel's content list in a RecyclerView, under headers for a player, a landscape menu,
 * a module and a no-content notice. setAllData replaces the list and rebuilds an index of content
 * ids. addAllData uses that index to add only items whose id has not been seen yet. For each item,
 * getViewType asks ViewHolderHelper for a numeric type. OnCreateViewHolder maps that type to a
 * layout and holder class, and OnBindViewHolder picks the binder by the holder's class. The
 * contentMap index and the setData/addAll calls are guarded by synchronizing on the adapter
 * itself.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ColumnDataStyleBean;
import com.elnenix.yangfan.ui.module.BaseModuleViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelPlayerTopViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LandscapeMenuCustomViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.NoContentHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewBigImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewSingleImgHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewThreeImgHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目内容展示Adapter
 */

public class ChannelMainContentAdapter extends RecyclerArrayAdapter<ColumnContentBean> {

    /**
     * Kept so that each holder's bind method receives the context passed to the constructor, not
     * the parent view's context.
     */
    private Context mContext;
    // 内存管理，记录已经添加过的对象
    private Map<String, String> contentMap = new HashMap<>();
    // 是否正在滑动
    private boolean isScrolling = false;
    /**
     * Set only through setColumnDataStyle.
     */
    private ColumnDataStyleBean dataStyleBean;

    public ChannelMainContentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setColumnDataStyle(ColumnDataStyleBean dataStyleBean) {
        this.dataStyleBean = dataStyleBean;
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView can add the view itself while it still
     * gets the parent's layout params.
     */
    private View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * 增加播放器头部视图
     */
    public void setmChannelPlayerTopViewHolder(ChannelPlayerTopViewHolder holder) {
        // Each of the four header setters calls addHeader, so the headers stack in the order the
        // setters are called.
        addHeader(holder);
    }

    /**
     * 增加横屏菜单头部视图
     */
    public void setLandscapeMenuView(LandscapeMenuCustomViewHolder landscapeMenuCustomViewHolder) {
        addHeader(landscapeMenuCustomViewHolder);
    }

    /**
     * 增加模块头部视图
     */
    public void setModuleViewHolder(BaseModuleViewHolder moduleViewHolder) {
        addHeader(moduleViewHolder);
    }

    /**
     * 增加无数据提示头部视图
     */
    public void setNoContentHolder(NoContentHolder noContentHolder) {
        addHeader(noContentHolder);
    }

    /**
     * 设置所有数据
     * @param bean 数据 List集合
     */
    public void setAllData(List<ColumnContentBean> bean) {
        // Locks on the adapter, the same lock addAllData takes, so the id index and the list
        // cannot be updated by both at once.
        synchronized (this) {
            KLog.d();
            if(bean != null) {
                // The old ids are dropped first, so only ids from the new list count as duplicates
                // for later addAllData calls.
                contentMap.clear();
                for (ColumnContentBean columnContentBean : bean) {
                    // Duplicates inside the list itself are not removed here; setData receives the
                    // whole list as given.
                    contentMap.put(columnContentBean.getContentId(), columnContentBean.getContentId());
                }
                // A null list leaves both the index and the current data untouched.
                setData(bean);
            }
        }
    }

    /**
     * 增加所有数据
     * @param beanList 数据 List集合
     * 会自动判断重复Item
     */
    public void addAllData(List<ColumnContentBean> beanList) {
        // Shares the lock with setAllData, so the check-then-put on contentMap stays consistent.
        synchronized (this) {
            if (beanList != null) {
                // Collects the items that pass the filter, so the adapter receives them in a
                // single addAll call.
                List<ColumnContentBean> list = new ArrayList<>();
                for (ColumnContentBean columnContentBean : beanList) {
                    String contentId = columnContentBean.getContentId();
                    // contentId不存在时，不需要判定重复。
                    if (TextUtils.isEmpty(contentId)) {
                        list.add(columnContentBean);
                    } else { // 可正常存入内存的。需要判断是否重复
                        // The map is updated while the loop runs, so repeats within one batch are
                        // filtered too. Example: the index holds "a" and the input is
                        // ["a","b","b",""]; only "b" and the item with the empty id are added.
                        if (!contentMap.containsKey(contentId)) {
                            list.add(columnContentBean);
                            contentMap.put(columnContentBean.getContentId(), columnContentBean.getContentId());
                        }
                    }
                }
                // An empty result list is still passed to addAll.
                addAll(list);
            }
        }
    }

    /**
     * Item的类型申明
     * 抽取的方法：getRcmdTypeByDataType
     * @param position item位置
     * @return item type
     */
    @Override
    public int getViewType(int position) {
        // The position indexes the adapter's data items, and getItem gives the bean at that
        // position.
        ColumnContentBean bean = getItem(position);
        // The returned number must match one of the cases in OnCreateViewHolder; any other value
        // falls through to EmptyViewHolder.
        return ViewHolderHelper.getRcmdTypeByDataType(bean.getType(), bean.getContent());
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        KLog.d(viewType);
        // Types fall into families: 2xx for news (201–203 plain, 251–253 link), 4xx for
        // video-on-demand, 151 for live, 501 for a topic, 6xx for audio and 701 for an album.
        // Within the 2xx, 4xx and 6xx families the last digit selects the single, three or big
        // image layout, except that in the 4xx range 402 is big and 403 is three.
        BaseViewHolder holder = null;
        // 根据viewType选择ViewHolder
        switch (viewType) {
            case 201: // 普通资讯_单图
                holder = new InfoSingleImgViewHolder(inflate(parent, R.layout.col_content_info_item_single_img));
                break;
            case 202: // 普通资讯_三图
                holder = new InfoThreeImgViewHolder(inflate(parent, R.layout.col_content_info_item_three_img));
                break;
            case 203: // 普通资讯_大图
                holder = new InfoBigImgViewHolder(inflate(parent, R.layout.col_content_info_item_big_img));
                break;

            case 251: // 链接资讯_单图
                holder = new LinkSingleImgViewHolder(inflate(parent, R.layout.col_content_link_item_single_img));
                break;
            case 252: // 链接资讯_三图
                holder = new LinkThreeImgViewHolder(inflate(parent, R.layout.col_content_link_item_three_img));
                break;
            case 253: // 链接资讯_大图
                holder = new LinkBigImgViewHolder(inflate(parent, R.layout.col_content_link_item_big_img));
                break;

            case 401: // 点播单图
                holder = new RcmdVideoViewSingleImgHolder(inflate(parent, R.layout.col_content_rcmd_video_item_single_img));
                break;

            case 402: // 点播大图
                holder = new RcmdVideoViewBigImgHolder(inflate(parent, R.layout.col_content_rcmd_video_item_big_img));
                break;

            case 403: // 点播三图
                holder = new RcmdVideoViewThreeImgHolder(inflate(parent, R.layout.col_content_rcmd_video_item_three_img));
                break;

            case 151: // 直播
                holder = new RcmdLiveViewHolder(inflate(parent, R.layout.col_content_rcmd_live_item));
                break;
            case 501: // 专题
                holder = new RcmdSubjectViewHolder(inflate(parent, R.layout.col_content_rcmd_subject_item));
                break;
            case 601: // 音频单图
                holder = new AudioSingleImgViewHolder(inflate(parent, R.layout.col_content_audio_single_img_item));
                break;
            case 602: // 音频大图
                holder = new AudioBigImgViewHolder(inflate(parent, R.layout.col_content_audio_big_img_item));
                break;
            case 603: // 音频三图
                holder = new AudioThreeImgViewHolder(inflate(parent, R.layout.col_content_audio_three_img_item));
                break;

            case 701: // 图集
                holder = new RcmdAlbumViewHolder(inflate(parent, R.layout.col_content_rcmd_album_item));

                break;

            default: // 默认空的ViewHolder
                KLog.i("unknown viewType:" + viewType);
                // An unknown type gets a blank holder instead of a crash, and OnBindViewHolder
                // only logs for it.
                holder = new EmptyViewHolder(parent);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's runtime class rather than the view type, and passes the current
     * isScrolling value to each binder.
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        KLog.d(position);
        // 绑定ViewHolder
        ColumnContentBean item = getItem(position);
        // The three link holders get an extra true argument that the other binders do not take.
        if (holder instanceof LinkSingleImgViewHolder) {
            ((LinkSingleImgViewHolder) holder).bindLinkSingleImgViewHolder(mContext, item, isScrolling, true);
        } else if (holder instanceof LinkThreeImgViewHolder) {
            ((LinkThreeImgViewHolder) holder).bindLinkThreeImgViewHolder(mContext, item, isScrolling, true);
        } else if (holder instanceof LinkBigImgViewHolder) {
            ((LinkBigImgViewHolder) holder).bindLinkBigImgViewHolder(mContext, item, isScrolling, true);
        } else if (holder instanceof InfoSingleImgViewHolder) { // 普通资讯
            ((InfoSingleImgViewHolder) holder).bindInfoSingleImgViewHolder(mContext, item, isScrolling);
        } else if (holder instanceof InfoThreeImgViewHolder) {
            ((InfoThreeImgViewHolder) holder).bindInfoThreeImgViewHolder(mContext, item, isScrolling);
        } else if (holder instanceof InfoBigImgViewHolder) {
            ((InfoBigImgViewHolder) holder).bindInfoBigImgViewHolder(mContext, item, isScrolling);
        } else if (holder instanceof RcmdLiveViewHolder) {
            ((RcmdLiveViewHolder) holder).bindRcmdLiveViewHolder(mContext, item, isScrolling);
        } else if (holder instanceof RcmdVideoViewBigImgHolder) {
            ((RcmdVideoViewBigImgHolder) holder).bindRcmdVideoViewHolder(mContext, item, isScrolling);
        }else if (holder instanceof RcmdVideoViewSingleImgHolder) {
            ((RcmdVideoViewSingleImgHolder) holder).bindRcmdVideoSingleImgViewHolder(mContext, item, isScrolling);
        } else if (holder instanceof RcmdVideoViewThreeImgHolder) {
            ((RcmdVideoViewThreeImgHolder) holder).bindRcmdVideoThreeImgViewHolder(mContext, item, isScrolling);
        }else if (holder instanceof RcmdAlbumViewHolder) {
            ((RcmdAlbumViewHolder) holder).bindRcmdAlbumViewHolder(mContext, item, isScrolling);
        }else if (holder instanceof RcmdSubjectViewHolder) {
            ((RcmdSubjectViewHolder) holder).bindRcmdSubjectData(mContext, item, isScrolling);
        } else if (holder instanceof AudioSingleImgViewHolder) {
            ((AudioSingleImgViewHolder) holder).bindAudioViewHolder(mContext, item, isScrolling);
        } else if (holder instanceof AudioBigImgViewHolder) {
            ((AudioBigImgViewHolder) holder).bindAudioBigImgViewHolder(mContext, item, isScrolling);
        } else if (holder instanceof AudioThreeImgViewHolder) {
            ((AudioThreeImgViewHolder) holder).bindAudioThreeImgViewHolder(mContext, item, isScrolling);
        } else if (holder instanceof EmptyViewHolder) {
            // Any holder class not listed here, the empty one included, is left without data.
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        }
    }
}
