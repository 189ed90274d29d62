/*
 * A Runnable that captures the registration arguments and, when run, passes them unchanged and in
 * the same order to RazorpayUpi's register lambda. This lets the registration run later from
 * whatever executes the Runnable.
 */
package com.razorpay.upi

import android.app.Activity
import android.os.Handler

internal class RazorpayUpiCompanionLambda0(
    private val `$apiKey`: Map<*, *>?,
    private val `$activity`: Activity,
    private val `$callback`: Callback<*>,
    private val `$handler`: Handler?,
    private val `$orderId`: String?,
    private val `$sdk`: String?,
    private val `$sdkVersion`: String?,
    private val `$sequenceId`: String?,
    private val `$source`: String?,
    private val `$platform`: String?
) : Runnable {
    override fun run() {
        RazorpayUpi.`register$lambda-0`(
            `$apiKey`,
            `$activity`,
            `$callback`,
            `$handler`,
            `$orderId`,
            `$sdk`,
            `$sdkVersion`,
            `$sequenceId`,
            `$source`,
            `$platform`
        )
    }
}
