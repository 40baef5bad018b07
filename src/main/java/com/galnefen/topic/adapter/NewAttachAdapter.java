/*
 * Shows the attachments picked for a comment: each image has a thumbnail, an upload status badge,
 * a file size and a delete button, and an add tile follows while there are between one and eight
 * files. Each UploadFileBean's type chooses its view. The add tile and images get real holders;
 * audio, video and unmapped types get a bare placeholder view. Taps on a thumbnail, the add tile
 * or delete are passed to a CommentAttachClickListener by position. A delete first removes the
 * entry from this adapter's own list.
 */
package com.galnefen.topic.adapter;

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
import com.galnefen.topic.R;
import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.UploadFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the codes returned by getItemViewType for each UploadAttachType.
     */
    public static final int STYLE_ADDATTACH = 1;
    public static final int STYLE_MULTIIMAGE = 2;
    public static final int STYLE_AUDIO = 3;
    public static final int STYLE_VIDEO = 4;
    private Context mContext;

    private List<UploadFileBean> beanList = null;

    public NewAttachAdapter(Context context) {
        mContext = context;
        beanList = new ArrayList<>();
    }

    /**
     * Resets the list to the add tile alone, for the state where no file has been picked yet.
     */
    public void showAddTag(){
        beanList.clear();
        UploadFileBean bean = new UploadFileBean();
        bean.setType(UploadAttachType.ADDTAG);
        beanList.add(bean);
        notifyDataSetChanged();
    }

    public void setData(List<UploadFileBean> list) {
        beanList.clear();
        beanList.addAll(list);
        // The add tile is added only for 1 to 8 files. Zero files leave the list empty, and nine
        // or more show no add tile. Example: 3 files give 4 items, with the add tile last.
        if (beanList.size()>0&&beanList.size()<9) {
            UploadFileBean bean = new UploadFileBean();
            bean.setType(UploadAttachType.ADDTAG);
            beanList.add(bean);
        }
        notifyDataSetChanged();
    }

    private CommentAttachClickListener mListener;

    public void setAttachClickListener(CommentAttachClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STYLE_ADDATTACH:
                return new AddViewHolder(parent);
            case STYLE_MULTIIMAGE:
                return new ImageViewHolder(parent);
            default:
                KLog.i("unknown viewType:" + viewType);
                return new EmptyViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddViewHolder) {
            bindAddAttachHolder((AddViewHolder) holder, position);
        } else if (holder instanceof ImageViewHolder) {
            bindImageHolder((ImageViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any attach type not listed keeps code 0, which onCreateViewHolder maps to the empty
        // holder. A null type would throw from the enum switch.
        int type = 0;
        UploadAttachType attachType = beanList.get(position).getType();
        switch (attachType){
            case ADDTAG:
                type = 1;
                break;
            case IMAGE:
                type = 2;
                break;
            case AUDIO:
                type = 3;
                break;
            case VIDEO:
                type = 4;
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    public void bindAddAttachHolder(AddViewHolder holder, int position) {
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.addImage();
                }
            }
        });
    }

    public void bindImageHolder(ImageViewHolder holder, final int position) {
        String path = beanList.get(position).getLocalPath();
        int wh = mContext.getResources().getDimensionPixelSize(R.dimen.topic_comment_select_attach_wh);
        // If the entry has a local Uri, it is used to load the thumbnail instead of the local
        // path.
        if(beanList.get(position).getLocalUri()!=null){
            holder.picView.loadImageUrl(beanList.get(position).getLocalUri(), wh, wh);
        }else{
            holder.picView.loadImageUrl(path, wh, wh);
        }
        UploadStatus status = beanList.get(position).getStatus();
        // Each listed status shows at most one of the two badges. Any other status leaves the
        // badges as the recycled view last had them.
        switch (status){

            case UPLOAD_SUCCESS:
                holder.statusFailed.setVisibility(View.GONE);
                holder.statusSuccess.setVisibility(View.VISIBLE);
                break;
            case UPLOAD_FAILED:
                holder.statusFailed.setVisibility(View.VISIBLE);
                holder.statusSuccess.setVisibility(View.GONE);
                break;
            case NOT_YET_UPLOAD:
                holder.statusFailed.setVisibility(View.GONE);
                holder.statusSuccess.setVisibility(View.GONE);
                break;
        }
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is removed here before the listener hears of it. If only the add tile
                // is left, the list is emptied so nothing shows. Example: [a, add] minus a leaves
                // [add], which is cleared; [a, b, add] minus a takes the else branch.
                beanList.remove(position);
                if(beanList.size() == 1&&beanList.get(0).getType().equals(UploadAttachType.ADDTAG)){
                    beanList.clear();
                    notifyDataSetChanged();
                }else {
                    notifyItemRemoved(position);
                    // Rebinding from the removed index onward refreshes the positions that the
                    // click listeners captured, since later rows have moved up by one.
                    notifyItemRangeChanged(position, getItemCount());
                }
                if (mListener != null) {
                    // The listener gets the index the entry had before removal.
                    mListener.removeAttach(position);
                }
            }
        });
        // The size limit is 20*1024*1024 = 20971520 bytes. The size is always read from the local
        // path, even when the thumbnail was loaded from the Uri.
        showAttachSize(holder.sizeTv, path, 20*1024*1024);
    }

    private void showAttachSize(TextView textView, String path, long maxLength) {
        // File.length returns 0 for a path that does not name an existing file, so such a file
        // shows as size zero.
        long fileLength = new File(path).length();
        // Over the limit, the text shows the 大于 ("more than") prefix plus the limit formatted with
        // pattern "#", in the normal-comment color. Otherwise it shows the real size formatted
        // with pattern "#.#", in white.
        if (fileLength > maxLength) {
            //超大
            textView.setTextColor(mContext.getResources().getColor(R.color.topic_submit_comment_normal));
            textView.setText("大于" + StringHelper.getFileSize(maxLength, "#"));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.topic_white));
            textView.setText(StringHelper.getFileSize(fileLength, "#.#"));
        }

    }

    /**
     * Receives the adapter position at bind time. removeAttach is called after the entry has
     * already been dropped from this adapter's list.
     */
    public interface CommentAttachClickListener {
        void onItemClick(int position);
        void addImage();
        void removeAttach(int position);
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView addView;

        public AddViewHolder(ViewGroup parent) {
            // Inflates the add-tile layout and then looks up its image view through the View
            // constructor.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_comment_attach_add, parent, false));
        }

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView picView;
        private ImageView delView;
        private ImageView statusFailed;
        private ImageView statusSuccess;
        private TextView sizeTv;

        public ImageViewHolder(ViewGroup parent) {
            // Inflates the attachment item layout. The View constructor then caches the thumbnail,
            // delete, badge and size views.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_comment_attach_item, parent, false));
        }

        public ImageViewHolder(View itemView) {
            super(itemView);
            picView = (GlideImageView) itemView.findViewById(R.id.image);
            delView = (ImageView) itemView.findViewById(R.id.delete);
            statusFailed = (ImageView) itemView.findViewById(R.id.status_failed);
            statusSuccess = (ImageView) itemView.findViewById(R.id.status_success);
            sizeTv = (TextView) itemView.findViewById(R.id.topic_size_tv);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(ViewGroup parent) {
            // The holder is a plain View with no layout, used for audio, video and unmapped types
            // so that getItemViewType codes 0, 3 and 4 still get a holder.
            super(new View(parent.getContext()));
        }
    }
}
