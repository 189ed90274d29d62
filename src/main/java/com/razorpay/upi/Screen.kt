/*
 * Holds display density and pixel width and height, which Gson serialises as density, width and
 * height. screenInfo fills it from the default display.
 */
package com.razorpay.upi

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.gson.annotations.SerializedName

data class Screen(
    @SerializedName("density")
    val density: Float,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int

) {
    companion object {
        @Suppress("DEPRECATION")
        fun screenInfo(context: Context): Screen {
            // The application context is used so the WindowManager lookup does not depend on an
            // activity. The deprecated defaultDisplay and getMetrics calls explain the
            // suppression.
            val appContext = context.applicationContext
            val windowManager =
                appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            return Screen(
                outMetrics.density,
                outMetrics.widthPixels,
                outMetrics.heightPixels
            )
        }
    }
}
