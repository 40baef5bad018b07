// Stand-in for BGABanner (cn.bingoogolapple.bgabanner), in the form the app modified it to: every page slot holds
// a picture view (GlideImageView) and a video view (GalnefenVideoView) that the Adapter fills. Pages turn on
// swipe and, when auto play is on, by themselves; with loop play they wrap around.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.player.view.GalnefenVideoView;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

public class BGABanner extends RelativeLayout {
    private static final int LOOP_ROUNDS = 1000;

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface Adapter<V extends View, W extends View, M> {
        /** Fills slot index (its picture view and video view) with model, the data item at position. */
        void fillBannerItem(BGABanner banner, V itemView, W videoView, M model, int position, int index);
    }

    public interface OnMuteClickListener {
        void onMuteClick(ImageView muteBtn);
    }

    private final ViewPager mViewPager;
    private final TextView mTitleTv;
    private final ImageView mMuteBtn;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<FrameLayout> mSlots = new ArrayList<>();
    private List<?> mModels = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private Delegate mDelegate;
    private Adapter mAdapter;
    private BGAPageChangeListener mPageChangeListener;
    private OnMuteClickListener mMuteClickListener;
    private boolean mAutoPlayAble = true;
    private boolean mLoopPlayAble = true;
    private int mAutoPlayInterval = 3000;
    private float mAspectRatio;
    private boolean mPlaying;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mModels.size();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (!isLooping() && next >= count) {
                    next = 0;
                }
                mViewPager.setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, mAutoPlayInterval);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds only the pager, a title line and a mute button. The library's BGABanner also builds a
     * row of indicator points for the pages, which this stub never shows.
     */
    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setBackgroundColor(0x66000000);
        int pad = dp2px(8);
        mTitleTv.setPadding(pad, pad / 2, pad, pad / 2);
        mTitleTv.setSingleLine();
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTitleTv, titleLp);

        mMuteBtn = new ImageView(context);
        StateListDrawable muteIcon = new StateListDrawable();
        muteIcon.addState(new int[]{android.R.attr.state_selected},
                context.getResources().getDrawable(android.R.drawable.ic_lock_silent_mode));
        muteIcon.addState(new int[]{}, context.getResources().getDrawable(android.R.drawable.ic_lock_silent_mode_off));
        mMuteBtn.setImageDrawable(muteIcon);
        mMuteBtn.setVisibility(GONE);
        LayoutParams muteLp = new LayoutParams(dp2px(32), dp2px(32));
        muteLp.addRule(ALIGN_PARENT_TOP);
        muteLp.addRule(ALIGN_PARENT_RIGHT);
        muteLp.setMargins(0, pad, pad, 0);
        addView(mMuteBtn, muteLp);
        mMuteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMuteClickListener != null) {
                    mMuteClickListener.onMuteClick(mMuteBtn);
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                if (mPageChangeListener != null && !mModels.isEmpty()) {
                    mPageChangeListener.onPageScrolled(page % mModels.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int page) {
                pageSelected(page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    public void setLoopPlayAble(boolean loopPlayAble) {
        mLoopPlayAble = loopPlayAble;
    }

    /** Milliseconds between two turns of auto play. */
    public void setAutoPlayInterval(int interval) {
        if (interval > 0) {
            mAutoPlayInterval = interval;
        }
    }

    /** Title position: 2 centred, 3 right, anything else left. */
    public void setBannerTitleGravity(int location) {
        int gravity = location == 2 ? Gravity.CENTER_HORIZONTAL : location == 3 ? Gravity.RIGHT : Gravity.LEFT;
        mTitleTv.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /** Lines of the title (at least one). */
    public void setBannerTitleLine(int lines) {
        if (lines > 1) {
            mTitleTv.setSingleLine(false);
            mTitleTv.setMaxLines(lines);
        } else {
            mTitleTv.setSingleLine(true);
        }
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mViewPager.setPageTransformer(true, effect == null ? null : effect.transformer());
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setOnPageChangeListener(BGAPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setOnMuteClickListener(OnMuteClickListener listener) {
        mMuteClickListener = listener;
    }

    public ImageView getMuteBtn() {
        return mMuteBtn;
    }

    /** Width / height of the banner; 0 leaves the height to the layout. */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    /** Shows these items, titles.get(i) under item i (titles may be null). */
    public void setData(List<?> models, List<String> titles) {
        stopAutoPlay();
        mModels = models == null ? new ArrayList<>() : new ArrayList<>(models);
        mTitles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
        mSlots.clear();
        // A looping pager holds up to three pages at once and reuses slots around the ring: with fewer than four
        // items the slots repeat the items (a whole number of times), so no slot is needed by two pages at once.
        int slotCount = mModels.size();
        if (isLooping()) {
            while (slotCount < 4) {
                slotCount += mModels.size();
            }
        }
        for (int i = 0; i < slotCount; i++) {
            mSlots.add(createSlot(i));
        }
        mViewPager.setAdapter(new SlotAdapter());
        int start = isLooping() ? slotCount * (LOOP_ROUNDS / 2) : 0;
        mViewPager.setCurrentItem(start, false);
        if (start == 0) {
            // a move to another page was already reported through the pager's onPageSelected
            pageSelected(start);
        }
        startAutoPlay();
    }

    private FrameLayout createSlot(final int index) {
        final FrameLayout slot = new FrameLayout(getContext());
        GlideImageView imageView = new GlideImageView(getContext());
        slot.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GalnefenVideoView videoView = new GalnefenVideoView(getContext());
        videoView.setVisibility(GONE);
        slot.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        slot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mViewPager.getCurrentItem() % mModels.size();
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(BGABanner.this, slot, mModels.get(position), position);
                }
            }
        });
        return slot;
    }

    private boolean isLooping() {
        return mLoopPlayAble && mModels.size() > 1;
    }

    private void pageSelected(int page) {
        if (mModels.isEmpty()) {
            return;
        }
        int position = page % mModels.size();
        int viewPosition = page % mSlots.size();
        String title = position < mTitles.size() ? mTitles.get(position) : null;
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position, viewPosition);
        }
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (mAutoPlayAble && mModels.size() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlayAble) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        boolean playing = mPlaying;
        stopAutoPlay();
        mPlaying = playing;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            startAutoPlay();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / mAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (mModels.isEmpty() && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class SlotAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (mSlots.isEmpty()) {
                return 0;
            }
            return isLooping() ? mSlots.size() * LOOP_ROUNDS : mSlots.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            int index = page % mSlots.size();
            int position = page % mModels.size();
            FrameLayout slot = mSlots.get(index);
            if (slot.getParent() != null) {
                ((ViewGroup) slot.getParent()).removeView(slot);
            }
            container.addView(slot);
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, slot.getChildAt(0), slot.getChildAt(1), mModels.get(position), position, index);
            }
            return slot;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
            if (((View) object).getParent() == container) {
                container.removeView((View) object);
            }
        }
    }
}
