/*
 * Carries a money request whose payee and payer are filled in later by Beneficiary.
 */
package com.razorpay.upi

public class CollectRequest(public val amount: String, public val currency: String, public val description: String?, public val expireAt: Long) {
  public var payee: Vpa? = null

  public var payer: Beneficiary? = null
}
