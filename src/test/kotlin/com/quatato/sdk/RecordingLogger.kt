/*
 * A test Logger that keeps output in public lists instead of printing it. Plain level calls add to
 * lines, log calls add to codes, and every throwable passed to either goes to errors. Tests can
 * then check messages, system codes and failures separately, and may clear the lists between
 * steps.
 */
package com.quatato.sdk

import com.quatato.sdk.logging.Level
import com.quatato.sdk.logging.Logger
import com.quatato.sdk.logging.SystemCode

/** Keeps what the SDK logs, so tests can read it back. */
class RecordingLogger : Logger {
    val lines = mutableListOf<String>()
    val errors = mutableListOf<Throwable>()
    val codes = mutableListOf<SystemCode?>()

    /**
     * Each line is the level name, a space, then the produced text, or nothing after the space
     * when no producer is given.
     */
    private fun record(level: Level, throwable: Throwable?, messageProducer: (() -> String)?) {
        lines += "$level ${messageProducer?.invoke().orEmpty()}"
        throwable?.let { errors += it }
    }

    override fun verbose(throwable: Throwable?, messageProducer: (() -> String)?) = record(Level.VERBOSE, throwable, messageProducer)
    override fun debug(throwable: Throwable?, messageProducer: (() -> String)?) = record(Level.DEBUG, throwable, messageProducer)
    override fun error(throwable: Throwable?, messageProducer: (() -> String)?) = record(Level.ERROR, throwable, messageProducer)
    override fun warn(throwable: Throwable?, messageProducer: (() -> String)?) = record(Level.WARN, throwable, messageProducer)
    override fun info(throwable: Throwable?, messageProducer: (() -> String)?) = record(Level.INFO, throwable, messageProducer)
    override fun assert_(throwable: Throwable?, messageProducer: (() -> String)?) = record(Level.ASSERT, throwable, messageProducer)
    /**
     * Only the code and the throwable are kept. The messageParams are dropped and nothing is added
     * to lines, so tests find store errors through codes and errors.
     */
    override fun log(systemCode: SystemCode?, throwable: Throwable?, vararg messageParams: Any) {
        codes += systemCode
        throwable?.let { errors += it }
    }
}
