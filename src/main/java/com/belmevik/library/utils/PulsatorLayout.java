package com.belmevik.library.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws count circles pulsing out from its centre behind its children,
 * each growing and fading over duration milliseconds, once started.
 */
public class PulsatorLayout extends RelativeLayout {

    private static final long FRAME_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 4;
    private int duration = 7000;
    private boolean started;
    private long startTime;

    public PulsatorLayout(Context context) {
        this(context, null);
    }

    public PulsatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulsatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        started = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setCount(int count) {
        this.count = Math.max(1, count);
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = Math.max(1, duration);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        started = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < count; i++) {
            // The pulses are spread evenly over one duration.
            long offset = elapsed - (long) i * duration / count;
            if (offset < 0) {
                continue;
            }
            float fraction = (offset % duration) / (float) duration;
            paint.setAlpha((int) (255 * (1f - fraction) * 0.6f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        postInvalidateDelayed(FRAME_DELAY);
    }
}
