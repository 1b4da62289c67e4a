/*
 * Tests how QuatatoException builds its message. The system code's template is filled with the
 * extra arguments, and the cause's string form is appended, so "Action %s failed: " with "add"
 * gives "Action add failed: java.lang.IllegalStateException: boom".
 */
package com.quatato.sdk

import com.quatato.sdk.logging.SystemCode
import com.quatato.sdk.state.IllegalReducerDispatchException
import com.quatato.sdk.state.StoreCode
import kotlin.test.Test
import kotlin.test.assertEquals

class QuatatoExceptionTest {
    @Test
    fun messageIsTheFilledTemplateThenTheCauseMessage() {
        val code = object : SystemCode by StoreCode.DISPATCH_ERROR {
            override val message = "Action %s failed: "
        }
        val cause = IllegalStateException("boom")

        assertEquals("Action add failed: $cause", QuatatoException(code, cause, "add").message)
        // With no cause, the message is the code's message alone, with nothing appended.
        assertEquals(StoreCode.REDUCER_DISPATCH.message, IllegalReducerDispatchException().message)
    }
}
