/*
 * Derives a value of type R from a state of type T.
 */
package com.quatato.sdk.state.reselect

fun interface Selector<T, R> {
    operator fun invoke(state: T): R
}
