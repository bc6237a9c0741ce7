package app.editor.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image helper: resolves picked Uris to file paths (below API 29), decodes, rotates and scales
 * bitmaps, and writes them to files.
 */
public class ImageProcessor {

    // Longest side of a bitmap handed to the photo editor.
    private static final int MAX_EDIT_SIZE = 1080;

    public ImageProcessor() {
    }

    /**
     * The file path behind a file or content Uri: the file Uri's path, or the MediaStore DATA
     * column of a content Uri. null when there is none.
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }

    /**
     * Decodes the file, sub-sampled by a power of two while its longer side stays at least
     * targetSize. null when the file cannot be decoded.
     */
    public Bitmap decodeScaledBitmap(String path, int targetSize) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (targetSize > 0 && longer / (sampleSize * 2) >= targetSize) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A new bitmap turned clockwise by the given degrees.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A new ARGB_8888 copy for editing, scaled down so its longer side is at most 1080 px. The
     * source is left as it is (callers recycle it).
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer > MAX_EDIT_SIZE) {
            float scale = (float) MAX_EDIT_SIZE / longer;
            width = Math.max(1, Math.round(width * scale));
            height = Math.max(1, Math.round(height * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                return scaled;
            }
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The bitmap scaled to the given width, keeping its aspect ratio.
     */
    public Bitmap scaleToWidth(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG into dir (created if missing) and returns its path, or null
     * when it could not be written.
     */
    public String saveBitmap(String dir, Bitmap bitmap) {
        return write(dir, "IMG_" + System.currentTimeMillis() + ".jpg", bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Writes the bitmap as a PNG (keeps transparency; ffmpeg reads it as an overlay input) into
     * dir (created if missing) and returns its path, or null when it could not be written.
     */
    public String saveBitmapForOverlay(String dir, Bitmap bitmap) {
        return write(dir, "overlay_" + System.currentTimeMillis() + ".png", bitmap, Bitmap.CompressFormat.PNG);
    }

    private String write(String dir, String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
