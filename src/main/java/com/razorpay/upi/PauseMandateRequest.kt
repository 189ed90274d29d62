/*
 * Holds the start and end dates of a mandate pause as strings.
 */
package com.razorpay.upi

class PauseMandateRequest (
    var startDate: String,
    var endDate: String
)
