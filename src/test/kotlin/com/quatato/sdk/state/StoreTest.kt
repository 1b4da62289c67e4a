/*
 * Tests the store from createStore. It checks that dispatch, subscribers and replaceReducer reach
 * the reducer in order, and that calls made from inside a reducer are refused, then logged or
 * thrown depending on throwErrors. It also checks that reducers and middleware run in the order
 * they are listed, that DecoratingFlowStore's flows track the state, and which values
 * disconnectFromState acts on. The shared counter reducer adds 1 only for "inc".
 */
package com.quatato.sdk.state

import com.quatato.sdk.RecordingLogger
import com.quatato.sdk.state.middleware.Middleware
import com.quatato.sdk.state.middleware.logging.loggingMiddleware
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.fail

class StoreTest {
    private val counter = Reducer<Int> { state, action -> if (action == "inc") state + 1 else state }

    @Test
    fun dispatchSubscribeUnsubscribeAndReplaceReducer() {
        val seen = mutableListOf<Any>()
        val store = createStore(0, reducer = Reducer { state, action -> seen += action; counter(state, action) })
        // Creating the store already runs StoreAction.Initialize through the reducer once.
        assertEquals(listOf<Any>(StoreAction.Initialize), seen)

        val notified = mutableListOf<Int>()
        val subscription = store.subscribe { notified += it }
        store.dispatch("inc")
        subscription()
        store.dispatch("inc")
        assertEquals(2, store.state)
        // Only the first "inc" reaches the subscriber, because the subscription ended before the
        // second one.
        assertEquals(listOf(1), notified)

        store.subscribe { notified += it }
        // replaceReducer dispatches StoreAction.ReplaceReducer through the new reducer. The state
        // goes 2 to 20, and the second subscriber hears 20.
        store.replaceReducer { state, action -> if (action == StoreAction.ReplaceReducer) state * 10 else state }
        assertEquals(20, store.state)
        assertEquals(listOf(1, 20), notified)
    }

    /**
     * lateinit lets the reducer call the store it belongs to. The reducer adds 1 on every action,
     * including Initialize, so a refused nested call still leaves the count rising.
     */
    private fun nestingStore(throwErrors: Boolean, logger: RecordingLogger): Store<Int> {
        lateinit var store: Store<Int>
        store = createStore(0, throwErrors, logger = logger, reducer = Reducer { state, action ->
            when (action) {
                "dispatch" -> store.dispatch("inc")
                "subscribe" -> store.subscribe { fail("refused subscriber was called") }()
                "both" -> { store.dispatch("inc"); store.subscribe { fail("refused subscriber was called") }() }
            }
            state + 1
        })
        return store
    }

    @Test
    fun callsFromInsideAReducerAreRefused() {
        val logger = RecordingLogger()
        val store = nestingStore(throwErrors = false, logger)
        store.dispatch("dispatch")
        // 0 becomes 1 on Initialize and 2 on "dispatch". The refused nested dispatch is logged as
        // DISPATCH_ERROR and does not stop the reducer.
        assertEquals(2, store.state)
        assertEquals(listOf<Any?>(StoreCode.DISPATCH_ERROR), logger.codes)
        assertIs<IllegalReducerDispatchException>(logger.errors.single())

        store.dispatch("subscribe")
        store.dispatch("other")
        // The states are 3 after "subscribe" and 4 after "other". The refused subscriber is never
        // called, since fail would throw.
        assertEquals(4, store.state)
        assertIs<IllegalSubscribeError>(logger.errors.last())
        assertEquals(2, logger.errors.size)

        store.dispatch("both")
        assertIs<IllegalSubscribeError>(logger.errors.last())
        // "both" adds two errors, one for the dispatch and one for the subscribe, in that order.
        assertEquals(4, logger.errors.size)

        // With throwErrors set, the refusal leaves dispatch as an exception instead of being
        // logged.
        assertFailsWith<IllegalReducerDispatchException> { nestingStore(throwErrors = true, RecordingLogger()).dispatch("dispatch") }
    }

    @Test
    fun combineReducersAppliesThemLeftToRight() {
        val combined = combineReducers<String>(Reducer { state, _ -> state + "a" }, Reducer { state, _ -> state + "b" })
        // The state "" becomes "a" after the first reducer, then "ab" after the second.
        assertEquals("ab", combined("", "any"))
    }

    @Test
    fun firstMiddlewareIsOutermostAndLoggingMiddlewareLogsBothStates() {
        val order = mutableListOf<String>()
        fun tag(name: String) = Middleware<Int> {
            Middleware.MiddlewareDispatch { next, action -> order += name; next.dispatch(action) }
        }
        val logger = RecordingLogger()
        val store = createStore(0, reducer = counter, enhancer = applyMiddleware(tag("A"), tag("B"), loggingMiddleware(logger)))
        // Clearing drops whatever was recorded while the store was being created, so only the
        // dispatch below is checked.
        order.clear()
        logger.lines.clear()

        store.dispatch("inc")
        // The first middleware listed in applyMiddleware runs first.
        assertEquals(listOf("A", "B"), order)
        assertEquals("VERBOSE \"Action: inc\"\noldState:\n0\nnewState:\n1", logger.lines.single())
    }

    @Test
    fun flowsStartAtTheStateAndFollowDispatches() {
        val store = DecoratingFlowStore(createStore(1, reducer = counter, enhancer = applyMiddleware()))
        // The replay cache and the state flow hold the store's state before any dispatch.
        assertEquals(listOf(1), store.sharedFlow.replayCache)
        assertEquals(1, store.stateFlow.value)

        store.dispatch("inc")
        assertEquals(listOf(2), store.sharedFlow.replayCache)
        assertEquals(2, store.stateFlow.value)
    }

    @Test
    fun disconnectFromStateDisconnectsOnlyComponents() {
        var disconnects = 0
        val component = object : ConnectedStateComponent {
            override fun disconnect() { disconnects++ }
        }
        component.disconnectFromState()
        "other".disconnectFromState()
        null.disconnectFromState()
        // Only the component counts; the string and null are ignored.
        assertEquals(1, disconnects)
    }
}
