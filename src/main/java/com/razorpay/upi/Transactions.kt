/*
 * Holds a list of transactions that Gson reads from the JSON items array.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

class Transactions(@field:SerializedName("items") val transactions: ArrayList<Transaction>) :
    RazorpayUpiResponse
