/*
 * A list footer row that shows one of three states: a tappable "more" label, a loading indicator,
 * or a one-pixel empty row when nothing remains. bindData sets the row's height and which child is
 * visible for the given state. A tap on the parent row acts only while the label is visible. It
 * switches the row to loading before notifying the listener, so further taps are ignored until the
 * caller binds the next state.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.yangfan.R;

public class RecommendMoreViewHolder extends RecyclerView.ViewHolder {
    /**
     * These three constants are the only states bindData handles; any other value still forces
     * full width but leaves height and child visibility as they were.
     */
    public static final int HAS_MORE_DATA_STATE = 1;
    public static final int LOADING_MORE_DATA_STATE = 2;
    public static final int HAS_NO_MORE_DATA_STATE = 3;

    private OnMoreBtnClickListener mListener;

    @BindView(R.id.recommend_more_parent)
    RelativeLayout recommendMoreParent;
    @BindView(R.id.has_more_view)
    TextView hasMoreView;
    @BindView(R.id.loading_more_view)
    RelativeLayout loadingMoreView;

    public RecommendMoreViewHolder(ViewGroup parent, OnMoreBtnClickListener listener) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so layout params are generated for it.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_more_view, parent, false));
        // Must run before bindData or a click, because the three view fields stay null until
        // ButterKnife fills them from itemView.
        ButterKnife.bind(this,itemView);
        mListener=listener;
    }

    public void bindData(int state){
        // The row's existing params object is edited in place, so width and height apply to the
        // same object the parent already holds.
        ViewGroup.LayoutParams layoutParams= recommendMoreParent.getLayoutParams();
        layoutParams.width= LinearLayout.LayoutParams.MATCH_PARENT;
        switch (state){
            case HAS_MORE_DATA_STATE:
                layoutParams.height=itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dkplayer_35dp);;

                loadingMoreView.setVisibility(View.GONE);
                hasMoreView.setVisibility(View.VISIBLE);
                break;
            case LOADING_MORE_DATA_STATE:
                layoutParams.height=itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dkplayer_35dp);;

                loadingMoreView.setVisibility(View.VISIBLE);
                hasMoreView.setVisibility(View.GONE);
                break;
            case HAS_NO_MORE_DATA_STATE:
                // A height of 1 pixel with both children hidden collapses the footer to almost
                // nothing while it stays in the list.
                layoutParams.height=1;

                loadingMoreView.setVisibility(View.GONE);
                hasMoreView.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.recommend_more_parent)
    public void onViewClicked() {
        // Visibility of the label doubles as the "idle with more data" flag, so taps during
        // loading or after the end do nothing; a null listener also disables the tap.
        if(hasMoreView.getVisibility()==View.VISIBLE&&mListener!=null){
            // Switching to loading before the callback hides the label at once, which blocks a
            // second request if the user taps again before data arrives.
            bindData(LOADING_MORE_DATA_STATE);
            mListener.onMoreBtnClick();
        }
    }

    public interface OnMoreBtnClickListener{
        void onMoreBtnClick();
    }
}
