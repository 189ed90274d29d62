/*
 * Describes one bank entry with its priority, IIN, display name and logo address.
 */
package com.razorpay.upi

data class PopularBank(
    var priority: String = "",
    var iin: String = "",
    var display_name: String = "",
    var bank_logo: String = "https://cdn.payments.example/placeholder/bank_placeholder.png"
)
