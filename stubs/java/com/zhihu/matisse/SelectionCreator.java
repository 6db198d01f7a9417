// Stand-in for Matisse 0.5 (com.zhihu.matisse), which no registry serves here:
// collects the picker settings in the SelectionSpec and starts MatisseActivity for a result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec = SelectionSpec.getCleanInstance();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        spec.mimeTypeSet = mimeTypes;
    }

    public SelectionCreator theme(int themeId) { spec.themeId = themeId; return this; }

    public SelectionCreator countable(boolean countable) { spec.countable = countable; return this; }

    /**
     * Takes any count; Matisse throws IllegalArgumentException for a span count below 1.
     */
    public SelectionCreator spanCount(int spanCount) { spec.spanCount = spanCount; return this; }

    public SelectionCreator restrictOrientation(int orientation) { spec.orientation = orientation; return this; }

    public SelectionCreator capture(boolean enable) { spec.capture = enable; return this; }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) { spec.captureStrategy = strategy; return this; }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        spec.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Takes any scale; Matisse throws IllegalArgumentException for a scale outside (0, 1].
     */
    public SelectionCreator thumbnailScale(float scale) { spec.thumbnailScale = scale; return this; }

    public SelectionCreator imageEngine(ImageEngine engine) { spec.imageEngine = engine; return this; }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity != null) activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
