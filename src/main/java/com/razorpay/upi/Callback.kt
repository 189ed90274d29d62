/*
 * Delivers the outcome of an asynchronous SDK call as either an Error or a value.
 */
package com.razorpay.upi

public interface Callback<T> {
  public fun onFailure(error: Error)

  public fun onSuccess(obj: T)
}
