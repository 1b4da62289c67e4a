/*
 * Declares a memberless singleton whose single instance equals only itself.
 */
package com.quatato.sdk.state.reselect

object ANY
