/*
 * A component of the app that is connected to the store's state; disconnectFromState ends it.
 */
package com.quatato.sdk.state

interface ConnectedStateComponent {
    fun disconnect()
}
