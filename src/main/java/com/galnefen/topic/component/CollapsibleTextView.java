/*
 * Single-line TextView that trims its text to fit the available width, adding a suffix if
 * configured. The full text is held in mText, and a one-shot flag makes the trimming run once
 * after each new text, triggered from layout. The suffix flag and text come from styled
 * attributes, with a string resource as the default suffix.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;

public class CollapsibleTextView extends AppCompatTextView {

  /**
   * Set again by setFullString. Once cleared, later layout passes, including the one caused by the
   * posted setText, do not trim again.
   */
  private boolean mShouldInitLayout = true;
  /**
   * Always the untrimmed text; applyState measures from this, never from what is shown.
   */
  private String mText;
  private boolean mShowSuffix  ;//是否显示后缀
  /**
   * Remains null when showSuffix is false, and is then never read.
   */
  private String mSuffixText;

  public CollapsibleTextView(final Context context) {
    this(context, null);
  }

  public CollapsibleTextView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CollapsibleTextView(final Context context, final AttributeSet attrs,
                             final int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CollapsibleTextView, 0, 0);
    mShowSuffix = a.getBoolean(R.styleable.CollapsibleTextView_showSuffix,true);

    if(mShowSuffix){
      mSuffixText = a.getString(R.styleable.CollapsibleTextView_suffix_text);
      if(TextUtils.isEmpty(mSuffixText)){
        mSuffixText = context.getString(R.string.item_text_default_suffix);
      }
    }

    a.recycle();
    // Text set in XML becomes the full string, so it is trimmed on the first layout too.
    mText = getText() == null ? null : getText().toString();
  }


  public void setFullString(final String string) {
    mText = string;
    mShouldInitLayout = true;
    setText(string);
    // Trims at once if the view already has lines; otherwise onLayout will do it.
    layoutText();
  }

  @Override
  protected void onLayout(final boolean changed, final int left, final int top,
      final int right, final int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    layoutText();
  }

  private void layoutText() {
    // getLineCount is 0 until a layout exists, so this waits until the measured width is real.
    if (mShouldInitLayout && getLineCount() > 0) {
      mShouldInitLayout = false;
      applyState();
    }
  }

  /**
   * 文字超出可用宽度时截断，按需追加后缀
   */
  private void applyState() {

    if(TextUtils.isEmpty(mText)){
      return;
    }

    String note = mText;
    int lineEnd = note.length() - 1;
    // Despite the name, this holds the left and right padding together.
    int rightPadding = getPaddingLeft() + getPaddingRight();
    int maxWidth = getMeasuredWidth() - rightPadding;
    KLog.d("note is " + note + " lineEnd is " + lineEnd + " maxWidth is " + maxWidth);
    TextPaint textPaint = getPaint();
    // The whole text is measured as one line, so the result is cut to fit a single line's width.
    float noteWidth = textPaint.measureText(note);
    // Drops characters from the end until the rest, plus the suffix if shown, fits, or until no
    // characters are left to drop. Starting at
    // length-1 means at least one character goes. Example: with maxWidth 200, characters are
    // removed until the measured width is 200 or less.
    if (noteWidth > maxWidth) {
      if(mShowSuffix){//如果需要显示后续
        while (lineEnd > 0 && textPaint.measureText(note.substring(0,lineEnd) + mSuffixText) > maxWidth) {
          lineEnd --;
          KLog.d("lineEnd 2 is " + lineEnd);
        }
        note = note.substring(0, lineEnd) + mSuffixText;
      }else{
        while (textPaint.measureText(note.substring(0,lineEnd)) > maxWidth){
          lineEnd--;
        }
        note = note.substring(0, lineEnd);
      }
    }


    final String finalNote = note;
    // Posted because applyState runs inside onLayout; the text change lands after the current
    // layout pass.
    post(new Runnable() {
      @Override
      public void run() {
        setText(finalNote);
      }
    });
  }
}
