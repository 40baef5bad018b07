/*
 * Rotating notice banner built on ViewFlipper. Notices become child pages, and the flipper cycles
 * them every interval milliseconds with configurable in and out animations. Text arrives either as
 * a list of notices or as one long string, which is cut into width-sized pieces once layout has
 * given the view a width. Both paths replace the notices field and call start, which rebuilds
 * every page and decides whether flipping is needed. Attributes read in init fix text size, color,
 * gravity, ellipsis, direction and durations before any notice is shown.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Des：跑马灯 支持文字上下、左右等动画
 */
public class MarqueeView extends ViewFlipper {

    /**
     * 设置公告的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    /**
     * 自定义View的属性值
     */
    // 动画从底部向上轮播
    private final static int DIRECTION_BOTTOM_TO_TOP = 0;
    // 动画从顶部向下轮播
    private final static int DIRECTION_TOP_TO_BOTTOM = 1;
    // 动画从右向左轮播
    private final static int DIRECTION_RIGHT_TO_LEFT = 2;
    // 动画从左向右轮播
    private final static int DIRECTION_LEFT_TO_RIGHT = 3;

    // 从左侧开始显示
    private final static int GRAVITY_LEFT = 0;
    // 从中间开始显示
    private final static int GRAVITY_CENTER = 1;
    // 从右侧开始显示
    private final static int GRAVITY_RIGHT = 2;

    // 省略号位置，起始位置
    private final static int START = 1;
    // 省略号位置，结束位置
    private final static int END = 0;
    // 省略号位置，中间位置
    private final static int MIDDLE = 2;

    /**
     * setNotices stores the caller's list itself. After that call, startWithFixedWidth replaces it
     * with a new list of its own.
     */
    private List<? extends CharSequence> notices = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int position;

    // 公告间隔时间
    private int interval = 3000;
    // 是否设置动画时长
    private boolean hasSetAnimDuration = false;
    // 动画时长
    private int animDuration = 1000;
    // 公告的字体大小
    private int textSize = 14;
    // 公告的字体颜色
    private int textColor = Color.WHITE;
    // 是否设置单行滚动
    private boolean mSingleTextLine = true;
    // 是否单行显示一条内容
    private boolean mSingleLine = true;

    // 设置对齐方式
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    // 省略号位置
    private TextUtils.TruncateAt ellipse;
    // 是否设置动画方向
    private boolean hasSetDirection = false;
    // 公告轮播方向
    private int direction = DIRECTION_BOTTOM_TO_TOP;
    // 进场动画
    private int inAnimResId = R.anim.anim_bottom_in;
    // 出场动画
    private int outAnimResId = R.anim.anim_top_out;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * 初始化自定义的属性值
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read by their index in the MarqueeViewStyle array: 0 animation duration,
        // 1 direction, 2 ellipsis, 3 gravity, 4 interval, 5 single text line, 6 text color, 7 text
        // size.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
        interval = a.getInteger(4, interval);
        hasSetAnimDuration = a.hasValue(0);
        animDuration = a.getInteger(0, animDuration);
        // Defaults to false when the attribute is absent, overriding the field's initial true.
        mSingleTextLine = a.getBoolean(5, false);
        if (a.hasValue(7)) {
            // getDimension yields pixels. Converting to dip puts the value in the same unit as the
            // width split in startWithFixedWidth, and setTextSize reads it as sp. For example, 42
            // px at density 3 gives 14.
            textSize = (int) a.getDimension(7, textSize);
            textSize = Thepx2dip(context, textSize);
        }
        textColor = a.getColor(6, textColor);
        switch (a.getInt(3, GRAVITY_LEFT)) {
            case GRAVITY_LEFT:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case GRAVITY_RIGHT:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }
        // An unrecognised value leaves ellipse null, so setEllipsize applies no ellipsis.
        switch (a.getInt(2, END)) {
            case START:
                ellipse = TextUtils.TruncateAt.START;
                break;
            case END:
                ellipse = TextUtils.TruncateAt.END;
                break;
            case MIDDLE:
                ellipse = TextUtils.TruncateAt.MIDDLE;
                break;
        }
        hasSetDirection = a.hasValue(1);
        direction = a.getInt(1, direction);
        // Without an explicit direction, or with an unknown one, notices enter from the bottom and
        // leave at the top.
        if (hasSetDirection) {
            switch (direction) {
                case DIRECTION_BOTTOM_TO_TOP:
                    inAnimResId = R.anim.anim_bottom_in;
                    outAnimResId = R.anim.anim_top_out;
                    break;
                case DIRECTION_TOP_TO_BOTTOM:
                    inAnimResId = R.anim.anim_top_in;
                    outAnimResId = R.anim.anim_bottom_out;
                    break;
                case DIRECTION_RIGHT_TO_LEFT:
                    inAnimResId = R.anim.anim_right_in;
                    outAnimResId = R.anim.anim_left_out;
                    break;
                case DIRECTION_LEFT_TO_RIGHT:
                    inAnimResId = R.anim.anim_left_in;
                    outAnimResId = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimResId = R.anim.anim_bottom_in;
            outAnimResId = R.anim.anim_top_out;
        }

        a.recycle();

        // 设置翻页的时间间隔
        setFlipInterval(interval);
    }

