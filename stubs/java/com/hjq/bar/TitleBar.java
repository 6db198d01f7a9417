// Stand-in for TitleBar 6.x (com.hjq.bar), which no registry serves here: a bar with a back/left item,
// a title and a right item (hidden while empty), styled by the global ITitleBarStyle.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

public final class TitleBar extends FrameLayout {
    private static ITitleBarStyle sDefaultStyle;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public static void initStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ITitleBarStyle style = sDefaultStyle;
        leftView = item(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView = item(Gravity.CENTER);
        rightView = item(Gravity.END | Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(a.getText(R.styleable.TitleBar_title));
        rightView.setText(a.getText(R.styleable.TitleBar_rightTitle));
        Drawable rightIcon = a.getDrawable(R.styleable.TitleBar_rightIcon);
        boolean backButton = a.getBoolean(R.styleable.TitleBar_backButton, true);
        a.recycle();
        // With no style from initStyle, the bar keeps plain TextView defaults here; the library
        // falls back to its own light style.
        if (style != null) {
            setBackground(style.getBackground());
            setMinimumHeight(style.getTitleBarHeight());
            ((LayoutParams) titleView.getLayoutParams()).gravity = style.getTitleGravity();
            look(leftView, style.getLeftColor(), style.getLeftSize(), style.getLeftBackground(), style);
            look(titleView, style.getTitleColor(), style.getTitleSize(), null, style);
            look(rightView, style.getRightColor(), style.getRightSize(), style.getRightBackground(), style);
            if (backButton) leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(style.getBackIcon(), null, null, null);
            if (style.isLineVisible()) {
                View line = new View(context);
                line.setBackground(style.getLineDrawable());
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, style.getLineSize(), Gravity.BOTTOM));
            }
        }
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
        updateRight();
        leftView.setOnClickListener(v -> { if (listener != null) listener.onLeftClick(v); });
        titleView.setOnClickListener(v -> { if (listener != null) listener.onTitleClick(v); });
        rightView.setOnClickListener(v -> { if (listener != null) listener.onRightClick(v); });
    }

    private TextView item(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private static void look(TextView view, int color, float size, Drawable background, ITitleBarStyle style) {
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setBackground(background);
        view.setPadding(style.getChildPadding(), 0, style.getChildPadding(), 0);
        view.setCompoundDrawablePadding(style.getDrawablePadding());
    }

    private void updateRight() {
        boolean empty = TextUtils.isEmpty(rightView.getText()) && rightView.getCompoundDrawablesRelative()[2] == null;
        rightView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TitleBar setRightTitle(@StringRes int id) {
        return setRightTitle(getResources().getString(id));
    }

    /** null or empty text (without a right icon) hides the right item. */
    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        updateRight();
        return this;
    }
}
