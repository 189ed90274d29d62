/*
 * Keeps one list of runtime permissions and offers two operations: a single call that requests the
 * whole list, and a check that every entry is granted. The list is built once, when the companion
 * object is initialized.
 */
package com.razorpay.upi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionUtils {
    companion object {

        private val permissionsList = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        /**
         * This runs after the permissionsList initializer above it, so on API 26 and later the
         * list grows from three entries to four.
         */
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionsList.add(Manifest.permission.READ_PHONE_NUMBERS)
            }
        }

        /**
         * This exposes the same mutable list object as a read-only List. It is declared after the
         * init block, so it already holds the appended entry.
         */
        val PERMISSIONS_LIST: List<String> = permissionsList

        @JvmStatic
        fun askPermissions(activity: Activity) {
            // The system returns the result with request code 101 to the activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                activity, PERMISSIONS_LIST.toTypedArray(),
                101
            )
        }

        @JvmStatic
        fun hasAllPermissions(context: Context): Boolean {

            // The check returns false at the first permission that is not granted. It returns true
            // only when every entry passes.
            for (permission in PERMISSIONS_LIST) {
                if (!hasPermission(context, permission)) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun hasPermission(context: Context, permission: String) =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else {
                ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            }
    }
}
