// Stand-in for the loading-status library (Gloading-like), which no registry serves here: wraps a view
// or an activity's content so an Adapter-made status view (loading, failed, empty) can cover it.
package lib.status.loading.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Loading {
    /** Makes or updates the status view; status 1 loading, 2 loaded, 3 failed, 4 empty. */
    public interface Adapter {
        View getView(LoadingHolder holder, View convertView, int status);
    }

    private static Loading sDefault;
    private Adapter adapter;

    public static Loading getDefault() {
        if (sDefault == null) sDefault = new Loading();
        return sDefault;
    }

    public static void initDefault(Adapter adapter) {
        getDefault().adapter = adapter;
    }

    public static Loading from(Adapter adapter) {
        Loading loading = new Loading();
        loading.adapter = adapter;
        return loading;
    }

    /** Status views go over the whole content of the activity. */
    public LoadingHolder wrap(Activity activity) {
        return new LoadingHolder(adapter, activity, activity.findViewById(android.R.id.content));
    }

    /** Puts a FrameLayout in the view's place (or around it, when it has no parent) to hold status views. */
    public LoadingHolder wrap(View view) {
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
        return new LoadingHolder(adapter, view.getContext(), wrapper);
    }
}
