/*
 * Pairs a concern with the transaction it was raised on, as one response.
 */
package com.razorpay.upi

class TransactionConcern(val cbConcern: Concern, val transaction: Transaction) :
    RazorpayUpiResponse
