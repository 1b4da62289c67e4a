/*
 * Defines middleware as two stages: given the store, it yields a MiddlewareDispatch that runs on
 * each dispatched action. applyMiddleware links these so each next leads to the following
 * middleware or the store.
 */
package com.quatato.sdk.state.middleware

import com.quatato.sdk.state.Store
import com.quatato.sdk.state.StoreDispatcher

/**
 * Middleware enables custom functionality to be added into the redux data flow. These can be
 * simple (Example: Adding a logging middleware that logs action contents) or complicated (Example:
 * Middleware that manages action types for APIs).
 */
public fun interface Middleware<S> {

  /**
   * Creates the [MiddlewareDispatch] this middleware uses for the given [store].
   */
  public fun invoke(store: Store<S>): MiddlewareDispatch

  /**
   * [MiddlewareDispatch] exists to chain multiple [Middleware] appropriately.
   *
   * Multiple [Middleware] implementations can be combined into nested versions of these
   * wrapped lambdas, each handing the action on to the [next] dispatcher.
   */
  public fun interface MiddlewareDispatch {
    /**
     * The returned value travels back up the chain as the dispatch result.
     */
    public fun invoke(next: StoreDispatcher, action: Any): Any
  }
}
