/*
 * Builds selectors that derive a value from a state through one to seven input selectors. Each
 * invoke first runs every input selector on the state, in parameter order, and then passes the
 * results to compute. The cached variants keep the last inputs and the last result in local
 * variables captured by the returned object, so each created selector has its own cache shared by
 * all its later calls. Inputs are compared with areArgumentsShallowEqual.
 */
package com.quatato.sdk.state.reselect.safe

import com.quatato.sdk.state.reselect.ANY
import com.quatato.sdk.state.reselect.ARGS
import com.quatato.sdk.state.reselect.Selector
import com.quatato.sdk.state.reselect.areArgumentsShallowEqual

// Cached selectors only rerun compute when the selected arguments differ from the previous call.
fun <T, I, R : Any> createSafeSelector(selector: Selector<T, I>, compute: (I) -> R): Selector<T, R> {
    // R is bounded by Any because lateinit needs a non-null type; lastR stays unset until compute
    // first runs.
    lateinit var lastR: R
    // Holds the previously selected value, starting as ANY; compute runs on a call only
    // when the newly selected value is not equal to what is stored here.
    var lastArg: Any? = ANY

    return object :
        Selector<T, R> {
        override fun invoke(state: T): R {
            val arg = selector.invoke(state)

            // The list overload is used so that two nulls count as equal, whereas the single-value
            // overload reports every null as a change. Example: the selector yields 5, then 5
            // again, so the second call skips compute and returns the first result.
            if (!areArgumentsShallowEqual(listOf(lastArg), listOf(arg))) {
                lastR = compute(arg)
            }

            // Stored only after compute returns, so if compute throws, the old value stays and the
            // next call tries compute again.
            lastArg = arg

            return lastR
        }
    }
}

/**
 * Runs the selector and compute on every call and keeps no state, so compute may run repeatedly
 * for equal inputs.
 */
fun <T, I, R> createSafeSelectorNonCached(selector: Selector<T, I>, compute: (I) -> R): Selector<T, R> {
    return object : Selector<T, R> {
        override fun invoke(state: T): R {
            val arg = selector.invoke(state)
            return compute(arg)
        }
    }
}

fun <T, I, I1, R> createSafeSelectorNonCached(selector: Selector<T, I>, selector1: Selector<T, I1>, compute: (I, I1) -> R): Selector<T, R> {
    return object : Selector<T, R> {
        override fun invoke(state: T): R {
            val arg = selector.invoke(state)
            val arg1 = selector1.invoke(state)
            return compute(arg, arg1)
        }
    }
}

/**
 * The third selector's result is passed as the last compute argument.
 */
fun <T, I, I1, I2, R> createSafeSelectorNonCached(selector: Selector<T, I>, selector1: Selector<T, I1>, selector2: Selector<T, I2>, compute: (I, I1, I2) -> R): Selector<T, R> {
    return object : Selector<T, R> {
        override fun invoke(state: T): R {
            val arg = selector.invoke(state)
            val arg1 = selector1.invoke(state)
            val arg2 = selector2.invoke(state)
            return compute(arg, arg1, arg2)
        }
    }
}

/**
 * Every input selector still runs on each call; only compute is skipped when both results equal
 * the previous pair.
 */
fun <T, I1, I2, R : Any> createSafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    compute: (I1, I2) -> R
): Selector<T, R> {
    lateinit var lastR: R
    // Starts as ARGS; after the first call it holds the previous list of selected values.
    var lastArgs: List<Any?> = ARGS

    return object :
        Selector<T, R> {
        override fun invoke(state: T): R {
            val arg1 = selector1.invoke(state)
            val arg2 = selector2.invoke(state)
            val args = listOf(arg1, arg2)

            // Lists are compared position by position with equals, so [1, "a"] then [1, "a"]
            // returns the cached result, while [1, "b"] reruns compute. An input mutated in place
            // is the same reference as before, so it compares equal and compute is not rerun.
            if (!areArgumentsShallowEqual(lastArgs, args)) {
                lastR = compute(arg1, arg2)
            }

            lastArgs = args

            return lastR
        }
    }
}

/**
 * Follows the same compare, compute, then store order as the two-input version.
 */
