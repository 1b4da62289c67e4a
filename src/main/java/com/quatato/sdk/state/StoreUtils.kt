/*
 * Builds combined reducers and a middleware enhancer for store creation. combineReducers folds
 * reducers left to right, each getting the previous result; with none, state is returned
 * unchanged. applyMiddleware wraps the store from next so only dispatch passes through middleware.
 */
package com.quatato.sdk.state

import com.quatato.sdk.state.middleware.Creator
import com.quatato.sdk.state.middleware.Enhancer
import com.quatato.sdk.state.middleware.Middleware

/**
 * Combines a list of reducers to a [Reducer] that can be passed into a store.
 */
public fun <S> combineReducers(vararg reducers: Reducer<S>): Reducer<S> =
  Reducer { currentState, action ->
    reducers.fold(currentState) { state: S, reducer: Reducer<S> ->
      reducer.invoke(state, action)
    }
  }

/**
 * Combines multiple [Middleware] into one [Enhancer] for use during Store creation.
 */
public fun <S> applyMiddleware(vararg middlewares: Middleware<S>): Enhancer<S> {
  return Enhancer { next ->
    Creator { reducer, initialState ->
      object : Store<S> {
        // Declared before init, which ends the chain at this inner store.
        private val store = next.create(reducer, initialState)
        private val rootDispatcher: StoreDispatcher

        init {
          // foldRight makes the first middleware outermost: for A, B a dispatch runs A, whose next
          // runs B, whose next is the inner store; with no middleware this is the inner store
          // itself.
          rootDispatcher = middlewares
            .map { it.invoke(this) }
            .foldRight(store) { middlewareDispatch: Middleware.MiddlewareDispatch, dispatch: StoreDispatcher ->
              StoreDispatcher { action -> middlewareDispatch.invoke(dispatch, action) }
            }
        }

        override val state: S
          get() = store.state

        override fun dispatch(action: Any): Any = rootDispatcher.dispatch(action)

        override fun subscribe(subscriber: Store.Subscriber<S>): Store.Subscription =
          store.subscribe(subscriber)

        override fun replaceReducer(nextReducer: Reducer<S>) {
          store.replaceReducer(nextReducer)
        }
      }
    }
  }
}
