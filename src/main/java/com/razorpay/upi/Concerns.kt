/*
 * Wraps the list of concerns that Gson reads from the items key.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

public class Concerns(@SerializedName("items") public val concerns: ArrayList<Concern>) : RazorpayUpiResponse
