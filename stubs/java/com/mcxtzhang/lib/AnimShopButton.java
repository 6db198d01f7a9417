// Stand-in for AnimShopButton (com.mcxtzhang.lib), which no registry serves here: a counter drawn as
// "-  count  +"; + raises the count, - lowers it to 0 (- and count are hidden at 0).
package com.mcxtzhang.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AnimShopButton extends View {
    private static final int COLOR = 0xFF1E88E5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private int count;
    private IOnAddDelListener listener;

    /**
     * Only View reads attrs here; the library also takes its colours, sizes, hint texts and
     * maximum count from them.
     */
    public AnimShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        diameter = 24 * density;
        paint.setStrokeWidth(2 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public AnimShopButton setCount(int count) {
        this.count = count;
        invalidate();
        return this;
    }

    public AnimShopButton setOnAddDelListener(IOnAddDelListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (diameter * 3.5f), widthMeasureSpec),
                resolveSize((int) diameter, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = diameter / 2, cy = getHeight() / 2f, px = getWidth() - r, arm = r / 2;
        paint.setColor(COLOR);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(px, cy, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawLine(px - arm, cy, px + arm, cy, paint);
        canvas.drawLine(px, cy - arm, px, cy + arm, paint);
        if (count <= 0) return;
        paint.setColor(COLOR);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(r, cy, r - paint.getStrokeWidth() / 2, paint);
        canvas.drawLine(r - arm, cy, r + arm, cy, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        canvas.drawText(String.valueOf(count), getWidth() / 2f, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        if (event.getX() >= getWidth() - diameter) {
            if (count == Integer.MAX_VALUE) {
                if (listener != null) listener.onAddFailed(count, IOnAddDelListener.FailType.COUNT_MAX);
            } else {
                // The new count is drawn at once with no animation, unlike the library, which
                // animates the minus button and count in and out.
                setCount(count + 1);
                if (listener != null) listener.onAddSuccess(count);
            }
        } else if (event.getX() <= diameter) {
            if (count <= 0) {
                if (listener != null) listener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
            } else {
                setCount(count - 1);
                if (listener != null) listener.onDelSuccess(count);
            }
        }
        return true;
    }
}
