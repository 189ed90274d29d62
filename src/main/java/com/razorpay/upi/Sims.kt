/*
 * Holds a list of Sim objects as one response value.
 */
package com.razorpay.upi

import java.util.ArrayList

class Sims(val sims: ArrayList<Sim>) : RazorpayUpiResponse
