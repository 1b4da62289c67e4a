/*
 * Computes the next store state from the current state and a dispatched action.
 */
package com.quatato.sdk.state

public fun interface Reducer<S> {
    operator fun invoke(state: S, action: Any): S
}
