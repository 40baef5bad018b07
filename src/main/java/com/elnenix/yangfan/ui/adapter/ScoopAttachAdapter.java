/*
 * Lists the attachments of an item being edited: images, audio, video and an "add" tile, with the
 * row type chosen from each bean's sub-type string. Each row type has its own inner view holder
 * and bind method, and the bind methods wire delete, play and click actions that edit the shared
 * list in place and then call the ScoopAttachClickListener. Beside each attachment, the size of
 * the file at its play URL is shown, coloured and capped by the per-type limits from
 * setAttachsSizeLimit. The list given to setData is held by reference, so removals here change the
 * caller's list too.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;

import java.io.File;
import java.util.List;

public class ScoopAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Shared with the caller through setData and null until then, in which case the item count is
     * 0.
     */
    List<ScoopActtachBean> datalist;

    public final static String ADD_TAG = "add";
    public final static int STYLE_ADDATTACH = 1;
    public final static int STYLE_MULTIIMAGE = 2;
    public final static int STYLE_AUDIO = 3;
    public final static int STYLE_VIDEO = 4;

    private ScoopAttachClickListener mListener;
    /**
     * All limits start at 0, so until setAttachsSizeLimit is called, any file longer than 0 bytes
     * is shown as over its limit.
     */
    private long AUDIO_FILE_SIZE_LIMIT = 0;
    private long VIDEO_FILE_SIZE_LIMIT = 0;
    private long IMAGE_FILE_SIZE_LIMIT = 0;
    private int MAX_COUNT = 12;

    public ScoopAttachAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setMAX_COUNT(int count) {
        MAX_COUNT = count;
    }

    public void setAttachsSizeLimit(long picSize, long videoSize, long audioSize) {
        IMAGE_FILE_SIZE_LIMIT = picSize;
        VIDEO_FILE_SIZE_LIMIT = videoSize;
        AUDIO_FILE_SIZE_LIMIT = audioSize;
    }

    /**
     * data must not be null, since its size is logged first; the adapter keeps this very list
     * rather than a copy.
     */
    public void setData(List<ScoopActtachBean> data) {
        datalist = data;
        KLog.d("urls.size=" + datalist.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType; 0, returned for an unknown sub-type, falls to the
        // default branch and gets an EmptyViewHolder.
        switch (viewType) {
            case STYLE_ADDATTACH:
                return new AddAttachViewHolder(parent);
            case STYLE_MULTIIMAGE:
                return new ImageViewHolder(parent);
            case STYLE_AUDIO:
                return new AudioViewHolder(parent);
            case STYLE_VIDEO:
                return new VideoViewHolder(parent);
            default:
                KLog.i("unknown viewType:" + viewType);
                return new EmptyViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KLog.d("position=" + position);
        // EmptyViewHolder rows match none of these branches and are left unbound.
        if (holder instanceof ImageViewHolder) {
            bindImageHolder((ImageViewHolder) holder, position);
        } else if (holder instanceof AudioViewHolder) {
            bindAudioHolder((AudioViewHolder) holder, position);
        } else if (holder instanceof VideoViewHolder) {
            bindVideoHolder((VideoViewHolder) holder, position);
        } else if (holder instanceof AddAttachViewHolder) {
            bindAddAttachHolder((AddAttachViewHolder) holder, position);
        }
    }

    public void setItemClickListener(ScoopAttachClickListener listener) {
        mListener = listener;
    }

    /**
     * Reads the size of the file at playUrl as a local path, and a missing file has length 0. Over
     * the limit, the label shows the limit itself, formatted with the pattern "#", in the limit
     * colour; otherwise it shows the real size, formatted with "#.#", in the normal colour.
     */
    private void showAttachSize(TextView sizeTv, String playUrl, long size_limit) {
        File file = new File(playUrl);
        long length = file.length();
        if (length > size_limit) {
            sizeTv.setTextColor(mContext.getResources().getColor(R.color.editscoop_attachsize_limit));
            sizeTv.setText("大于" + StringHelper.getFileSize(size_limit, "#"));
        } else {
            sizeTv.setTextColor(mContext.getResources().getColor(R.color.editscoop_attachsize_normal));
            sizeTv.setText(StringHelper.getFileSize(length, "#.#"));
        }
    }

    /**
     * The add tile has no data of its own; a click only asks the listener to add an image.
     */
    public void bindAddAttachHolder(AddAttachViewHolder holder, int position) {
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.addImage();
                }
            }
        });
    }

    public void bindImageHolder(final ImageViewHolder holder, final int position) {
        holder.delView.setVisibility(View.VISIBLE);
        String playUrl = datalist.get(position).getPlayUrl();
        int wh = mContext.getResources().getDimensionPixelSize(R.dimen.scoop_attach_wh);
        // A local URI, when present, is preferred over the play URL as the thumbnail source, and
        // both are loaded at the square size from the scoop_attach_wh dimension.
        if (datalist.get(position).getLocalUri() != null) {
            holder.imageView.loadImageUrl(datalist.get(position).getLocalUri(), wh, wh);
        } else {
            holder.imageView.loadImageUrl(playUrl, wh, wh);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the bean from the shared list first, so the size check and count below
                // already exclude it.
                ScoopActtachBean del = datalist.remove(position);
                // If only the add tile remains, the list is emptied and fully redrawn: with one
                // image and the add tile, deleting the image leaves zero rows rather than a lone
                // add tile.
                if (datalist.size() == 1 && datalist.get(0).getvSubType().equals(ADD_TAG)) {//刷新全部
                    datalist.clear();
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(position);
                    // Rebinds the rows from the removed position on, so their captured positions
                    // and click handlers match the shifted list.
                    notifyItemRangeChanged(position, ScoopAttachAdapter.this.getItemCount());
                }
                if (mListener != null) {
                    // The listener is told the position the bean held before removal, after the
                    // list has already changed.
                    mListener.removeAttach(position);
                }
            }
        });

        // Images are checked against the image limit using the play URL, even when the thumbnail
        // came from the local URI.
        showAttachSize(holder.sizeTv, playUrl, IMAGE_FILE_SIZE_LIMIT);
    }

    /**
     * Works like the image row, with the same local-URI-first thumbnail rule, but deleting never
     * clears the add tile, and tapping the play view asks the listener to play this position.
     */
    public void bindVideoHolder(VideoViewHolder holder, int position) {
        String playUrl = datalist.get(position).getPlayUrl();
        int wh = mContext.getResources().getDimensionPixelSize(R.dimen.scoop_attach_wh);
        holder.delView.setVisibility(View.VISIBLE);
        if (datalist.get(position).getLocalUri() != null) {
            holder.imageView.loadImageUrl(datalist.get(position).getLocalUri(), wh, wh);
        } else {
            holder.imageView.loadImageUrl(playUrl, wh, wh);
        }

        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datalist.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, ScoopAttachAdapter.this.getItemCount());
                if (mListener != null) {
                    mListener.removeAttach(position);
                }
            }
        });

        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.play(position);
                }
            }
        });
        showAttachSize(holder.sizeTv, playUrl, VIDEO_FILE_SIZE_LIMIT);
    }

    /**
     * Audio rows show no thumbnail; only delete, play and the size label are wired.
     */
    public void bindAudioHolder(AudioViewHolder holder, int position) {
        holder.delView.setVisibility(View.VISIBLE);
        String playUrl = datalist.get(position).getPlayUrl();
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datalist.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, ScoopAttachAdapter.this.getItemCount());
                if (mListener != null) {
                    mListener.removeAttach(position);
                }
            }
        });
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.play(position);
                }
            }
        });

        showAttachSize(holder.sizeTv, playUrl, AUDIO_FILE_SIZE_LIMIT);
    }

    @Override
    public int getItemViewType(int position) {
        // Any sub-type not matched below, including a different letter case of the add tag, yields
        // 0 and so an empty row.
        String typestr = datalist.get(position).getvSubType();
        switch (typestr) {
            case "93":
                return STYLE_MULTIIMAGE;
            case "92":
                return STYLE_AUDIO;
            case "91":
                return STYLE_VIDEO;
            case ADD_TAG:
                return STYLE_ADDATTACH;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    /**
     * Holder for image rows; the image view is a GlideImageView so it can load a URL or URI at a
     * fixed size.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView imageView;
        private ImageView delView;
        private TextView sizeTv;

        public ImageViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.editscoop_image_item, parent, false));
        }

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (GlideImageView) itemView.findViewById(R.id.image);
            delView = itemView.findViewById(R.id.delete);
            sizeTv = itemView.findViewById(R.id.scoop_size_tv);
        }
    }

    /**
     * Holder for the add tile, inflated from its own layout with only the add button.
     */
    class AddAttachViewHolder extends RecyclerView.ViewHolder {
        private ImageView addView;

        public AddAttachViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.editscoop_addattach_item, parent, false));
        }

        public AddAttachViewHolder(View itemView) {
            super(itemView);
            addView = (ImageView) itemView.findViewById(R.id.add);
        }
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        private ImageView delView;
        private ImageView playView;
        private TextView sizeTv;

        public AudioViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.editscoop_audio_item, parent, false));
        }

        public AudioViewHolder(View itemView) {
            super(itemView);
            delView = itemView.findViewById(R.id.delete);
            playView = itemView.findViewById(R.id.audio_play);
            sizeTv = itemView.findViewById(R.id.scoop_size_tv);

        }
    }

    /**
     * Holder for video rows: a thumbnail, delete and play buttons, and the size label.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView imageView;
        private ImageView delView;
        private ImageView playView;
        private TextView sizeTv;

        public VideoViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.editscoop_video_item, parent, false));
        }

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (GlideImageView) itemView.findViewById(R.id.video);
            delView = itemView.findViewById(R.id.delete);
            sizeTv = itemView.findViewById(R.id.scoop_size_tv);
            playView = itemView.findViewById(R.id.video_play);
        }
    }

    /**
     * Callbacks for the host: addImage from the add tile, removeAttach after a row is deleted,
     * play from audio and video rows, and onItemClick from image taps.
     */
    public interface ScoopAttachClickListener {
        void addImage();

        void removeAttach(int position);

        void play(int position);

        void onItemClick(int pos);
    }

}
