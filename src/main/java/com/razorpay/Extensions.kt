/*
 * Returns the first four ifsc characters, or empty when ifsc is shorter.
 */
package com.razorpay

import com.razorpay.upi.UpiAccount

fun UpiAccount.bankCode(): String {
    val start = 0
    val end = 4
    return if (ifsc.length >= end) {
        ifsc.substring(start, end)
    } else {
        ""
    }
}
