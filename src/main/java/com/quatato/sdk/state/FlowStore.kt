package com.quatato.sdk.state

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A state machine that provides state with coroutine [sharedFlow] and [stateFlow].
 *
 * @see [Flow](https://kotlinlang.org/api/kotlinx.coroutines/kotlinx-coroutines-core/kotlinx.coroutines.flow/-flow/)
 *
 * @param S The type of state.
 */
public interface FlowStore<S>: Store<S> {
    /**
     * A hot flow derived from [Store.subscribe].
     *
     * A [SharedFlow](https://kotlinlang.org/api/kotlinx.coroutines/kotlinx-coroutines-core/kotlinx.coroutines.flow/-shared-flow/)
     * is used for this flow.
     *
     * Emits first on [SharedFlow.collect] so that the flow will contain the current state so that it can be
     * synchronously read on [SharedFlow.collect].
     *
     * @see [SharedFlow](https://kotlinlang.org/api/kotlinx.coroutines/kotlinx-coroutines-core/kotlinx.coroutines.flow/-shared-flow/)
     */
    public val sharedFlow: SharedFlow<S>

    /**
     * A hot flow derived from [Store.subscribe].
     *
     * A [StateFlow](https://kotlinlang.org/api/kotlinx.coroutines/kotlinx-coroutines-core/kotlinx.coroutines.flow/-state-flow/)
     * is used for this flow.
     *
     * The flow will contain the current state so that it can be synchronously read on
     * [StateFlow.collect].
     *
     * @see [StateFlow](https://kotlinlang.org/api/kotlinx.coroutines/kotlinx-coroutines-core/kotlinx.coroutines.flow/-state-flow/)
     */
    public val stateFlow: StateFlow<S>
}
