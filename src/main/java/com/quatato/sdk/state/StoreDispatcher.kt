/*
 * Defines the single-method dispatch contract that stores and middleware chains implement.
 */
package com.quatato.sdk.state

public fun interface StoreDispatcher {
  public fun dispatch(action: Any): Any
}
