/*
 * Wraps a Creator so the stores it builds gain extra behavior.
 */
package com.quatato.sdk.state.middleware

/**
 * [Middleware] can be combined into a singular enhancer to easily plug into a new store.
 */
public fun interface Enhancer<S> {
  public fun enhance(next: Creator<S>): Creator<S>
}
