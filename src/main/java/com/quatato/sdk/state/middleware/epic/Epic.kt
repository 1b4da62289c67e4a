/*
 * One-method contract the epic middleware launches once per epic, given the shared action stream
 * and a reader of current store state.
 */
package com.quatato.sdk.state.middleware.epic

import kotlinx.coroutines.flow.Flow

/**
 * An Epic is a function that takes a stream of actions and returns a new stream of actions.
 * The current state can be read through [getState].
 *
 * Actions emitted by an Epic are dispatched to the store.
 */
internal fun interface Epic<S> {
    operator fun invoke(
        actions: Flow<Any>,
        getState: () -> S
    ): Flow<Any>
}
