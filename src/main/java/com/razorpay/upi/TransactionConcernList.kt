/*
 * Wraps a list of concern and transaction pairs as one response object.
 */
package com.razorpay.upi

class TransactionConcernList(val transactionResponses: java.util.ArrayList<TransactionConcern>) :
    RazorpayUpiResponse
