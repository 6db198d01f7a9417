/*
 * A centered vertical container created in code that inflates layout_status_view into itself. It
 * exposes the progress bar, empty image, status text and retry button so callers can toggle them.
 * A tap on the retry button runs the Runnable passed to the constructor.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallanex.cssd.R;

import common.util.CoroutineBuilders;

/**
 * No (Context, AttributeSet) constructor exists, so the view can only be built from code, not XML.
 */
@SuppressLint("ViewConstructor")
public final class StatusView extends LinearLayout {
    public final ProgressBar progressBar;
    public final ImageView emptyImage;
    public final TextView statusText;
    public final TextView retryButton;

    public StatusView(Context context, Runnable runnable) {
        super(context);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(CoroutineBuilders.getColor(R.color.window_white));
        // attachToRoot true makes the inflated views children of this layout, which lets the
        // findViewById calls below locate them.
        LayoutInflater.from(context).inflate(R.layout.layout_status_view, this, true);
        this.progressBar = findViewById(R.id.progressBar);
        this.emptyImage = findViewById(R.id.emptyImage);
        this.statusText = findViewById(R.id.statusText);
        this.retryButton = findViewById(R.id.retryButton);
        this.retryButton.setOnClickListener(view -> runnable.run());
    }
}
