/*
 * Tests how often memoized selectors recompute over five pairs. Safe selectors recompute only when
 * an input differs from the last call. Unsafe ones also recompute when a single input is null
 * again. The non-cached variants compute on every call.
 */
package com.quatato.sdk.state.reselect

import com.quatato.sdk.state.reselect.safe.createSafeSelector
import com.quatato.sdk.state.reselect.safe.createSafeSelectorNonCached
import com.quatato.sdk.state.reselect.unsafe.createSelectorNonCached
import com.quatato.sdk.state.reselect.unsafe.createUnsafeSelector
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class ReselectTest {
    /**
     * The first parts run null, null, 1, 1, 1. The second parts change only at the last pair.
     */
    private val states = listOf(null to 1, null to 1, 1 to 1, 1 to 1, 1 to 2)
    private val first = Selector<Pair<Int?, Int>, Int?> { it.first }
    private val second = Selector<Pair<Int?, Int>, Int> { it.second }

    /**
     * Builds a selector with a compute step that counts its runs, feeds it every state, and
     * returns the count.
     */
    private fun computeRuns(build: (() -> Unit) -> Selector<Pair<Int?, Int>, *>): Int {
        var runs = 0
        val selector = build { runs++ }
        states.forEach { selector(it) }
        return runs
    }

    @Test
    fun safeSelectorsComputeOnlyWhenAnInputChanges() {
        // Safe, single input: it computes for the first null and again for the first 1, which
        // gives 2.
        assertEquals(2, computeRuns { count -> createSafeSelector(first) { count(); 0 } })
        // With both inputs, the pairs change at (1,1) and again at (1,2), which together with the
        // first call gives 3.
        assertEquals(3, computeRuns { count -> createSafeSelector(first, second) { _, _ -> count(); 0 } })
        assertEquals(5, computeRuns { count -> createSafeSelectorNonCached(first) { count() } })
    }

    @Test
    fun unsafeSelectorsCountANullSingleInputAsAChange() {
        // Unsafe, single input: the repeated null also recomputes, so null, null and the first 1
        // give 3.
        assertEquals(3, computeRuns { count -> createUnsafeSelector(first) { count() } })
        assertEquals(3, computeRuns { count -> createUnsafeSelector(first, second) { _, _ -> count() } })
        assertEquals(5, computeRuns { count -> createSelectorNonCached(first) { count() } })
        // Lists of different lengths are unequal even when their shared start matches.
        assertFalse(areArgumentsShallowEqual(listOf(1), listOf(1, 2)))
    }
}
