/*
 * Shows a four-column grid of channels, each with a logo, a name and a subscribe button, plus an
 * optional "all" entry. Each constructor inflates the layout, and init must run before setData
 * because setData uses the adapter that init creates. setData copies the list into the adapter,
 * whose rows pass channel ids to the registered listener. A row's subscribed state comes from the
 * listener when one is set, otherwise from the bean.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.activity.AnchorRecmondContentFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorAllView extends LinearLayout {

    private View itemView;
    private MenuAdapter mListAdapter;
    private Context mContext;
    private RecyclerView mRecyclerView;

    private AnchorRecmondContentFragment.AnchorRecmLiveOperateListener mListener;
    private List<ChannelBean> mMenuList = null;
    private TextView toAllTv;

    public AnchorAllView(Context context) {
        super(context);
        creatView(context);
    }

    public AnchorAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        creatView(context);
    }

    public AnchorAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        creatView(context);
    }

    /**
     * Inflating with this as the root attaches the layout to this view, so itemView is this view
     * itself.
     */
    private void creatView(Context context) {
        this.mContext = context;
        itemView = inflate(mContext, R.layout.anchor_all_view, this);
    }

    public View getContentView() {
        return itemView;
    }

    public void init() {
        mRecyclerView = itemView.findViewById(R.id.menu_grid);
        toAllTv = itemView.findViewById(R.id.all_anchor_tv);
        mListAdapter = new MenuAdapter();
        // Four columns per row in the grid.
        final WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mListAdapter);
    }

    /**
     * hideAll set to true hides the "all" entry; the click listener is attached again on each
     * call.
     */
    public void setData(List<ChannelBean> channBeanList, boolean hideAll) {
        KLog.i();
        this.mMenuList = channBeanList;
        mListAdapter.setViewChnList(channBeanList);

        if (toAllTv != null) {
            toAllTv.setVisibility(hideAll ? GONE : VISIBLE);
            // mListener is read at click time, so a listener set after setData still receives the
            // click.
            toAllTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onAllChannelClick();
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(AnchorRecmondContentFragment.AnchorRecmLiveOperateListener listener) {
        this.mListener = listener;
    }

    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the adapter's own copy, so later changes to the caller's list do not change the
         * rows until setData runs again.
         */
        private List<ChannelBean> mViewChnList = new CopyOnWriteArrayList<>();

        void setViewChnList(List<ChannelBean> newChnList) {
            // Clears and refills under a lock, then refreshes every row; a null list leaves the
            // grid empty.
            synchronized (this) {
                mViewChnList.clear();
                if (newChnList != null) {
                    mViewChnList.addAll(newChnList);
                }

                notifyDataSetChanged();
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.anchor_all_item_view, viewGroup, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            final ChannelBean bean = mViewChnList.get(i);
            // For a null entry the holder is left with whatever it showed before, and no click
            // listeners are set.
            if (bean == null) {
                return;
            }

            viewHolder.channelNameTv.setText(bean.getName());
            int subState = bean.getConcernFlag();
            final boolean subscribed;
            // The listener's flag takes precedence over the bean's; only the value 1 counts as
            // subscribed.
            if (mListener != null) {
                subState = mListener.getConcernFlag(bean.getId());
            }
            subscribed = 1 == subState;
            viewHolder.subscribeTv.setBackgroundResource(subscribed ?
                    R.drawable.selector_normal_subcri_bg : R.drawable.selector_normal_unsubcri_bg);

            final RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default);
            // Requests the icon resized to the channel logo dimension, and shows the default logo
            // both while it loads and if it fails.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getChannelIcon(),
                            mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size)))
                    .apply(options)
                    .into(viewHolder.chnLogoIv);

            viewHolder.itemLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onChannelViewClick(bean.getId());
                    }
                }
            });

            viewHolder.subscribeTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Sends 2 when the row is subscribed and 1 when not: a row whose flag is 1
                        // sends 2 with its channel id. The value is fixed when the row is bound.
                        int action = subscribed ? 2 : 1;
                        mListener.onSubsribeClick(action, bean.getId());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mViewChnList.size();
        }
    }

    /**
     * Holds the views of one grid cell, looked up once when the cell is created and reused on each
     * bind.
     */
    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        View itemLL;
        ImageView chnLogoIv;
        TextView channelNameTv;
        TextView subscribeTv;

        MenuViewHolder(View view) {
            super(view);
            itemLL = view.findViewById(R.id.item_ll);
            chnLogoIv = view.findViewById(R.id.channel_logo_iv);
            channelNameTv = view.findViewById(R.id.channel_name_tv);
            subscribeTv = view.findViewById(R.id.subscribe_txt);
        }
    }
}
