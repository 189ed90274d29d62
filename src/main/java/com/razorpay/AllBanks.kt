/*
 * Pairs two nullable, reassignable lists of Bank: popularBanks and banks.
 */
package com.razorpay

import com.razorpay.upi.Bank

data class AllBanks(var popularBanks: List<Bank>?, var banks: List<Bank>?)
