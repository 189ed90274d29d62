/*
 * Wraps a list of PopularBank entries as a RazorpayUpiResponse.
 */
package com.razorpay.upi

class PopularBanks(var popularBanks: List<PopularBank>) : RazorpayUpiResponse
