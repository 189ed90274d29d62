/*
 * Immutable value holder for a handle's code, bank code, active flag and creation date.
 */
package com.razorpay.upi

class Handle(
    val handleCode: String,
    val bankCode: String,
    val isActive: Boolean,
    val createdDate: String
)
