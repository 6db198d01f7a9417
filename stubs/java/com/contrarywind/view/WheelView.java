// Stand-in for contrarywind WheelView 4.1 (com.contrarywind), which no registry serves here:
// a vertical wheel of items, dragged (or tapped) to bring one item between the two divider lines.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private int downItem;
    private float offset;
    private float lastY;
    private boolean moved;
    private float textSize;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private int itemsVisible = 7;

    /**
     * Only a Context constructor exists here, unlike the library's WheelView, which also takes an
     * AttributeSet and so can be inflated from a layout.
     */
    public WheelView(Context context) {
        super(context);
        setTextSize(18f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public final void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        currentItem = getCurrentItem();
        offset = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        return adapter == null ? 0 : Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** In sp. */
    public final void setTextSize(float size) {
        textSize = size * getResources().getDisplayMetrics().scaledDensity;
        requestLayout();
    }

    public void setTextColorOut(int color) { textColorOut = color; }

    public void setTextColorCenter(int color) { textColorCenter = color; }

    public void setDividerColor(int color) { dividerColor = color; }

    public void setItemsVisibleCount(int count) {
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    private float itemHeight() {
        return textSize * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * itemsVisible), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), centerY = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        if (adapter == null) return;
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) continue;
            float y = centerY + i * h + offset;
            String text = String.valueOf(adapter.getItem(index));
            paint.setTextSize(textSize);
            float width = paint.measureText(text);
            if (width > getWidth() - 8) paint.setTextSize(textSize * (getWidth() - 8) / width);
            paint.setColor(Math.abs(y - centerY) < h / 2 ? textColorCenter : textColorOut);
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - Math.abs(y - centerY) / (getHeight() / 2f))));
            canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) return false;
        float h = itemHeight();
        int last = adapter.getItemsCount() - 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downItem = currentItem;
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                moved |= Math.abs(offset) > h / 4 || currentItem != downItem;
                lastY = event.getY();
                while (offset > h / 2 && currentItem > 0) { currentItem--; offset -= h; }
                while (offset < -h / 2 && currentItem < last) { currentItem++; offset += h; }
                offset = Math.max(-h / 2, Math.min(h / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int step = Math.round((event.getY() - getHeight() / 2f) / h);
                    currentItem = Math.max(0, Math.min(last, currentItem + step));
                }
                // Release snaps straight to the nearest item; the library's wheel flings with
                // inertia and animates the settle, and this stub does neither.
                offset = 0;
                invalidate();
                if (currentItem != downItem && listener != null) listener.onItemSelected(currentItem);
                return true;
        }
        return false;
    }
}
