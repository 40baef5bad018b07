/*
 * Draws one bitmap sticker through a matrix built from a centre point, a scale and a rotation, and
 * turns touches on it into delete, edit, drag or rotate/scale actions. Text stickers are first
 * rendered into a bitmap by setTextResource, so drawing and hit testing treat both kinds alike.
 * onDraw and onTouchEvent each rebuild the matrix first, so frame, handles and hit tests follow
 * the current state. A drag moves the centre; the bottom-right handle sets scale and angle
 * relative to values captured on the down event.
 */
package com.elnenix.yangfan.component.MyStickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One sticker (a picture or a styled text) over the whole sticker container. It can be moved by
 * one finger; while editable it shows a frame with a delete handle (top left), an edit handle for
 * text (top right) and a rotate/scale handle (bottom right). Touches outside the sticker fall
 * through to the stickers below. Taps, selection, delete and edit go to the OnViewTouchListener.
 */
public class SingleTouchView extends View {

    /**
     * Bounds used both by setImageScale and by the rotate/scale handle: 0.3 to 5 times the
     * bitmap's own size.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 5f;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE_SCALE = 2;

    /**
     * Bitmap filtering smooths the sticker when the matrix scales or rotates it.
     */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    /**
     * Pixels a finger may travel from the down point, on either axis, before the gesture stops
     * counting as a tap.
     */
    private final int mTouchSlop;
    /**
     * Drawn radius of the handles, 12dp. The touch area checked in near is larger.
     */
    private final float mHandleRadius;
    /**
     * Text stickers render at 22sp, converted to pixels. Half of it is also the padding around the
     * text in the bitmap.
     */
    private final float mTextSize;

    private Bitmap mBitmap;
    private TextAttr mTextAttr = new TextAttr();
    private boolean mImgEdit;
    private boolean mEditable;
    private OnViewTouchListener mListener;

    /** Sticker centre in view coordinates; -1 until the view has a size. */
    private final PointF mCenter = new PointF(-1, -1);
    /**
     * Set once mCenter is placed at the view's middle. After that only drags move the centre;
     * nothing here resets it.
     */
    private boolean mCenterSet;
    private float mScale = 1f;
    private float mDegree = 0f;

    /**
     * Chosen on ACTION_DOWN and kept until up or cancel, which reset it to MODE_NONE.
     */
    private int mMode = MODE_NONE;
    private final PointF mDown = new PointF();
    private final PointF mLast = new PointF();
    private boolean mMoved;
    /**
     * The four start values hold the finger's distance and angle to the centre and the scale and
     * angle at the down event. Each move computes the new values from these rather than step by
     * step, so rounding does not pile up.
     */
    private float mStartDistance;
    private float mStartScale;
    private float mStartAngle;
    private float mStartDegree;

    public SingleTouchView(Context context) {
        this(context, null);
    }

