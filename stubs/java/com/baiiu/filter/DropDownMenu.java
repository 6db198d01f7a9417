// Stand-in for baiiu DropDownMenu (com.baiiu.filter), which no registry serves here:
// a strip of menu tabs above the layout's one content child; a tab drops its panel (built once by
// the MenuAdapter) over the content, a second tap, a tap on the shade or close() hides it.
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baiiu.filter.adapter.MenuAdapter;

public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabs;
    private final FrameLayout panels;
    private MenuAdapter adapter;
    private View[] panelViews = new View[0];
    private int shown = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        panels = new FrameLayout(context);
        panels.setBackgroundColor(0x88000000);
        panels.setVisibility(GONE);
        panels.setOnClickListener(v -> close());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        removeAllViews();
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        FrameLayout body = new FrameLayout(getContext());
        if (content != null) body.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        body.addView(panels, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        this.adapter = adapter;
        close();
        tabs.removeAllViews();
        panels.removeAllViews();
        panelViews = new View[adapter.getMenuCount()];
        for (int i = 0; i < panelViews.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            int position = i;
            tab.setOnClickListener(v -> {
                if (shown == position) close(); else show(position);
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void show(int position) {
        // Each panel is asked of the adapter only when it is first shown in this stub, unlike the
        // library's DropDownMenu, which gets every panel from the adapter as soon as
        // setMenuAdapter is called.
        if (panelViews[position] == null) {
            View view = adapter.getView(position, panels);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = adapter.getBottomMargin(position);
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            panels.addView(view, params);
            panelViews[position] = view;
        }
        for (int i = 0; i < panelViews.length; i++) {
            if (panelViews[i] != null) panelViews[i].setVisibility(i == position ? VISIBLE : GONE);
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.DKGRAY);
        }
        panels.setVisibility(VISIBLE);
        shown = position;
    }

    public void close() {
        panels.setVisibility(GONE);
        shown = -1;
    }
}
