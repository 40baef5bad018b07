/*
 * Shows the user's contribution entries in a RecyclerView, binding each ContributionBean into the
 * same row layout. Entries that are still uploading show a progress ring, speed and transferred
 * size. Finished or server-side entries show the file size and a published or unpublished label.
 * setData replaces the list and redraws every row, while updateViewByKey redraws only the row
 * whose record key matches. Selection mode depends on isShowCheck and on the ids in selectMap, and
 * the caller sets both. Clicks on the progress ring, the play button and the row are passed to the
 * OnMyWorkItemListener with the row's list index.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.RoundProgressBar;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Bytes per megabyte, held as a double so that dividing a byte count by it keeps the fraction.
     */
    private double CONSTANS_1M = 1024 * 1024;
    private List<ContributionBean> programBeanList = null;

    /**
     * Status codes compared with bean.getStatus(); the same value is also passed to
     * RoundProgressBar.setState.
     */
    private final int UPLOAD_PAUSE = 0;
    private final int UPLOAD_UPLOADING = 1;
    private final int UPLOAD_FINISHI = 2;
    private final int UPLOAD_ERROR = 3;

    private OnMyWorkItemListener myWorkItemListener;

    private boolean isShowCheck = false;

    /**
     * Filled by getFormatTime from a compact timestamp to give year-month-day hour:minute.
     */
    private final String TIME_FORMAT = "%s-%s-%s %s:%s";
    /**
     * Wraps the channel name in quotes after a fixed prefix that reads "submitted to".
     */
    private final String CHANNELNAME_FORMAT = "投稿给\"%s\"";

    /**
     * Only the keys are read, matched against bean ids, to pick the checked or unchecked icon;
     * setSelectMap can swap in the caller's own map.
     */
    public Map<String, Object> selectMap = new HashMap<>();

    private Context mContext;
    /**
     * Thumbnail width in pixels (40dp), used to ask for a resized still image URL.
     */
    private int picwidth;

    public MyWorkAdapter(Context context) {
        this.mContext = context;
        picwidth = CommonUtil.dp2px(context, 40.0F);
    }

    /**
     * Keeps the given list by reference, so later changes to it appear at the next bind; a null
     * list gives zero rows.
     */
    public void setData(List<ContributionBean> programBeanList) {
        this.programBeanList = programBeanList;
        if (programBeanList != null) {
            KLog.d("beanlist: " + programBeanList.size());
        }
        notifyDataSetChanged();
    }

    public void setOnMyWorkItemListener(OnMyWorkItemListener onMyWorkItemListener) {
        myWorkItemListener = onMyWorkItemListener;
    }

    /**
     * Returns null when the list is null or pos is at or past its end.
     */
    public ContributionBean getMyWorkBean(int pos) {
        if (programBeanList != null && programBeanList.size() > pos) {
            return programBeanList.get(pos);
        }
        return null;
    }

    /**
     * Scans in order and redraws only the first row with a matching record key; mkey must be
     * non-null because equals is called on it.
     */
    public void updateViewByKey(String mkey) {
        if (programBeanList != null) {
            for (int i = 0; i < programBeanList.size(); i++) {
                if (mkey.equals(programBeanList.get(i).getRecordkey())) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }

    }

    /**
     * Returns a representative frame of the file, or null if setting the data source or grabbing
     * the frame throws; the retriever is released in every case.
     */
    private Bitmap getVideoThumbnail(String filePath) {
        KLog.d("filePath: " + filePath);
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        KLog.d("end");
        return bitmap;
    }

    /**
     * Multiplying int by long is done in long, and the division by 100 truncates before the
     * conversion to double. For example, progress 50 and size 3145728 give 1572864 bytes, which
     * formats as "1.5M/3M" because "#.#" drops a trailing zero.
     */
    private String getUploadSize(int progress, long size) {
        double sum = progress * size / 100;
        DecimalFormat dft = new DecimalFormat("#.#");
        String cursize = dft.format(sum / CONSTANS_1M);
        String totalSize = dft.format(size / CONSTANS_1M);
        KLog.d(String.format("%sM/%sM", cursize, totalSize));
        return String.format("%sM/%sM", cursize, totalSize);
    }

    /**
     * The index is zero-based and is shown one-based, so index 0 of 3 gives " (1/3)".
     */
    private String getUploadIndexInfo(int index, int total) {
        return String.format(" (%s/%s)", index + 1, total);
    }

    /**
     * Expects at least 12 characters laid out as yyyyMMddHHmm and ignores anything after the
     * twelfth; null or shorter input is returned unchanged.
     */
    private String getFormatTime(String stime) {
        if (stime != null && stime.length() >= 12) {
            return String.format(TIME_FORMAT, stime.substring(0, 4), stime.substring(4, 6),
                    stime.substring(6, 8), stime.substring(8, 10), stime.substring(10, 12));
        } else {
            return stime;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so every row uses the same layout and holder.
        View view = inflate(parent, R.layout.item_mywork);
        return new SubsribeHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Identity mapping, so list index and adapter position are the same.
        int newPstion = getSubscribePosition(position);
        onBindSubscripView((SubsribeHolder) holder, newPstion);
    }

    @Override
    public int getItemCount() {
        return programBeanList != null ? programBeanList.size() : 0;
    }

    private void onBindSubscripView(final SubsribeHolder holder, final int position) {
        ContributionBean bean = programBeanList.get(position);
        if (isShowCheck) {
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelect.setVisibility(View.GONE);
        }


        // The icon is set even while the checkbox is hidden, so turning selection mode on shows
        // the right state.
        if (selectMap.containsKey(bean.getId())) {
            holder.imgSelect.setImageResource(R.drawable.ic_select_on);
        } else {
            holder.imgSelect.setImageResource(R.drawable.ic_select_off);
        }
        if (bean != null) {
            holder.tvDescr.setText(bean.getName());
            holder.tvChannelInfo.setText(String.format(CHANNELNAME_FORMAT, bean.getChannelName()));
            holder.tvTime.setText(getFormatTime(bean.getContributeTime()));
            try {
                // vLength is a length in seconds held as a string and is converted to milliseconds
                // for the formatter. On a null or non-numeric value the error is only logged, so a
                // recycled row keeps its previous text.
                int srclen = Integer.valueOf(bean.getvLength());
                holder.tvPlayTime.setText(ViewHolderHelper.GetFormatTime(srclen * 1000));
            } catch (Exception e) {
                KLog.d("vLength error: " + e.getMessage());
            }
            // Upload layout: the status is not finished and a local record key exists. Otherwise
            // the row shows the stored-size and publish-state layout.
            if (bean.getStatus() != UPLOAD_FINISHI && !TextUtils.isEmpty(bean.getRecordkey())) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.tvUploadState.setVisibility(View.GONE);
                holder.tvVsize.setVisibility(View.GONE);
                holder.tvSpeed.setVisibility(View.VISIBLE);
                holder.tvSize.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(bean.getProgress());
                holder.progressBar.setState(bean.getStatus());

                // On error the speed is cleared and the size view shows "upload failed". Any
                // description is shown as a toast on every bind of this row.
                if (bean.getStatus() == UPLOAD_ERROR) {
                    holder.tvSpeed.setText("");
                    holder.tvSize.setText("上传失败");
                    if (!TextUtils.isEmpty(bean.getDesp())) {
                        Toast.makeText(mContext, bean.getDesp(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    holder.tvSpeed.setText(bean.getSpeed());
                    // Subtypes 1 and 2 show transferred and total size, and subtype 3 adds which
                    // file of the set is uploading. Any other subtype leaves tvSize as it was.
                    switch (bean.getvSubType()) {
                        case "1":
                        case "2":
                            holder.tvSize.setText(getUploadSize(bean.getProgress(), bean.getSize()));
                            break;
                        case "3":
                            holder.tvSize.setText(getUploadSize(bean.getProgress(), bean.getSize()) + getUploadIndexInfo(bean.getUploadIndex(), bean.getUploadsize()));
                            break;
                    }
                }

            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.tvUploadState.setVisibility(View.VISIBLE);
                holder.tvSpeed.setVisibility(View.GONE);
                holder.tvSize.setVisibility(View.GONE);
                holder.tvVsize.setVisibility(View.VISIBLE);
                // Prefers vSize and falls back to size when vSize is 0.
                if (bean.getvSize() != 0) {
                    holder.tvVsize.setText(StringHelper.getFileSize(bean.getvSize(), "#.#"));
                } else {
                    holder.tvVsize.setText(StringHelper.getFileSize(bean.getSize(), "#.#"));
                }

                // Only the value 2 gets the "not published" label; every other value is labelled
                // "published".
                if (bean.getPublishState() == 2) {
                    holder.tvUploadState.setText("未发布");
                } else {
                    holder.tvUploadState.setText("已发布");
                }
            }
            // A remote still is preferred. Its raw URL is stored as a tag under the icon id, while
            // the loaded URL asks for a picwidth-wide version.
            if (!TextUtils.isEmpty(bean.getStills())) {
                KLog.d("loadLocalBmp step-----3");
                holder.tvIcon.setTag(R.id.mywork_icon, bean.getStills());
                holder.tvIcon.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bean.getStills(), picwidth));
            } else if (!TextUtils.isEmpty(bean.getRecordkey())) {
                // No remote still yet: show the local file instead
                switch (bean.getvSubType()) {
                    case "1":
                        showLocalVedioThumbnail(holder.tvIcon, bean.getFilepath());
                        break;
                    case "2":
                        break;
                    case "3":
                        showLocalImageView(holder.tvIcon, bean.getFilepath());
                        break;
                }
            }
        }

        // The position is captured at bind time, so the callbacks report it until the row is bound
        // again.
        final int mPosition = position;
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWorkItemListener != null) {
                    myWorkItemListener.onUploadClick(mPosition);
                }
            }
        });

        // Sets the play button icon, the duration visibility and the multi-image badge by subtype.
        // Subtype 3 clears the button image and shows an "N images" badge only when more than one
        // file was uploaded.
        switch (bean.getvSubType()) {
            case "1":
                holder.tvPlayBtn.setImageResource(R.drawable.contribt_vedio_icon_selector);
                holder.multiView.setVisibility(View.GONE);
                holder.tvPlayTime.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.tvPlayBtn.setImageResource(R.drawable.contribt_audio_icon_selector);
                holder.tvIcon.setImageResource(R.drawable.contri_audio_bg);
                holder.multiView.setVisibility(View.GONE);
                holder.tvPlayTime.setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.tvPlayTime.setVisibility(View.GONE);
                holder.tvPlayBtn.setImageDrawable(null);
                if (bean.getUploadsize() > 1) {
                    holder.multiView.setVisibility(View.VISIBLE);
                    holder.multiTv.setText(bean.getUploadsize() + "张图片");
                } else {
                    holder.multiView.setVisibility(View.GONE);
                }
                break;
        }
        holder.tvPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWorkItemListener != null) {
                    myWorkItemListener.onPlayClick(mPosition);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWorkItemListener != null) {
                    myWorkItemListener.onItemClick(v, mPosition);
                }
            }
        });
        KLog.d("end");
    }

    /**
     * Passes the path to loadImageUrl as it is, the same as showLocalImageView does.
     */
    private void showLocalVedioThumbnail(final GlideImageView imageView, String filepath) {
        imageView.loadImageUrl(filepath);
    }


    private void showLocalImageView(GlideImageView ve, String filepath) {
        ve.loadImageUrl(filepath);
    }

    /**
     * Looks up every child view once per inflated row, so binding does no view searches.
     */
    private class SubsribeHolder extends RecyclerView.ViewHolder {
        GlideImageView tvIcon;
        TextView tvSpeed;
        TextView tvDescr;
        RoundProgressBar progressBar;
        TextView tvSize;
        TextView tvChannelInfo;
        TextView tvTime;
        ImageView tvPlayBtn;

        TextView tvUploadState;

        ImageView imgSelect;

        TextView tvPlayTime;

        TextView tvVsize;

        View multiView;
        TextView multiTv;

        public SubsribeHolder(View itemView) {
            super(itemView);
            tvIcon = itemView.findViewById(R.id.mywork_icon);
            tvDescr = itemView.findViewById(R.id.mywork_title);
            tvSpeed = itemView.findViewById(R.id.mywork_uploadspeed);
            progressBar = itemView.findViewById(R.id.mywork_progress);
            tvSize = itemView.findViewById(R.id.mywork_size);
            tvChannelInfo = itemView.findViewById(R.id.mywork_channelinfo);
            tvTime = itemView.findViewById(R.id.mywork_time);
            tvPlayBtn = itemView.findViewById(R.id.mywork_play_btn);
            tvUploadState = itemView.findViewById(R.id.mywork_uploadstate);
            imgSelect = itemView.findViewById(R.id.contribt_img_select);
            tvPlayTime = itemView.findViewById(R.id.mywork_totaltime);
            tvVsize = itemView.findViewById(R.id.mywork_vsize);
            multiView = itemView.findViewById(R.id.mywork_multilayout);
            multiTv = itemView.findViewById(R.id.mywork_multitv);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    private View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
    }

    private int getSubscribePosition(int position) {
        return position;
    }

    /**
     * Does not refresh the list; rows already on screen change only when they are next bound.
     */
    public void setShowCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;
    }

    /**
     * The map is kept by reference, so the caller's later edits take effect at the next bind.
     */
    public void setSelectMap(Map<String, Object> selectMap) {
        this.selectMap = selectMap;
    }

    /**
     * Every callback receives the list index that was captured when the row was bound.
     */
    public interface OnMyWorkItemListener {
        void onPlayClick(int position);

        void onItemClick(View v, int mPosition);

        void onUploadClick(int position);
    }
}
