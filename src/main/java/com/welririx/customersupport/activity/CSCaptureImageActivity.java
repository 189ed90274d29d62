package com.welririx.customersupport.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the camera app and closes with RESULT_OK and the saved JPEG's path in
 * "image_path"; a cancelled or failed capture closes with RESULT_CANCELED.
 */
public class CSCaptureImageActivity extends NewBaseActivity {

    private static final int REQUEST_CAPTURE = 171;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Without EXTRA_OUTPUT the camera app hands the photo back as a bitmap in "data"
        Bitmap bitmap = resultCode == RESULT_OK && data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        String path = bitmap != null ? save(bitmap) : null;
        if (path != null) {
            Intent intent = new Intent();
            intent.putExtra("image_path", path);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String save(Bitmap bitmap) {
        File folder = new File(BitmapUtils.ROOT_COMPRESS_PATH);
        folder.mkdirs();
        File file = new File(folder, "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
