package com.razorpay.upi

/** Marker for every object the SDK hands back to the merchant. */
interface RazorpayUpiResponse
