// Stand-in for SuperTextView 2.x (com.allen.library), which no registry serves here: a settings row
// with left, centre and right texts, a right icon and an optional right checkbox.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public class SuperTextView extends RelativeLayout {
    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }

    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private final ImageView rightIconIV;
    private CheckBox checkBox;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(48 * dp);
        row.setPadding(16 * dp, 0, 16 * dp, 0);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        leftTextView = new TextView(context);
        row.addView(leftTextView);
        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        row.addView(centerTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightTextView = new TextView(context);
        row.addView(rightTextView);
        rightIconIV = new ImageView(context);
        rightIconIV.setPadding(8 * dp, 0, 0, 0);
        row.addView(rightIconIV);
        // Only the three texts, the right icon and the right view type are read from XML in this
        // stub; the library's SuperTextView also reads many other attributes, such as text
        // colours, sizes and left icons, which this stub ignores.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        leftTextView.setText(a.getText(R.styleable.SuperTextView_sLeftTextString));
        centerTextView.setText(a.getText(R.styleable.SuperTextView_sCenterTextString));
        rightTextView.setText(a.getText(R.styleable.SuperTextView_sRightTextString));
        setRightIcon(a.getDrawable(R.styleable.SuperTextView_sRightIconRes));
        if (a.getInt(R.styleable.SuperTextView_sRightViewType, 0) == 1) {
            checkBox = new CheckBox(context);
            row.addView(checkBox);
        }
        a.recycle();
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftTextView.setText(text);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerTextView.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightTextView.setText(text);
        return this;
    }

    public SuperTextView setRightIcon(@DrawableRes int resId) {
        return setRightIcon(getContext().getDrawable(resId));
    }

    /** null removes the icon. */
    public SuperTextView setRightIcon(Drawable drawable) {
        rightIconIV.setImageDrawable(drawable);
        rightIconIV.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SuperTextView setCbChecked(boolean checked) {
        if (checkBox != null) checkBox.setChecked(checked);
        return this;
    }

    /** null unless the row was declared with sRightViewType="checkbox". */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightIconIV() {
        return rightIconIV;
    }

    public SuperTextView setOnSuperTextViewClickListener(OnSuperTextViewClickListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onClickListener(this));
        return this;
    }
}
