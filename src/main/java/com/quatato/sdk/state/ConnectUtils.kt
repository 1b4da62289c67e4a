/*
 * Calls disconnect on any ConnectedStateComponent receiver, and ignores other values and null.
 */
@file:JvmName("ConnectUtils")

package com.quatato.sdk.state

fun Any?.disconnectFromState() {
    (this as? ConnectedStateComponent)?.disconnect()
}
