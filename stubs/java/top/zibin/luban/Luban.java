// Stand-in for Luban (top.zibin.luban), which no registry serves here: copies each picked image
// into the cache dir and, when it is larger than ignoreBy KB, re-encodes it as a downsampled,
// upright JPEG there instead.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    /** Longest side a compressed image keeps, at most. */
    private static final int MAX_SIDE = 1920;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<Uri> uris = new ArrayList<>();
        private int ignoreSizeKb = 100;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(List<Uri> list) {
            uris.addAll(list);
            return this;
        }

        /** Images of at most this many KB are only copied; 0 compresses every image. */
        public Builder ignoreBy(int sizeKb) {
            ignoreSizeKb = sizeKb;
            return this;
        }

        /** The files in the order of the loaded Uris. */
        public List<File> get() throws IOException {
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            List<File> files = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                String name = System.currentTimeMillis() + "_" + i;
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                        context.getContentResolver().getType(uris.get(i)));
                File source = new File(dir, "copy_" + name + "." + (extension == null ? "img" : extension));
                try (InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                     OutputStream out = new FileOutputStream(source)) {
                    if (in == null) throw new IOException("cannot read " + uris.get(i));
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                File target = new File(dir, name + ".jpg");
                if (source.length() > ignoreSizeKb * 1024L && compress(source, target)) {
                    source.delete();
                    files.add(target);
                } else {
                    files.add(source);
                }
            }
            return files;
        }

        /** False when the source is no decodable image (it is then sent as copied). */
        private static boolean compress(File source, File target) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) return false;
            // The sample size starts at 1 and doubles while the longest side divided by it is
            // still above 1920. For example, a 4000x3000 image gets 4, because 4000/2 = 2000 is
            // still too large and 4000/4 = 1000 is not. Luban itself works out its sample size
            // from the image's aspect ratio and long side instead.
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) return false;
            int degrees = new ExifInterface(source.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            degrees = degrees == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : degrees == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : degrees == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return true;
        }
    }
}
