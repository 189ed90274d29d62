/*
 * Checks and requests Android runtime permissions through ActivityCompat. Location counts as
 * missing only when neither fine nor coarse access is granted. Notification permission is checked
 * only from API 33, and hasPermissions checks any list. Each request passes the caller's request
 * code, and the answer arrives in the activity's permission-result callback with that same code,
 * not through this class.
 */
package com.welririx.utils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class PermissionUtils {
    public static boolean needLocationPermission(Context context) {
        int access_finer = ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION);
        int access_coarse = ActivityCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION);

        // Example: fine denied and coarse granted gives false, so no request is made. Only both
        // being denied gives true.
        return access_finer != PackageManager.PERMISSION_GRANTED && access_coarse != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests fine and coarse location together; the check above accepts either one.
     */
    public static void requestLocationPermission(AppCompatActivity activity, int requestCode) {
        String[] PERMISSIONS = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(activity,
                PERMISSIONS,
                requestCode
        );
    }

    /**
     * Generic form: the caller supplies the permission names and gets the result under requestCode
     * in its own activity.
     */
    public static void requestPermissions(AppCompatActivity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity,
                permissions,
                requestCode
        );
    }

    /**
     * Returns true without checking below API 23, for a null context or a null array, and for an
     * empty list. Otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * False below API 33, since POST_NOTIFICATIONS exists only from API 33.
     */
    public static boolean needNotificationPermission(Context context) {
       return Build.VERSION.SDK_INT >= 33
               && ActivityCompat.checkSelfPermission(context, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
    }

    public static void requestNotificationPermission(AppCompatActivity activity, int requestCode) {
        // A single-entry array, so the result callback reports just this one permission.
        String[] PERMISSIONS = {POST_NOTIFICATIONS};
        ActivityCompat.requestPermissions(activity,
                PERMISSIONS,
                requestCode
        );
    }
}
