/*
 * Exposes the four kotlinx coroutine dispatchers through an interface whose companion object is
 * the default implementation, returning Dispatchers.Default, Main, Unconfined and IO.
 */
package com.quatato.sdk.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface CoroutineDispatchers {

    /**
     * Because the companion implements the interface, the name CoroutineDispatchers can be passed
     * wherever an instance is expected.
     */
    companion object : CoroutineDispatchers {

        override val default: CoroutineDispatcher
            get() = Dispatchers.Default

        override val main: CoroutineDispatcher
            get() = Dispatchers.Main

        override val unconfined: CoroutineDispatcher
            get() = Dispatchers.Unconfined

        override val io: CoroutineDispatcher
            get() = Dispatchers.IO
    }

    val default: CoroutineDispatcher

    val main: CoroutineDispatcher

    val unconfined: CoroutineDispatcher

    val io: CoroutineDispatcher
}
