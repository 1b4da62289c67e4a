/*
 * The SDK parts that own system codes.
 */
package com.quatato.sdk.logging

enum class Components {
    STATE
}
