package com.ixvora.ixvora.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvora.ixvora.IRInterfaces.BitmapCallback;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one image; the callback runs on the main thread, only when the image loaded.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private final BitmapCallback callback;

    public ImageDownloadTask(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("IR-IDT", "Error1 = " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
