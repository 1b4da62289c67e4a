/*
 * Defaulted entry point that forwards unchanged to flowEpicMiddleware; the JvmName gives Java
 * callers a class named EpicUtils.
 */
@file:JvmName("EpicUtils")

package com.quatato.sdk.state.middleware.epic

import com.quatato.sdk.logging.Logger
import com.quatato.sdk.state.middleware.Middleware
import kotlinx.coroutines.CoroutineDispatcher

internal fun <S> epicMiddleware(
    collectorDispatcher: CoroutineDispatcher,
    defaultEpicDispatcher: CoroutineDispatcher,
    logger: Logger = Logger,
    throwErrors: Boolean = false,
    epics: List<Epic<S>> = emptyList()
): Middleware<S> {
    // Arguments pass by position, so their order must match flowEpicMiddleware's parameter list.
    return flowEpicMiddleware(
        collectorDispatcher,
        defaultEpicDispatcher,
        logger,
        throwErrors,
        epics
    )

}
