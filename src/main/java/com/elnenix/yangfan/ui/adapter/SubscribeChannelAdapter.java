/*
 * Shows a list of channels in a RecyclerView, each row with a logo, name, visit and follower
 * counts, summary and a follow button. The adapter keeps its own copy of the list given to setData
 * and rebinds every row on each change. Row taps and follow taps are passed to a single
 * SubscribeListener, with quick repeat taps dropped. The follow button acts only for a logged-in
 * user.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public class SubscribeChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: setData and clear replace its contents rather than keeping the
     * caller's list.
     */
    private List<ChannelBean> channelBeanList = new ArrayList<>();
    private Context mContext;
    /**
     * Optional; when null, row and follow taps do nothing beyond the checks that come before the
     * call.
     */
    private SubscribeListener mListener;

    public SubscribeChannelAdapter(Context context) {
        mContext = context;

    }

    /**
     * Passing null throws from ArrayList.addAll after the old items are already cleared.
     */
    public void setData(List<ChannelBean> list) {
        channelBeanList.clear();
        channelBeanList.addAll(list);

        KLog.i("channelBeanList.size=" + channelBeanList.size());
        notifyDataSetChanged();
    }

    public void clear() {
        channelBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView keeps control of attaching
        // it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_more_channel_item, parent,false);
        return new SubscribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The position is captured when the row is bound, and both click handlers report this
        // bound value.
        final int position = pos;
        KLog.i("position=" + position);
        SubscribeViewHolder viewHolder = (SubscribeViewHolder) holder;
        final ChannelBean bean = channelBeanList.get(position);

        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                if (mListener != null) {
                    mListener.onItemClick(position, bean);
                }
            }
        });

        //加载频道logo
        String logoUrl = bean.getChannelIcon();
        KLog.i("频道logo:" + logoUrl);


        // Clears any image left from a recycled row before the new logo loads or the default is
        // set.
        viewHolder.logo.setImageResource(0);
        // The pixel size is passed to ImageProcessHelper so the requested image URL matches the
        // row's logo size.
        int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.subscribe_more_item_logo_size);//获取频道的logo宽度
        if (!TextUtils.isEmpty(logoUrl)) {
            // RESOURCE caches the decoded and transformed image on disk, and the same default
            // drawable covers both loading and failure.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)//加载占位符
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Loading through the application context ties the request to the app's lifecycle
            // rather than to the current screen.
            Glide.with(AppApplication.getApp()
                    .getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(logoUrl, logoSize))
                    .apply(options)
                    .into(viewHolder.logo);

        } else {
            viewHolder.logo.setImageResource(R.drawable.channel_logo_default);
        }

        String channelName = bean.getName();
        viewHolder.name.setText(channelName);

        int viewCount = bean.getViewCount();
        int concernCount = bean.getConcernNum();
        // The text is reset first because the view-count part is set while the follower part is
        // appended. A negative count is left out, so a view count of -1 with 12 followers shows
        // only the follower part.
        viewHolder.descr.setText("");
        if (viewCount >= 0) {
            viewHolder.descr.setText(StringHelper.getUIFormatCount(viewCount) + "来过  ");
        }

        if (concernCount >= 0) {
            viewHolder.descr.append(StringHelper.getUIFormatCount(concernCount) + "关注");
        }

        KLog.i("频道名称=" + channelName + "|关注人数：" + concernCount);

        int subscribe = bean.getConcernFlag();
        // Flag 1 shows the "more" icon and hides the follow button. Any other value does the
        // opposite.
        if (subscribe == 1) {
            KLog.i("频道已关注");
            viewHolder.more.setVisibility(View.VISIBLE);
            viewHolder.add.setVisibility(View.GONE);
        } else {
            KLog.i("频道未关注");
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.add.setVisibility(View.VISIBLE);
        }
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // When the login check returns false, the tap stops here and the listener is not
                // called.
                if (!GotoActivityHelper.checkLogin(mContext)) {
                    KLog.i("还未登录，不能关注");
                    return;
                }

                if (mListener != null) {
                    // Operation 2 goes out when the flag is 1, and 1 otherwise. Since the button
                    // is shown only when the flag is not 1, a tap normally sends 1.
                    int type = (bean.getConcernFlag() == 1) ? 2 : 1;

                    KLog.i("position=" + position + "|channel_id="+bean.getId()+"|type="+type);
                    mListener.subsribe(bean.getId(), type);
                }
            }
        });

        String theme = bean.getSummary();
        viewHolder.theme.setText(theme);

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list. The field is assigned once at declaration, so in practice
        // this is its size.
        int count = (channelBeanList != null) ? channelBeanList.size() : 0;
        KLog.i("count=" + count);
        return count;
    }

    public void setSubscibrListener(SubscribeListener listener) {
        mListener = listener;
    }

    public interface SubscribeListener {
        /**
         * Called with the channel id and an operation of 1 or 2 as chosen in the follow click
         * handler.
         */
        void subsribe(String channelId, int operate);
        void onItemClick(int position, ChannelBean bean);
    }

    /**
     * Finds each child view once when the row is created, so binding only sets values.
     */
    class SubscribeViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private ImageView logo, add, more;
        private TextView name, descr, theme;

        public SubscribeViewHolder(View view) {
            super(view);

            contentView = view.findViewById(R.id.content);
            logo = (ImageView) view.findViewById(R.id.channel_logo);
            name = (TextView) view.findViewById(R.id.channel_name);
            descr = (TextView) view.findViewById(R.id.channel_descr);
            theme = (TextView) view.findViewById(R.id.channel_theme);
            add = (ImageView) view.findViewById(R.id.subscribe_btn);
            more = (ImageView) view.findViewById(R.id.more_icon);
        }
    }


}
