/*
 * Describes the store-construction step that an Enhancer receives and returns wrapped.
 */
package com.quatato.sdk.state.middleware

import com.quatato.sdk.state.Reducer
import com.quatato.sdk.state.Store

/**
 * Creates a [Store] from a reducer and an initial state.
 */
public fun interface Creator<S> {
  public fun create(reducer: Reducer<S>, initialState: S): Store<S>
}
