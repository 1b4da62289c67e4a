/*
 * Describes a coded SDK message: key, template, number, component and level.
 */
package com.quatato.sdk.logging

interface SystemCode {

    fun geti18nKey(): String?

    val message: String?

    val number: Int

    val component: Components

    val level: Level
}
