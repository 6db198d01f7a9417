// Stand-in for the Gloading loading-status library, which no registry serves here: wraps a view
// or an activity's content so an Adapter-made status view (loading, failed, empty) can cover it.
package com.billy.android.loading;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Gloading {
    /** Makes or updates the status view; status 1 loading, 2 loaded, 3 failed, 4 empty. */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private static Gloading sDefault;
    private Adapter adapter;

    public static Gloading getDefault() {
        if (sDefault == null) sDefault = new Gloading();
        return sDefault;
    }

    public static void initDefault(Adapter adapter) {
        getDefault().adapter = adapter;
    }

    public static Gloading from(Adapter adapter) {
        Gloading gloading = new Gloading();
        gloading.adapter = adapter;
        return gloading;
    }

    /** Status views go over the whole content of the activity. */
    public Holder wrap(Activity activity) {
        return new Holder(adapter, activity, activity.findViewById(android.R.id.content));
    }

    /** Puts a FrameLayout in the view's place (or around it, when it has no parent) to hold status views. */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            parent.addView(wrapper, index, params);
        } else if (params != null) {
            wrapper.setLayoutParams(params);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(-1, -1));
        return new Holder(adapter, view.getContext(), wrapper);
    }

    /** The state of one wrapped view; the status view is made lazily by the Adapter at the first status shown. */
    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final ViewGroup wrapper;
        private Runnable retryTask;
        private View statusView;

        Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public void showLoadingStatus(int status) {
            if (adapter == null) return;
            View view = adapter.getView(this, statusView, status);
            if (view != statusView && statusView != null) wrapper.removeView(statusView);
            if (view != null && view.getParent() == null) wrapper.addView(view, -1, -1);
            statusView = view;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        public Holder withRetry(Runnable retryTask) {
            this.retryTask = retryTask;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public ViewGroup getWrapper() {
            return wrapper;
        }
    }
}
