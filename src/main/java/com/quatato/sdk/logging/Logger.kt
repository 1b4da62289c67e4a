/*
 * Declares a logger with one method per level, each taking an optional throwable and a message
 * lambda, plus log for system codes with format params. The companion object implements every
 * method as an empty body, so passing Logger itself discards all output.
 */
package com.quatato.sdk.logging

interface Logger {

    /**
     * The message is a lambda, so its string is built only when an implementation invokes it.
     */
    fun verbose(throwable: Throwable? = null, messageProducer: (() -> String)? = null)

    fun debug(throwable: Throwable? = null, messageProducer: (() -> String)? = null)

    fun error(throwable: Throwable? = null, messageProducer: (() -> String)? = null)

    fun warn(throwable: Throwable? = null, messageProducer: (() -> String)? = null)

    fun info(throwable: Throwable? = null, messageProducer: (() -> String)? = null)

    fun assert_(throwable: Throwable? = null, messageProducer: (() -> String)? = null)

    /**
     * Unlike the level methods, takes a nullable SystemCode and vararg params instead of a message
     * lambda.
     */
    fun log(systemCode: SystemCode?, throwable: Throwable? = null, vararg messageParams: Any)

    companion object : Logger {

        override fun verbose(throwable: Throwable?, messageProducer: (() -> String)?) {}

        override fun debug(throwable: Throwable?, messageProducer: (() -> String)?) {}

        override fun error(throwable: Throwable?, messageProducer: (() -> String)?) {}

        override fun warn(throwable: Throwable?, messageProducer: (() -> String)?) {}

        override fun info(throwable: Throwable?, messageProducer: (() -> String)?) {}

        override fun assert_(throwable: Throwable?, messageProducer: (() -> String)?) {}

        override fun log(systemCode: SystemCode?, throwable: Throwable?, vararg messageParams: Any) {}
    }
}
