// Stand-in for LineDecoration (com.decoration.recycler), which no registry serves here: draws a divider
// drawable between rows (none above section header rows) and keeps the current section's header row
// pinned at the top of the list while it scrolls.
package com.decoration.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"unchecked", "rawtypes"})
public class LineDecoration extends RecyclerView.ItemDecoration {
    public static class Builder {
        final int headerViewType;
        @DrawableRes
        public int drawableRes;
        /** a divider before the first row */
        public boolean includeFirst;
        /** a divider after the last row */
        public boolean includeLast;

        public Builder(int headerViewType) {
            this.headerViewType = headerViewType;
        }
    }

    private final Builder builder;
    private Drawable divider;
    private RecyclerView.ViewHolder pinned;

    public LineDecoration(Builder builder) {
        this.builder = builder;
    }

    private int lineHeight(RecyclerView parent) {
        if (divider == null) divider = parent.getContext().getDrawable(builder.drawableRes);
        return Math.max(divider.getIntrinsicHeight(), 1);
    }

    private boolean lineAbove(RecyclerView.Adapter adapter, int position) {
        return position == 0 ? builder.includeFirst : adapter.getItemViewType(position) != builder.headerViewType;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || position == RecyclerView.NO_POSITION) return;
        int h = lineHeight(parent);
        outRect.set(0, lineAbove(adapter, position) ? h : 0, 0,
                builder.includeLast && position == adapter.getItemCount() - 1 ? h : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        int h = lineHeight(parent), left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            int top = child.getTop() + Math.round(child.getTranslationY());
            if (lineAbove(adapter, position)) {
                divider.setBounds(left, top - h, right, top);
                divider.draw(c);
            }
            if (builder.includeLast && position == adapter.getItemCount() - 1) {
                int bottom = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(left, bottom, right, bottom + h);
                divider.draw(c);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int header = parent.getChildAdapterPosition(parent.getChildAt(0));
        while (header >= 0 && adapter.getItemViewType(header) != builder.headerViewType) header--;
        if (header < 0) return;
        if (pinned == null) pinned = adapter.createViewHolder(parent, builder.headerViewType);
        adapter.onBindViewHolder(pinned, header);
        View view = pinned.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // the next header pushes the pinned one up
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == builder.headerViewType) {
                offset = Math.min(0, child.getTop() - view.getMeasuredHeight() - parent.getPaddingTop());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        view.draw(c);
        c.restore();
    }
}