    public SingleTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHandleRadius = 12 * density;
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        mFramePaint.setColor(Color.WHITE);
        mHandlePaint.setColor(Color.WHITE);
        mHandleTextPaint.setColor(Color.BLACK);
        mHandleTextPaint.setTextAlign(Paint.Align.CENTER);
        mHandleTextPaint.setTextSize(14 * density);
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        mListener = listener;
    }

    /** true: a picture sticker; false: a text sticker. */
    public void setImgEdit(boolean imgEdit) {
        mImgEdit = imgEdit;
    }

    public boolean isImgEdit() {
        return mImgEdit;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        invalidate();
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setImageResource(int resId) {
        // Only the bitmap changes; the centre, scale and rotation stay as they were.
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setImageScale(float scale) {
        // Clamped to the bounds, e.g. 10 becomes 5 and 0.1 becomes 0.3.
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        invalidate();
    }

    /** Never null: a text sticker's content, font and colours. */
    public TextAttr getTextAttr() {
        return mTextAttr;
    }

    /** Renders the text sticker from attr, which becomes this view's TextAttr. */
    public void setTextResource(TextAttr attr) {
        // attr is kept as given. Later changes to its fields show in getTextAttr but are not drawn
        // until this method runs again.
        mTextAttr = attr;
        String content = attr.getContent() == null ? "" : attr.getContent();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(mTextSize);
        textPaint.setColor(attr.getTextColor());
        if (attr.getFont() != null) {
            textPaint.setTypeface(attr.getFont());
        }
        // A limit of -1 keeps trailing empty strings: "a\n" gives two lines, so the blank last
        // line still takes height.
        String[] lines = content.split("\n", -1);
        float maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(line));
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        int pad = (int) (mTextSize / 2);
        // Example at density 3: mTextSize 66 px gives pad 33, so a 200 px wide line makes a bitmap
        // 266 px wide. Math.max(1, …) keeps both sizes above zero for Bitmap.createBitmap.
        int width = Math.max(1, (int) Math.ceil(maxWidth) + pad * 2);
        int height = Math.max(1, (int) Math.ceil(lineHeight * lines.length) + pad * 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(attr.getBgColor());
        for (int i = 0; i < lines.length; i++) {
            // The baseline of line i is pad - ascent + i * lineHeight. Because ascent is negative,
            // the top of the first line's glyphs sits pad pixels below the top edge.
            canvas.drawText(lines[i], pad, pad - fm.ascent + i * lineHeight, textPaint);
        }
        mBitmap = bitmap;
        invalidate();
    }

    private void ensureCenter() {
        // The width is 0 before layout, so the centre is placed on the first draw or touch that
        // happens after layout.
        if (!mCenterSet && getWidth() > 0) {
            mCenter.set(getWidth() / 2f, getHeight() / 2f);
            mCenterSet = true;
        }
    }

    private void updateMatrix() {
        ensureCenter();
        mMatrix.reset();
        if (mBitmap == null) {
            return;
        }
        // Order matters: move the bitmap's centre to the origin, scale, rotate about that origin,
        // then move it to mCenter. This way scaling and rotation turn the sticker about its own
        // centre.
        mMatrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mMatrix.postScale(mScale, mScale);
        mMatrix.postRotate(mDegree);
        mMatrix.postTranslate(mCenter.x, mCenter.y);
    }

    /** Corner of the sticker in view coordinates: 0 top left, 1 top right, 2 bottom right. */
    private PointF corner(int which) {
        float[] pts = new float[2];
        // which 0 maps (0, 0), 1 maps (width, 0), 2 maps (width, height). The caller must have run
        // updateMatrix with a non-null bitmap.
        pts[0] = which == 0 ? 0 : mBitmap.getWidth();
        pts[1] = which == 2 ? mBitmap.getHeight() : 0;
        mMatrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mEditable) {
            return;
        }
        // Corners in clockwise order. Line i joins corner i to corner (i + 1) % 4, so the last
        // line closes the frame back to corner 0.
        float[] frame = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        mMatrix.mapPoints(frame);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(frame[i * 2], frame[i * 2 + 1], frame[j * 2], frame[j * 2 + 1], mFramePaint);
        }
        drawHandle(canvas, corner(0), "×");
        if (!mImgEdit) {
            // The edit handle is drawn and tested only for text stickers.
            drawHandle(canvas, corner(1), "T");
        }
        drawHandle(canvas, corner(2), "↻");
    }

    private void drawHandle(Canvas canvas, PointF p, String glyph) {
        canvas.drawCircle(p.x, p.y, mHandleRadius, mHandlePaint);
        Paint.FontMetrics fm = mHandleTextPaint.getFontMetrics();
        // Moving the baseline by half of ascent + descent centres the glyph on the handle's
        // middle.
        canvas.drawText(glyph, p.x, p.y - (fm.ascent + fm.descent) / 2, mHandleTextPaint);
    }

    private boolean near(PointF p, float x, float y) {
        float dx = p.x - x;
        float dy = p.y - y;
        // 2.25 is 1.5 squared, so the hit radius is 1.5 times the drawn one: a 12dp handle takes
        // touches within 18dp of the corner.
        return dx * dx + dy * dy <= mHandleRadius * mHandleRadius * 2.25f;
    }

    private boolean insideSticker(float x, float y) {
        // A matrix that cannot be inverted counts as a miss.
        if (!mMatrix.invert(mInverse)) {
            return false;
        }
        float[] pt = {x, y};
        mInverse.mapPoints(pt);
        // The test runs in bitmap coordinates, so a rotated sticker is hit-tested by its true
        // shape, not by its bounding box.
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= mBitmap.getWidth() && pt[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        // Rebuilding the matrix here keeps handle and inside tests in step with a centre that may
        // have been set or moved since the last draw.
        updateMatrix();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mDown.set(x, y);
                mLast.set(x, y);
                // Handles are tested before the inside check because they sit on the corners,
                // partly outside the sticker, and must win over a drag.
                if (mEditable && near(corner(0), x, y)) {
                    if (mListener != null) {
                        mListener.onDel(this);
                    }
                    // The down is consumed but mMode is not set, so the moves that follow only
                    // mark mMoved and leave the sticker as it is.
                    return true;
                }
                if (mEditable && !mImgEdit && near(corner(1), x, y)) {
                    if (mListener != null) {
                        mListener.onEdit(this);
                    }
                    return true;
                }
                if (mEditable && near(corner(2), x, y)) {
                    mMode = MODE_ROTATE_SCALE;
                    mStartDistance = distanceToCenter(x, y);
                    mStartScale = mScale;
                    mStartAngle = angleToCenter(x, y);
                    mStartDegree = mDegree;
                    return true;
                }
                if (!insideSticker(x, y)) {
                    mMode = MODE_NONE;
                    // Refusing the down means this view gets no more events of the gesture, so
                    // they can reach the stickers underneath.
                    return false;
                }
                mMode = MODE_DRAG;
                // Only a sticker not in edit mode reports onSelect. An editable one just starts
                // the drag.
                if (!mEditable && mListener != null) {
                    mListener.onSelect(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Compared with the down point, not the last point, so a slow drag still counts as
                // moved once its total travel passes the slop.
                if (Math.abs(x - mDown.x) > mTouchSlop || Math.abs(y - mDown.y) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMode == MODE_DRAG) {
                    // The drag moves the centre by the change since the previous event, so the
                    // sticker follows the finger without jumping.
                    mCenter.offset(x - mLast.x, y - mLast.y);
                    invalidate();
                } else if (mMode == MODE_ROTATE_SCALE && mStartDistance > 0) {
                    // Example: start distance 100, now 150, start scale 1, gives 1.5, then clamped
                    // to the bounds.
                    float scale = mStartScale * distanceToCenter(x, y) / mStartDistance;
                    mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    // Example: finger moves from right of the centre (0°) to below it (90°, y
                    // grows downward). With mStartDegree 10 the sticker turns to 100°, clockwise
                    // on screen.
                    mDegree = mStartDegree + angleToCenter(x, y) - mStartAngle;
                    invalidate();
                }
                mLast.set(x, y);
                return mMode != MODE_NONE;
            case MotionEvent.ACTION_UP:
                // A tap is a down inside the sticker with no travel past the slop; onClick is
                // reported on the up.
                if (mMode == MODE_DRAG && !mMoved && mListener != null) {
                    mListener.onClick(this);
                }
                mMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
        }
        // Other actions, such as a second pointer, are claimed only while a gesture is running.
        return mMode != MODE_NONE;
    }

    private float distanceToCenter(float x, float y) {
        return (float) Math.hypot(x - mCenter.x, y - mCenter.y);
    }

    private float angleToCenter(float x, float y) {
        // atan2 in view coordinates, where y points down, so positive angles turn clockwise, the
        // same direction Matrix.postRotate uses.
        return (float) Math.toDegrees(Math.atan2(y - mCenter.y, x - mCenter.x));
    }

    /**
     * Look of a text sticker. Colours are ARGB (the alpha is the opacity set in the style popup);
     * id is the index of the chosen font in the font list.
     */
    public static class TextAttr {
        private int id;
        private String content;
        private Typeface font;
        /**
         * Defaults: white text on a transparent background.
         */
        private int textColor = Color.WHITE;
        private int bgColor = Color.TRANSPARENT;

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Typeface getFont() {
            return font;
        }

        public void setFont(Typeface font) {
            this.font = font;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getBgColor() {
            return bgColor;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }
    }

    /**
     * onSelect: a sticker that is not being edited was touched; onDel / onEdit: its delete or text
     * edit handle was touched; onClick: a tap on the sticker itself.
     */
    public interface OnViewTouchListener {
        void onSelect(SingleTouchView view);

        void onDel(SingleTouchView view);

        void onEdit(SingleTouchView view);

        void onClick(SingleTouchView view);
    }
}
