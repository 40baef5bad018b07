/*
 * Shows a grid of picked images with a delete button on each and, when editing, a trailing add
 * cell, up to MAX_COUNT images. getItemCount decides whether the add cell exists. onBindViewHolder
 * treats the last position as that cell, and bindImageHolder fills the image cells. Clicks go to
 * ItemClickListener, and deletes change urls in place.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.wq.photo.mode.Node;
import com.elnenix.yangfan.R;

import java.util.ArrayList;
import java.util.List;

public class ContributeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    List<Node> urls = new ArrayList<>();
    private ItemClickListener mListener;
    /**
     * Once the list reaches this many images (12), the add cell is no longer shown.
     */
    private int MAX_COUNT = 12;
    /**
     * When true, there is no add cell and no delete buttons, so the list only displays images.
     */
    private boolean isFromMyContrbution = false;

    public ContributeImageAdapter(Context context) {
        this.mContext = context;
    }

    public void setFromMyContrbution() {
        this.isFromMyContrbution = true;
    }

    /**
     * Keeps the caller's list itself, so clear() and deletes also empty or shorten that list.
     */
    public void setData(List<Node> list) {
        urls = list;
        KLog.d("urls.size=" + urls.size());
        notifyDataSetChanged();
    }

    public void clear() {
        urls.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contribute_image_item, parent, false);
        return new ImageViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KLog.d("position="+position);
        final ImageViewHolder imageHolder = (ImageViewHolder)holder;

        // Example: 3 images when editing gives 4 positions, and position 3 becomes the add button.
        if (urls.size() < MAX_COUNT) {
            if ((position == getItemCount()-1) && !isFromMyContrbution) {
                // 设置最后一个为添加按钮
                imageHolder.addView.setVisibility(View.VISIBLE);
                imageHolder.imageView.setVisibility(View.GONE);
                imageHolder.delView.setVisibility(View.GONE);
                imageHolder.addView.setImageResource(R.drawable.upload_img_add);
                imageHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.addImage();
                        }
                    }
                });
            } else {
                imageHolder.addView.setVisibility(View.GONE);
                imageHolder.imageView.setVisibility(View.VISIBLE);
                imageHolder.delView.setVisibility(View.VISIBLE);
                bindImageHolder(imageHolder, position);
            }
        } else {
            // With 12 images there is no add cell; bindImageHolder decides whether the delete icon
            // is visible.
            imageHolder.addView.setVisibility(View.GONE);
            imageHolder.imageView.setVisibility(View.VISIBLE);
            bindImageHolder(imageHolder, position);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public void bindImageHolder(final ImageViewHolder holder, final int position) {
        if (isFromMyContrbution) {
            holder.delView.setVisibility(View.GONE);
        } else {
            holder.delView.setVisibility(View.VISIBLE);
        }
        Node node = urls.get(position);
        // A content Uri is preferred, and the file path is used only when there is none.
        if (node.getUri() != null) {
            holder.imageView.loadImageUrl(node.getUri());
        } else {
            holder.imageView.loadImageUrl(node.getPath());
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the position at bind time, which can be out of date after an earlier
                    // delete if the item was not rebound.
                    mListener.onItemClick(position);
                }
            }
        });
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notifications are sent before urls.remove, and notifyItemRangeChanged
                // rebinds the following cells so their click handlers get new positions.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
                urls.remove(position);
                // A full list had no add cell; it comes back at the end.
                if (urls.size() == MAX_COUNT - 1) {
                    notifyItemInserted(urls.size());
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Example: an empty list gives 1 when editing (just the add cell) and 0 when only
        // displaying. Seven images give 8, and twelve give 12.
        int size = 1;
        if (isFromMyContrbution) {
            size = urls.size();

        } else {
            if (urls.size() > 0) {
                size = urls.size();
                if (size < MAX_COUNT) {
                    size += 1;
                }
            }
        }
        return size;
    }

    /**
     * Each cell holds the image view, the delete icon and the add icon, and binding switches them
     * between image and add-button modes.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView imageView;
        private ImageView delView;
        private ImageView addView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            delView = itemView.findViewById(R.id.delete);
            addView = itemView.findViewById(R.id.add);
        }
    }

    /**
     * onItemClick receives the tapped image's position, and addImage is called from the add cell.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
        void addImage();
    }
}
