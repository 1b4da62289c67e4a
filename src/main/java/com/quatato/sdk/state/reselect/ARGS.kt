/*
 * Declares an empty list singleton that equals only itself, the start value of a safe selector's
 * last arguments, so its first call always computes.
 */
package com.quatato.sdk.state.reselect

object ARGS : List<Any?> by emptyList()
