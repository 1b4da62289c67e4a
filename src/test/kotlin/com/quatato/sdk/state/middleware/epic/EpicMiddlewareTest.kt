/*
 * Tests epicMiddleware. Each epic maps the actions it sees to new actions, and those are
 * dispatched back into the store; EpicAction.NOOP results are not dispatched. An epic that throws
 * has its error logged without stopping later dispatches. Creating a store with no epics logs a
 * warning.
 */
package com.quatato.sdk.state.middleware.epic

import com.quatato.sdk.RecordingLogger
import com.quatato.sdk.state.Reducer
import com.quatato.sdk.state.StoreAction
import com.quatato.sdk.state.applyMiddleware
import com.quatato.sdk.state.createStore
import com.quatato.sdk.state.middleware.Middleware
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map

class EpicMiddlewareTest {
    @Test
    fun epicActionsAreDispatchedBackExceptNoopAndErrorsAreLogged() {
        val logger = RecordingLogger()
        val answering = Epic<Int> { actions, _ -> actions.map { if (it == "ping") "pong" else EpicAction.NOOP } }
        val failing = Epic<Int> { actions, _ -> actions.map { if (it == "boom") error("epic failed") else EpicAction.NOOP } }
        val seen = mutableListOf<Any>()
        val middleware = epicMiddleware(Dispatchers.Unconfined, Dispatchers.Unconfined, logger, epics = listOf(answering, failing))
        // This middleware returns "other" from dispatch. The epics still answer the action that
        // was dispatched, "ping", not the value the chain returns.
        val answersOther = Middleware<Int> { Middleware.MiddlewareDispatch { next, action -> next.dispatch(action); "other" } }
        val store = createStore(0, reducer = Reducer { state, action -> seen += action; state }, enhancer = applyMiddleware(middleware, answersOther))

        store.dispatch("ping")
        store.dispatch("boom")
        store.dispatch("ping")
        // The failing epic's error neither reaches the reducer nor stops the second "ping" from
        // being answered with "pong".
        assertEquals(listOf<Any>(StoreAction.Initialize, "ping", "pong", "boom", "ping", "pong"), seen)
        assertEquals("epic failed", logger.errors.single().message)
    }

    @Test
    fun dispatchWarnsWhenNoEpicsRun() {
        val logger = RecordingLogger()
        createStore(0, enhancer = applyMiddleware(epicMiddleware(Dispatchers.Unconfined, Dispatchers.Unconfined, logger)))
        // Building the store is enough to get this single warning.
        assertEquals(listOf("WARN No epics running. Were epics configured correctly?"), logger.lines)
    }
}
