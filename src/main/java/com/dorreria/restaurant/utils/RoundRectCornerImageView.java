/*
 * An image view that clips its canvas to a rounded rectangle the size of the view, then lets the
 * image view draw inside it, with an 8 dp corner radius.
 */
package com.dorreria.restaurant.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundRectCornerImageView extends AppCompatImageView {

    /**
     * Kept and reset on each draw, so no new Path is made per frame.
     */
    private final Path path = new Path();

    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 8 dp in pixels: on a screen with density 2 the radius is 16 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // Without the reset, each draw would add another rectangle, and an old size would stay
        // after a resize.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw, or the image is drawn unclipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
