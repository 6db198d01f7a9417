/*
 * Draws a wrapped drawable into an offscreen layer, then erases the area under clipPath, so that
 * area ends up transparent while the rest of the content shows. Alpha, color filter and opacity
 * are forwarded to the wrapped drawable.
 */
package app.ui.clip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 根据{@link Path}裁切后绘制的drawable
 */
public class PathClipDrawable extends Drawable {

    public Paint paint;
    public Drawable content;
    public Path clipPath = new Path();

    public PathClipDrawable(Drawable content) {
        this.content = content;

        // The path starts as a square from (100,100) to (200,200) in the canvas coordinates used
        // by draw.
        clipPath.addRect(100, 100, 200, 200, Path.Direction.CW);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);
    }

    @Override
    public void draw(Canvas canvas) {

        content.setBounds(getBounds());

        // A null or empty path skips the layer and draws the content unchanged.
        if (clipPath == null || clipPath.isEmpty()) {
            content.draw(canvas);
            return;
        }

        Rect bounds = getBounds();
        int layerId = canvas.saveLayer(0, 0, bounds.width(), bounds.height(), paint);

        content.draw(canvas);

        // CLEAR zeroes the layer's pixels under the path, so the paint's white color has no effect
        // here. The mode is reset afterwards so the next saveLayer uses a plain paint.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(clipPath, paint);
        paint.setXfermode(null);

        canvas.restoreToCount(layerId);

    }

    @Override
    public void setAlpha(int alpha) {
        content.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        content.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return content.getOpacity();
    }

}
