// Stand-in for baiiu DropDownMenu (com.baiiu.filter), which no registry serves here:
// a list adapter writing provideText(item) in one text row per item.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import java.util.List;

public abstract class SimpleTextAdapter<T> extends BaseAdapter {
    private final List<T> list;
    private final Context context;

    public SimpleTextAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public abstract String provideText(T item);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built in code here with fixed padding, 14 sp text and the theme's single-choice
        // mark, while the library's adapter inflates its own row layout.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            float dp = context.getResources().getDisplayMetrics().density;
            view = new CheckedTextView(context);
            view.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TypedValue mark = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, mark, true);
            if (mark.resourceId != 0) view.setCheckMarkDrawable(mark.resourceId);
        }
        view.setText(provideText(getItem(position)));
        return view;
    }
}
