package com.welririx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welririx.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks picked photos to JPEG copies in one folder before upload; the folder is cleared with
 * deleteFile(ROOT_COMPRESS_PATH) once the upload is done.
 */
public class BitmapUtils {

    public static final String ROOT_COMPRESS_PATH = new File(MyApplication.context.getCacheDir(), "compressed").getPath();
    private static final int MAX_SIDE = 1280;

    /**
     * Compresses the image file at the path; returns the copy's path.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return save(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Compresses the image behind a content Uri; returns the copy's path, or null if it can't be read.
     */
    public static String compressImage(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return save(BitmapFactory.decodeStream(in, null, options));
            }
        } catch (IOException e) {
            MyLog.e("BitmapUtils", e.getMessage());
            return null;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static String save(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(ROOT_COMPRESS_PATH);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getPath();
        } catch (IOException e) {
            MyLog.e("BitmapUtils", e.getMessage());
            return null;
        }
    }
}
