/*
 * Builds Selector values that derive a result from an item by running one or more input selectors
 * and passing their outputs to a compute function. The createUnsafeSelector overloads, for one to
 * seven inputs, keep the last inputs and the last result in local variables captured by the
 * returned lambda. They call compute again only when areArgumentsShallowEqual reports that the new
 * inputs differ from the stored ones. The createSelectorNonCached overloads keep no state, and
 * each selector returned by a cached overload has its own cache, shared by every call made on it.
 */
package com.quatato.sdk.state.reselect.unsafe

import com.quatato.sdk.state.reselect.Selector
import com.quatato.sdk.state.reselect.areArgumentsShallowEqual

//Unsafe Reselect
fun <T, I, R> createUnsafeSelector(
    selector: Selector<T, I>,
    compute: (I) -> R
): Selector<T, R> {
    // Captured by the lambda below, so these values persist between calls of the returned
    // selector; both start as null, so the first call compares against null.
    var prevArgument: I? = null
    var lastResult: R? = null

    // Each call runs the input selector even when the stored result is reused; only compute is
    // skipped.
    return Selector<T, R> { item ->
        val newArgument: I = selector(item)
        // Example: if selector yields 3 on two calls in a row and the helper treats 3 and 3 as
        // equal, the second call skips compute and returns the result stored by the first call.
        if (!areArgumentsShallowEqual(prevArgument, newArgument)) {
            lastResult = compute(newArgument)
        }
        // Stored on every call, not only after a recompute, so the next comparison uses the most
        // recent input.
        prevArgument = newArgument

        // lastResult is declared nullable only so that it can start empty, and the cast returns it
        // as R; for a nullable R, a null result passes through.
        @Suppress("UNCHECKED_CAST")
        lastResult as R
    }
}


/**
 * Runs the input selector and compute on every call and stores nothing, so calls with the same
 * item repeat all the work.
 */
fun <T, I, R> createSelectorNonCached(
    selector: Selector<T, I>,
    compute: (I) -> R
): Selector<T, R> = Selector<T, R> { item ->
    val input: I = selector(item)
    compute(input)
}

/**
 * Both inputs are read from the same item, selector first and then selector1, before compute
 * receives them.
 */
fun <T, I, I1, R> createSelectorNonCached(
    selector: Selector<T, I>,
    selector1: Selector<T, I1>,
    compute: (I, I1) -> R
): Selector<T, R> = Selector<T, R> { item ->
    val input: I = selector(item)
    val input2: I1 = selector1(item)
    compute(input, input2)
}

fun <T, I1, I2, R> createUnsafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    compute: (I1, I2) -> R
): Selector<T, R> {
    // Keeps the previous inputs as one list, so that a single areArgumentsShallowEqual call
    // compares all of them at once; it is null until the first call.
    var prevArguments: List<Any?>? = null
    var lastResult: R? = null

    return Selector<T, R> { item ->
        val newArgument1: I1 = selector1(item)
        val newArgument2: I2 = selector2(item)
        // A new list is built on each call, with the inputs in selector order, and it later
        // becomes prevArguments.
        val newArguments: List<Any?> = listOf(newArgument1, newArgument2)
        if (!areArgumentsShallowEqual(prevArguments, newArguments)) {
            // Runs only when the helper reports the lists as different; otherwise the earlier
            // result is returned unchanged.
            lastResult = compute(newArgument1, newArgument2)
        }
        prevArguments = newArguments

        @Suppress("UNCHECKED_CAST")
        lastResult as R
    }
}


fun <T, I1, I2, I3, R> createUnsafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    compute: (I1, I2, I3) -> R
): Selector<T, R> {
    // Same list-based cache as the two-input form, here with three inputs.
    var prevArguments: List<Any?>? = null
    var lastResult: R? = null

    return Selector<T, R> { item ->
        val newArgument1: I1 = selector1(item)
        val newArgument2: I2 = selector2(item)
        val newArgument3: I3 = selector3(item)
        val newArguments: List<Any?> = listOf(newArgument1, newArgument2, newArgument3)
        if (!areArgumentsShallowEqual(prevArguments, newArguments)) {
            lastResult = compute(newArgument1, newArgument2, newArgument3)
        }
        prevArguments = newArguments

        @Suppress("UNCHECKED_CAST")
        lastResult as R
    }
}

//Recomputes the result on every call, without caching
fun <T, I1, I2, I3, R> createSelectorNonCached(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    compute: (I1, I2, I3) -> R
): Selector<T, R> = Selector<T, R> { item ->
    val input1: I1 = selector1(item)
    // Each input is read in order from the same item, and compute runs every time.
    val input2: I2 = selector2(item)
    val input3: I3 = selector3(item)
    compute(input1, input2, input3)
}

