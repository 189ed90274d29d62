package com.welririx.utils.downloadmanager;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.welririx.models.AppIntroduction;
import com.welririx.models.SplashIntroduction;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one splash asset of an introduction into filesDir/Splash (where the splash screen
 * reads it) and records the local file name on the stored pending introduction; with none active,
 * the last one in makes that introduction the active one.
 * Mode 100 = splash logo, 101 = video, 102 = background image.
 */
public class DownloadFileAsyncTask extends AsyncTask<String, Void, String> {

    public static final int MODE_LOGO = 100;
    public static final int MODE_VIDEO = 101;
    public static final int MODE_BG_IMAGE = 102;

    private final File splashDir;
    private final AppIntroduction appIntroduction;
    private final int mode;

    public DownloadFileAsyncTask(Context context, AppIntroduction appIntroduction, int mode) {
        this.splashDir = new File(context.getFilesDir(), "Splash");
        this.appIntroduction = appIntroduction;
        this.mode = mode;
    }

    private String remoteUrl(SplashIntroduction splash) {
        switch (mode) {
            case MODE_LOGO:
                return splash.splash_logo;
            case MODE_VIDEO:
                return splash.video_res;
            case MODE_BG_IMAGE:
                return splash.bg_image;
            default:
                return null;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String url = remoteUrl(appIntroduction.getSplashIntroduction());
        if (url == null || url.isEmpty()) {
            return null;
        }
        String name = mode + "_" + Uri.parse(url).getLastPathSegment();
        splashDir.mkdirs();
        try (InputStream in = new URL(url).openStream();
             OutputStream out = new FileOutputStream(new File(splashDir, name))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return name;
        } catch (Exception e) {
            MyLog.e("SPLASH_RES", "Download failed: " + url);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String localName) {
        // Read back the stored one: the other download of the same introduction may have written it.
        AppIntroduction pending = WelriRixPreference.getPendingAppIntroduction();
        if (localName == null || pending == null || pending.getSplashIntroduction() == null) {
            return;
        }
        SplashIntroduction splash = pending.getSplashIntroduction();
        if (mode == MODE_LOGO) {
            splash.splash_logo_local = localName;
        } else if (mode == MODE_VIDEO) {
            splash.video_res_local = localName;
        } else if (mode == MODE_BG_IMAGE) {
            splash.bg_image_local = localName;
        }
        WelriRixPreference.setPendingAppIntroduction(pending);
        // With none active, the introduction becomes the active one once every file its type shows is here; a newer
        // one stays pending until the next launch's splash switches to it.
        if (splash.isDownloadCompleted() && WelriRixPreference.getActiveAppIntroduction() == null) {
            WelriRixPreference.setActiveAppIntroduction(pending);
        }
    }
}
