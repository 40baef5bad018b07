/*
 * Shows a grid of channel cells (logo, name and check icon) whose selection is tracked in
 * selectIdArray, keyed by adapter position with the channel id as the value. updateListView must
 * run before any bind, because onBindViewHolder reads selectIdArray and rcmdColumnIdArray and both
 * start as null. Recommended entries start selected and locked with a disabled icon. Taps on other
 * cells toggle their position in selectIdArray, which getSelectIdArray exposes to the caller.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public class FavChannelGuidAdapter extends RecyclerView.Adapter{

    private List<ChannelBean> subscribeList;

    public FavChannelGuidAdapter(Context context, List<ChannelBean> subList){
        this.context=context;
        this.subscribeList=subList;

        // Each cell is a third of the screen width tall, e.g. 1080 px wide gives 360 px;
        // MyViewHolder applies it as the item height.
        rowHeight = CommonUtil.getDeviceSize(context).x/3;
    }


    private Context context;
    /**
     * Position to channel id for checked cells; it starts as a clone of the recommended array, so
     * toggling it never alters rcmdColumnIdArray.
     */
    public SparseArray<String> selectIdArray;
    /**
     * Position to channel id for recommended cells; this is the caller's own array instance passed
     * to updateListView.
     */
    public SparseArray<String> rcmdColumnIdArray;

    private int rowHeight=0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's, which the image size lookup
        // below then uses.
        context =  parent.getContext();
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscrip_guid_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        MyViewHolder holder=(MyViewHolder)viewHolder;
        final int pos = holder.getAdapterPosition();
        final ChannelBean item = subscribeList.get(pos);

        // A cell is locked only when the recommended array holds this exact item id at this
        // position; the disabled icon makes the click handler return early.
        if(item.getId().equals(rcmdColumnIdArray.get(pos))){
            holder.selectIcon.setImageResource(R.drawable.ic_select_on_disable);
            holder.selectIcon.setEnabled(false);
            holder.selectIcon.setVisibility(View.VISIBLE);
        }
        else{
            holder.selectIcon.setImageResource(R.drawable.ic_select_on);
            holder.selectIcon.setEnabled(true);

            // Unlocked cells show the check icon only when the selection array holds the same id
            // at the same position.
            if(item.getId().equals(selectIdArray.get(pos))) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
            else{
                holder.selectIcon.setVisibility(View.GONE);
            }
        }

        try{
            // Both the placeholder and the error image are the default logo, and the URL asks for
            // the logo's dimension width; any exception is logged and the cell keeps whatever the
            // view already shows.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.channel_logo_default).error(R.drawable.channel_logo_default).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(AppApplication.getApp().getApplicationContext()).load(ImageProcessHelper.getResizedWidthImgUrl(item.getChannelIcon(),context.getResources().getDimensionPixelSize(R.dimen.subscripte_guid_logo_dimen))).apply(options).into(holder.imageView);
        }catch(Exception e) {
            KLog.e(e);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the item id set at the end of this bind, so by the time a click
                // arrives it matches this cell's item.
                String key = String.valueOf(view.getTag());

                if(!holder.selectIcon.isEnabled())return;

                // The icon's visibility doubles as the toggle state: visible means selected, so
                // the position is removed; hidden means it is added.
                if(holder.selectIcon.getVisibility()==View.VISIBLE){
                    selectIdArray.remove(pos);
                    holder.selectIcon.setVisibility(View.GONE);

                }else{
                    selectIdArray.put(pos, key);
                    holder.selectIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.textView.setText(item.getName());
        holder.itemView.setTag(item.getId());
    }

    @Override
    public int getItemCount() {
        return null == subscribeList?0: subscribeList.size();
    }

    public SparseArray<String> getSelectIdArray(){
        return selectIdArray;
    }

    /**
     * Clears the held list in place and refills it, then resets the selection. When recommended
     * ids are supplied, selection starts as their clone so they show checked; with null or an
     * empty array, both arrays end up empty and nothing is locked or preselected.
     */
    public void updateListView(List<ChannelBean> subList,SparseArray<String> lobustDataId) {

        if (null != subscribeList) {
            subscribeList.clear();
        }else {
            subscribeList = new ArrayList<>();
        }
        if(null !=subList && 0<subList.size()) {
            subscribeList.addAll(subList);
        }

        if (null == selectIdArray) {
            selectIdArray = new SparseArray<>();
        } else {
            selectIdArray.clear();
        }

         if(null !=lobustDataId && 0<lobustDataId.size()) {

             selectIdArray = lobustDataId.clone();
             this.rcmdColumnIdArray =  lobustDataId;
        }else{
             this.rcmdColumnIdArray = new SparseArray<>();
         }
        // A full rebind, since both the items and the selection may have changed.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public ImageView imageView;
        public ImageView selectIcon;
        public MyViewHolder(View itemView){
            super(itemView);
            // Needs the layout params that inflate with a parent provides; only the height is
            // forced, the width stays as the layout sets it.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = rowHeight;
            itemView.setLayoutParams(params);
            textView=(TextView)itemView.findViewById(R.id.subscription_textview);
            imageView=(ImageView)itemView.findViewById(R.id.subscription_channel_logo);
            selectIcon=(ImageView)itemView.findViewById(R.id.subscri_img_select);
        }
    }
}