fun <T, I1, I2, I3, I4, R> createUnsafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    compute: (I1, I2, I3, I4) -> R
): Selector<T, R> {
    // Four-input form, in which all four selectors run on each call before the comparison.
    var prevArguments: List<Any?>? = null
    var lastResult: R? = null

    return Selector<T, R> { item ->
        val newArgument1: I1 = selector1(item)
        val newArgument2: I2 = selector2(item)
        val newArgument3: I3 = selector3(item)
        val newArgument4: I4 = selector4(item)
        val newArguments: List<Any?> = listOf(newArgument1, newArgument2, newArgument3, newArgument4)
        if (!areArgumentsShallowEqual(prevArguments, newArguments)) {
            lastResult = compute(newArgument1, newArgument2, newArgument3, newArgument4)
        }
        prevArguments = newArguments

        @Suppress("UNCHECKED_CAST")
        lastResult as R
    }
}

fun <T, I1, I2, I3, I4, I5, R> createUnsafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    selector5: Selector<T, I5>,
    compute: (I1, I2, I3, I4, I5) -> R
): Selector<T, R> {
    // Five-input form, in which the cache holds one list and one result for the whole selector.
    var prevArguments: List<Any?>? = null
    var lastResult: R? = null

    return Selector<T, R> { item ->
        val newArgument1: I1 = selector1(item)
        val newArgument2: I2 = selector2(item)
        val newArgument3: I3 = selector3(item)
        val newArgument4: I4 = selector4(item)
        val newArgument5: I5 = selector5(item)
        val newArguments: List<Any?> = listOf(newArgument1, newArgument2, newArgument3, newArgument4, newArgument5)
        if (!areArgumentsShallowEqual(prevArguments, newArguments)) {
            lastResult = compute(newArgument1, newArgument2, newArgument3, newArgument4, newArgument5)
        }
        prevArguments = newArguments

        @Suppress("UNCHECKED_CAST")
        lastResult as R
    }
}

fun <T, I1, I2, I3, I4, I5, I6, R> createUnsafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    selector5: Selector<T, I5>,
    selector6: Selector<T, I6>,
    compute: (I1, I2, I3, I4, I5, I6) -> R
): Selector<T, R> {
    // Six-input form of the same pattern: the inputs are compared together, never one at a time.
    var prevArguments: List<Any?>? = null
    var lastResult: R? = null

    return Selector<T, R> { item ->
        val newArgument1: I1 = selector1(item)
        val newArgument2: I2 = selector2(item)
        val newArgument3: I3 = selector3(item)
        val newArgument4: I4 = selector4(item)
        val newArgument5: I5 = selector5(item)
        val newArgument6: I6 = selector6(item)
        val newArguments: List<Any?> = listOf(newArgument1, newArgument2, newArgument3, newArgument4, newArgument5, newArgument6)
        if (!areArgumentsShallowEqual(prevArguments, newArguments)) {
            lastResult = compute(newArgument1, newArgument2, newArgument3, newArgument4, newArgument5, newArgument6)
        }
        prevArguments = newArguments

        @Suppress("UNCHECKED_CAST")
        lastResult as R
    }
}

fun <T, I1, I2, I3, I4, I5, I6, I7, R> createUnsafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    selector5: Selector<T, I5>,
    selector6: Selector<T, I6>,
    selector7: Selector<T, I7>,
    compute: (I1, I2, I3, I4, I5, I6, I7) -> R
): Selector<T, R> {
    // Seven-input form, the largest input count these overloads take.
    var prevArguments: List<Any?>? = null
    var lastResult: R? = null

    return Selector<T, R> { item ->
        val newArgument1: I1 = selector1(item)
        val newArgument2: I2 = selector2(item)
        val newArgument3: I3 = selector3(item)
        val newArgument4: I4 = selector4(item)
        val newArgument5: I5 = selector5(item)
        val newArgument6: I6 = selector6(item)
        val newArgument7: I7 = selector7(item)
        val newArguments: List<Any?> = listOf(newArgument1, newArgument2, newArgument3, newArgument4, newArgument5, newArgument6, newArgument7)
        if (!areArgumentsShallowEqual(prevArguments, newArguments)) {
            lastResult = compute(newArgument1, newArgument2, newArgument3, newArgument4, newArgument5, newArgument6, newArgument7)
        }
        // The seven-element list replaces the stored one even when compute was skipped.
        prevArguments = newArguments

        @Suppress("UNCHECKED_CAST")
        lastResult as R
    }
}
