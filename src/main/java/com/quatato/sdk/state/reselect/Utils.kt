/*
 * Compares two values, or two lists position by position, using equals; a null single value always
 * counts as a change.
 */
package com.quatato.sdk.state.reselect

fun areArgumentsShallowEqual(last: Any?, arg: Any?): Boolean {
    if (last == null || arg == null) {
        return false
    }

    return areArgumentsShallowEqual(listOf(last), listOf(arg))
}

fun areArgumentsShallowEqual(lastArgs: List<Any?>, args: List<Any?>): Boolean {
    // Lists of different lengths never match.
    if (lastArgs.size != args.size) return false

    for (index in lastArgs.indices) {
        val lastArg = lastArgs[index]
        val arg = args[index]

        if (lastArg != arg) return false
    }

    return true
}
