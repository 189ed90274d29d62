/*
 * Holds a mutable list of Handle records in one wrapper object.
 */
package com.razorpay.upi

class Handles(
    val handles: ArrayList<Handle>
)
