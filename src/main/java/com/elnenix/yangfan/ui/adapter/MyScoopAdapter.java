/*
 * Shows the user's scoops in a RecyclerView and picks one of four row layouts from the sub-type of
 * each scoop's first attachment. Every layout's view holder extends ScoopStateViewHolder, so each
 * bind method first fills the shared status row through onBindScoopStateViewHolder: publish state,
 * or upload progress or failure, plus the time and the delete and upload taps. It then fills that
 * layout's own content. setData swaps the whole list and refreshes every row, while
 * updateViewByKey refreshes a single row found by its record key. Row taps open the detail screen
 * only when isPreCheckThrough allows it, and delete and upload taps go to the listener given to
 * setOnMyWorkItemListener.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyScoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View-type codes that getItemViewType returns and onCreateViewHolder switches on. They must
   * stay distinct and non-zero, because 0 is what getItemViewType returns for an attachment
   * sub-type it does not know.
   */
  public static final int STYLE_NOATTACH = 1;
  public static final int STYLE_MULTIIMAGE = 2;
  public static final int STYLE_AUDIO = 3;
  public static final int STYLE_VIDEO = 4;
  private double CONSTANS_1M = 1024f * 1024f;
  private List<ScoopBean> programBeanList = null;
  private Context mContext;
  private OnMyScoopItemListener myScoopItemListener;
  private int picwidth;
  /**
   * Static cache filled by getDeviceSize on first use and then reused by every adapter instance. A
   * later change in screen size is not read again.
   */
  private static Point deviceSize;
  private final String TIME_FORMAT = "%s-%s-%s %s:%s";

  public MyScoopAdapter(Context context) {
    this.mContext = context;
    this.picwidth = CommonUtil.dp2px(context, 40.0F);
  }

  /**
   * Keeps the given list itself rather than a copy, so later changes to the caller's list show up
   * here but need another notify call. A null list gives zero items.
   */
  public void setData(List<ScoopBean> programBeanList) {
    this.programBeanList = programBeanList;
    if (programBeanList != null) {
      KLog.d("beanlist: " + programBeanList.size());
    }

    notifyDataSetChanged();
  }

  public void setOnMyWorkItemListener(OnMyScoopItemListener listener) {
    myScoopItemListener = listener;
  }

  /**
   * Returns null when no list is set or the index is at or past the end, so callers must check for
   * null.
   */
  public ScoopBean getMyWorkBean(int index) {
    if (null != this.programBeanList && this.programBeanList.size() > index) {
      return this.programBeanList.get(index);
    }

    return null;
  }

  /**
   * Scans from the start and refreshes only the first row whose record key equals the given one.
   * If nothing matches, nothing happens.
   */
  public void updateViewByKey(String recordkey) {
    if (null != this.programBeanList) {
      for (int i = 0; i < this.programBeanList.size(); i++) {
        if (recordkey.equals(this.programBeanList.get(i).getRecordkey())) {
          notifyItemChanged(i);
          break;
        }
      }
    }
  }

  /**
   * The index passed to these callbacks is the adapter position from the row's most recent bind.
   */
  public interface OnMyScoopItemListener {
    void onItemClick(View view, int index);

    void onUploadClick(int index);

    void onDelClick(int index);
  }

  private String getUploadIndexInfo(int index, int count) {
    return String.format(" (%s/%s)", (index + 1), count);
  }

  private String getFileSize(long size) {
    DecimalFormat dcmFmt = new DecimalFormat("#.#");
    return dcmFmt.format(size / CONSTANS_1M) + "M";
  }

  private String getFormatTime(String strTime) {
    if (strTime != null && strTime.length() >= 12) {
      return String.format(TIME_FORMAT, strTime.substring(0, 4),
          strTime.substring(4, 6), strTime.substring(6, 8),
          strTime.substring(8, 10), strTime.substring(10, 12));
    }

    return strTime;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any view type outside the four styles, such as the 0 returned for an unknown attachment
    // sub-type, gets an EmptyViewHolder and is logged.
    switch (viewType) {
      case STYLE_NOATTACH:
        return new NOAttachViewHolder(parent);
      case STYLE_MULTIIMAGE:
        return new ImageViewHolder(parent);
      case STYLE_AUDIO:
        return new AudioViewHolder(parent);
      case STYLE_VIDEO:
        return new VideoViewHolder(parent);
    }
    KLog.i("unknown viewType:" + viewType);
    return new EmptyViewHolder(parent);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The four holder classes are siblings under ScoopStateViewHolder, so the order of these
    // checks does not matter. An EmptyViewHolder matches none of them and is left unbound.
    if (holder instanceof NOAttachViewHolder) {
      onBindNoAttachViewhold((NOAttachViewHolder) holder, position);
    } else if (holder instanceof VideoViewHolder) {
      onBindVideoViewhold((VideoViewHolder) holder, position);
    } else if (holder instanceof AudioViewHolder) {
      onBindAudioViewhold((AudioViewHolder) holder, position);
    } else if (holder instanceof ImageViewHolder) {
      onBindImageViewhold((ImageViewHolder) holder, position);
    }
  }

  @Override
  public int getItemCount() {
    if (this.programBeanList != null) {
      return this.programBeanList.size();
    } else {
      return 0;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The first attachment alone decides the layout: "93" maps to multi-image, "92" to audio and
    // "91" to video. A scoop with a null or empty attachment list uses the plain text layout.
    ScoopBean bean = programBeanList.get(position);
    List<ScoopActtachBean> attachlist = bean.getAttachList();
    if (attachlist != null && attachlist.size() > 0) {
      ScoopActtachBean attachBean = attachlist.get(0);
      switch (attachBean.getvSubType()) {
        case "93":
          return STYLE_MULTIIMAGE;
        case "92":
          return STYLE_AUDIO;
        case "91":
          return STYLE_VIDEO;
      }
    } else {
      return STYLE_NOATTACH;
    }
    // Reached only when a first attachment exists but its sub-type is none of the three above.
    return 0;
  }

  /**
   * True when the status is 2 or the record key is empty. For such beans the status row shows the
   * publish state, and isPreCheckThrough lets them go on to their further checks.
   */
  private boolean isUploadStatus(ScoopBean bean) {
    return (bean.getStatus() == 2)
        || (TextUtils.isEmpty(bean.getRecordkey()));
  }

  /**
   * 显示上传状态
   */
  private void onBindScoopStateViewHolder(ScoopStateViewHolder holder, final int position) {
    // Recycled holders keep whatever a previous bean set on them, so each branch sets the
    // visibility of the publish layout, error icon, progress bar and divider again.
    final ScoopBean bean = programBeanList.get(position);
    if (isUploadStatus(bean)) {
      holder.publishlayout.setVisibility(View.VISIBLE);
      holder.errorIv.setVisibility(View.GONE);
      holder.stateTv.setTextColor(
          mContext.getResources().getColor(R.color.myscoop_publishstate));
      holder.uploadProgressBar.setVisibility(View.GONE);
      holder.divIv.setVisibility(View.VISIBLE);
      // A removed scoop hides the whole publish layout, which also takes away its upload tap
      // target.
      if (1 == bean.getIsRemoved()) {
        holder.publishlayout.setVisibility(View.GONE);
      } else {
        switch (bean.getPublishState()) {
          case 1:
            holder.stateTv.setText(R.string.scoop_status_published);
            break;
          case 4:
          case 5:
            holder.stateTv.setText(R.string.scoop_status_unpublish);
            break;
          case 3:
            holder.stateTv.setText(R.string.scoop_status_offline);
            break;
        }

      }
    } else { //播客上传中动画
      holder.publishlayout.setVisibility(View.VISIBLE);
      holder.uploadProgressBar.setProgress(bean.getProgress());
      holder.uploadProgressBar.setVisibility(View.VISIBLE);
      holder.divIv.setVisibility(View.GONE);
      // Status 3 or 0 shows the failure state, and any other status counts as still uploading. For
      // example, status 1 shows the uploaded-size text from StringHelper in the uploading colour.
      if (bean.getStatus() != 3 && bean.getStatus() != 0) {
        holder.errorIv.setVisibility(View.GONE);
        holder.stateTv.setTextColor(
            mContext.getResources().getColor(R.color.myscoop_uploading));
        String uploadState = StringHelper.getUploadSize(bean.getProgress(), bean.getSize());
        // Multi-image uploads also show which file is in progress. For example, uploadIndex 1 with
        // uploadsize 4 appends " (2/4)".
        if (null != bean.getAttachList() && bean.getAttachList().size() > 0
            && "93".equals(bean.getAttachList().get(0).getvSubType())) {
          uploadState += getUploadIndexInfo(bean.getUploadIndex(), bean.getUploadsize());
        }
        holder.stateTv.setText(uploadState);
      } else {
        holder.errorIv.setVisibility(View.VISIBLE);
        holder.stateTv.setTextColor(
            mContext.getResources().getColor(R.color.myscoop_upload_failed));
        holder.stateTv.setText("上传失败");
        if (!TextUtils.isEmpty(bean.getDesp())) {
          // This toast is shown on every bind of a failed row, including rebinds while scrolling.
          Toast.makeText(mContext, bean.getDesp(), Toast.LENGTH_SHORT).show();
        }
      }
    }

    holder.timeTv.setText(DateUtil.getComDateTimeStr(bean.getCreateDate()));

    // New listeners are made on every bind, so the position they capture is the one from this
    // bind.
    holder.delIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != myScoopItemListener) {
          myScoopItemListener.onDelClick(position);
        }
      }
    });

    holder.publishlayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != myScoopItemListener) {
          myScoopItemListener.onUploadClick(position);
        }
      }
    });
  }

  /**
   * Base holder for the status row that all four layouts share. Each layout used with it must
   * contain every id looked up here.
   */
  class ScoopStateViewHolder extends RecyclerView.ViewHolder {

    // show publishstate and scooptime
    // 显示播客的状态和时间
    protected TextView stateTv;
    protected TextView timeTv;
    // delete scoop btn
    // 删除播客
    protected ImageView delIv;
    protected ProgressBar uploadProgressBar;
    protected View divIv;
    protected ImageView errorIv;
    protected View publishlayout;

    public ScoopStateViewHolder(View v) {
      super(v);
      this.stateTv = (TextView) v.findViewById(R.id.myscoop_publishstate);
      this.timeTv = (TextView) v.findViewById(R.id.myscoop_createdate);
      this.delIv = (ImageView) v.findViewById(R.id.myscoop_del);
      this.uploadProgressBar = (ProgressBar) v.findViewById(R.id.myscoop_upload_progress);
      this.divIv = v.findViewById(R.id.myscoop_div);
      this.errorIv = (ImageView) v.findViewById(R.id.myscoop_uploaderror);
      this.publishlayout = v.findViewById(R.id.myscoop_publishlayout);
    }
  }

  /**
   * Passes only when the bean is in the state isUploadStatus accepts, is not removed, and has a
   * publish state other than 5. Removed and publish-state-5 scoops explain the refusal in a long
   * toast.
   */
  private boolean isPreCheckThrough(ScoopBean bean) {
    KLog.d(String.format(Locale.getDefault(), "status:%d,isRemoved:%d,publishState:%d",
        bean.getStatus(), bean.getIsRemoved(), bean.getPublishState()));
    if (isUploadStatus(bean)) {
      if (1 == bean.getIsRemoved()) {
        Toast.makeText(mContext, R.string.scoop_has_bean_removed, Toast.LENGTH_LONG).show();
        return false;
      }
    } else {
      // Beans that are still uploading or have failed are refused with no message.
      return false;
    }

    if (5 == bean.getPublishState()) {
      Toast.makeText(mContext, R.string.scoop_is_verifying, Toast.LENGTH_LONG).show();
      return false;
    }
    return true;
  }

  /**
   * Holder for scoops with no attachments, which show only the text content.
   */
  class NOAttachViewHolder extends ScoopStateViewHolder {

    public NOAttachViewHolder(ViewGroup parent) {
      this(
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.myscoop_normal, parent, false));
    }

    public NOAttachViewHolder(View v) {
      super(v);
      content = (TextView) v.findViewById(R.id.myscoop_content);
    }

    private TextView content;
  }

  /**
   * The status row is bound before the content, and the tap opens the detail screen only after
   * isPreCheckThrough passes.
   */
  private void onBindNoAttachViewhold(NOAttachViewHolder holder, final int position) {
    onBindScoopStateViewHolder(holder, position);

    final ScoopBean bean = programBeanList.get(position);
    showTextView(bean.getPublishContent(), holder.content);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isPreCheckThrough(bean)) {
          GotoActivityHelper.gotoScoopDetailActivity(mContext, bean.getId());
        }
      }
    });
  }

  class AudioViewHolder extends ScoopStateViewHolder {

    public AudioViewHolder(ViewGroup parent) {
      this(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.myscoop_audio, parent, false));
    }

    public AudioViewHolder(View v) {
      super(v);
      content = (TextView) v.findViewById(R.id.myscoop_content);
    }

    private TextView content;
  }

  /**
   * Audio rows bind the same way as text rows, only with a different layout.
   */
  private void onBindAudioViewhold(AudioViewHolder holder, final int position) {
    onBindScoopStateViewHolder(holder, position);

    final ScoopBean bean = programBeanList.get(position);
    showTextView(bean.getPublishContent(), holder.content);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isPreCheckThrough(bean)) {
          GotoActivityHelper.gotoScoopDetailActivity(mContext, bean.getId());
        }
      }
    });
  }

  class VideoViewHolder extends ScoopStateViewHolder {

    public VideoViewHolder(ViewGroup parent) {
      this(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.myscoop_video, parent, false));
    }

    public VideoViewHolder(View v) {
      super(v);
      content = (TextView) v.findViewById(R.id.myscoop_content);
      videotime = (TextView) v.findViewById(R.id.scoop_video_time);
      imageView = (GlideImageView) v.findViewById(R.id.scoop_video_iv);
    }

    private TextView content;
    private TextView videotime;
    private GlideImageView imageView;
  }

  private void onBindVideoViewhold(VideoViewHolder holder, final int position) {
    onBindScoopStateViewHolder(holder, position);
    // The thumbnail spans the screen width minus both side paddings, and its height follows a 16:9
    // ratio. For example, a screen 1080 wide with a padding of 30 gives 1020, so the height is
    // 1020 * 9 / 16 = 573 after integer division.
    int width = ViewHolderHelper.getDeviceSize(mContext).x
        - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
    int height = width * 9 / 16;
    ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
    params.height = height;
    holder.imageView.setLayoutParams(params);

    final ScoopBean bean = programBeanList.get(position);
    String strLength = "";
    if (bean.getAttachList() != null && bean.getAttachList().size() > 0) {
      ScoopActtachBean attachBean = bean.getAttachList().get(0);
      // The still image is used when one is set, and the play URL is passed to the image loader
      // otherwise.
      if (!TextUtils.isEmpty(attachBean.getStills())) {
        holder.imageView.loadImageUrl(attachBean.getStills());
      } else {

        holder.imageView.loadImageUrl(attachBean.getPlayUrl());

      }

      try {
        // vLength is read as whole seconds and turned into milliseconds. For example, "75" becomes
        // 75000 and is shown as "01:15". A value that does not parse is logged and leaves the
        // length empty.
        strLength = GetFormatTime(Integer.valueOf(attachBean.getvLength()).intValue() * 1000);
      } catch (Exception e) {
        KLog.d("vLength error: " + e.getMessage());
      }

    }
    // The text is always set, even to "", so a recycled holder does not keep an earlier video's
    // length.
    holder.videotime.setText(strLength);

    showTextView(bean.getPublishContent(), holder.content);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isPreCheckThrough(bean)) {
          GotoActivityHelper.gotoScoopDetailActivity(mContext, bean.getId());
        }
      }
    });
  }

  class ImageViewHolder extends ScoopStateViewHolder {

    public ImageViewHolder(ViewGroup parent) {
      this(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.myscoop_multiimage, parent, false));
    }

    public ImageViewHolder(View v) {
      super(v);
      content = (TextView) v.findViewById(R.id.myscoop_content);
      countLayout = v.findViewById(R.id.myscoop_image_countlayout);
      imagecount = (TextView) v.findViewById(R.id.myscoop_image_count);
      multiimageLayout = v.findViewById(R.id.scoop_multiimage_layout);
      iv1 = (GlideImageView) v.findViewById(R.id.scoop_image1);
      iv2 = (GlideImageView) v.findViewById(R.id.scoop_image2);
      iv3 = (GlideImageView) v.findViewById(R.id.scoop_image3);
      imList = new ArrayList<GlideImageView>();
      imList.add(iv1);
      imList.add(iv2);
      imList.add(iv3);
    }

    private TextView content;
    private View countLayout;
    private TextView imagecount;
    private GlideImageView iv1;
    private GlideImageView iv2;
    private GlideImageView iv3;
    private ArrayList<GlideImageView> imList;

    public View multiimageLayout;
  }

  private void onBindImageViewhold(ImageViewHolder holder, final int position) {
    onBindScoopStateViewHolder(holder, position);

    // Three square cells share the screen width after both side paddings and both multi-image
    // paddings are taken off. For example, 1080 - 2*30 - 2*10 = 1000 gives cells 333 pixels wide
    // and 333 high.
    int width = ViewHolderHelper.getDeviceSize(mContext).x
        - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2
        - mContext.getResources()
        .getDimensionPixelSize(R.dimen.col_content_scoop_multiimage_padding) * 2;
    width = width / 3;
    int height = width;
    ViewGroup.LayoutParams params = holder.multiimageLayout.getLayoutParams();
    params.height = height;
    holder.multiimageLayout.setLayoutParams(params);

    final ScoopBean bean = programBeanList.get(position);
    if (bean.getAttachList() != null && bean.getAttachList().size() > 0) {
      // At most three thumbnails are loaded, each requested at one third of the cached screen
      // width. Slots with no image become INVISIBLE instead of GONE, so the row keeps its
      // three-column spacing.
      for (int i = 0; i < 3; i++) {
        if (bean.getAttachList().size() > i) {
          holder.imList.get(i).setVisibility(View.VISIBLE);
          holder.imList.get(i).loadImageUrl(
              ImageProcessHelper
                  .getResizedWidthImgUrl(bean.getAttachList().get(i).getPlayUrl(),
                      getDeviceSize(holder.imList.get(i).getContext()).x / 3));
        } else {
          holder.imList.get(i).setVisibility(View.INVISIBLE);
        }
      }
      // The total count badge appears only when there are more than three images. For example, 5
      // attachments show "5".
      if (bean.getAttachList().size() > 3) {
        holder.countLayout.setVisibility(View.VISIBLE);
        holder.imagecount.setText("" + bean.getAttachList().size());
      } else {
        holder.countLayout.setVisibility(View.GONE);
      }
    }

    showTextView(bean.getPublishContent(), holder.content);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isPreCheckThrough(bean)) {
          GotoActivityHelper.gotoScoopDetailActivity(mContext, bean.getId());
        }
      }
    });
  }

  /**
   * Treats the argument as a duration in milliseconds and formats it as minutes and seconds. UTC
   * keeps the local zone offset from moving the minutes, so 0 gives "00:00".
   */
  private static String GetFormatTime(int time) {
    SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
    // a duration, so no local time zone offset
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(Integer.valueOf(time));
  }

  /**
   * Hides the view for null or empty text, so rows without content take no space. Otherwise it
   * shows the view again after recycling and sets the text.
   */
  private static void showTextView(String data, TextView mTextView) {
    if (TextUtils.isEmpty(data)) {
      mTextView.setVisibility(View.GONE);
    } else {
      mTextView.setVisibility(View.VISIBLE);
      mTextView.setText(data);
    }
  }

  /**
   * 缓存屏幕大小
   */
  private static Point getDeviceSize(Context context) {
    // Only the first caller's context is used for the size. Later calls return the cached point
    // whatever context they pass.
    if (deviceSize == null) {
      deviceSize = CommonUtil.getDeviceSize(context);
    }
    return deviceSize;
  }
}
