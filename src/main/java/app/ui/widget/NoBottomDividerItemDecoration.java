/*
 * Draws the theme's listDivider below each attached RecyclerView child except the last one on
 * screen. getItemOffsets reserves the divider's height under every item, the last included. The
 * constructor reads the drawable once, and both methods do nothing visible when it is absent.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NoBottomDividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable mDivider;
    public final Rect mBounds = new Rect();

    /**
     * Default divider will be used
     */
    public NoBottomDividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // Index 0 refers to the only attribute in ATTRS.
        mDivider = styledAttributes.getDrawable(0);
        if (mDivider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this "
                    + "NoBottomDividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // A TypedArray must be recycled once its values are read.
        styledAttributes.recycle();
    }

    @Override public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        // The save and restore pair keeps the padding clip from affecting later drawing on the
        // canvas.
        canvas.save();
        final int left;
        final int right;
        final int parentWidth = parent.getWidth();

        // When the list clips to its padding, dividers span only the padded content area and are
        // clipped to it.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parentWidth - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parentWidth;
        }

        // no divider below the last child
        final int itemCount = parent.getChildCount();
        // Children counts only attached views, so "last" means last on screen. With 5 children
        // show is 4 and children 0 to 3 get dividers; with 0 children the loop is skipped.
        int show = itemCount;
        if (itemCount > 0) {
            show--;
        }
        for (int i = 0; i < show; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY makes the divider follow an item while it animates.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            // The divider fills the bottom offset that getItemOffsets reserved.
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }

        canvas.restore();
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
