/*
 * Marker the epic middleware filters out before calling store dispatch.
 */
package com.quatato.sdk.state.middleware.epic

/**
 * Actions an `Epic` can emit.
 *
 * `EpicAction.NOOP` is never dispatched to the store.
 */

sealed class EpicAction {
    object NOOP : EpicAction()
}
