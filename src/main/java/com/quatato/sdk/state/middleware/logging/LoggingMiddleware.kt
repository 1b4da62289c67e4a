/*
 * Builds middleware that reads the store's state, forwards the action, reads the state again and
 * logs the action with both snapshots at verbose level.
 */
package com.quatato.sdk.state.middleware.logging

import com.quatato.sdk.logging.Logger
import com.quatato.sdk.state.middleware.Middleware

/**
 * A simple redux logging middleware. Logs every dispatched action together with the state
 * before and after it.
 */
public fun <S> loggingMiddleware(logger: Logger): Middleware<S> {
  return Middleware { store ->
    Middleware.MiddlewareDispatch { next, action ->
      val state = store.state
      // The two state reads bracket this call, so the logged change covers everything the rest of
      // the chain did.
      val returnVal = next.dispatch(action)
      val updatedState = store.state
      logger.verbose {
        """
            |"Action: $action"
            |oldState:
            |$state
            |newState:
            |$updatedState
        """.trimMargin()
      }
      // pass the resulting value up the Middleware chain
      returnVal
    }
  }
}
