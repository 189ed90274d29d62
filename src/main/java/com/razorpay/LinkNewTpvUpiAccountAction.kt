package com.razorpay

class LinkNewTpvUpiAccountAction(private val turbo: RazorpayTurbo) : () -> Unit {
    override fun invoke() {
        turbo.linkNewTpvUpiAccount()
    }

    // Compares equal to the bound reference turbo::linkNewTpvUpiAccount, so listeners can tell which action failed
    override fun equals(other: Any?): Boolean = other == turbo::linkNewTpvUpiAccount

    /**
     * This hashes like turbo::linkNewTpvUpiAccount, so objects equal to that reference share its
     * hash.
     */
    override fun hashCode(): Int = turbo::linkNewTpvUpiAccount.hashCode()
}
