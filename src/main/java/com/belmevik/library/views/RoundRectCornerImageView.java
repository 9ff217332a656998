/*
 * Image view that clips its drawing to a rounded rectangle with 18-unit corners, sized to the
 * whole view.
 */
package com.belmevik.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {

private Path path;
private float radius = 18.0f;
private RectF rect;

public RoundRectCornerImageView(Context context) {
    super(context);
    init();
}

public RoundRectCornerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
}

public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
}

private void init() {
    path = new Path();
}

@Override
protected void onDraw(Canvas canvas) {
    rect = new RectF(0, 0, this.getWidth(), this.getHeight());
    path.reset();
    path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    canvas.clipPath(path);
    super.onDraw(canvas);
}

}
