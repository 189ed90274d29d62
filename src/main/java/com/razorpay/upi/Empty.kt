package com.razorpay.upi

/** The result of a call that succeeds without a value. */
class Empty : RazorpayUpiResponse
