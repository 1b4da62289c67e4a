/*
 * A short app using the SDK: a store with logging and epic middleware, a reducer swap, and one
 * safe and one unsafe selector.
 */
package com.quatato.sdk.example

import com.quatato.sdk.logging.Level
import com.quatato.sdk.logging.Logger
import com.quatato.sdk.logging.SystemCode
import com.quatato.sdk.state.DecoratingFlowStore
import com.quatato.sdk.state.Reducer
import com.quatato.sdk.state.applyMiddleware
import com.quatato.sdk.state.combineReducers
import com.quatato.sdk.state.createStore
import com.quatato.sdk.state.middleware.epic.Epic
import com.quatato.sdk.state.middleware.epic.EpicAction
import com.quatato.sdk.state.middleware.epic.epicMiddleware
import com.quatato.sdk.state.middleware.logging.loggingMiddleware
import com.quatato.sdk.state.reselect.Selector
import com.quatato.sdk.state.reselect.safe.createSafeSelector
import com.quatato.sdk.state.reselect.unsafe.createUnsafeSelector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map

/**
 * The defaults let AppState() serve as the store's starting state in main.
 */
data class AppState(val count: Int = 0, val message: String = "")

data object Increment

data object Decrement

data class Announce(val count: Int)

/**
 * Each level method prints the level and the produced message, or the throwable only when there is
 * no producer. log formats the code's message template with messageParams and appends the
 * throwable with no separator.
 */
object StdoutLogger : Logger {
    private fun print(level: Level, throwable: Throwable?, messageProducer: (() -> String)?) =
        println("$level: ${messageProducer?.invoke() ?: throwable}")

    override fun verbose(throwable: Throwable?, messageProducer: (() -> String)?) = print(Level.VERBOSE, throwable, messageProducer)
    override fun debug(throwable: Throwable?, messageProducer: (() -> String)?) = print(Level.DEBUG, throwable, messageProducer)
    override fun error(throwable: Throwable?, messageProducer: (() -> String)?) = print(Level.ERROR, throwable, messageProducer)
    override fun warn(throwable: Throwable?, messageProducer: (() -> String)?) = print(Level.WARN, throwable, messageProducer)
    override fun info(throwable: Throwable?, messageProducer: (() -> String)?) = print(Level.INFO, throwable, messageProducer)
    override fun assert_(throwable: Throwable?, messageProducer: (() -> String)?) = print(Level.ASSERT, throwable, messageProducer)
    override fun log(systemCode: SystemCode?, throwable: Throwable?, vararg messageParams: Any) =
        println("${systemCode?.level}: ${systemCode?.message?.format(*messageParams)}$throwable")
}

/**
 * Each call builds a new reducer, so replaceReducer can swap counter(1) for counter(10). Any
 * action other than Increment or Decrement returns the state untouched, which lets a combined
 * reducer pass it on.
 */
fun counter(step: Int) = Reducer<AppState> { state, action ->
    when (action) {
        Increment -> state.copy(count = state.count + step)
        Decrement -> state.copy(count = state.count - step)
        else -> state
    }
}

/**
 * Only reacts to Announce: Announce(1) sets message to "count reached 1" and keeps count.
 */
val announcer = Reducer<AppState> { state, action ->
    if (action is Announce) state.copy(message = "count reached ${action.count}") else state
}

// Answers each Increment with an Announce of the new count, and every other action with NOOP.
private val announceEpic = Epic<AppState> { actions, getState ->
    actions.map { if (it == Increment) Announce(getState().count) else EpicAction.NOOP }
}

fun main() {
    // The reducers are combined left to right and loggingMiddleware is the outermost middleware.
    // DecoratingFlowStore adds stateFlow and sharedFlow on top of the plain store.
    val store = DecoratingFlowStore(
        createStore(
            AppState(),
            reducer = combineReducers(counter(1), announcer),
            enhancer = applyMiddleware(
                loggingMiddleware(StdoutLogger),
                epicMiddleware(Dispatchers.Unconfined, Dispatchers.Unconfined, StdoutLogger, epics = listOf(announceEpic)),
            ),
            logger = StdoutLogger,
        ),
        logger = StdoutLogger,
    )
    // subscribe returns a function that, when called, ends this subscription.
    val subscription = store.subscribe { println("subscriber got $it") }
    // counter adds 1. The epic then answers with an Announce carrying the count that getState
    // returns, and the store dispatches that Announce back.
    store.dispatch(Increment)
    // Takes 1 off the count; the epic answers NOOP, which is not dispatched back.
    store.dispatch(Decrement)
    // From here on, "subscriber got" is no longer printed.
    subscription()
    // The new reducer adds 10 per Increment instead of 1.
    store.replaceReducer(combineReducers(counter(10), announcer))
    // Adds 10 to the count.
    store.dispatch(Increment)
    println("state: ${store.state}; stateFlow.value: ${store.stateFlow.value}")

    // Inputs of 1, 1, 2 make this compute twice, for the first 1 and for the 2. It prints 2, 2 and
    // 4.
    val safe = createSafeSelector(Selector<AppState, Int> { it.count }) { count ->
        println("safe selector computes")
        count * 2
    }
    // The counts here are never null, so, as ReselectTest expects, this also computes only for the
    // first 1 and for the 2.
    val unsafe = createUnsafeSelector(Selector<AppState, Int> { it.count }) { count ->
        println("unsafe selector computes")
        "count is $count"
    }
    // The two AppState(1) values are separate objects, but the selectors compare the selected
    // count, so the second call reuses the cached result.
    for (state in listOf(AppState(1), AppState(1), AppState(2))) {
        println("safe: ${safe(state)}; unsafe: ${unsafe(state)}")
    }
}
