/*
 * Builds a synchronous store: dispatch runs the reducer under a write lock, then passes the new
 * state to a copy of the subscriber list. A Creator lambda makes the base Store, the enhancer may
 * wrap it, and create then receives the reducer and initial state. One atomic flag, shared by
 * dispatch and subscribe, rejects these calls while a reducer is running. Failures are logged, and
 * rethrown only when throwErrors is set. The store dispatches StoreAction.Initialize before it is
 * returned, so that is the first action the reducer sees.
 */
package com.quatato.sdk.state

import com.quatato.sdk.logging.Logger
import com.quatato.sdk.state.middleware.Creator
import com.quatato.sdk.state.middleware.Enhancer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.jvm.JvmOverloads

/**
 * With the defaults, the reducer returns the state unchanged and the enhancer returns the creator
 * as is, so the state stays initialState until replaceReducer is called.
 */
@JvmOverloads
internal fun <S> createStore(
    initialState: S,
    throwErrors: Boolean = false,
    reducer: Reducer<S> = Reducer { state, _ -> state },
    enhancer: Enhancer<S> = Enhancer { it },
    logger: Logger = Logger,
): Store<S> {
    val storeCreator = Creator<S> { nextReducer, newState ->
        object: Store<S> {
            private var currentState = newState
            private var reducer = nextReducer
            private val isDispatching = AtomicBoolean(false)
            // Each add or remove swaps in a new immutable list. A subscriber added twice is
            // notified twice, and one unsubscribe removes only one of its entries.
            private var subscribers = emptyList<Store.Subscriber<S>>()
            private val dispatchLock = ReentrantReadWriteLock()
            private val subscribersLock = ReentrantReadWriteLock()

            override val state: S
                get() = dispatchLock.readLock().withLock {
                    currentState
                }

            override fun dispatch(action: Any): Any {
                var claimed = false
                try {
                    // getAndSet checks the flag and claims it in one step. A dispatch from inside
                    // a reducer, or from another thread while one runs, therefore throws
                    // IllegalReducerDispatchException and leaves the flag to the dispatch that holds it.
                    if (isDispatching.getAndSet(true)) {
                        throw IllegalReducerDispatchException()
                    }
                    claimed = true

                    dispatchLock.write {
                        currentState = this.reducer.invoke(currentState, action)
                    }
                } catch (t: Throwable) {
                    logger.log(StoreCode.DISPATCH_ERROR, t)
                    if (throwErrors) throw t
                } finally {
                    if (claimed) isDispatching.set(false)
                }

                try {
                    // Notification still runs after a reducer failure when throwErrors is off.
                    // Because the list is copied, subscribers can subscribe or unsubscribe during
                    // notification without changing who is called in this round.
                    subscribersLock.read { subscribers }.toList().forEach { subscriber ->
                        subscriber.invoke(currentState)
                    }
                } catch (t: Throwable) {
                    logger.error(t)
                    if (throwErrors) throw t
                }

                return action
            }

            override fun subscribe(subscriber: Store.Subscriber<S>): Store.Subscription {
                try {
                    if (isDispatching.get()) {
                        throw IllegalSubscribeError()
                    }

                    subscribersLock.write {
                        subscribers += subscriber
                    }

                    return Store.Subscription {
                        try {
                            if (isDispatching.get()) {
                                throw IllegalUnsubscribeError()
                            }

                            subscribersLock.write {
                                subscribers -= subscriber
                            }
                        } catch (t: Throwable) {
                            logger.error(t)
                            if (throwErrors) throw t
                        }
                    }
                } catch (t: Throwable) {
                    logger.error(t)
                    if (throwErrors) throw t
                    // A subscribe that was rejected, with errors not rethrown, returns this
                    // handle, and invoking it does nothing.
                    return Store.Subscription { }
                }
            }

            override fun replaceReducer(nextReducer: Reducer<S>) {
                // The dispatch that follows recomputes the state with the new reducer and notifies
                // subscribers.
                this.reducer = nextReducer
                dispatch(StoreAction.ReplaceReducer)
            }
        }
    }

    val store = enhancer.enhance(storeCreator).create(reducer, initialState)
    store.dispatch(StoreAction.Initialize)

    return store
}
