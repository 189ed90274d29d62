/*
 * Holds a card's expiry month and year and its last six digits.
 */
package com.razorpay.upi

public class Card(public val expiryMonth: String, public val expiryYear: String, public val lastSixDigits: String)
