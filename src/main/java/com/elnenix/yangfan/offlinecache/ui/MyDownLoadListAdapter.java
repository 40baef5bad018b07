/*
 * Renders download records as list rows and keeps them in step with the offline cache manager. The
 * constructor registers the adapter as the manager's download callback. setDownLoadEntityList
 * builds a map from record id to list position, which every callback uses to find its row. Status
 * changes from callbacks or taps change the entity and request a partial rebind with a payload, so
 * only updateStatusView runs. Progress updates skip rebinding entirely and write straight into the
 * holder last bound to that id, which is tracked through weak references. Taps pause, resume or
 * play a download, and long presses go to an external listener.
 */
package com.elnenix.yangfan.offlinecache.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.CircleProgressView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.activity.SimpleVideoPlayActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.DownLoadDao;
import com.elnenix.yangfan.db.entity.MediaDownLoadEntity;
import com.elnenix.yangfan.offlinecache.MediaOfflineCacheManager;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class MyDownLoadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener, MediaOfflineCacheManager.DownLoadCallback ,View.OnLongClickListener{

    private Context mContext;
    //部分刷新的时候
    private final static String PAYLOAD_UPDATE_STATUS = "payload_update_status";
    /**
     * Pattern gives at least one integer digit and at most one decimal, so 1.0 prints "1" and 2.56
     * prints "2.6".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0.#");

    //下载列表
    private List<MediaDownLoadEntity> downLoadEntityList;

    /**
     * Maps record id to its index in downLoadEntityList. It is rebuilt whenever the list changes,
     * because the manager callbacks carry only an id.
     */
    private SparseIntArray rcdIdPosArray = new SparseIntArray();

    /**
     * Maps record id to the holder most recently bound to it. The references are weak so that
     * detached holders can be collected. A holder may since have been rebound to another record,
     * which is why onProgress compares recordId before writing.
     */
    private SparseArray<WeakReference<ItemVideoViewHolder>> rcdViewHolderArray = new SparseArray<>();

    private View.OnLongClickListener itemLongClickListener;

    public MyDownLoadListAdapter(Context mContext) {
        this.mContext = mContext;
        //设置下载回调
        MediaOfflineCacheManager.getInstance().setDownLoadCallback(this);
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * The list is kept by reference; deleteItem later removes entries from this same list.
     */
    public void setDownLoadEntityList(List<MediaDownLoadEntity> downLoadEntityList) {
        this.downLoadEntityList = downLoadEntityList;
        //初始化列表，下载的id与列表position的对应关系
        initRcdPosArray();
        notifyDataSetChanged();
    }

    /**
     * 初始化列表，下载的id与列表position的对应关系
     */
    private void initRcdPosArray() {
        //初始化列表，下载的id与列表position的对应关系
        rcdIdPosArray.clear();
        // If two entries share an id, only the later index is kept, so callbacks for that id reach
        // only the later row.
        if (downLoadEntityList != null && downLoadEntityList.size() > 0) {
            for (int i = 0; i < downLoadEntityList.size(); i++) {
                MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(i);
                rcdIdPosArray.put(downLoadEntity.getId(), i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The record's media type doubles as the view type. Only type 1 gets a real row layout;
        // every other value gets an EmptyViewHolder.
        return downLoadEntityList.get(position).getMediaType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                //视频类缓存item
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_download_item_view, parent, false);
                return new ItemVideoViewHolder(view);
            default:
                return new EmptyViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemVideoViewHolder) {
            //视频类
            MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(position);
            ItemVideoViewHolder itemVideoViewHolder = (ItemVideoViewHolder) holder;

            // This position tag is read back by onClick and by the long-press listener to find the
            // record.
            itemVideoViewHolder.itemView.setTag(position);
            itemVideoViewHolder.itemView.setOnClickListener(this);
            itemVideoViewHolder.itemView.setOnLongClickListener(this);

            int size = mContext.getResources().getDimensionPixelSize(R.dimen.my_download_cover_size);

            itemVideoViewHolder.coverIv.loadImageUrl(downLoadEntity.getCoverUrl(), size, size);
            itemVideoViewHolder.titleTv.setText(downLoadEntity.getName());
            // createTime is multiplied by 1000 to convert seconds to the milliseconds Date
            // expects. The long literal keeps the product from overflowing int.
            itemVideoViewHolder.createTimeTv.setText(DateUtil.formatDate2String(new Date(downLoadEntity.getCreateTime() * 1000L), "yyyy-MM-dd HH:mm"));
            //更新状态
            updateStatusView(position, itemVideoViewHolder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        KLog.d(position);
        //部分刷新
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (PAYLOAD_UPDATE_STATUS.equals(payloads.get(0))) {
            //更新状态
            updateStatusView(position, holder);
        }
    }

    /**
     * 根据下载状态，更新显示view
     *
     * @param position
     * @param holder
     */
    private void updateStatusView(int position, RecyclerView.ViewHolder holder) {
        KLog.d(position);
        if (holder instanceof ItemVideoViewHolder) {
            MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(position);
            ItemVideoViewHolder itemVideoViewHolder = (ItemVideoViewHolder) holder;
            KLog.d("status：" + downLoadEntity.getStatus());
            //更新缓存
            itemVideoViewHolder.recordId = downLoadEntity.getId();
            WeakReference<ItemVideoViewHolder> weakViewHolder = new WeakReference<>(itemVideoViewHolder);
            rcdViewHolderArray.put(downLoadEntity.getId(), weakViewHolder);
            //更新状态
            switch (downLoadEntity.getStatus()) {
                case 0://等待中
                    itemVideoViewHolder.statusSpeedSizeTv.setText("等待中");
                    // Progress for waiting, downloading and paused rows is read through SPUtil
                    // under the manager's per-record key, defaulting to 0. It is not taken from
                    // the entity, which holds no progress field here.
                    int progress = (int) SPUtil.get(mContext, MediaOfflineCacheManager.getProgressKey(downLoadEntity.getId()), 0);
                    //进度
                    itemVideoViewHolder.progressTxtLL.setVisibility(View.VISIBLE);
                    itemVideoViewHolder.progressTxtTv.setText(String.valueOf(progress));
                    //进度条
                    itemVideoViewHolder.circleProgressView.setVisibility(View.VISIBLE);
                    itemVideoViewHolder.circleProgressView.setProgress(progress);
                    //下载结束图标
                    itemVideoViewHolder.downloadSucIcon.setVisibility(View.GONE);
                    //暂停和错误图标
                    itemVideoViewHolder.pauseErrorIconIv.setVisibility(View.GONE);
                    break;
                case 1://下载中
                    //进度条
                    itemVideoViewHolder.circleProgressView.setVisibility(View.VISIBLE);
                    //速度和size
                    itemVideoViewHolder.statusSpeedSizeTv.setText(getDownLoadingSpeedSizeStr(downLoadEntity.getSpeed(), downLoadEntity.getFileCount(), downLoadEntity.getAllCount()));
                    //进度条
                    int progress1 = (int) SPUtil.get(mContext, MediaOfflineCacheManager.getProgressKey(downLoadEntity.getId()), 0);
                    //进度
                    itemVideoViewHolder.progressTxtLL.setVisibility(View.VISIBLE);
                    itemVideoViewHolder.progressTxtTv.setText(String.valueOf(progress1));
                    itemVideoViewHolder.circleProgressView.setProgress(progress1);
                    //下载结束图标
                    itemVideoViewHolder.downloadSucIcon.setVisibility(View.GONE);
                    //暂停和错误图标
                    itemVideoViewHolder.pauseErrorIconIv.setVisibility(View.GONE);
                    break;
                case -1://下载错误
                    itemVideoViewHolder.statusSpeedSizeTv.setText("下载失败");
                    //进度条
                    itemVideoViewHolder.circleProgressView.setVisibility(View.GONE);
                    //进度
                    itemVideoViewHolder.progressTxtLL.setVisibility(View.GONE);
                    //下载结束图标
                    itemVideoViewHolder.downloadSucIcon.setVisibility(View.GONE);
                    //暂停和错误图标
                    itemVideoViewHolder.pauseErrorIconIv.setVisibility(View.VISIBLE);
                    itemVideoViewHolder.pauseErrorIconIv.setImageResource(R.drawable.my_download_fail);
                    break;
                case 2://下载暂停
                    // A paused row hides the percentage text but keeps the ring at the stored
                    // progress, beside the paused icon.
                    itemVideoViewHolder.statusSpeedSizeTv.setText("已暂停");
                    //进度
                    itemVideoViewHolder.progressTxtLL.setVisibility(View.GONE);
                    //进度条
                    int progress2 = (int) SPUtil.get(mContext, MediaOfflineCacheManager.getProgressKey(downLoadEntity.getId()), 0);
                    itemVideoViewHolder.circleProgressView.setVisibility(View.VISIBLE);
                    itemVideoViewHolder.circleProgressView.setProgress(progress2);
                    //下载结束图标
                    itemVideoViewHolder.downloadSucIcon.setVisibility(View.GONE);
                    //暂停和错误图标
                    itemVideoViewHolder.pauseErrorIconIv.setVisibility(View.VISIBLE);
                    itemVideoViewHolder.pauseErrorIconIv.setImageResource(R.drawable.my_download_paused);
                    break;
                case 3://下载完成
                    // When allCount is 0 or negative, the size falls back to the local file's
                    // length. For example, allCount 5242880 gives 5242880 / 1024 / 1024 = 5, shown
                    // as "5M".
                    long fileCount = (downLoadEntity.getAllCount() <= 0 ? new File(downLoadEntity.getLocalPath()).length() : downLoadEntity.getAllCount());
                    itemVideoViewHolder.statusSpeedSizeTv.setText(decimalFormat.format(fileCount / 1024.0 / 1024.0) + "M");
                    //进度条
                    itemVideoViewHolder.circleProgressView.setVisibility(View.GONE);
                    //进度
                    itemVideoViewHolder.progressTxtLL.setVisibility(View.GONE);
                    //下载结束图标
                    itemVideoViewHolder.downloadSucIcon.setVisibility(View.VISIBLE);
                    //暂停和错误图标
                    itemVideoViewHolder.pauseErrorIconIv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Speed is divided by 1024 for k/s, and sizes by 1024 twice for megabytes. For example, speed
     * 153600, fileCount 1048576 and allCount 4194304 produce "150k/s  1M/4M".
     */
    private String getDownLoadingSpeedSizeStr(long speed, long fileCount, long allCount) {
        return decimalFormat.format(speed / 1024.0) + "k/s" +
                "  " + decimalFormat.format(fileCount / 1024.0 / 1024.0) + "M" + "/" + decimalFormat.format(allCount / 1024.0 / 1024.0) + "M";
    }

    @Override
    public int getItemCount() {
        return (downLoadEntityList == null ? 0 : downLoadEntityList.size());
    }

    /**
     * 开始、暂停、继续下载
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only clicks on a view whose id is item_root_rl are acted on; any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.item_root_rl:
                //item点击
                int position = ((Integer) v.getTag()).intValue();
                // The bounds check keeps a tag that no longer fits the list, for example after a
                // deletion, from causing an index error.
                if (position >= 0 && downLoadEntityList != null && downLoadEntityList.size() > position) {
                    MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(position);
                    switch (downLoadEntity.getStatus()) {
                        case -1:
                        case 2://下载错误或暂停状态，点击继续下载
                            MediaOfflineCacheManager.getInstance().resumeDownload(downLoadEntity.getId());
                            // Sets the entity to waiting (0) at once, so the row shows waiting
                            // until the manager's onStart callback moves it to 1.
                            downLoadEntity.setStatus(0);
                            notifyItemRefresh(position, PAYLOAD_UPDATE_STATUS);
                            break;
                        case 0://等待中，点击暂停下载
                        case 1://下载中
                            MediaOfflineCacheManager.getInstance().pauseByParent(downLoadEntity);
                            // Sets the status to paused (2) right after asking the manager to
                            // pause, so the next tap on this row resumes it.
                            downLoadEntity.setStatus(2);
                            notifyItemRefresh(position, PAYLOAD_UPDATE_STATUS);
                            break;
                        case 3://播放
                            //播放
                            File videoFile = new File(downLoadEntity.getLocalPath());
                            if (videoFile.exists() && videoFile.isFile()) {
                                Intent intent = new Intent(mContext, SimpleVideoPlayActivity.class);
                                intent.putExtra("galnefen.video.url", downLoadEntity.getLocalPath());
                                intent.putExtra("galnefen.cover.imgurl", downLoadEntity.getCoverUrl());
                                mContext.startActivity(intent);
                            } else {
                                ContentValues cv = new ContentValues();
                                cv.put("status", -1);
                                cv.put("localPath", "");
                                DownLoadDao.getDao().updateDownloadDataById(downLoadEntity.getId(), cv);
                                downLoadEntity.setStatus(-1);
                                notifyItemRefresh(position, PAYLOAD_UPDATE_STATUS);
                                ToastUtil.showToast("缓存文件已删除，请重新下载");
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.item_root_rl:
                if (itemLongClickListener != null) {
                    return itemLongClickListener.onLongClick(v);
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Out-of-range positions are ignored. After the removal every later row shifts up one index,
     * so the id map is rebuilt. The full refresh also rebinds each row, which rewrites the
     * position tags.
     */
    public void deleteItem(int pos) {
        if (pos < 0 || pos >= downLoadEntityList.size()) {
            return;
        }
        MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(pos);
        //删除
        MediaOfflineCacheManager.getInstance().cancelByParent(downLoadEntity);
        downLoadEntityList.remove(pos);
        //重新设置position对应关系
        initRcdPosArray();
        //刷新列表
        notifyDataSetChanged();
    }


    @Override
    public void onFail(int id) {
        KLog.d(id);
        // An id not in the current list, such as a deleted record, maps to -1 and is ignored. The
        // same lookup guards onStart and onFinish.
        int position = rcdIdPosArray.get(id, -1);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(position);
        downLoadEntity.setStatus(-1);
        //更新列表
        notifyItemRefresh(position, PAYLOAD_UPDATE_STATUS);
    }

    @Override
    public void onStart(int id) {
        KLog.d(id);
        int position = rcdIdPosArray.get(id, -1);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(position);
        downLoadEntity.setStatus(1);
        //更新列表
        notifyItemRefresh(position, PAYLOAD_UPDATE_STATUS);
    }

    /**
     * fileCount and speed are saved on the entity so that a later status rebind shows the latest
     * values. The text and the ring are written directly on the holder, with no rebind.
     */
    @Override
    public void onProgress(int id, int progress, long fileCount, long allCount, long speed) {
        //更新进度和速度
        KLog.d(id + " | " + progress);
        WeakReference<ItemVideoViewHolder> weakViewHolder = rcdViewHolderArray.get(id);
        if (weakViewHolder == null) {
            return;
        }
        ItemVideoViewHolder itemVideoViewHolder = weakViewHolder.get();
        // Skips holders that were collected or recycled to a different record since they were
        // registered.
        if (itemVideoViewHolder != null && id == itemVideoViewHolder.recordId) {
            //更新列表
            int position = rcdIdPosArray.get(id, -1);
            if (position >= 0 && position < getItemCount()) {
                MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(position);
                //更新文件大小
                downLoadEntity.setFileCount(fileCount);
                //更新速度
                downLoadEntity.setSpeed(speed);
            }
            KLog.d("update progress：" + progress);
            itemVideoViewHolder.statusSpeedSizeTv.setText(getDownLoadingSpeedSizeStr(speed, fileCount, allCount));
            //更新进度，不需要刷新整个item
            itemVideoViewHolder.progressTxtTv.setText(String.valueOf(progress));
            itemVideoViewHolder.circleProgressView.setProgress(progress);
        }
    }

    @Override
    public void onFinish(int id, String localPath, long allCount) {
        KLog.d(id);
        int position = rcdIdPosArray.get(id, -1);
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        MediaDownLoadEntity downLoadEntity = downLoadEntityList.get(position);
        //更新status状态和完成后的文件大小
        downLoadEntity.setStatus(3);
        // allCount and localPath are saved so that a status-3 bind can show the size and a tap can
        // play the file.
        downLoadEntity.setAllCount(allCount);
        downLoadEntity.setLocalPath(localPath);
        KLog.d("updateStatus：pos=" + position + " | what=" + id);
        //更新列表
        notifyItemRefresh(position, PAYLOAD_UPDATE_STATUS);
    }

    /**
     * The payload makes RecyclerView call the three-argument onBindViewHolder with it, so only the
     * status views are refreshed.
     */
    private void notifyItemRefresh(int position, Object ptr) {
        KLog.d("notifyItemRefresh：pos=" + position);
        notifyItemChanged(position, ptr);
    }

    /**
     * ViewHolder
     */
    class ItemVideoViewHolder extends RecyclerView.ViewHolder {
        GlideImageView coverIv;//封面
        TextView titleTv;//名称
        TextView createTimeTv;//时间

        CircleProgressView circleProgressView;//进度条
        ImageView pauseErrorIconIv;//暂停和错误图标
        TextView statusSpeedSizeTv;//状态或者网速
        View downloadSucIcon;//完成

        View progressTxtLL;
        TextView progressTxtTv;//进度文字

        /**
         * Id of the record this holder currently shows. It is set in updateStatusView and checked
         * in onProgress.
         */
        int recordId;

        public ItemVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            createTimeTv = itemView.findViewById(R.id.create_time_tv);
            circleProgressView = itemView.findViewById(R.id.circle_progress_view);
            pauseErrorIconIv = itemView.findViewById(R.id.pause_error_icon_iv);
            statusSpeedSizeTv = itemView.findViewById(R.id.status_speed_size_tv);
            downloadSucIcon = itemView.findViewById(R.id.download_suc_icon);
            progressTxtLL = itemView.findViewById(R.id.progress_txt_ll);
            progressTxtTv = itemView.findViewById(R.id.progress_txt_tv);
        }
    }

}
