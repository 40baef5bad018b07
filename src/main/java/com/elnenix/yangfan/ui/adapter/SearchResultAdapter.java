/*
 * Adapts a list of search results to a RecyclerView: it picks one of many row layouts for each
 * result, fills the row from the result's data, highlights the search terms and sets up clicks.
 * Each SearchContentBean has a type string and a content payload. getViewType turns the type into
 * a view-type code; for video, article, audio and goods results it also reads the payload's cover
 * type. OnCreateViewHolder inflates the matching layout and holder, and OnBindViewHolder picks a
 * binder by the holder's class. Each binder parses the payload into a typed bean, sets texts and
 * screen-width-sized images, colours occurrences of the search key in the title, and sends clicks
 * to startDetailActivity, which opens a screen chosen by the type string. The search key,
 * application context and screen size are static, so all instances and the static binders share
 * the last values set, and a constructor must run before the colouring helpers are used.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.AskReplyBean;
import com.elnenix.yangfan.askhelp.bean.SeekHelpBean;
import com.elnenix.yangfan.askhelp.viewholder.AskReplyViewHolder;
import com.elnenix.yangfan.askhelp.viewholder.SeekHelpViewHolder;
import com.elnenix.yangfan.component.VerticalImageSpan;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.GoodFunEatBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.SearchAlbumBean;
import com.elnenix.yangfan.http.bean.SearchArticleAtlasBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchSubjectBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.viewholder.AudioBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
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
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends BaseRecyclerViewAdapter {
    /**
     * View-type codes that getViewType returns and OnCreateViewHolder switches on. They only need
     * to differ from each other and from -1, which getViewType returns for an item with no usable
     * type.
     */
    public static final int SEARCHTYPE_VIDEO_BIG_IMG = 1001;
    public static final int SEARCHTYPE_VIDEO_SINGLE_IMG = 1002;
    public static final int SEARCHTYPE_VIDEO_THREE_IMG = 1003;
    public static final int SEARCHTYPE_PROGRAM = 1004;
    public static final int SEARCHTYPE_ALBUM = 1005;
    public static final int SEARCHTYPE_SUBJECT = 1006;

    /**
     * Article view types, chosen from the payload's cover type. Atlas results always get their own
     * code and no cover-type lookup.
     */
    public static final int SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG = 1007;
    public static final int SEARCH_ITEM_VIEW_TYPE_ARTICLE_BIG_IMG = 1008;
    public static final int SEARCH_ITEM_VIEW_TYPE_ARTICLE_THREE_IMG = 1009;
    public static final int SEARCH_ITEM_VIEW_TYPE_ATLAS = 1010;

    /**
     * Audio view types, chosen from the audio payload's cover type in the same way as for
     * articles.
     */
    public static final int SEARCH_ITEM_VIEW_TYPE_AUDIO_BIG_IMG = 1011;
    public static final int SEARCH_ITEM_VIEW_TYPE_AUDIO_SINGLE_IMG = 1012;
    public static final int SEARCH_ITEM_VIEW_TYPE_AUDIO_THREE_IMG = 1013;
    public static final int SEARCH_ITEM_VIEW_TYPE_ASK_REPLY = 1014; //问答
    public static final int SEARCH_ITEM_VIEW_TYPE_SEEK_HELP = 1015; //求助
    /**
     * Goods of type "39" and "40" have separate codes, but OnCreateViewHolder maps each single,
     * three and big pair to the same layout and holder. The split is only kept in the value
     * getViewType returns.
     */
    public static final int SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_SINGLE_IMG = 1016;
    public static final int SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_THREE_IMG = 1017;
    public static final int SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_BIG_IMG = 1018;
    public static final int SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_SINGLE_IMG = 1019;
    public static final int SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_THREE_IMG = 1020;
    public static final int SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_BIG_IMG = 1021;


    /**
     * This field is static, so it holds only the application context of the context passed to
     * the most recently constructed adapter.
     */
    private static Context mContext;
    /**
     * Ids of every item given to setAllData or accepted by addAllData. addAllData uses them to
     * drop results already shown when a further page arrives. Both methods touch this list only
     * inside synchronized(this).
     */
    private List<String> contentIds;
    /**
     * Static, so one key is shared by every adapter instance, the public static binders and
     * startDetailActivity. A new adapter, or setSearchKey on any instance, changes the key for all
     * of them.
     */
    private static String searchKey = "";
    /**
     * Screen size cached by getDeviceSize the first time it is asked for. It is shared by all
     * instances.
     */
    private static Point deviceSize;

    /**
     * Measures the screen only on the first call and keeps the Point in deviceSize. Later calls
     * ignore their context argument and return that same Point. Some binders call CommonUtil or
     * ViewHolderHelper directly and so bypass this cache.
     */
    private static Point getDeviceSize(Context context) {
        if (deviceSize == null) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }

    /**
     * A null or empty key is ignored, so the previous key stays in effect. The assignment goes
     * through this but lands in the static field, so it changes the key for every instance.
     */
    public void setSearchKey(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)) {
            this.searchKey = searchKey;
        }
    }

    /**
     * Stores the application context and the search key in static fields and starts an empty id
     * list. Later binders and colouring helpers depend on both static values.
     */
    public SearchResultAdapter(Context context, String searchKey) {
        super(context);
        // Only the application context is kept. getrightBtnColor and setSearchTextColorWithIcon
        // read this static field, so at least one adapter must be built before they are called, or
        // they dereference null.
        mContext = context.getApplicationContext();
        this.contentIds = new ArrayList<String>();
        // Unlike setSearchKey, this stores the key as given, even if it is empty or null. With
        // such a key the colouring helpers highlight nothing, because they test it with
        // TextUtils.isEmpty.
        this.searchKey = searchKey;
    }


    /**
     * Replaces the whole data set with a new result list and rebuilds the id list to match. A null
     * list is ignored, so the current rows and ids stay.
     */
    public void setAllData(List<SearchContentBean> list) {
        synchronized (this) {
            KLog.d();
            if (list != null) {
                // The ids are rebuilt from scratch so that addAllData compares later pages against
                // exactly this list. Duplicates inside this list are not filtered here; only
                // addAllData filters.
                contentIds.clear();
                for (SearchContentBean bean : list) {
                    contentIds.add(bean.getContentId());
                }
                setData(list);
            }
        }
    }

    /**
     * Appends a further page of results, skipping any whose content id is already recorded. A null
     * list is ignored.
     */
    public void addAllData(List<SearchContentBean> list) {
        synchronized (this) {
            if (list != null) {
                List<SearchContentBean> addList = new ArrayList<>();
                for (SearchContentBean bean : list) {
                    // contains scans the whole list, so each check costs time in proportion to the
                    // ids held. An id repeated inside the same page is also caught, because its
                    // first occurrence was already added on the line below. Example: ids [a,b] and
                    // page [b,c,c] append only c, once.
                    if (!contentIds.contains(bean.getContentId())) {
                        contentIds.add(bean.getContentId());
                        addList.add(bean);
                    } else {
                        KLog.i("排除重复数据：" + bean.getContentId() + " | " + bean.getContent());
                    }
                }
                // Only the new items reach the base adapter. If every item was a repeat, an empty
                // list is passed.
                addAll(addList);
            }
        }
    }


    /**
     * Finds the row layout for an article from the payload's cover type. It turns the payload into
     * text with toString and parses that text as a SearchArticleAtlasBean. A null payload, a
     * JSONException or a null parse result gives -1, which OnCreateViewHolder turns into an
     * EmptyViewHolder.
     */
    private static int getArticleItemViewType(Object dataBean) {
        if (dataBean == null) {
            return -1;
        } else {
            SearchArticleAtlasBean dataBeanT = null;
            try {
                // This depends on the payload's toString producing JSON text. On a parse error
                // dataBeanT stays null and the method returns -1 below.
                dataBeanT = JSON.parseObject(dataBean.toString(), SearchArticleAtlasBean.class);
            } catch (JSONException ex2) {
                KLog.d("json exception");
            }
            if (dataBeanT == null) {
                return -1;
            } else {
                int coverType = dataBeanT.getCoverType();
                // Cover types 0 and 1 pick the single-image row, 2 the big-image row and 3 the
                // three-image row. Any other value, such as 4, falls through to the single-image
                // row after the switch.
                switch (coverType) {
                    case 0:
                        return SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG;
                    case 1:
                        return SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG;
                    case 2:
                        return SEARCH_ITEM_VIEW_TYPE_ARTICLE_BIG_IMG;
                    case 3:
                        return SEARCH_ITEM_VIEW_TYPE_ARTICLE_THREE_IMG;
                }
                return SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG;
            }
        }
    }

    /**
     * Uses the same cover-type mapping and failure rules as the article case, but parses a
     * GoodFunEatBean and returns the codes for type "39" goods. Example: coverType 3 gives 1017.
     */
    private static int getGoodEatItemViewType(final Object dataBean) {
        if (dataBean == null) {
            return -1;
        } else {
            GoodFunEatBean dataBeanT = null;
            try {
                dataBeanT = JSON.parseObject(dataBean.toString(), GoodFunEatBean.class);
            } catch (JSONException ex2) {
                KLog.d("json exception");
            }
            if (dataBeanT == null) {
                return -1;
            } else {
                int coverType = dataBeanT.getCoverType();
                switch (coverType) {
                    case 0:
                        return SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_SINGLE_IMG;
                    case 1:
                        return SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_SINGLE_IMG;
                    case 2:
                        return SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_BIG_IMG;
                    case 3:
                        return SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_THREE_IMG;
                }
                return SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_SINGLE_IMG;
            }
        }
    }

    /**
     * Uses the same mapping as the type "39" goods method but returns the type "40" codes.
     * Example: coverType 2 gives 1021, which OnCreateViewHolder turns into a GoodBigImgViewHolder.
     */
    private static int getGoodFunItemViewType(Object dataBean) {
        if (dataBean == null) {
            return -1;
        } else {
            GoodFunEatBean dataBeanT = null;
            try {
                dataBeanT = JSON.parseObject(dataBean.toString(), GoodFunEatBean.class);
            } catch (JSONException ex2) {
                KLog.d("json exception");
            }
            if (dataBeanT == null) {
                return -1;
            } else {
                int coverType = dataBeanT.getCoverType();
                switch (coverType) {
                    case 0:
                        return SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_SINGLE_IMG;
                    case 1:
                        return SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_SINGLE_IMG;
                    case 2:
                        return SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_BIG_IMG;
                    case 3:
                        return SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_THREE_IMG;
                }
                return SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_SINGLE_IMG;
            }
        }
    }

    /**
     * Parses the payload as an AudioBean and maps its cover type as the article case does: 0 or 1
     * gives single, 2 big, 3 three, anything else single. On failure it returns -1.
     */
    private static int getAudioItemViewType(Object dataBean) {
        if (dataBean == null) {
            return -1;
        } else {
            AudioBean dataBeanT = null;
            try {
                dataBeanT = JSON.parseObject(dataBean.toString(), AudioBean.class);
            } catch (JSONException ex2) {
                KLog.d("json exception");
            }
            if (dataBeanT == null) {
                return -1;
            } else {
                int coverType = dataBeanT.getCoverType();
                switch (coverType) {
                    case 0:
                        return SEARCH_ITEM_VIEW_TYPE_AUDIO_SINGLE_IMG;
                    case 1:
                        return SEARCH_ITEM_VIEW_TYPE_AUDIO_SINGLE_IMG;
                    case 2:
                        return SEARCH_ITEM_VIEW_TYPE_AUDIO_BIG_IMG;
                    case 3:
                        return SEARCH_ITEM_VIEW_TYPE_AUDIO_THREE_IMG;
                }
                return SEARCH_ITEM_VIEW_TYPE_AUDIO_SINGLE_IMG;
            }
        }
    }

    /**
     * Parses the payload as a VideoBean and maps its cover type as the other payloads do. A
     * coverType of 4 takes the default single-image code; bindSerchVideoSingleImgHolder then hides
     * the image area for that value.
     */
    private static int getVideoItemViewType(Object dataBean) {
        if (dataBean == null) {
            return -1;
        } else {
            VideoBean dataBeanT = null;
            try {
                dataBeanT = JSON.parseObject(dataBean.toString(), VideoBean.class);
            } catch (JSONException ex2) {
                KLog.d("json exception");
            }
            if (dataBeanT == null) {
                return -1;
            } else {
                int coverType = dataBeanT.getCoverType();
                switch (coverType) {
                    case 0:
                        return SEARCHTYPE_VIDEO_SINGLE_IMG;
                    case 1:
                        return SEARCHTYPE_VIDEO_SINGLE_IMG;
                    case 2:
                        return SEARCHTYPE_VIDEO_BIG_IMG;
                    case 3:
                        return SEARCHTYPE_VIDEO_THREE_IMG;
                }
                return SEARCHTYPE_VIDEO_SINGLE_IMG;
            }
        }
    }

    /**
     * A position at or past the item count gives -1. The cast assumes every item is a
     * SearchContentBean, as setAllData and addAllData supply. Unlisted type strings and payloads
     * that fail to parse also give -1. Example: type "5" with payload coverType 2 goes to
     * getVideoItemViewType and returns 1001.
     */
    @Override
    public int getViewType(int position) {
        if (getCount() > position) {
            SearchContentBean dataBean = (SearchContentBean) getItem(position);
            switch (dataBean.getType()) {
                case "2": // 直播
                    return SEARCHTYPE_PROGRAM;
                case "4": // 专辑
                    return SEARCHTYPE_ALBUM;
                case "5": // 视频
                    return getVideoItemViewType(dataBean.getContent());

                case "12": // 专题
                    return SEARCHTYPE_SUBJECT;
                case "22": //文章
                    return getArticleItemViewType(dataBean.getContent());
                case "23": //图集
                    return SEARCH_ITEM_VIEW_TYPE_ATLAS;

                case "24": //音频
                    return getAudioItemViewType(dataBean.getContent());

                case "32": //问答
                    return SEARCH_ITEM_VIEW_TYPE_ASK_REPLY;
                case "33": // 求助
                    return SEARCH_ITEM_VIEW_TYPE_SEEK_HELP;

                case "39": //好医食
                    return getGoodEatItemViewType(dataBean.getContent());
                case "40": //好文玩
                    return getGoodFunItemViewType(dataBean.getContent());

                default:
                    return -1;
            }
        }
        return -1;
    }

    /**
     * Passes the parent so the layout's root layout params are resolved, with attachToRoot false.
     * RecyclerView attaches the item view itself, and adding it here as well would make it a child
     * twice.
     */
    private View inflate(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        KLog.d("SearchList type : " + viewType);
        // Each code maps to exactly one layout and holder class. OnBindViewHolder then chooses a
        // binder from that holder class, not from the code.
        switch (viewType) {
            case SEARCHTYPE_VIDEO_BIG_IMG: // 视频大图
                view = inflate(parent, R.layout.col_content_rcmd_video_item_big_img);
                return new RcmdVideoViewBigImgHolder(view);

            case SEARCHTYPE_VIDEO_SINGLE_IMG:
                view = inflate(parent, R.layout.col_content_rcmd_video_item_single_img);
                return new RcmdVideoViewSingleImgHolder(view);

            case SEARCHTYPE_VIDEO_THREE_IMG:
                view = inflate(parent, R.layout.col_content_rcmd_video_item_three_img);
                return new RcmdVideoViewThreeImgHolder(view);

            case SEARCHTYPE_PROGRAM: // 节目
                view = inflate(parent, R.layout.col_content_rcmd_live_item);
                return new RcmdLiveViewHolder(view);

            case SEARCHTYPE_ALBUM:
                view = inflate(parent, R.layout.col_content_rcmd_album_item);
                return new RcmdAlbumViewHolder(view);

            case SEARCHTYPE_SUBJECT: // 专题
                view = inflate(parent, R.layout.col_content_rcmd_subject_item);
                return new RcmdSubjectViewHolder(view);

            case SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG:
                view = inflate(parent, R.layout.col_content_info_item_single_img);
                return new InfoSingleImgViewHolder(view);

            case SEARCH_ITEM_VIEW_TYPE_ARTICLE_BIG_IMG:
                view = inflate(parent, R.layout.col_content_info_item_big_img);
                return new InfoBigImgViewHolder(view);

            case SEARCH_ITEM_VIEW_TYPE_ARTICLE_THREE_IMG:
                view = inflate(parent, R.layout.col_content_info_item_three_img);
                return new InfoThreeImgViewHolder(view);

            // Atlas results reuse the article three-image layout and holder. Because of this,
            // bindInfoThreeImgViewHolder is the only info binder that fills in type "23" content.
            case SEARCH_ITEM_VIEW_TYPE_ATLAS:
                view = inflate(parent, R.layout.col_content_info_item_three_img);
                return new InfoThreeImgViewHolder(view);

            case SEARCH_ITEM_VIEW_TYPE_AUDIO_SINGLE_IMG: // 音频
                view = inflate(parent, R.layout.col_content_audio_single_img_item);
                return new AudioSingleImgViewHolder(view);

            case SEARCH_ITEM_VIEW_TYPE_AUDIO_BIG_IMG: // 音频
                view = inflate(parent, R.layout.col_content_audio_big_img_item);
                return new AudioBigImgViewHolder(view);

            case SEARCH_ITEM_VIEW_TYPE_AUDIO_THREE_IMG: // 音频
                view = inflate(parent, R.layout.col_content_audio_three_img_item);
                return new AudioThreeImgViewHolder(view);

            //问答和求助
            case SEARCH_ITEM_VIEW_TYPE_ASK_REPLY:
                view = inflate(parent, R.layout.askreply_item_view);
                return new AskReplyViewHolder(view);

            case SEARCH_ITEM_VIEW_TYPE_SEEK_HELP:
                view = inflate(parent, R.layout.seekhelp_item_view);
                return new SeekHelpViewHolder(view);

            //好医食
            case SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_SINGLE_IMG:
            case SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_SINGLE_IMG:
                view = inflate(parent, R.layout.col_content_good_item_single_img);
                return new GoodSingleImgViewHolder(view);
            case SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_THREE_IMG:
            case SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_THREE_IMG:
                view = inflate(parent, R.layout.col_content_good_item_three_img);
                return new GoodThreeImgViewHolder(view);
            case SEARCH_ITEM_VIEW_TYPE_GOOD_EAT_BIG_IMG:
            case SEARCH_ITEM_VIEW_TYPE_GOOD_FUN_BIG_IMG:
                view = inflate(parent, R.layout.col_content_good_item_big_img);
                return new GoodBigImgViewHolder(view);
            // -1 and any unknown code end up here. The EmptyViewHolder matches no branch in
            // OnBindViewHolder, so the row stays blank instead of failing to inflate.
            default:
                KLog.i("unknown viewType:" + viewType);
                return new EmptyViewHolder(parent);
        }
    }

    /**
     * Binding is chosen by holder class, not by view type. An EmptyViewHolder matches no branch
     * and is left unbound. All binders receive the context of the holder's view.
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // Uses the context of the row's own view, not the static application context. The
        // listeners created by the binders start screens and show the share dialog from the
        // context the row belongs to.
        final Context mContext = holder.itemView.getContext();
        final SearchContentBean contentBean = (SearchContentBean) getItem(position);
        if (holder instanceof RcmdVideoViewBigImgHolder) {
            // isScrolling is not declared in this class, so it is inherited from the base adapter.
            // Every binder passes it on to its loadImageUrl calls.
            bindSerchVideoBigImgHolder(mContext, (RcmdVideoViewBigImgHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof RcmdVideoViewSingleImgHolder) {
            bindSerchVideoSingleImgHolder(mContext, (RcmdVideoViewSingleImgHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof RcmdVideoViewThreeImgHolder) {
            bindSerchVideoThreeImgHolder(mContext, (RcmdVideoViewThreeImgHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof RcmdLiveViewHolder) {
            bindSearchProgramViewHolder(mContext, (RcmdLiveViewHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof RcmdAlbumViewHolder) {
            bindRcmdAlbumViewHolder(mContext, (RcmdAlbumViewHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof InfoBigImgViewHolder) {
            bindInfoBigImgViewHolder(mContext, (InfoBigImgViewHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof InfoSingleImgViewHolder) {
            bindInfoSingleImgViewHolder(mContext, (InfoSingleImgViewHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof InfoThreeImgViewHolder) {
            bindInfoThreeImgViewHolder(mContext, (InfoThreeImgViewHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof RcmdSubjectViewHolder) {
            bindRcmdSubjectData(mContext, (RcmdSubjectViewHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof AudioSingleImgViewHolder) {
            bindSearchAudioSingeViewHolder(mContext, (AudioSingleImgViewHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof AudioBigImgViewHolder) { // 音频
            bindSearchAudioBigViewHolder(mContext, (AudioBigImgViewHolder) holder, contentBean,
                    isScrolling);
        } else if (holder instanceof AudioThreeImgViewHolder) {
            bindSearchAudioThreeViewHolder(mContext, (AudioThreeImgViewHolder) holder, contentBean,
                    isScrolling);
            // 问答
        } else if (holder instanceof AskReplyViewHolder) {
            bindSearchAskReplyViewHolder(mContext, (AskReplyViewHolder) holder, contentBean, isScrolling);
            // 求助
        } else if (holder instanceof SeekHelpViewHolder) {
            bindSearchSeekHelpViewHolder(mContext, (SeekHelpViewHolder) holder, contentBean, isScrolling);
            //好医食
        } else if (holder instanceof GoodSingleImgViewHolder) {
            bindSearchGoodSingleImgViewHolder(mContext, (GoodSingleImgViewHolder) holder, contentBean, isScrolling);
        } else if (holder instanceof GoodThreeImgViewHolder) {
            bindSearchGoodThreeImgViewHolder(mContext, (GoodThreeImgViewHolder) holder, contentBean, isScrolling);
        } else if (holder instanceof GoodBigImgViewHolder) {
            bindSearchGoodBigImgViewHolder(mContext, (GoodBigImgViewHolder) holder, contentBean, isScrolling);
        }
    }

    /**
     * Each goods binder lets the holder fill itself from the parsed GoodFunEatBean, then adds the
     * click to the detail screen and colours the title. The colouring has to come after the
     * holder's own bind, because setSearchTextColor rebuilds its spans from the text already in
     * the view.
     */
    private void bindSearchGoodBigImgViewHolder(Context mContext, GoodBigImgViewHolder holder, final SearchContentBean contentBean, boolean isScrolling) {
        holder.bindGoodBigImgViewHolder(mContext, contentBean.getContentBean(GoodFunEatBean.class), isScrolling);
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(mContext, contentBean);
            }
        });

        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);
    }

    /**
     * Binds the goods three-image row in the same order as the big-image binder: holder fill,
     * click on infoBg, then title colouring.
     */
    private void bindSearchGoodThreeImgViewHolder(Context mContext, GoodThreeImgViewHolder holder, final SearchContentBean contentBean, boolean isScrolling) {
        holder.bindGoodThreeImgViewHolder(mContext, contentBean.getContentBean(GoodFunEatBean.class), isScrolling);

        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(mContext, contentBean);
            }
        });

        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);
    }

    /**
     * Binds the goods single-image row in the same order as the other goods binders, so the search
     * key is coloured on top of the title the holder has just set.
     */
    private void bindSearchGoodSingleImgViewHolder(Context mContext, GoodSingleImgViewHolder holder, final SearchContentBean contentBean, boolean isScrolling) {
        holder.bindGoodSingleImgViewHolder(mContext, contentBean.getContentBean(GoodFunEatBean.class), isScrolling);

        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(mContext, contentBean);
            }
        });

        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);
    }

    /**
     * Lets the holder fill itself from the AskReplyBean, then colours the search key in mFaqTitle.
     * This binder sets no click listener and does not read isScrolling.
     */
    private void bindSearchAskReplyViewHolder(Context context, AskReplyViewHolder holder, SearchContentBean contentBean, boolean isScrolling) {
        holder.bindAskReplyViewHolder(context, contentBean.getContentBean(AskReplyBean.class));
        SearchResultAdapter.setSearchTextColor(holder.mFaqTitle, searchKey);
    }

    /**
     * Binds the seek-help row like the ask-reply binder, but with a SeekHelpBean. The title is
     * coloured after the holder's bind so the spans apply to the final text.
     */
    private void bindSearchSeekHelpViewHolder(Context context, SeekHelpViewHolder holder, SearchContentBean contentBean, boolean isScrolling) {
        holder.bindSeekHelpViewHolder(context, contentBean.getContentBean(SeekHelpBean.class));
        SearchResultAdapter.setSearchTextColor(holder.mFaqTitle, searchKey);
    }

    /**
     * Binds a live or program row. The cover height comes from the program's hsvsFlag, and a
     * status icon and a duration appear depending on the program's status. Clicks on the name, the
     * cover or the channel area all open the detail screen, and the share button opens a share
     * dialog.
     */
    public static void bindSearchProgramViewHolder(Context mContext, RcmdLiveViewHolder holder,
                                                   final SearchContentBean contentBean, boolean isScrolling) {
        // The status icon and length are reset to hidden first because holders are recycled. Only
        // statuses 1, 2 and 3 below make them visible again, so other statuses show neither.
        holder.programStatusIconIv.setVisibility(View.GONE);
        holder.lengthTv.setVisibility(View.GONE);
        final ProgramBean programBean = contentBean.getContentBean(ProgramBean.class);
        // Cover width is the cached screen width minus the rcmd left/right padding on both sides.
        // Example: a 1080 px screen with 30 px padding gives 1080 - 60 = 1020.
        int screenWidth = getDeviceSize(mContext).x
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        int imageWidth = screenWidth;
        int imageHeight;

        // Any flag other than 2 gets a 16:9 cover: 1020 * 0.5625 = 573.75, truncated to 573. Flag
        // 2 gets 1020 * 0.8 = 816, the same flag that startDetailActivity sends to the full-screen
        // player.
        if (programBean.getHsvsFlag() != 2) {
            imageHeight = (int) (screenWidth * 0.5625f);
        } else {
            imageHeight = (int) (screenWidth * 0.8f);
        }


        String channelName = programBean.getChannelName();
        String programName = programBean.getProgramName();
        programBean.getChannelIcon();
        // Appending "" turns the start time into a String for the formatter, whatever type the
        // getter returns.
        String startTime = DateUtil.getComDateTimeStr(programBean.getStartTime() + "");

        // An empty formatted time shows the fixed placeholder "敬请期待" in the highlight colour
        // instead of black. That colour comes from getrightBtnColor and so needs the static
        // mContext.
        if (!TextUtils.isEmpty(startTime) && startTime.length() > 0) {
            holder.programStartTime.setText(startTime);
            holder.programStartTime.setTextColor(mContext.getResources().getColor(R.color.black_c11));
        } else {
            holder.programStartTime.setText("敬请期待");
            holder.programStartTime.setTextColor(getrightBtnColor());
        }


        // Status 1, 2 and 3 each pick their own label drawable. Only status 3 also shows a length.
        if (programBean.getStatus() == 1) { // 即将
            holder.programStatusIconIv.setVisibility(View.VISIBLE);
            holder.programStatusIconIv.setImageResource(R.drawable.label_soon);
        } else if (programBean.getStatus() == 2) { // 直播
            holder.programStatusIconIv.setVisibility(View.VISIBLE);
            holder.programStatusIconIv.setImageResource(R.drawable.label_live);
        } else if (programBean.getStatus() == 3) { // 回看
            holder.programStatusIconIv.setVisibility(View.VISIBLE);
            holder.programStatusIconIv.setImageResource(R.drawable.label_huikan);

            holder.lengthTv.setVisibility(View.VISIBLE);
            // The length is the number of seconds between start and end, both parsed with the
            // pattern yyyyMMddHHmmss, and shown as HH:MM:SS by formatSec2HHMMSS.
            holder.lengthTv.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(programBean.getStartTime(), "yyyyMMddHHmmss", programBean.getEndTime(), "yyyyMMddHHmmss"), false));
        }

        // Builds the view-count text from the realtime flag and the view, praise and comment
        // counts. The -1 argument is passed on to ViewHolderHelper.getRealTimeData unchanged.
        String viewCount = ViewHolderHelper.getRealTimeData(mContext,
                new ColumRealTimeBean(programBean.getRealtimeFlag(), programBean.getViewCount(),
                        programBean.getPraiseCnt(), programBean.getComments()), -1);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, viewCount);
        final String stills = programBean.getStills();

        ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, channelName);
        holder.mCommentTv.setText(StringHelper.getUIFormatCount(programBean.getComments()));
        // An empty program name hides the name view, so the colouring call below then works on an
        // empty, hidden view.
        if (TextUtils.isEmpty(programName)) {
            holder.programNameTv.setVisibility(View.GONE);
        } else {
            holder.programNameTv.setVisibility(View.VISIBLE);
            holder.programNameTv.setText(programName);
        }

        // The colouring runs after the name is set, because it reads the view's current text.
        SearchResultAdapter.setSearchTextColor(holder.programNameTv, searchKey);

        // Only the cover container's height is changed. Its width stays as the layout defines it,
        // while the image is still requested at imageWidth.
        ViewGroup.LayoutParams param = holder.coverRl.getLayoutParams();
        param.height = imageHeight;
        holder.coverRl.setLayoutParams(param);

        // The stills URL is rewritten to ask for an image imageWidth pixels wide, and the loader
        // is given the exact width and height worked out above.
        String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(stills, imageWidth);
        holder.coverIv.loadImageUrl(imgUrl, imageWidth, imageHeight, isScrolling);

        // The name, the cover and the channel strip all open the same detail screen, so the whole
        // row can be tapped.
        holder.programNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击节目名");
                startDetailActivity(mContext, contentBean);
            }
        });

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击大图");
                startDetailActivity(mContext, contentBean);
            }
        });

        holder.channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击底部");
                startDetailActivity(mContext, contentBean);
            }
        });
        // The share data is built from the ProgramBean, with share content type 5. The video
        // big-image binder passes the same content type.
        holder.mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogBuilder.with(mContext)
                        .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(programBean))
                        .setShareContentType(5)
                        .build()
                        .show();

            }
        });
    }

    /**
     * Picks the highlight colour used for search terms and the placeholder start time. App style
     * "1" selects the gray theme colour; any other style selects the normal theme colour. The
     * colour is resolved through the static mContext, so a constructor must already have run.
     */
    private static int getrightBtnColor() {
        String appStyle = AppApplication.getApp().getAppStyle();
        int rightBtnRes = R.color.main_theme2;
        switch (appStyle) {
            case "1":
                rightBtnRes = R.color.main_theme2_gray;
                break;
            default:
                rightBtnRes = R.color.main_theme2;
                break;
        }
        return mContext.getResources().getColor(rightBtnRes);
    }

    /**
     * Binds a video row with a full-width cover. The texts, the charged-title icon, the share
     * dialog and three click areas all open the video detail screen.
     */
    public static void bindSerchVideoBigImgHolder(Context mContext, RcmdVideoViewBigImgHolder holder,
                                                  final SearchContentBean contentBean, boolean isScrolling) {
        // This binder measures the screen through CommonUtil on each bind rather than using the
        // cached size. The cover height is a fixed dimension, not a ratio of the width.
        int screenWidth = CommonUtil.getDeviceSize(mContext).x;
        int screenHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.rcmd_video_height);
        final VideoBean videoBean = contentBean.getContentBean(VideoBean.class);
        final String channelName = videoBean.getChannelName();
        final int commentSize = videoBean.getComments();

        final String name = videoBean.getName();
        final String coverUrl = videoBean.getCoverUrls();
        // The video length in seconds is formatted as HH:MM:SS for the duration label.
        final String durationStr = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
        final String viewCount = ViewHolderHelper.getRealTimeData(mContext,
                new ColumRealTimeBean(videoBean.getRealtimeFlag(), videoBean.getViewCount(),
                        videoBean.getPraiseCnt(), videoBean.getComments()), -1);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, viewCount);
        final String timeStr = DateUtil.getComDateTimeStr(videoBean.getDisplayTime() + "");
        ViewHolderHelper.setTextViewTxt(holder.videoNameTv, name);
        // A charged video's title gets a leading icon image plus the keyword colour. Otherwise
        // only the keyword colour is applied.
        if (videoBean.isCharged()) {
            setSearchTextColorWithIcon(mContext, holder.videoNameTv, searchKey, R.drawable.album_chargetag);
        } else {
            setSearchTextColor(holder.videoNameTv, searchKey);
        }
        ViewHolderHelper.setTextViewTxt(holder.durationTv, durationStr);
        ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, channelName);
        holder.videoBuildTime.setText(timeStr);
        holder.mCommentTv.setText(StringHelper.getUIFormatCount(commentSize));

        // The cover URL is resized to the full screen width, and the loader is given that width
        // and the fixed height.
        holder.coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(coverUrl, screenWidth), screenWidth, screenHeight, isScrolling);

        holder.mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogBuilder.with(mContext)
                        .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(videoBean))
                        .setShareContentType(5)
                        .build()
                        .show();
            }
        });

        holder.videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailActivity(mContext, contentBean);
            }
        });

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(mContext, contentBean);
            }
        });

        holder.btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                startDetailActivity(mContext, contentBean);
            }
        });

    }

    /**
     * Binds a video row with one small cover beside the text. The title, the bottom strip and the
     * background all open the video detail screen.
     */
    public static void bindSerchVideoSingleImgHolder(Context mContext, RcmdVideoViewSingleImgHolder holder,
                                                     final SearchContentBean contentBean, boolean isScrolling) {
        final VideoBean videoBean = contentBean.getContentBean(VideoBean.class);
        // The image area is hidden when there is no cover URL or when the cover type is 4. Type 4
        // reaches this holder because getVideoItemViewType sends unlisted cover types to the
        // single-image code.
        if (TextUtils.isEmpty(videoBean.getCoverUrls())
                || videoBean.getCoverType() == 4) {
            holder.imgRl.setVisibility(View.GONE);
        } else {
            holder.imgRl.setVisibility(View.VISIBLE);
            // The cover is requested at one third of the screen width. Example: a 1080 px screen
            // asks for 360 px.
            holder.coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getCoverUrls(), ViewHolderHelper.getDeviceSize(holder.coverIv.getContext()).x / 3), isScrolling);
        }
        final String name = videoBean.getName();
        final String channelName = videoBean.getChannelName();
        final String timeStr = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
        ViewHolderHelper.setTextViewTxt(holder.videoNameTv, name);
        if (videoBean.isCharged()) {
            setSearchTextColorWithIcon(mContext, holder.videoNameTv, searchKey, R.drawable.album_chargetag);
        } else {
            setSearchTextColor(holder.videoNameTv, searchKey);
        }
        ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, channelName);
        holder.videoBuildTime.setText(timeStr);
        final String viewCount = ViewHolderHelper.getRealTimeData(mContext,
                new ColumRealTimeBean(videoBean.getRealtimeFlag(), videoBean.getViewCount(),
                        videoBean.getPraiseCnt(), videoBean.getComments()), -1);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, viewCount);

        holder.videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailActivity(mContext, contentBean);
            }
        });

        holder.btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                startDetailActivity(mContext, contentBean);
            }
        });

        holder.bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(mContext, contentBean);
            }
        });
    }

    /**
     * Binds a video row with three covers taken from a comma-separated URL list. The same click
     * areas as the single-image row open the detail screen.
     */
    public static void bindSerchVideoThreeImgHolder(Context mContext, RcmdVideoViewThreeImgHolder holder,
                                                    final SearchContentBean contentBean, boolean isScrolling) {
        final VideoBean videoBean = contentBean.getContentBean(VideoBean.class);
        final String coverUrls = videoBean.getCoverUrls();
        String[] covers = null;
        if (!TextUtils.isEmpty(coverUrls)) {
            // The pattern [,]+ treats a run of commas as one separator, so "a,,b" gives [a,b], and
            // trailing empty parts are dropped. A list with fewer than three URLs leaves the later
            // slots empty.
            covers = coverUrls.split("[,]+");
        }
        final String firstImgUrl = covers != null && covers.length > 0 ? covers[0] : "";
        final String secImgUrl = covers != null && covers.length > 1 ? covers[1] : "";
        final String thirdImgUrl = covers != null && covers.length > 2 ? covers[2] : "";
        // Each slot is requested at one third of the screen width. A missing slot passes an empty
        // URL to the resizer and the loader.
        holder.coverIv1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(firstImgUrl, ViewHolderHelper.getDeviceSize(holder.coverIv1.getContext()).x / 3), isScrolling);
        holder.coverIv2.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(secImgUrl, ViewHolderHelper.getDeviceSize(holder.coverIv2.getContext()).x / 3), isScrolling);
        holder.coverIv3.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(thirdImgUrl, ViewHolderHelper.getDeviceSize(holder.coverIv3.getContext()).x / 3), isScrolling);
        final String channelName = videoBean.getChannelName();
        final String name = videoBean.getName();
        final String timeStr = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
        ViewHolderHelper.setTextViewTxt(holder.videoNameTv, name);
        if (videoBean.isCharged()) {
            setSearchTextColorWithIcon(mContext, holder.videoNameTv, searchKey, R.drawable.album_chargetag);
        } else {
            setSearchTextColor(holder.videoNameTv, searchKey);
        }
        ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, channelName);
        ViewHolderHelper.setTextViewTxt(holder.videoBuildTime, timeStr);
        final String viewCount = ViewHolderHelper.getRealTimeData(mContext,
                new ColumRealTimeBean(videoBean.getRealtimeFlag(), videoBean.getViewCount(),
                        videoBean.getPraiseCnt(), videoBean.getComments()), -1);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, viewCount);

        holder.videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailActivity(mContext, contentBean);
            }
        });

        holder.btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                startDetailActivity(mContext, contentBean);
            }
        });

        holder.bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(mContext, contentBean);
            }
        });
    }

    /**
     * Binds an article row with one big image. It sizes the image to the screen width minus the
     * info padding on both sides, at 16:9. Example: 1080 px with 24 px padding gives width 1032
     * and height 580.
     */
    public static void bindInfoBigImgViewHolder(final Context mContext, InfoBigImgViewHolder holder, final SearchContentBean bean, boolean isScrolling) {
        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
        params.width = getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2;
        params.height = (int) (params.width * 0.5625f);
        holder.img.setLayoutParams(params);
        String imgUrl = "";
        String title = "";
        String updateTime = "";
        String resource = "";
        String readNum = "";


        // Only type "22" fills the fields. A "23" atlas leaves every field empty, but getViewType
        // never gives atlas results this holder, because SEARCH_ITEM_VIEW_TYPE_ATLAS maps to the
        // three-image holder.
        switch (bean.getType()) {
            case "22":
                SearchArticleAtlasBean articleBean = bean.getContentBean(SearchArticleAtlasBean.class);
                title = articleBean.getTitle();
                resource = articleBean.getChannelName();
                updateTime = DateUtil.getComDateTimeStr(articleBean.getDisplayTime());
                // getImageList always returns at least one element, so the first URL may be "".
                // Example: an empty cover list gives [""], and the image is then hidden below.
                List<String> imgUrlList = getImageList(articleBean.getCoverUrls());
                if (imgUrlList.size() > 0) {
                    imgUrl = imgUrlList.get(0);
                }
                readNum = ViewHolderHelper.getRealTimeData(mContext,
                        new ColumRealTimeBean(articleBean.getRealtimeFlag(),
                                articleBean.getViewCount(), articleBean.getSupports(),
                                articleBean.getComments()), -1);
                break;
            case "23": //图集

                break;
        }
        ViewHolderHelper.setTextViewTxt(holder.infoTitleTv, title);

        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);

        ViewHolderHelper.setTextViewTxtWithFlag(holder.resTv, resource);
        ViewHolderHelper.setTextViewTxt(holder.updateTimeTv, updateTime);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, readNum);


        // An empty URL hides the image view. Setting VISIBLE again on the other path matters
        // because the holder may have been hidden on an earlier bind.
        if (!TextUtils.isEmpty(imgUrl)) {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, params.width), params.width, params.height, isScrolling);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-大图");
                startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * Binds an article row with one small image, using the same type "22" extraction as the
     * big-image binder. The image is hidden when there is no first URL.
     */
    public static void bindInfoSingleImgViewHolder(final Context mContext, InfoSingleImgViewHolder holder, final SearchContentBean bean, boolean isScrolling) {
        String imgUrl = "";
        String title = "";
        String updateTime = "";
        String resource = "";
        String readNum = "";


        switch (bean.getType()) {
            case "22":
                SearchArticleAtlasBean articleBean = bean.getContentBean(SearchArticleAtlasBean.class);
                title = articleBean.getTitle();
                resource = articleBean.getChannelName();
                updateTime = DateUtil.getComDateTimeStr(articleBean.getDisplayTime());
                List<String> imgUrlList = getImageList(articleBean.getCoverUrls());
                if (imgUrlList.size() > 0) {
                    imgUrl = imgUrlList.get(0);
                }
                readNum = ViewHolderHelper.getRealTimeData(mContext,
                        new ColumRealTimeBean(articleBean.getRealtimeFlag(),
                                articleBean.getViewCount(), articleBean.getSupports(),
                                articleBean.getComments()), -1);
                break;
            case "23": //图集

                break;
        }
        // The title is set directly here, not through ViewHolderHelper, and then coloured. The
        // colouring has to follow the setText because it rebuilds the spans from the view's text.
        holder.infoTitleTv.setText(title);
        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);

        ViewHolderHelper.setTextViewTxtWithFlag(holder.resTv, resource);
        ViewHolderHelper.setTextViewTxt(holder.updateTimeTv, updateTime);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, readNum);

        if (!TextUtils.isEmpty(imgUrl)) {
            holder.imgIv.setVisibility(View.VISIBLE);
            // The image is requested at one third of the cached screen width, with no explicit
            // height passed to the loader.
            holder.imgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, getDeviceSize(holder.imgIv.getContext()).x / 3), isScrolling);
        } else {
            holder.imgIv.setVisibility(View.GONE);
        }
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-单图");
                startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * Binds an article or atlas row with three images. This is the only info binder that treats
     * type "23" the same as "22", because atlas results always get this holder.
     */
    public static void bindInfoThreeImgViewHolder(final Context mContext, InfoThreeImgViewHolder holder,
                                                  final SearchContentBean bean, boolean isScrolling) {
        String title = "";
        String updateTime = "";
        String resource = "";
        String readNum = "";
        String imgUrl1 = "";
        String imgUrl2 = "";
        String imgUrl3 = "";


        if (bean.getType().equals("22") || bean.getType().equals("23")) {
            SearchArticleAtlasBean articleBean = bean.getContentBean(SearchArticleAtlasBean.class);
            title = articleBean.getTitle();
            resource = articleBean.getChannelName();
            updateTime = DateUtil.getComDateTimeStr(articleBean.getDisplayTime());
            readNum = ViewHolderHelper.getRealTimeData(mContext,
                    new ColumRealTimeBean(articleBean.getRealtimeFlag(),
                            articleBean.getViewCount(), articleBean.getSupports(),
                            articleBean.getComments()), -1);
            // Uses a plain comma split, so empty parts stay in place. Example: "a,,b" gives slots
            // a, "" and b, unlike the [,]+ split in the video three-image binder, which gives a, b
            // and "".
            List<String> imgUrlList = getImageList(articleBean.getCoverUrls());
            if (imgUrlList != null) {
                int size = imgUrlList.size();
                imgUrl1 = size > 0 ? imgUrlList.get(0) : "";
                imgUrl2 = size > 1 ? imgUrlList.get(1) : "";
                imgUrl3 = size > 2 ? imgUrlList.get(2) : "";
            }
        }

        ViewHolderHelper.setTextViewTxt(holder.infoTitleTv, title);
        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);

        ViewHolderHelper.setTextViewTxtWithFlag(holder.resTv, resource);
        ViewHolderHelper.setTextViewTxt(holder.updateTimeTv, updateTime);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, readNum);

        // All three images are requested at one third of the screen width. A missing slot passes
        // an empty URL to the loader.
        holder.img1Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl1, getDeviceSize(holder.img1Iv.getContext()).x / 3), isScrolling);
        holder.img2Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl2, getDeviceSize(holder.img1Iv.getContext()).x / 3), isScrolling);
        holder.img3Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl3, getDeviceSize(holder.img1Iv.getContext()).x / 3), isScrolling);

        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-三图");
                startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * Splits a comma-separated URL string, with null treated as empty. "a,b," gives [a,b], because
     * split drops trailing empty strings. "" gives [""], never an empty list. The returned list is
     * fixed-size, since it wraps the array.
     */
    private static List<String> getImageList(String imgUrlStr) {
        if (TextUtils.isEmpty(imgUrlStr)) {
            imgUrlStr = "";
        }
        return Arrays.asList(imgUrlStr.split(","));
    }

    /**
     * Binds an album row. It fills the cover at 16:9 of the padded screen width, the album name,
     * the date and the view count. The channel strip opens the channel page when the album has a
     * channel id.
     */
    public static void bindRcmdAlbumViewHolder(Context mContext, RcmdAlbumViewHolder holder,
                                               final SearchContentBean bean, boolean isScrolling) {
        SearchAlbumBean media = bean.getContentBean(SearchAlbumBean.class);
        final String imgUrl = media.getAlbumCover();
        String source = media.getChannelName();
        final String title = media.getAlbumName();
        final String subTime = DateUtil.getComDateTimeStr(media.getDisplayTime());

        String channelId = media.getChannelId();
        // Without a channel id the channel name becomes INVISIBLE, not GONE, so it keeps its space
        // in the layout.
        if (TextUtils.isEmpty(channelId)) {
            holder.channelNameTv.setVisibility(View.INVISIBLE);
        } else {
            holder.channelNameTv.setVisibility(View.VISIBLE);
        }
        // Albums pass -1 for praise and comment counts, so only the realtime flag and the view
        // count reach getRealTimeData.
        String viewCount = ViewHolderHelper.getRealTimeData(mContext,
                new ColumRealTimeBean(media.getRealtimeFlag(),
                        media.getViewCount(), -1, -1), -1);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, viewCount);

        holder.albumDateTv.setVisibility(View.VISIBLE);
        holder.albumDateTv.setText(subTime);

        // The channel id is stored as the strip's tag on every bind, so a recycled row never keeps
        // another album's id. The click listener reads it back from the view.
        holder.channelRl.setTag(media.getChannelId());

        ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, source);
        ViewHolderHelper.setTextViewTxt(holder.albumNameTv, title);
        SearchResultAdapter.setSearchTextColor(holder.albumNameTv, searchKey);
        holder.albumDateTv.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams param = holder.coverRl.getLayoutParams();
        param.width = getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(
                R.dimen.col_content_rcmd_padding_lr) * 2;
        // Example: width 1020 gives height 1020 * 0.5625 = 573.75, truncated to 573.
        param.height = (int) (param.width * 0.5625f);

        holder.coverRl.setLayoutParams(param);
        holder.coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, param.width), param.width, param.height, isScrolling);

        holder.albumNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑名称");
                startDetailActivity(mContext, bean);
            }
        });

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击大图");
                startDetailActivity(mContext, bean);
            }
        });
        // Opens the channel page only when the tag holds a non-empty id. With an empty id the
        // click does nothing, unlike the subject binder, which falls back to the detail screen.
        holder.channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道，跳转到频道主页");
                Object tagObject = view.getTag();
                if (tagObject != null) {
                    String str = (String) tagObject;
                    if (!TextUtils.isEmpty(str)) {
                        GotoActivityHelper.gotoChannelDetailAcitivity(view.getContext(), str);
                    }
                }
            }
        });
    }

    /**
     * Binds a subject row: the name, an optional channel strip, the view count and a wide cover. A
     * click on the channel strip opens the channel page, or the subject detail screen when there
     * is no channel.
     */
    public static void bindRcmdSubjectData(Context mContext, RcmdSubjectViewHolder holder,
                                           final SearchContentBean bean, boolean isScrolling) {
        SearchSubjectBean special = bean.getContentBean(SearchSubjectBean.class);
        String specialTitle = special.getSpecialName();
        String channelName = special.getChannelName();
        // Passes the subject's total view count and its comments, with -1 for praise.
        String viewCount = ViewHolderHelper.getRealTimeData(mContext,
                new ColumRealTimeBean(special.getRealtimeFlag(), special.getTotalViewCount(), -1,
                        special.getComments()), -1);
        ViewHolderHelper.setTextViewTxt(holder.subjectNameTv, specialTitle);
        SearchResultAdapter.setSearchTextColor(holder.subjectNameTv, searchKey);

        // Without a channel id the name is hidden and the tag is set to "". The strip's click then
        // falls back to the subject detail screen, and the recycled tag is cleared.
        if (TextUtils.isEmpty(special.getChannelId())) {
            holder.channelNameTv.setVisibility(View.GONE);
            holder.channelRl.setTag("");
        } else {
            ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, channelName);

            holder.channelRl.setTag(special.getChannelId());
        }
        holder.channelTimeTv.setVisibility(View.GONE);

        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, viewCount);

        // The strip is shown only when at least one of its leaf views is still visible. Once the
        // channel name and channel time are hidden, an empty strip collapses.
        int visibleCount = RcmdSubjectViewHolder.getVisibleLeafViewCount(holder.channelRl);
        if (visibleCount > 0) {
            holder.channelRl.setVisibility(View.VISIBLE);
        } else {
            holder.channelRl.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams param = holder.coverRl.getLayoutParams();
        param.width = getDeviceSize(mContext).x
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        // The subject cover is wider than the 16:9 rows. Example: width 1020 gives height 408 (0.4
        // of the width).
        param.height = (int) (param.width * 0.4f);

        holder.coverRl.setLayoutParams(param);


        // The cover is sized first and then hidden when there is no cover URL. The sizing still
        // applies if a later bind shows it again.
        if (TextUtils.isEmpty(special.getSpecialCover())) {
            holder.coverRl.setVisibility(View.GONE);
        } else {
            holder.coverRl.setVisibility(View.VISIBLE);
            holder.coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(special.getSpecialCover(), param.width), param.width, param.height, isScrolling);
        }
        holder.subjectNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专题名称");
                startDetailActivity(mContext, bean);
            }
        });

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击专题大图");
                startDetailActivity(mContext, bean);
            }
        });
        // A null tag or an empty tag both fall back to the subject detail screen. A non-empty tag
        // opens that channel's page.
        holder.channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道区域，跳转到频道主页或专题详情");
                Object tagObject = view.getTag();
                if (tagObject != null) {
                    String str = (String) tagObject;
                    if (!TextUtils.isEmpty(str)) {
                        GotoActivityHelper.gotoChannelDetailAcitivity(view.getContext(), str);
                    } else {
                        startDetailActivity(mContext, bean);
                    }
                } else {
                    startDetailActivity(mContext, bean);
                }
            }
        });

    }

    /**
     * Binds an audio row with one image, reading the name, channel, time, stills and counts only
     * when the type is "24". For any other type the row shows empty texts and no image.
     */
    public static void bindSearchAudioSingeViewHolder(final Context context, AudioSingleImgViewHolder holder,
                                                      final SearchContentBean bean, boolean isScrolling) {  // 音频单图
        String name = "";
        String channelName = "";
        String displayTime = "";
        String stills = "";
        String readNum = "";
        boolean isCharged = false;
        if (bean.getType().equals("24")) { // 音频
            AudioBean mAudio;
            mAudio = bean.getContentBean(AudioBean.class);
            name = mAudio.getName();
            channelName = mAudio.getChannelName();
            isCharged = mAudio.isCharged();
            // String.valueOf turns the display time into the String that the formatter takes.
            displayTime = DateUtil.getComDateTimeStr(String.valueOf(mAudio.getDisplayTime()));
            stills = mAudio.getStills();
            readNum = ViewHolderHelper.getRealTimeData(context,
                    new ColumRealTimeBean(mAudio.getRealtimeFlag(),
                            mAudio.getViewCount(), mAudio.getPraiseCnt(), mAudio.getComments()), -1);
        }

        holder.infoTitleTv.setText(name);
        // A charged audio's title gets the leading icon as well as the keyword colour. Otherwise
        // only the colour is applied.
        if (isCharged) {
            setSearchTextColorWithIcon(context, holder.infoTitleTv, searchKey, R.drawable.album_chargetag);
        } else {
            SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);
        }
        ViewHolderHelper.setTextViewTxt(holder.updateTimeTv, displayTime);
        ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, channelName);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, readNum);

        // An empty stills URL hides the whole image area. The image is requested at one third of
        // the screen width.
        if (!TextUtils.isEmpty(stills)) {
            holder.img_rl.setVisibility(View.VISIBLE);
            holder.imgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(stills, CommonUtil.getDeviceSize(holder.imgIv.getContext()).x / 3), isScrolling);
        } else {
            holder.img_rl.setVisibility(View.GONE);
        }
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击音频");
                // The view's own context is used for the launch, not the context passed to the
                // binder.
                startDetailActivity(view.getContext(), bean);
            }
        });
    }


    /**
     * Binds an audio row with one big image. It sizes the image area with integer arithmetic:
     * width 1020 gives 1020 * 9 / 16 = 9180 / 16 = 573.
     */
    public static void bindSearchAudioBigViewHolder(final Context context, AudioBigImgViewHolder holder,
                                                    final SearchContentBean bean, boolean isScrolling) {  // 音频大图
        ViewGroup.LayoutParams params = holder.img_rl.getLayoutParams();
        params.width = ViewHolderHelper.getDeviceSize(context).x - context.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        params.height = params.width * 9 / 16;
        holder.img_rl.setLayoutParams(params);

        // The bean is parsed before the type check, and its charged flag and counts are read below
        // whatever the type. Only the name, channel, time and cover URL depend on type "24".
        AudioBean mAudio = bean.getContentBean(AudioBean.class);
        String name = "";
        String channelName = "";
        String displayTime = "";
        String stills = "";
        if (bean.getType().equals("24")) { // 音频
            name = mAudio.getName();
            channelName = mAudio.getChannelName();
            displayTime = DateUtil.getComDateTimeStr(mAudio.getDisplayTime());
            // This binder loads the cover URLs field, whereas the single-image binder loads
            // stills.
            stills = mAudio.getCoverUrls();
        }

        holder.infoTitleTv.setText(name);

        if (mAudio.isCharged()) {
            setSearchTextColorWithIcon(context, holder.infoTitleTv, searchKey, R.drawable.album_chargetag);
        } else {
            SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);
        }

        holder.imgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(stills, params.width), params.width, params.height, isScrolling);
        String readNum = ViewHolderHelper.getRealTimeData(context,
                new ColumRealTimeBean(mAudio.getRealtimeFlag(),
                        mAudio.getViewCount(), mAudio.getPraiseCnt(), mAudio.getComments()), -1);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, readNum);

        ViewHolderHelper.setTextViewTxt(holder.updateTimeTv, displayTime);
        ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, channelName);
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击音频");
                startDetailActivity(view.getContext(), bean);
            }
        });
    }

    /**
     * Binds an audio row with three images taken from the cover URL list. The three slots are
     * split as in the video three-image binder, so runs of commas count as one separator.
     */
    public static void bindSearchAudioThreeViewHolder(final Context context, AudioThreeImgViewHolder holder,
                                                      final SearchContentBean bean, boolean isScrolling) {  // 音频三图
        AudioBean mAudio = bean.getContentBean(AudioBean.class);
        String name = "";
        String channelName = "";
        String displayTime = "";
        String firstImgUrl = "";
        String secImgUrl = "";
        String thirdImgUrl = "";
        if (bean.getType().equals("24")) { // 音频
            name = mAudio.getName();
            channelName = mAudio.getChannelName();
            displayTime = DateUtil.getComDateTimeStr(mAudio.getDisplayTime());
            String coverUrls = mAudio.getCoverUrls();
            String[] covers = null;
            // Without a cover list the array stays null and all three slots stay empty.
            if (!TextUtils.isEmpty(coverUrls))
                covers = coverUrls.split("[,]+");
            firstImgUrl = covers != null && covers.length > 0 ? covers[0] : "";
            secImgUrl = covers != null && covers.length > 1 ? covers[1] : "";
            thirdImgUrl = covers != null && covers.length > 2 ? covers[2] : "";
        }

        // Each image is requested at one third of the screen width. An empty slot passes an empty
        // URL to the loader.
        holder.imgIv1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(firstImgUrl, ViewHolderHelper.getDeviceSize(holder.imgIv1.getContext()).x / 3), isScrolling);
        holder.imgIv2.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(secImgUrl, ViewHolderHelper.getDeviceSize(holder.imgIv2.getContext()).x / 3), isScrolling);
        holder.imgIv3.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(thirdImgUrl, ViewHolderHelper.getDeviceSize(holder.imgIv3.getContext()).x / 3), isScrolling);
        holder.infoTitleTv.setText(name);

        if (mAudio.isCharged()) {
            setSearchTextColorWithIcon(context, holder.infoTitleTv, searchKey, R.drawable.album_chargetag);
        } else {
            SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);
        }
        String readNum = ViewHolderHelper.getRealTimeData(context,
                new ColumRealTimeBean(mAudio.getRealtimeFlag(),
                        mAudio.getViewCount(), mAudio.getPraiseCnt(), mAudio.getComments()), -1);
        ViewHolderHelper.setTextViewTxt(holder.viewCntTv, readNum);
        ViewHolderHelper.setTextViewTxt(holder.updateTimeTv, displayTime);
        ViewHolderHelper.setTextViewTxtWithFlag(holder.channelNameTv, channelName);

        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击音频");
                startDetailActivity(view.getContext(), bean);
            }
        });
    }

    /**
     * 搜索结果-- 设置搜索关键字变色
     */

    private static void setSearchTextColor(TextView textView, String key) {
        // The builder copies the text already in the view, so a binder must call this after
        // setting the title. The colour is looked up before the key check, so mContext must be set
        // even when there is no key.
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan fcs = new ForegroundColorSpan(getrightBtnColor());
        String comText = textView.getText().toString();
        // A null or empty key returns before setText, leaving the text exactly as the binder set
        // it.
        if (TextUtils.isEmpty(key)) return;
        // Each comma-separated part is highlighted on its own. Example: key "news,live" colours
        // every "news" and every "live" in the title.
        String[] keyArray = key.split(",");
        if (keyArray != null && keyArray.length > 0) {

            for (String k : keyArray) {
                // the key is matched literally, not as a regular expression
                Pattern p = Pattern.compile(Pattern.quote(k.toLowerCase()));
                // Lowercasing both the key and the text makes the match case-insensitive. The
                // match offsets are used as positions in the original text.
                Matcher m = p.matcher(comText.toLowerCase());
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    // wrap makes a new span object for each match. Setting the same span object
                    // again would only move it to the last match instead of colouring every match.
                    style.setSpan(CharacterStyle.wrap(fcs), start, end,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            // setText runs once after all keys are applied, so every match from every key shows
            // together.
            textView.setText(style);
        }
    }

    /**
     * Puts the drawable given by img_rl as an icon in front of the view's text, then colours every
     * keyword match. It decodes the bitmap on each call.
     */
    public static void setSearchTextColorWithIcon(Context context, TextView textView, String key, int img_rl) {
        // "icon" is a placeholder that the image span replaces
        SpannableStringBuilder style = new SpannableStringBuilder("icon").append(" ").append(textView.getText().toString());
        // The matching text includes the "icon " prefix, so match offsets line up with the
        // builder. Example: title "Hello" and key "ell" give "icon Hello", and the colour spans 6
        // to 9.
        String comText = style.toString();

        // The bitmap and the image span use the static application context. A constructor must
        // therefore have run before this public method is called.
        Resources res = mContext.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, img_rl);
        VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, bmp);

        // Indices 0 to 4 cover exactly the four letters "icon". EXCLUSIVE_EXCLUSIVE keeps the
        // image from spreading over the space or the title.
        style.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(key)) {
            String[] keyArray = key.split(",");
            if (keyArray.length > 0) {
                for (String k : keyArray) {
                    // the key is matched literally, not as a regular expression
                    Pattern p = Pattern.compile(Pattern.quote(k.toLowerCase()));
                    Matcher m = p.matcher(comText.toLowerCase());
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        // A new colour span is made for each match, and also wrapped, so every
                        // match keeps its own span. A key that matches inside "icon" is coloured
                        // under the image.
                        style.setSpan(CharacterStyle.wrap(new ForegroundColorSpan(getrightBtnColor())), start, end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        // Unlike setSearchTextColor, this sets the text even when the key is empty, so the icon
        // appears without any highlighting.
        textView.setText(style);
    }

    /**
     * Opens the detail screen for a result based on its type string and passes the shared search
     * key. Article, atlas, goods and audio results also get an entry written to the browsing
     * history after the launch call. A type not listed here does nothing.
     */
    public static void startDetailActivity(Context context, final SearchContentBean bean) {
        if ("4".equals(bean.getType())) { // 专辑
            GotoActivityHelper.gotoAlbumDetailActivityFromSearch(context, bean.getContentId(), searchKey);
        } else if ("5".equals(bean.getType())) { // 视频
            VideoBean videoBean = bean.getContentBean(VideoBean.class);
            GotoActivityHelper.gotoPlayVideoActivityFromSearch(context, bean.getContentId(), searchKey);
        } else if ("2".equals(bean.getType())) { // 节目
            ProgramBean programBean = bean.getContentBean(ProgramBean.class);
            if (programBean != null) {
                // Flag 2 opens the full-screen show screen, matching the taller 0.8 cover in
                // bindSearchProgramViewHolder. Any other flag opens the program detail screen. A
                // null ProgramBean does nothing.
                if (programBean.getHsvsFlag() == 2) { // 竖屏节目
                    GotoActivityHelper.gotoShowFullScreenActivityFromSearch(context, bean.getContentId(), searchKey);
                } else { // 档播节目
                    GotoActivityHelper.gotoProgramDetailAcitivityFromSearch(context, bean.getContentId(),
                            searchKey);
                }
            }
        } else if ("12".equals(bean.getType())) { // 专题
            SearchSubjectBean subject = bean.getContentBean(SearchSubjectBean.class);
            if (subject != null) {
                GotoActivityHelper.gotoSubjectDetailActivityFromSearch(context, bean.getContentId(),
                        searchKey);
            }
        } else if ("22".equals(bean.getType()) || "23".equals(bean.getType())) { // 文章 图集
            SearchArticleAtlasBean article = bean.getContentBean(SearchArticleAtlasBean.class);
            // Articles and atlases open their model URL in the HTML screen, while goods use their
            // share URL. Both pass the type string through unchanged.
            GotoActivityHelper.gotoInforHtmlActivityFromSearch(context, article.getModelurl(),
                    article.getId(), bean.getType(), searchKey, null);
            // The type is already known to be "22" or "23" here, so parseInt always gets a number.
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(article,
                    Integer.parseInt(bean.getType())));
        } else if ("40".equals(bean.getType()) || "39".equals(bean.getType())) { // 好文玩 好医食
            GoodFunEatBean goodFunBean = bean.getContentBean(GoodFunEatBean.class);
            GotoActivityHelper.gotoInforHtmlActivityFromSearch(context, goodFunBean.getShareUrl(),
                    goodFunBean.getId(), bean.getType(), searchKey, null);
            // The type here is "39" or "40", so parseInt gets a number, and the history entry is
            // built from the goods bean.
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(goodFunBean,
                    Integer.parseInt(bean.getType())));
        } else if ("24".equals(bean.getType())) { // 音频
            AudioBean audio = bean.getContentBean(AudioBean.class);
            ShareDataBean shareDataBean = new ShareDataBean(audio.getShareTitle(), audio.getShareContent(), audio.getShareUrl(), audio.getShareImg(), audio.getShareBigImg(), "", "");

            // Audio opens the audio player by the payload's id, not the result's content id as the
            // album, video, program and subject branches do.
            GotoActivityHelper.gotoPlayAudioActivityFromSearch(context, audio.getId(), searchKey);
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(audio,
                    Integer.parseInt(bean.getType())));
        }
    }

}
