package com.belmevik.library.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line TextView whose text, once startScroll is called, runs from the right edge to the
 * left and starts again, at a steady speed whatever its length.
 */
public class ScrollTextView extends TextView {

    private static final int PIXELS_PER_SECOND = 100;

    private Scroller scroller;
    private boolean scrolling;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(null);
    }

    public void startScroll() {
        scrolling = true;
        scroller = new Scroller(getContext(), new LinearInterpolator());
        setScroller(scroller);
        resumeScroll();
    }

    private void resumeScroll() {
        CharSequence text = getText();
        int textWidth = TextUtils.isEmpty(text) ? 0 : (int) getPaint().measureText(text.toString());
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int distance = textWidth + viewWidth;
        int duration = Math.max(1000, distance * 1000 / PIXELS_PER_SECOND);
        scroller.startScroll(-viewWidth, 0, distance, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scrolling && scroller != null && scroller.isFinished()) {
            resumeScroll();
        }
    }
}
