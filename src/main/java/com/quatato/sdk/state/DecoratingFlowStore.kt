/*
 * Wraps a Store and copies each state it publishes into a SharedFlow and a StateFlow. Dispatch,
 * subscribe and replaceReducer go straight to the wrapped store. Both flows start from the store's
 * state at construction, and a subscriber registered in init pushes later states into them. Errors
 * there are logged, or rethrown when throwErrors is set.
 */
package com.quatato.sdk.state

import com.quatato.sdk.logging.Logger
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal class DecoratingFlowStore<S> @JvmOverloads constructor(
    private val store: Store<S>,
    private val throwErrors: Boolean = false,
    private val logger: Logger = Logger,
    replay: Int = 1,
    extraBufferCapacity: Int = Int.MAX_VALUE,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
): FlowStore<S> {
    /**
     * The flow is seeded with the current state, so with the default replay of 1 a new collector
     * receives the latest state at once.
     */
    private val _sharedFlow = MutableSharedFlow<S>(replay, extraBufferCapacity, onBufferOverflow)
        .apply {
            tryEmit(store.state)
        }
    override val sharedFlow: SharedFlow<S> get() = _sharedFlow
    /**
     * As a StateFlow, it skips a state equal to the one it already holds, while the shared flow
     * emits every notification.
     */
    private val _stateFlow = MutableStateFlow(store.state)
    override val stateFlow: StateFlow<S> get() = _stateFlow
    override val state: S get() = store.state

    init {
        try {
            // The returned Subscription is not kept, so this subscription is never removed.
            store.subscribe {
                try {
                    _sharedFlow.tryEmit(it)
                    _stateFlow.tryEmit(it)
                } catch (e: Exception) {
                    if (throwErrors) {
                        throw e
                    } else {
                        logger.error(e)
                    }
                }
            }
        } catch (t: Throwable) {
            if (throwErrors) {
                throw t
            } else {
                logger.error(t)
            }
        }
    }
    
    override fun subscribe(subscriber: Store.Subscriber<S>) = store.subscribe(subscriber)

    override fun replaceReducer(nextReducer: Reducer<S>) = store.replaceReducer(nextReducer)

    override fun dispatch(action: Any): Any = store.dispatch(action)
}
