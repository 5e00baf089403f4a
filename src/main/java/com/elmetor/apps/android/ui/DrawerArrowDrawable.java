/*
 * Draws a navigation icon that morphs between three bars and an arrow. draw scales a 24-unit
 * square grid to fit the bounds, rotates the canvas by a share of a half turn set by parameter,
 * and strokes three lines whose end points are blended between the DRAWER and ARROW tables.
 * setParameter and setFlip store state and call invalidateSelf so the host redraws, while setAlpha
 * and setColorFilter act on the single Paint used for every stroke.
 */
package com.elmetor.apps.android.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The action bar's navigation icon: three bars (the drawer icon) at parameter 0, a back arrow at
 * parameter 1, and a blend of the two in between. While it changes shape the icon turns half a
 * turn; flip picks the direction of that turn, so an icon that opens with flip set and closes
 * with it cleared keeps turning the same way.
 */
public class DrawerArrowDrawable extends Drawable {

    // The shapes are laid out on a 24 x 24 grid, scaled to the bounds when drawn.
    private static final float SIZE = 24f;
    /**
     * Stroke width in grid units; in 48 px bounds the scale is 2, so bars are 4 px thick.
     */
    private static final float STROKE = 2f;

    // Bars of the drawer icon: {startX, startY, endX, endY} for the top, middle and bottom bar.
    private static final float[][] DRAWER = {
            {3f, 6f, 21f, 6f},
            {3f, 12f, 21f, 12f},
            {3f, 18f, 21f, 18f}
    };
    // The same three strokes as an arrow pointing right; a half turn makes it point left.
    private static final float[][] ARROW = {
            {13f, 5f, 20f, 12f},
            {4f, 12f, 20f, 12f},
            {13f, 19f, 20f, 12f}
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One grid unit per dp: 24 dp is 48 px at density 2 and 36 px at density 1.5, used for both
     * width and height.
     */
    private final int intrinsicSize;
    /**
     * Not clamped: values below 0 or above 1 extrapolate the shapes and turn past a half turn. A
     * subclass writing this field directly must call invalidateSelf itself.
     */
    protected float parameter = 0f;
    private boolean flip = false;

    public DrawerArrowDrawable(Resources resources) {
        this(resources, false);
    }

    /**
     * rounded gives the bars round ends instead of square ones.
     */
    public DrawerArrowDrawable(Resources resources, boolean rounded) {
        // Rounded so the intrinsic size is a whole pixel count.
        intrinsicSize = Math.round(SIZE * resources.getDisplayMetrics().density);
        // White until setColorFilter or setAlpha change how the paint draws.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Both cap styles reach half a stroke width past each end point, so the bars have the same
        // length either way.
        paint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
    }

    /**
     * 0 draws the drawer icon, 1 the arrow.
     */
    public void setParameter(float parameter) {
        this.parameter = parameter;
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The smaller side decides the scale, so the icon stays square: 48x32 bounds give a scale
        // of 32/24 ≈ 1.33 and a 32x32 icon.
        float scale = Math.min(bounds.width(), bounds.height()) / SIZE;
        // Offsets that centre the scaled grid inside the bounds, whatever their aspect ratio.
        float left = bounds.exactCenterX() - SIZE * scale / 2f;
        float top = bounds.exactCenterY() - SIZE * scale / 2f;
        paint.setStrokeWidth(STROKE * scale);

        // Saved and restored so the rotation does not leak into whatever the caller draws on this
        // canvas next.
        canvas.save();
        // At parameter 0.5 the angle is -90° without flip and 90° with it; at 1 both reach a half
        // turn, which turns the right-pointing ARROW shape to point left.
        canvas.rotate((flip ? 180f : -180f) * parameter, bounds.exactCenterX(), bounds.exactCenterY());
        for (int i = 0; i < DRAWER.length; i++) {
            float[] from = DRAWER[i];
            float[] to = ARROW[i];
            // Each end point is blended separately; at parameter 0.5 the top bar runs from (8,
            // 5.5) to (20.5, 9) in grid units.
            canvas.drawLine(
                    left + blend(from[0], to[0]) * scale,
                    top + blend(from[1], to[1]) * scale,
                    left + blend(from[2], to[2]) * scale,
                    top + blend(from[3], to[3]) * scale,
                    paint);
        }
        canvas.restore();
    }

    private float blend(float from, float to) {
        // Linear interpolation: parameter 0 returns from, 1 returns to, and 0.25 lies a quarter of
        // the way, e.g. 3 to 13 gives 5.5.
        return from + (to - from) * parameter;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha 0 to 255 on the paint, on top of the colour's own alpha.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the strokes is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
