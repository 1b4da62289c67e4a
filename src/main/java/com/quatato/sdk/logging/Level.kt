/*
 * The levels that Logger's methods name, one per method.
 */
package com.quatato.sdk.logging

enum class Level {
    VERBOSE, DEBUG, ERROR, WARN, INFO, ASSERT
}
