package com.belmevik.library.widget.circleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress spinner: three nested arcs that turn at different speeds while circling.
 */
public class WhorlView extends View {

    private static final int[] COLORS = {Color.parseColor("#F44336"), Color.parseColor("#4CAF50"), Color.parseColor("#5677FC")};
    private static final float ARC_SWEEP = 90f;
    private static final long FRAME_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean circling;
    private long startTime;

    public WhorlView(Context context) {
        this(context, null);
    }

    public WhorlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhorlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        if (circling) {
            return;
        }
        circling = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        circling = false;
        invalidate();
    }

    public boolean isCircling() {
        return circling;
    }

    @Override
    protected void onDetachedFromWindow() {
        circling = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!circling) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 16f);
        paint.setStrokeWidth(stroke);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < COLORS.length; i++) {
            float radius = size / 2f - stroke / 2f - i * stroke * 1.5f;
            if (radius <= 0) {
                break;
            }
            // Each inner arc turns faster than the one around it.
            float angle = (elapsed * 0.36f * (i + 1)) % 360f;
            oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            paint.setColor(COLORS[i]);
            canvas.drawArc(oval, angle, ARC_SWEEP, false, paint);
        }
        postInvalidateDelayed(FRAME_DELAY);
    }
}
