/*
 * Renders a module as a vertical marquee of titles whose content source is picked from the style
 * JSON parsed in the constructor. Type 1 loads announcement rows, type 2 with action type 17 or 18
 * loads column content rows, and any other style shows a single item built from the style's own
 * action fields. loadCache fills mAnnouncementData from the per-module cache, createView inflates
 * the layout and renders whatever data is present, and requestData either fetches over HTTP, where
 * the listener updates the cache and re-renders, or renders the built item. initAnnouncement is
 * the one rendering path and collapses the module when the list is empty.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MarqueeView;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AnnouncementAppBean;
import com.elnenix.yangfan.http.bean.AnnouncementStyleBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkActionBean;
import com.elnenix.yangfan.http.bean.PageAnnouncementListBean;
import com.elnenix.yangfan.http.bean.PageCollectListBean;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public class RcmAnnouncementModuleViewHolder extends BaseModuleViewHolder {

    /**
     * Parsed once in the constructor; every mode test, layout height and click route reads it.
     */
    private AnnouncementStyleBean mAnnouncementStyleBean;

    private RelativeLayout mAnnouncementParent;
    private MarqueeView marqueeView;
    private BImageView mTitle;
    private ImageView mMoreBtn;

    private Request<BaseRespBean> mAnnouncementRequest;
    /**
     * Raw list holding AnnouncementAppBean items in announcement and inner-link modes and
     * ColumnContentBean items in section-column mode; null until the cache, a response or
     * initInnerLinkData fills it.
     */
    private List mAnnouncementData;

    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean result) {
            super.onSuccess(what, result);
            // For belong 0 the response is compared with the module's cached copy: a new or
            // changed payload is stored, while an identical one returns early, so nothing is
            // parsed or re-rendered. Other belong values skip the cache entirely.
            if (getBelong() == 0) {
                final String cachedData = CacheDao.getDao().getCache("key_get_announcement_list", mModuleId);
                final String responseData = result.getData();
                if (TextUtils.isEmpty(cachedData) || !cachedData.equals(responseData)) {
                    CacheDao.getDao().setCache("key_get_announcement_list", mModuleId, responseData);
                } else {
                    KLog.d("获取焦点图接口返回数据与缓存数据相同，不做刷新处理");
                    return;
                }
            }
            // Requests are only sent in announcement and section-column modes, so the else branch
            // always parses column content rows.
            if (isAnnouncement()) {
                PageAnnouncementListBean announcementListBean = result.parseData(PageAnnouncementListBean.class);
                mAnnouncementData = announcementListBean.getRows();
            } else {
                PageCollectListBean pageCollectListBean = result.parseData(PageCollectListBean.class);
                mAnnouncementData = pageCollectListBean.getRows();
            }
            initAnnouncement(mAnnouncementData);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            // The module callback is sent here rather than in onSuccess, so it also fires when the
            // early return above skipped rendering.
            sendRequestCallBack();
        }
    };

    public RcmAnnouncementModuleViewHolder(Context context, ColumnBean data, OnModuleInitFinishCallBack callback) {
        super(context, data, callback);
        // The style string is wrapped in a BaseRespBean so its parseData JSON mapping can turn it
        // into an AnnouncementStyleBean.
        BaseRespBean respBean = new BaseRespBean();
        respBean.setData(data.getStyle());
        mAnnouncementStyleBean = respBean.parseData(AnnouncementStyleBean.class);
    }

    @Override
    public void loadCache() {
        // The cache key is shared with onSuccess and is scoped by mModuleId, so each module
        // instance keeps its own list.
        String cachedData = CacheDao.getDao().getCache("key_get_announcement_list", mModuleId);
        if (!TextUtils.isEmpty(cachedData)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(cachedData);
            if (isAnnouncement()) {
                PageAnnouncementListBean announcementListBean = respBean.parseData(PageAnnouncementListBean.class);
                mAnnouncementData = announcementListBean.getRows();
            } else if (isSectionColumnLink()) {
                PageCollectListBean pageCollectListBean = respBean.parseData(PageCollectListBean.class);
                mAnnouncementData = pageCollectListBean.getRows();
            }
        }
        // Inner-link mode has no cached list; its single item is rebuilt from the style fields on
        // every cache load.
        if (!isAnnouncement() && !isSectionColumnLink()) {
            initInnerLinkData();
        }
        sendCacheCallBack();
    }

    /**
     * Builds a one-element list whose title and action come from the style, so the marquee shows
     * one fixed line that opens the style's link.
     */
    private void initInnerLinkData() {
        AnnouncementAppBean innerData = new AnnouncementAppBean();
        innerData.setTitle(mAnnouncementStyleBean.getActionTitle());
        LinkActionBean linkActionBean = new LinkActionBean();
        linkActionBean.setActionType(mAnnouncementStyleBean.getActionType());
        linkActionBean.setActionUrl(mAnnouncementStyleBean.getActionUrl());
        innerData.setActionInfo(linkActionBean);
        List list = new ArrayList();
        list.add(innerData);
        mAnnouncementData = list;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_announcement_item, parent, false);

        marqueeView = (MarqueeView) contentView.findViewById(R.id.marqueeView);
        mTitle = (BImageView) contentView.findViewById(R.id.title);
        mMoreBtn = (ImageView) contentView.findViewById(R.id.announcement_more);
        mAnnouncementParent = (RelativeLayout) contentView.findViewById(R.id.announcement_parent);

        // Only a row number of exactly 1 gives single-line mode; any other value shows multiple
        // lines.
        marqueeView.setShowSingleLine(mAnnouncementStyleBean.getRowNumber() == 1);



        final String iconUrl = mAnnouncementStyleBean.getPicUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The icon height follows the same single/double rule as the row count; without a pic
            // URL the title view keeps its layout defaults.
            int lineHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.announcement_icon_single_height);
            if (mAnnouncementStyleBean.getRowNumber() != 1) {
                lineHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.announcement_icon_double_height);
            }
            ViewGroup.LayoutParams params = mTitle.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = lineHeight;
            mTitle.setLayoutParams(params);
            Glide.with(mContext).load(iconUrl).into(mTitle);
        }

        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the full announcement list titled with the action title; every
                // other type follows the style's own link fields.
                if (mAnnouncementStyleBean.getType() == 1) {
                    GotoActivityHelper.gotoAnnouncementListActivity(mContext, mAnnouncementStyleBean.getActionTitle());
                } else {
                    GotoActivityHelper.doLinkMsgRedirect(mContext, mAnnouncementStyleBean.getActionType(), mAnnouncementStyleBean.getActionUrl(), mAnnouncementStyleBean.getActionContentId(), null);
                }

            }
        });

        // Shows data loaded by loadCache; if there is none yet, this collapses the module until a
        // response or the inner-link path fills it.
        initAnnouncement(mAnnouncementData);

        return contentView;
    }

    @Override
    protected void requestData() {
        if (isAnnouncement() || isSectionColumnLink()) {
            // Any earlier request is cancelled before a new one is created, so repeated refreshes
            // don't leave several requests queued for this module.
            if (mAnnouncementRequest != null) {
                mAnnouncementRequest.cancel();
            }
            mAnnouncementRequest = HttpRequestManager.getInstance().createGetNoticeModuleContentListRequest();

            List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
            requestParam.add(new NameValuePair("moduleId", mModuleId));
            // The style's type, size and action fields are sent so the server can return the
            // matching list for this module and belong value.
            requestParam.add(new NameValuePair("belong", getBelong()));
            requestParam.add(new NameValuePair("type", mAnnouncementStyleBean.getType()));
            requestParam.add(new NameValuePair("size", mAnnouncementStyleBean.getSize()));
            requestParam.add(new NameValuePair("actionType", mAnnouncementStyleBean.getActionType()));
            requestParam.add(new NameValuePair("actionUrl", mAnnouncementStyleBean.getActionUrl()));
            HttpRequestManager.addRequestParams(mAnnouncementRequest, requestParam);
            HttpRequestManager.getInstance().addToRequestQueue(0, mAnnouncementRequest, mResponseListener);
        } else {
            // Without a callback the built item is rendered directly; with one, only the request
            // callback is reported and rendering is left to the view path.
            if (mCallBack == null) {
                if (mAnnouncementData == null) {
                    initInnerLinkData();
                }
                initAnnouncement(mAnnouncementData);
            } else {
                sendRequestCallBack();
            }
        }
    }

    private void initAnnouncement(final List data) {
        KLog.d();
        // A non-empty list sets the container to the single or double height; an empty or null
        // list takes the else branch that collapses it.
        if (data != null && data.size() > 0) {
            ViewGroup.LayoutParams layoutParams = mAnnouncementParent.getLayoutParams();
            if (mAnnouncementStyleBean.getRowNumber() == 1) {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.announcement_single_height);
            } else {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.announcement_double_height);
            }
            mAnnouncementParent.setLayoutParams(layoutParams);
            final List<String> announcementTitles = new ArrayList<>();
            // Section-column rows are ColumnContentBean; announcement rows and the inner-link item
            // are both AnnouncementAppBean, so they share the else branch.
            if (!isAnnouncement() && isSectionColumnLink()) {
                for (ColumnContentBean bean : (List<ColumnContentBean>) data) {
                    announcementTitles.add(bean.getTitle());
                }
            } else {
                for (AnnouncementAppBean bean : (List<AnnouncementAppBean>) data) {
                    announcementTitles.add(bean.getTitle());
                }
            }
            marqueeView.startWithList(announcementTitles, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    if (!isAnnouncement() && isSectionColumnLink()) {
                        // The marquee position indexes the same list whose titles were passed to
                        // startWithList, so position maps back to its source bean.
                        ColumnContentBean contentBean = (ColumnContentBean) data.get(position);
                        ViewHolderHelper.startDetailActivity(mContext, contentBean);
                    } else {
                        AnnouncementAppBean clickData = (AnnouncementAppBean) data.get(position);
                        if (clickData != null) {
                            gotoAnnouncementDetailPage(clickData);
                        }
                    }
                }
            });
        } else {
            // The marquee is cleared and the container shrunk to a 1 pixel height instead of being
            // removed.
            marqueeView.removeAllViews();
            ViewGroup.LayoutParams params = mAnnouncementParent.getLayoutParams();
            params.height = 1;
            mAnnouncementParent.setLayoutParams(params);
        }
    }

    @Override
    protected boolean hasData() {
        // True only for a non-null list with at least one item, matching the condition
        // initAnnouncement uses to show the marquee.
        return mAnnouncementData != null && mAnnouncementData.size() > 0;
    }

    private void gotoAnnouncementDetailPage(AnnouncementAppBean data) {
        // Read status is saved before redirecting, keyed by the item's action type and id;
        // getActionInfo is dereferenced directly, so each item needs an action.
        ClickHistoryHelper.saveReadStatus(data.getActionInfo().getActionType(), data.getId());
        GotoActivityHelper.doLinkActionRedirect(mContext, data.getActionInfo());
    }

    private boolean isAnnouncement() {
        return mAnnouncementStyleBean != null && mAnnouncementStyleBean.getType() == 1;
    }

    private boolean isSectionColumnLink() {
        if (mAnnouncementStyleBean != null) {
            int type = mAnnouncementStyleBean.getType();
            int actionType = mAnnouncementStyleBean.getActionType();
            // Example: type 2 with action type 17 is a section-column link, while type 2 with
            // action type 5 is not, and since it is not type 1 either, it falls into inner-link
            // mode.
            if (type == 2 && (actionType == 17 || actionType == 18)) {
                return true;
            } else return false;
        }
        return false;
    }

}
