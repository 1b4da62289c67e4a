/*
 * Base runtime exception for the SDK, tied to a SystemCode whose message template supplies the
 * text.
 */
package com.quatato.sdk

import com.quatato.sdk.logging.SystemCode

/**
 * Main Exception for all Quatato SDK Exceptions
 *
 * @param systemCode to be thrown
 * @param cause is throwable which caused this Exception
 * @param messageParams is list of Exception message params
 */
open class QuatatoException(val systemCode: SystemCode, cause: Throwable? = null, vararg messageParams: Any) :
    RuntimeException(cause) {

    val messageArgs: List<Any> = messageParams.toList()

    /**
     * Fills the code's template with messageArgs via String.format, then appends
     * RuntimeException's cause-derived message, or nothing when there is no cause.
     */
    override val message: String?
        get() = "${systemCode.message?.format(*messageArgs.toTypedArray())}${super.message.orEmpty()}"
}
