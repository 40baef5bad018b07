/*
 * Shows a post's attachments either as a grid of images in a RecyclerView or as one video player,
 * and hides whichever of the two is not in use. setAttachFileData picks the branch from the first
 * attachment's subtype. For images, the span count and cell size come from the screen width,
 * mImageModeType and extraWidth, and a new layout manager, decoration and adapter are set. For
 * video, the player is sized to 16:9 and given a lazily created controller chosen by
 * mVideoModeType before its URL is reset. Taps on the container, on a video cover, or a still tap
 * on empty grid space all reach the single OnViewClickListener. Sizes are computed only when data
 * is set, so call setExtraWidth and the mode setters first.
 */
package com.elnenix.yangfan.askhelp.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.AskHelpAttachBean;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.player.ColumnDetailVideoController;
import com.elnenix.yangfan.player.ColumnRcmdVideoController;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public class AttachView extends RelativeLayout implements VideoListener {

    private Context mContext;
    private View mAttachContainer;
    private RecyclerView mRecyclerView;
    private GalnefenVideoView mGalnefenVideoView;
    /**
     * Subtracted from the screen width in every image and video size calculation, so it only takes
     * effect on the next data call.
     */
    private int extraWidth = 0;

    private String mContentId;

    public enum ImageModeType {
        imageModeTypeNormal,    // 普通一行展示不同数量
        imageModeTypeOneLine,   // 一行只展示一个图片,图片大小自适应
        imageModeTypeTwoLine,   //  一行展示两个图片,图片大小自适应,图片为1:1
        imageModeTypeThreeLine  //  一行展示三个图片,图片大小自适应,图片为1:1
    }

    /**
     * Read only by setShowVedioView; each value selects which cached controller is attached to the
     * player.
     */
    public enum VideoModeType {
        videoModeTypeList,      //  使用ColumnRcmdVideoController
        videoModeTypeDetail     //  使用ColumnDetailVideoController
    }

    private ImageModeType mImageModeType = ImageModeType.imageModeTypeNormal;
    /**
     * setAttachFileData overwrites this with the detail mode for video attachments and never sets
     * it back, so the list controller is reached only through direct showVideoViewData calls made
     * before that.
     */
    private VideoModeType mVideoModeType = VideoModeType.videoModeTypeList;

    public void setImageModeType(ImageModeType mImageModeType) {
        this.mImageModeType = mImageModeType;
    }

    public void setVideoModeType(VideoModeType mVideoModeType) {
        this.mVideoModeType = mVideoModeType;
    }

    private OnViewClickListener mListener;

    /**
     * Kept so the previous decoration can be removed before a new one is added; without that, each
     * data call would stack another set of offsets on every cell.
     */
    AttachGridItemDecortion mAttachDecortion;

    public AttachView(Context context) {
        this(context, null);
    }

    public AttachView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates with this view as the root, so the layout's children become direct children of
        // this RelativeLayout.
        View rootView = inflate(context, R.layout.attach_view_layout, this);
        mAttachContainer = rootView.findViewById(R.id.attach_container);
        mGalnefenVideoView = rootView.findViewById(R.id.galnefen_video_view);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // Stops the grid from scrolling on its own inside a parent scrolling container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mGalnefenVideoView.setVideoListener(this);
        // Built once and reused by every setShowVedioView call on this view.
        mPlayerConfig = new PlayerConfig.Builder().addToPlayerManager().enableCache().build();
        mAttachContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewClick();
                }
            }
        });
        // The listener returns false, so the RecyclerView's own touch handling still runs.
        mRecyclerView.setOnTouchListener(mOnTouchListener);
    }

    public void setExtraWidth(int extraWidth) {
        this.extraWidth = extraWidth;
    }

    /**
     * Only the first bean in the list is read; for pictures, all URLs come from that one bean. A
     * null or empty list hides the whole view, while an unknown subtype changes nothing and leaves
     * the previous content showing.
     */
    public  void  setAttachFileData(List<AskHelpAttachBean> list,String contentId) {
        mContentId = contentId;
        if (list != null && list.size() > 0) {
            AskHelpAttachBean attach = list.get(0);
            int vSubtype = attach.getvSubType();
            switch (vSubtype) {
                case ValueConstant.ASK_REPLY_ATTACH_TYPE_PIC:
                case ValueConstant.SEEK_HELP_ATTACH_TYPE_PIC:
                    // showAddFlag is false, so the adapter shows every image and never caps the
                    // count or draws a "+N" badge.
                    showImageViewData(CommonUtil.getArrayList(attach.getPicsUrl()), false);
                    break;
                case ValueConstant.ASK_REPLY_ATTACH_TYPE_VIDEO:
                case ValueConstant.SEEK_HELP_ATTACH_TYPE_VIDEO:
                    // The mode persists in the field, so later showVideoViewData calls on this
                    // view also use the detail controller.
                    setVideoModeType(VideoModeType.videoModeTypeDetail);
                    // The length is formatted from seconds, and autoPlay is false, so only the
                    // cover and duration show until the user starts playback.
                    showVideoViewData(GalnefenPlayerHelper.extractPlayUrl(attach.getVideoUrl()),
                            DateUtil.formatSec2HHMMSS(attach.getvLength(), false),
                            attach.getStills(), false);
                    break;
                default:
                    break;
            }
        } else {
            mRecyclerView.setVisibility(GONE);
            mGalnefenVideoView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    /**
     * Unlike setAttachFileData, a null or empty list leaves the view exactly as it was instead of
     * hiding it.
     */
    public void showImageViewData(List<String> list, boolean showAddFlag) {
        if (list != null && list.size() > 0) {
            setShowImageView(list, showAddFlag);
        }
    }

    public void showVideoViewData(String videoUrl, String stages, String stagePhotoUrl, boolean autoPlay) {
        setShowVedioView(videoUrl, stages, stagePhotoUrl, autoPlay);
    }


    /**
     * Computes the span count and cell size, then rebuilds the grid. Example, if the 12dp
     * dimension is 36px, 5dp is 15px, 17dp is 51px, the screen is 1080px and extraWidth is 0: one
     * image is 1008 by 567; two images are (1080-72-15)/2 = 496 square; three per row are
     * (1080-102)/3 = 326 square.
     */
    private void setShowImageView(List<String> data, boolean showAddFlag) {

        if (data != null && data.size() > 0) {
            int spanCount = 1;
            int imageWidth = 1;
            int imageHeight = 1;

            switch (mImageModeType) {
                // Normal mode chooses by count: one image gets a full-width 16:9 cell, two get two
                // squares, and three or more get three squares per row.
                case imageModeTypeNormal: {
                    int size = data.size();
                    if (size == 1) {
                        spanCount = 1;
                        imageWidth = ViewHolderHelper.getDeviceSize(mContext).x - getResources().getDimensionPixelSize(R.dimen.length_12dp) * 2 - extraWidth;
                        // Multiplying by the float 9/16F keeps the fraction until the final cast,
                        // so 1008 becomes 567 rather than losing precision to integer division
                        // first.
                        imageHeight = (int) (imageWidth * 9 / 16F);
                    } else if (size == 2) {
                        spanCount = 2;
                        int totalWidth = ViewHolderHelper.getDeviceSize(mContext).x - getResources().getDimensionPixelSize(R.dimen.length_12dp) * 2 - getResources().getDimensionPixelSize(R.dimen.length_5dp) - extraWidth;
                        imageWidth = totalWidth / 2;
                        imageHeight = imageWidth;
                    } else {
                        spanCount = 3;
                        imageWidth = (ViewHolderHelper.getDeviceSize(mContext).x
                                - getResources().getDimensionPixelSize(R.dimen.length_17dp) * 2 - extraWidth) / 3;
                        imageHeight = imageWidth;
                    }
                }
                break;
                case imageModeTypeOneLine:
                    spanCount = 1;
                    imageWidth = ViewHolderHelper.getDeviceSize(mContext).x - getResources().getDimensionPixelSize(R.dimen.length_12dp) * 2 - extraWidth;
                    imageHeight = (int) (imageWidth * 9 / 16F);
                    break;
                case imageModeTypeTwoLine:
                    spanCount = 2;
                    int totalWidth = ViewHolderHelper.getDeviceSize(mContext).x - getResources().getDimensionPixelSize(R.dimen.length_12dp) * 2 - getResources().getDimensionPixelSize(R.dimen.length_5dp) - extraWidth;
                    imageWidth = totalWidth / 2;
                    imageHeight = imageWidth;
                    break;
                case imageModeTypeThreeLine:
                    spanCount = 3;
                    imageWidth = (ViewHolderHelper.getDeviceSize(mContext).x
                            - getResources().getDimensionPixelSize(R.dimen.length_17dp) * 2 - extraWidth) / 3;
                    imageHeight = imageWidth;
                    break;
                default:
                    break;
            }

            // A new layout manager is set on each call so the span count always matches the
            // current mode and image count.
            mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, spanCount));
            if (mAttachDecortion != null) {
                mRecyclerView.removeItemDecoration(mAttachDecortion);
                mAttachDecortion = null;
            }
            // The outer margin is 0 and the gap between cells is 5dp in both directions;
            // getItemOffsets splits the gap between neighbours.
            mAttachDecortion = new AttachGridItemDecortion(0,
                    getContext().getResources().getDimensionPixelSize(R.dimen.length_5dp),
                    getContext().getResources().getDimensionPixelSize(R.dimen.length_5dp), spanCount);
            mRecyclerView.addItemDecoration(mAttachDecortion);
            // A fresh adapter is made on each call, so the previous image list and its view
            // holders are replaced entirely.
            AskImageAdapter adapter = new AskImageAdapter(getContext());
            adapter.showAddFlag(showAddFlag);
            adapter.setData(data, imageWidth, imageHeight);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setVisibility(VISIBLE);
            mGalnefenVideoView.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    private PlayerConfig mPlayerConfig;

    /**
     * The video uses the same full-row width as a single image, at 16:9.
     */
    private void setShowVedioView(String url, String stage, String stagePhotoUrl, boolean autoPlay) {
        int videoWidth = ViewHolderHelper.getDeviceSize(mContext).x - getResources().getDimensionPixelSize(R.dimen.length_12dp) * 2 - extraWidth;
        int videoHeight = (int) (videoWidth * 9 / 16F);
        // These params come from the inflated layout, so they are present when this runs.
        ViewGroup.LayoutParams params = mGalnefenVideoView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        mGalnefenVideoView.setLayoutParams(params);
        mGalnefenVideoView.setPlayerConfig(mPlayerConfig);
        // Each controller is created once and cached, so switching modes keeps both instances
        // alive and reuses their cover-click wiring.
        switch (mVideoModeType) {
            case videoModeTypeList:
                ColumnRcmdVideoController rcmdVideoController = getColumListController();
                // The cover image URL is requested at the video's pixel width.
                rcmdVideoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(stagePhotoUrl, videoWidth));
                rcmdVideoController.setVideoInfo(stage);
                mGalnefenVideoView.setVideoController(rcmdVideoController);
                break;
            case videoModeTypeDetail:
                ColumnDetailVideoController videoController = getColumDetailController();
                videoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(stagePhotoUrl, videoWidth));
                videoController.setVideoInfo(stage);
                mGalnefenVideoView.setVideoController(videoController);
                break;
        }
        // The previous playback is released before the new URL is set, because the same player
        // view is reused across calls.
        mGalnefenVideoView.release();
        mGalnefenVideoView.setUrl(url);
        if (autoPlay) {
            mGalnefenVideoView.start();
        }
        mRecyclerView.setVisibility(GONE);
        mGalnefenVideoView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);

    }


    private ColumnRcmdVideoController videoRcmdController;

    /**
     * Lazily creates the list controller once; a cover tap is forwarded to the same listener as a
     * container click.
     */
    private ColumnRcmdVideoController getColumListController() {
        if (videoRcmdController == null) {
            videoRcmdController = new ColumnRcmdVideoController(getContext());
            videoRcmdController.setCoverClickCallback(new ColumnRcmdVideoController.CoverClickCallback() {
                @Override
                public void onCoverClicked() {
                    if (mListener != null) {
                        mListener.onViewClick();
                    }
                }
            });
        }
        return videoRcmdController;
    }

    private ColumnDetailVideoController videoDetailController;

    private ColumnDetailVideoController getColumDetailController() {
        if (videoDetailController == null) {
            videoDetailController = new ColumnDetailVideoController(getContext());
            videoDetailController.setCoverClickCallback(new ColumnDetailVideoController.CoverClickCallback() {
                @Override
                public void onCoverClicked() {
                    if (mListener != null) {
                        mListener.onViewClick();
                    }
                }
            });
        }
        return videoDetailController;
    }

    /**
     * Each cell gets half the separator on every side, so adjacent cells add up to roughly one
     * separator, and cells in the first and last columns take leftRightMargin on their outer edge.
     * Example with spanCount 3 and a 15px separator: position 4 (4 % 3 = 1) gets 7px left and
     * right, giving a 14px gap after integer halving, while position 3 (3 % 3 = 0) gets 0 on the
     * left.
     */
    private class AttachGridItemDecortion extends RecyclerView.ItemDecoration {

        private int leftRightMargin;
        private int spanCount;
        private int vSeperator;
        private int hSeperator;

        AttachGridItemDecortion(int leftRightMargin, int vSeperator, int hSeperator, int spanCount) {
            this.leftRightMargin = leftRightMargin;
            this.vSeperator = vSeperator;
            this.hSeperator = hSeperator;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //获取View的position
            int position = parent.getChildAdapterPosition(view);

            // A view being removed reports RecyclerView.NO_POSITION (-1) and gets no offsets.
            if (position >= 0) {
                outRect.left = vSeperator / 2;
                outRect.top = hSeperator / 2;
                outRect.right = vSeperator / 2;
                outRect.bottom = hSeperator / 2;

                if (position % spanCount == 0) {
                    outRect.left = leftRightMargin;
                }
                if (position % spanCount == spanCount - 1) {
                    outRect.right = leftRightMargin;
                }
            }
        }

    }

    /**
     * When mShowAdd is set, the grid shows at most mMaxNum cells, and the last one carries a "+N"
     * badge for the hidden images.
     */
    private class AskImageAdapter extends RecyclerView.Adapter<AskImageViewHolder> {

        List<String> mData;
        int mImageWidth;
        int mImageHeight;

        int mMaxNum = 3;
        boolean mShowAdd = false;

        Context mContext;

        int mShowNum = 0;

        AskImageAdapter(Context context) {
            mContext = context;
        }

        void showAddFlag(boolean showAddFlag) {
            mShowAdd = showAddFlag;
        }

        void setData(List<String> data, int imageWith, int imageHeight) {
            mData = data;
            mImageWidth = imageWith;
            mImageHeight = imageHeight;
            if (mData != null) {
                // Example: with 5 URLs, mShowNum is 2, so three cells show and the third reads
                // "+2". With 3 or fewer URLs it is zero or negative and no badge appears.
                mShowNum = mData.size() - mMaxNum;
            }
        }

        @Override
        public AskImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.ask_image_view, parent, false);
            return new AskImageViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(AskImageViewHolder holder, int position) {
            if (mData != null && mData.size() > position) {
                String url = mData.get(position);
                // The badge goes only on the last visible cell, and only when images were actually
                // cut off.
                boolean showAddFlag = mShowAdd && position == getItemCount() - 1 && mShowNum > 0;
                holder.bindAskImageViewHolder(url, mImageWidth, mImageHeight, showAddFlag, mShowNum);
                final AskImageViewHolder mHolder = holder;
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets a copy of the full list, including hidden images, and
                        // the position is read at click time rather than captured at bind time.
                        GotoActivityHelper.gotoViewPhotoActivity(mContext, new ArrayList<String>(mData), mHolder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Without mShowAdd, every image gets a cell.
            int count = mData != null ? mData.size() : 0;
            if (mShowAdd) {
                count = count > mMaxNum ? mMaxNum : count;
            }
            return count;
        }
    }

    private class AskImageViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView mGlideimageview;
        private RelativeLayout mRlParent;
        private TextView mAddNum;

        AskImageViewHolder(View itemView) {
            super(itemView);
            mGlideimageview = (GlideImageView) itemView.findViewById(R.id.glideimageview);
            mRlParent = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
            mAddNum = (TextView) itemView.findViewById(R.id.add_num);

        }

        /**
         * Only the height is forced on the cell; the width comes from the grid span, while both
         * values size the image request.
         */
        void bindAskImageViewHolder(String url, int width, int height, boolean showAdd, int addNum) {
            ViewGroup.LayoutParams params = mRlParent.getLayoutParams();
            params.height = height;
            mRlParent.setLayoutParams(params);
            if (showAdd) {
                mAddNum.setVisibility(VISIBLE);
                mAddNum.setText("+" + addNum);
            } else {
                mAddNum.setVisibility(GONE);
            }
            mGlideimageview.loadImageUrl(url, width, height);
        }
    }

    public boolean onBackPressed() {
        // Back is offered to the player only while the video is visible; with the image grid
        // showing, false lets the caller handle it.
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == VISIBLE) {
            return mGalnefenVideoView.onBackPressed();
        }
        return false;
    }

    /**
     * Only the player holds resources here; the image grid needs no teardown.
     */
    public void release() {
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.release();
        }
    }

    public void setViewClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }


    /**
     * This view is registered as the player's listener in initView, but all player events are
     * ignored.
     */
    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onVideoPaused() {

    }

    @Override
    public void onStopped() {


    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int error, int extra) {

    }

    @Override
    public void onInfo(TXVodPlayer player, int event, Bundle param) {

    }


    /**
     * A press recorded at ACTION_DOWN and released within 5px on both axes at ACTION_UP counts as
     * a tap. A cell with its own click listener consumes the touch first, so this fires for taps
     * on empty grid space.
     */
    OnTouchListener mOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                scrollX = event.getX();
                scrollY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The tap is reported only when the touched view has a non-zero id.
                if (v.getId() != 0) {
                    if ((Math.abs(scrollX - event.getX()) <= 5) && (Math.abs(scrollY - event.getY()) <= 5)) {
                        KLog.d("空白区域点击...........");
                        if (mListener != null) {
                            mListener.onViewClick();
                        }
                    }
                }
            }
            return false;
        }
    };
    /**
     * Coordinates recorded at ACTION_DOWN and compared against the ACTION_UP position.
     */
    float scrollX;
    float scrollY;

}
