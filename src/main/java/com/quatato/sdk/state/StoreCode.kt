/*
 * System codes of the store: a failed dispatch, and the calls refused while a reducer runs.
 */
package com.quatato.sdk.state

import com.quatato.sdk.logging.Components
import com.quatato.sdk.logging.Level
import com.quatato.sdk.logging.SystemCode

enum class StoreCode(
    override val number: Int,
    override val message: String?,
    override val level: Level = Level.ERROR,
) : SystemCode {
    DISPATCH_ERROR(1, "Dispatch failed. "),
    REDUCER_DISPATCH(2, "Reducers may not dispatch actions. "),
    REDUCER_SUBSCRIBE(3, "Subscribe is not allowed while a reducer runs. "),
    REDUCER_UNSUBSCRIBE(4, "Unsubscribe is not allowed while a reducer runs. ");

    override val component: Components get() = Components.STATE

    override fun geti18nKey(): String? = "state.$name"
}
