package com.belmevik.library.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that sweeps a light band of the shimmer colour across its children, left to
 * right, once the animation is started.
 */
public class ShimmerLayout extends FrameLayout {

    private static final long SWEEP_DURATION = 1500L;
    private static final long FRAME_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shimmerColor = Color.WHITE;
    private boolean animating;
    private long startTime;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setShimmerColor(int shimmerColor) {
        this.shimmerColor = shimmerColor;
        invalidate();
    }

    public void startShimmerAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!animating || getWidth() == 0) {
            return;
        }
        float progress = ((SystemClock.uptimeMillis() - startTime) % SWEEP_DURATION) / (float) SWEEP_DURATION;
        float bandWidth = getWidth() / 3f;
        float left = -bandWidth + progress * (getWidth() + bandWidth);
        int transparent = shimmerColor & 0x00FFFFFF;
        int band = (shimmerColor & 0x00FFFFFF) | 0x80000000;
        paint.setShader(new LinearGradient(left, 0, left + bandWidth, 0,
                new int[]{transparent, band, transparent}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + bandWidth, getHeight(), paint);
        postInvalidateDelayed(FRAME_DELAY);
    }
}
