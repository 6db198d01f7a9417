// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview), which no registry serves here:
// up to three linked wheels (changing a wheel reloads the ones right of it) under a bar with
// cancel, title and confirm, laid over the activity until confirmed, cancelled or tapped outside.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final FrameLayout rootView;
    private final WheelView[] wheels = new WheelView[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        float dp = context.getResources().getDisplayMetrics().density;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> dismiss());
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = text(context, context.getString(android.R.string.cancel), options.textColorCancel, dp);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(context, options.textContentTitle, options.textColorTitle, dp);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(context, context.getString(android.R.string.ok), options.textColorConfirm, dp);
        confirm.setOnClickListener(v -> {
            if (options.optionsSelectListener != null) {
                options.optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(),
                        wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), v);
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        content.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setTextSize(options.textSizeContent);
            wheels[i].setTextColorOut(options.textColorOut);
            wheels[i].setTextColorCenter(options.textColorCenter);
            wheels[i].setDividerColor(options.dividerColor);
            wheels[i].setItemsVisibleCount(options.itemsVisibleCount);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels[0].setOnItemSelectedListener(index -> {
            if (items2 != null) wheels[1].setAdapter(new ArrayWheelAdapter<>(at(items2, index)));
            // This stub always resets the second wheel to its first item, whereas the library by
            // default keeps the wheel's index, clamped to the last item of the new list.
            wheels[1].setCurrentItem(0);
            reloadThird();
        });
        wheels[1].setOnItemSelectedListener(index -> reloadThird());
        content.addView(row);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView text(Context context, String text, int color, float dp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16f);
        view.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        return view;
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return index < lists.size() && lists.get(index) != null ? lists.get(index) : Collections.emptyList();
    }

    private void reloadThird() {
        if (items3 == null) return;
        wheels[2].setAdapter(new ArrayWheelAdapter<>(at(at(items3, wheels[0].getCurrentItem()), wheels[1].getCurrentItem())));
        wheels[2].setCurrentItem(0);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheels[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        setSelectOptions(options.option1, options.option2, options.option3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        if (items1 == null) return;
        wheels[0].setAdapter(new ArrayWheelAdapter<>(items1));
        wheels[0].setCurrentItem(option1);
        if (items2 != null) wheels[1].setAdapter(new ArrayWheelAdapter<>(at(items2, wheels[0].getCurrentItem())));
        wheels[1].setCurrentItem(option2);
        reloadThird();
        wheels[2].setCurrentItem(option3);
    }

    public void show() {
        if (isShowing()) return;
        ViewGroup parent = options.decorView != null ? options.decorView
                : (ViewGroup) ((Activity) options.context).getWindow().getDecorView().findViewById(android.R.id.content);
        parent.addView(rootView);
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * This stub detaches the overlay at once, whereas the library by default first plays an out
     * animation and removes the view only when the animation ends.
     */
    public void dismiss() {
        if (isShowing()) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
