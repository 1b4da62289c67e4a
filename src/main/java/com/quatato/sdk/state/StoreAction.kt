/*
 * These are actions the store dispatches to itself, on creation and after its reducer is replaced.
 */
package com.quatato.sdk.state

internal sealed class StoreAction {
    object Initialize: StoreAction() {
        override fun toString(): String = "Init Store"
    }

    object ReplaceReducer: StoreAction() {
        override fun toString(): String = "Replace Store Reducer"
    }
}
