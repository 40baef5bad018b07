/*
 * Bottom-sheet dialog that hosts the comment list. onCreateView inflates a header with a count
 * label and a close button. onActivityCreated embeds a ShortVideoCommentFragment built from
 * topicId and enableComment. onStart makes the sheet transparent, sets its height and expands it.
 * The child reports comment counts through shortVideoCommentCallBack, which updates the header and
 * keeps the last value in mMsgCount, and onDismiss passes that value to the refresh callback. The
 * setters must be called before show, because their values are read only when the child fragment
 * is built.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.ui.ShortVideoCommentFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elnenix.yangfan.R;

/**
 * 短视频评论对话框
 */
public class ShortVideoCommentDialog extends BottomSheetDialogFragment {

    private TextView tvCommentCount;
    private String topicId;
    private String contentId;

    private BottomSheetBehavior<FrameLayout> behavior;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isEnableComment() {
        return enableComment;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    /**
     * Defaults to true, so commenting is allowed unless the caller turns it off.
     */
    private boolean enableComment = true;

    /**
     * Stays 0 until the child fragment reports a count, so dismissing before any report sends 0 to
     * the refresh callback.
     */
    private int mMsgCount = 0;

    private OnRefreshMsgCountCallBack refreshMsgCountCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shortvideo_comment_layout, container);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // Keeps the keyboard hidden when the dialog opens, and resizes the window when the
            // keyboard appears so that the input stays visible.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            FrameLayout
                    bottomSheet =
                    (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (null != bottomSheet) {
                bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                // The height is the screen height minus 200dp. Example: on a 2000 px screen at 3x
                // density, 2000 - 600 gives 1400 px.
                lp.height = getHeight();
                behavior = BottomSheetBehavior.from(bottomSheet);
                // Opens fully expanded instead of at the peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    private void initView(View view) {
        tvCommentCount = view.findViewById(R.id.tv_commentCnt);
        view.findViewById(R.id.ibtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        ShortVideoCommentFragment fragment = new ShortVideoCommentFragment();
        Bundle bundle = new Bundle();
        // These keys are how the child fragment receives the topic and the comment-enabled flag,
        // and they must match the names it reads.
        bundle.putSerializable("KEY_TOPIC_ID", topicId);
        bundle.putBoolean("ShortVideoCommentFragment.enable.comment.flag", isEnableComment());
        fragment.setArguments(bundle);
        fragment.setCallBack(shortVideoCommentCallBack);
        fragment.setTopicBusinessType("commnet");
        // replace keeps at most one comment fragment in R.id.container.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment,
                ShortVideoCommentFragment.class.getSimpleName()).commit();
    }

    private int getHeight() {
        Point screenSize = CommonUtil.getDeviceSize(getContext());
        // Uses y, the screen height, even though the result is stored in a variable named as a
        // width.
        int dialogWidth = screenSize.y - getResources().getDimensionPixelSize(R.dimen.length_200dp);
        return dialogWidth;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismiss, whether from the close button or a swipe, and reports the latest
        // count.
        if (refreshMsgCountCallBack != null) {
            refreshMsgCountCallBack.onRefreshMsgCount(mMsgCount);
        }
    }

    public void setOnRefreshMsgCountCallBack(OnRefreshMsgCountCallBack onRefreshMsgCountCallBack) {
        this.refreshMsgCountCallBack = onRefreshMsgCountCallBack;
    }

    public interface OnRefreshMsgCountCallBack {
        void onRefreshMsgCount(int msgCount);
    }

    //短视频评论回调接口
    private ShortVideoCommentFragment.onShortVideoCommentCallBack shortVideoCommentCallBack = new ShortVideoCommentFragment.onShortVideoCommentCallBack() {
        @Override
        public void onCommentCount(long msgCount) {
            // A count can arrive after the dialog is detached, when getResources would throw, so
            // such late reports are dropped.
            if (!isAdded()) {
                return;
            }
            // A zero or negative count hides the label instead of showing 0.
            if (msgCount > 0) {
                tvCommentCount.setText(getResources().getString(R.string.video_short_comment_dialog_title, msgCount));
                tvCommentCount.setVisibility(View.VISIBLE);
            } else {
                tvCommentCount.setVisibility(View.GONE);
            }
            // Cast to int for the refresh callback; large counts wrap.
            mMsgCount = (int) msgCount;
        }
    };
}
