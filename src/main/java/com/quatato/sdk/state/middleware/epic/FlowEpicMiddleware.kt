/*
 * Builds a middleware that runs each epic in its own coroutine, all fed one shared action stream.
 * Collectors launch when the store is attached, before any action flows. Each action is emitted
 * after the rest of the chain returns, and epic output goes back through store.dispatch,
 * re-entering this middleware.
 */
package com.quatato.sdk.state.middleware.epic

import com.quatato.sdk.logging.Logger
import com.quatato.sdk.state.middleware.Middleware
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

internal fun <S> flowEpicMiddleware(
    collectorDispatcher: CoroutineDispatcher,
    epicDispatcher: CoroutineDispatcher,
    logger: Logger = Logger,
    throwErrors: Boolean = false,
    epics: List<Epic<S>> = listOf(),
) = Middleware<S> { store ->


    /*
        We use a SupervisorJob so that if one Epic fails, the rest won't be cancelled.
        To keep with the zen of Kotlin Coroutines, GlobalScope is EXPLICITLY avoided.
     */
    val collectorScope = CoroutineScope(collectorDispatcher + SupervisorJob())

    // The unbounded extra buffer lets tryEmit succeed without suspending, so slow epics never
    // block dispatch; with zero replay, a late subscriber misses earlier actions.
    val actions = MutableSharedFlow<Any>(extraBufferCapacity = Int.MAX_VALUE)

    // Collectors start UNDISPATCHED so each Epic subscribes to actions right away.
    val collectors = epics
        .map { epic ->
            collectorScope.launch(start = CoroutineStart.UNDISPATCHED) {
                // State is read on each call, so an epic sees the store's state at that moment.
                epic(actions) { store.state }
                    .flowOn(epicDispatcher)
                    .catch { error ->
                        if (throwErrors) {
                            // Rethrowing fails only this epic's coroutine under the SupervisorJob;
                            // either branch ends this epic's flow.
                            throw error
                        } else {
                            logger.error(error)
                        }
                    }
                    .collect { action ->
                        try {
                            if (action !is EpicAction.NOOP) {
                                store.dispatch(action)
                            }
                        } catch (oops: Throwable) {
                            logger.error(oops)
                            if (throwErrors) throw oops
                        }
                    }
            }
        }

    Middleware.MiddlewareDispatch { next, action ->
        val nextAction = next.dispatch(action)
        // collectors is fixed when the middleware is built, so an empty epic list warns on every
        // dispatch.
        if (collectors.isNotEmpty()) {
            actions.tryEmit(action)
        } else {
            logger.warn { "No epics running. Were epics configured correctly?" }
        }
        nextAction
    }
}