    public void startWithText(String s) {
        startWithText(s, inAnimResId, outAnimResId);
    }

    /**
     * 外部传入公告，本方法内根据宽度自动生成多条公告 适合于非list、游标等类型内容
     *
     * @param notice
     */
    public void startWithText(final String notice, final int inAnimResId,
                              final int outAnimResId) {
        if (TextUtils.isEmpty(notice)) {
            return;
        }

        // Width is zero before the first layout pass, so the split waits for a global layout. The
        // listener removes itself, so it runs once for each call.
        ViewTreeObserver vto = this.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older versions need the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                startWithFixedWidth(notice, inAnimResId, outAnimResId);
            }
        });

    }

    /**
     * 外部传入公告，本方法内根据宽度自动生成多条公告 适合于非list、游标等类型内容
     */
    private void startWithFixedWidth(String str, int inAnimResId,
                                     int outAnimResId) {
        int mStartPosition = 0;
        int stringLength = str.length();
        int currentLength = 0;
        // The width is converted to dip so that it shares a unit with textSize.
        int onelineLength = this.getWidth();
        onelineLength = Thepx2dip(getContext(), onelineLength);

        if (onelineLength == 0) {
            throw new RuntimeException(
                    "Please set the width of MarqueeView !");
        }

        // maxFont is the number of characters taken to fit one line, with each character counted
        // as textSize wide. A 300 dip width with textSize 14 gives 21, so a 50-character string
        // needs 50/21+1 = 3 pages: [0,21), [21,42) and the last 8 characters.
        int maxFont = onelineLength / textSize;
        List weatherFontList = new ArrayList<String>();
        if (stringLength <= maxFont) {
            weatherFontList.add(str);
        } else {
            if (stringLength % maxFont == 0) {
                currentLength = stringLength / maxFont;
            } else {
                currentLength = stringLength / maxFont + 1;
            }

            for (int i = 0; i < currentLength; i++) {
                int startPosition = mStartPosition + i * maxFont;
                int endPosition = startPosition + maxFont;
                String str2;
                if (endPosition < stringLength) {
                    str2 = str.substring(startPosition, endPosition);
                } else {
                    str2 = str.substring(startPosition);
                }
                weatherFontList.add(str2);
            }
        }
        // Copied into a fresh list, which becomes the view's own notices.
        List<CharSequence> pages = new ArrayList<>();
        pages.addAll(weatherFontList);
        notices = pages;
        start(inAnimResId, outAnimResId);
    }

    public void startWithList(List<? extends CharSequence> notices) {
        startWithList(notices, inAnimResId, outAnimResId);
    }


    /**
     * 开始跑马灯，用于list数据源发生改变时
     *
     * @param notices     数据源
     * @param inAnimResId 进场动画
     * @param outAnimResId 出场动画
     */
    public void startWithList(List<? extends CharSequence> notices, int inAnimResId, int outAnimResId) {
        // A null or empty list leaves the current pages and flipping untouched.
        if (isEmpty(notices)) {
            return;
        }
        //假设数据源发生改变，需要把数据源实时更新，不然会出现一开始显示的数据为旧数据，不对应
        setNotices(notices);
        start(inAnimResId, outAnimResId);
    }

    private boolean start(int inAnimResId, int outAnimResId) {
        // Rebuilds from scratch: old pages and animations are discarded so the pages match the
        // current notices.
        removeAllViews();
        clearAnimation();
        int count = notices.size();
        for (int i = 0; i < count; i++) {
            View resultView = LayoutInflater.from(getContext()).inflate(R.layout.announcement_item_view, this, false);
            // The tag holds the index of the page's first notice, which getPosition reads back.
            resultView.setTag(i);
            TextView firstLine = (TextView) resultView.findViewById(R.id.announcement_first_line);
            TextView secondLine = (TextView) resultView.findViewById(R.id.announcement_second_line);
            initTextView(firstLine, notices.get(i), i);
            //是否两行不同的内容，传入mSingleLine
            if (!mSingleLine) {
                secondLine.setVisibility(View.VISIBLE);
                //公告项+1
                i++;
                if (i < count) {
                    initTextView(secondLine, notices.get(i), i);
                }
            } else {
                secondLine.setVisibility(View.GONE);
            }
            addView(resultView);
        }
        // 仅一条内容，或两行显示时内容不超过两条，只有一页，不滚动
        if (count<=2 && (count<=1 || !mSingleLine)) {
            stopFlipping();
            return false;
        }
        // 设置进出场动画
        setInAndOutAnimation(inAnimResId, outAnimResId);
        // 开始轮播
        startFlipping();
        return true;
    }

    /**
     * 动态开启：内容多于一条时开始滚动，否则停止滚动
     */
    public void startFlippingLoop() {
        // Decides by the notice count alone, whichever line mode is set.
        if (notices!=null && notices.size()>1) {
            startFlipping();
        }else{
            stopFlipping();
        }
        KLog.d(isFlipping() + " position:" + position);
    }

    /**
     * 动态关闭
     */
    public void stopFlippingLoop() {
        stopFlipping();
        KLog.d(isFlipping() + " position:" + position);
    }

    private void initTextView(TextView tv, CharSequence item, final int position) {
        tv.setGravity(gravity);
        tv.setTextSize(textSize);
        tv.setSingleLine(mSingleTextLine);
        tv.setEllipsize(ellipse);
        // Each line reports the index of the notice it shows, fixed when the page is built,
        // together with the clicked TextView.
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, (TextView) view);
                }
            }
        });
        tv.setText(item);
    }


    public int getPosition() {
        // Reads the tag set in start, which is the index of the first notice on the page now
        // shown.
        return (int) getCurrentView().getTag();
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * Pages are not rebuilt here; the new list takes effect on the next start.
     */
    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void setInAndOutAnimation(int inAnimResId, int outAnimResId) {
        Animation in = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        // Animation resources keep their own duration unless the duration attribute was set in
        // XML.
        if (hasSetAnimDuration) {
            in.setDuration(animDuration);
        }
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        if (hasSetAnimDuration) {
            out.setDuration(animDuration);
        }
        setOutAnimation(out);
    }

    public int Thepx2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest whole number. For example, 100 px at density 3 gives 33.3 + 0.5,
        // truncated to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public <T> boolean isEmpty(List<T> list) {
        return null == list || list.size() == 0;
    }

    /**
     * 是否单行显示一条内容（必要时候使用）
     *
     * @param mSingleLine
     */
    public void setShowSingleLine(boolean mSingleLine) {
        // Takes effect on the next start. False packs two notices onto each page.
        this.mSingleLine = mSingleLine;
    }
}
