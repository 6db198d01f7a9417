// Stand-in for the loading-status library (Gloading-like), which no registry serves here: the state of
// one wrapped view; the status view is made lazily by the Adapter at the first status shown.
package lib.status.loading.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LoadingHolder {
    private final Loading.Adapter adapter;
    private final Context context;
    private final ViewGroup wrapper;
    private Runnable retryTask;
    private View statusView;

    LoadingHolder(Loading.Adapter adapter, Context context, ViewGroup wrapper) {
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

    public void setRetryTask(Runnable retryTask) {
        this.retryTask = retryTask;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getWrapper() {
        return wrapper;
    }
}
