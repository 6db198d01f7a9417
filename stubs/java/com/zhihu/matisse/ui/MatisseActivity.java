// Stand-in for Matisse 0.5 (com.zhihu.matisse), which no registry serves here:
// lets the user pick images with the system picker (or take one with the camera when capture is
// on) and returns up to maxSelectable Uris as the ArrayList extra "extra_result_selection".
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private final SelectionSpec spec = SelectionSpec.getInstance();
    private String capturePath;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
            captureUri = savedInstanceState.getParcelable("captureUri");
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        if (spec.mimeTypeSet != null) {
            ArrayList<String> types = new ArrayList<>();
            for (MimeType type : spec.mimeTypeSet) types.add(type.toString());
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        Intent chooser = Intent.createChooser(pick, null);
        Intent camera = spec.capture && spec.captureStrategy != null ? captureIntent() : null;
        if (camera != null) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        startActivityForResult(chooser, 1);
    }

    /** A camera intent writing to a new file shared through the FileProvider; null when that fails. */
    private Intent captureIntent() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) return null;
        File file = new File(dir, "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        try {
            captureUri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, file);
        } catch (IllegalArgumentException e) {
            return null;
        }
        capturePath = file.getAbsolutePath();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
        outState.putParcelable("captureUri", captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> selection = new ArrayList<>();
        boolean ok = resultCode == RESULT_OK;
        ClipData clip = data == null ? null : data.getClipData();
        if (ok && clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) if (clip.getItemAt(i).getUri() != null) selection.add(clip.getItemAt(i).getUri());
        } else if (ok && data != null && data.getData() != null) {
            selection.add(data.getData());
        } else if (ok && captureUri != null && new File(capturePath).length() > 0) {
            selection.add(captureUri);
            MediaScannerConnection.scanFile(this, new String[]{capturePath}, null, null);
        }
        while (selection.size() > Math.max(1, spec.maxSelectable)) selection.remove(selection.size() - 1);
        // At most maxSelectable Uris remain here, because extra picks were cut from the end of the
        // list; Matisse's own gallery instead refuses them while the user is picking.
        if (selection.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            // Only the Uri list is returned; Matisse also returns the file paths under a second
            // extra, "extra_result_selection_path".
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection));
        }
        finish();
    }
}
