package com.razorpay.upi

/** INITIAL until the device is registered, REGISTERED until a vpa with a bank account is active. */
enum class UpiState { INITIAL, REGISTERED, ACTIVE }