fun <T, I1, I2, I3, R : Any> createSafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    compute: (I1, I2, I3) -> R
): Selector<T, R> {
    lateinit var lastR: R
    var lastArgs: List<Any?> = ARGS

    return object :
        Selector<T, R> {
        override fun invoke(state: T): R {
            val arg1 = selector1.invoke(state)
            val arg2 = selector2.invoke(state)
            val arg3 = selector3.invoke(state)
            val args = listOf(arg1, arg2, arg3)

            if (!areArgumentsShallowEqual(lastArgs, args)) {
                lastR = compute(arg1, arg2, arg3)
            }

            lastArgs = args

            return lastR
        }
    }
}

fun <T, I1, I2, I3, I4, R : Any> createSafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    compute: (I1, I2, I3, I4) -> R
): Selector<T, R> {
    lateinit var lastR: R
    var lastArgs: List<Any?> = ARGS

    return object :
        Selector<T, R> {
        override fun invoke(state: T): R {
            val arg1 = selector1.invoke(state)
            val arg2 = selector2.invoke(state)
            val arg3 = selector3.invoke(state)
            val arg4 = selector4.invoke(state)
            // This list of four results is what the next call compares against.
            val args = listOf(arg1, arg2, arg3, arg4)

            if (!areArgumentsShallowEqual(lastArgs, args)) {
                lastR = compute(arg1, arg2, arg3, arg4)
            }

            lastArgs = args

            return lastR
        }
    }
}

fun <T, I1, I2, I3, I4, I5, R : Any> createSafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    selector5: Selector<T, I5>,
    compute: (I1, I2, I3, I4, I5) -> R
): Selector<T, R> {
    lateinit var lastR: R
    var lastArgs: List<Any?> = ARGS

    return object :
        Selector<T, R> {
        override fun invoke(state: T): R {
            val arg1 = selector1.invoke(state)
            val arg2 = selector2.invoke(state)
            val arg3 = selector3.invoke(state)
            val arg4 = selector4.invoke(state)
            val arg5 = selector5.invoke(state)
            val args = listOf(arg1, arg2, arg3, arg4, arg5)

            // A change in any one of the five positions is enough to rerun compute with all five
            // values.
            if (!areArgumentsShallowEqual(lastArgs, args)) {
                lastR = compute(arg1, arg2, arg3, arg4, arg5)
            }

            lastArgs = args

            return lastR
        }
    }
}

fun <T, I1, I2, I3, I4, I5, I6, R : Any> createSafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    selector5: Selector<T, I5>,
    selector6: Selector<T, I6>,
    compute: (I1, I2, I3, I4, I5, I6) -> R
): Selector<T, R> {
    lateinit var lastR: R
    var lastArgs: List<Any?> = ARGS

    return object :
        Selector<T, R> {
        override fun invoke(state: T): R {
            val arg1 = selector1.invoke(state)
            val arg2 = selector2.invoke(state)
            val arg3 = selector3.invoke(state)
            val arg4 = selector4.invoke(state)
            val arg5 = selector5.invoke(state)
            val arg6 = selector6.invoke(state)
            val args = listOf(arg1, arg2, arg3, arg4, arg5, arg6)

            // Compute receives the results in selector order, matching the positions stored in
            // lastArgs.
            if (!areArgumentsShallowEqual(lastArgs, args)) {
                lastR = compute(arg1, arg2, arg3, arg4, arg5, arg6)
            }

            lastArgs = args

            return lastR
        }
    }
}

fun <T, I1, I2, I3, I4, I5, I6, I7, R : Any> createSafeSelector(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    selector5: Selector<T, I5>,
    selector6: Selector<T, I6>,
    selector7: Selector<T, I7>,
    compute: (I1, I2, I3, I4, I5, I6, I7) -> R
): Selector<T, R> {
    lateinit var lastR: R
    var lastArgs: List<Any?> = ARGS

    return object :
        Selector<T, R> {
        override fun invoke(state: T): R {
            val arg1 = selector1.invoke(state)
            val arg2 = selector2.invoke(state)
            val arg3 = selector3.invoke(state)
            val arg4 = selector4.invoke(state)
            val arg5 = selector5.invoke(state)
            val arg6 = selector6.invoke(state)
            val arg7 = selector7.invoke(state)
            val args = listOf(arg1, arg2, arg3, arg4, arg5, arg6, arg7)

            if (!areArgumentsShallowEqual(lastArgs, args)) {
                lastR = compute(arg1, arg2, arg3, arg4, arg5, arg6, arg7)
            }

            lastArgs = args

            // Returns the stored result whether it was just computed or kept from an earlier call
            // with equal inputs.
            return lastR
        }
    }
}
