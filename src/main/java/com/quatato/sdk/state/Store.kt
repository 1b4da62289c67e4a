/*
 * Declares the store contract: a readable state, dispatch inherited from StoreDispatcher,
 * subscription with a removal handle, and reducer replacement. Subscriber and Subscription are fun
 * interfaces, so Kotlin lambdas can implement them, as createStore does for both. Subscribers
 * receive the resulting state after each dispatch and keep receiving it until their Subscription
 * is invoked.
 */
package com.quatato.sdk.state

/**
 * A state machine that updates state when actions are dispatched, then notifies [Subscriber]s.
 *
 * @param S The type of state.
 */
public interface Store<S>: StoreDispatcher {
    /**
     * Object that wraps a [Subscriber] event with a method that will unsubscribe on call to [invoke].
     *
     * @see Subscriber
     */
    public fun interface Subscription {
        /**
         * In the store from createStore, this call is rejected while a reducer runs. Otherwise it
         * removes one entry for the subscriber, so a subscriber added twice needs two calls.
         */
        operator fun invoke()
    }

    /**
     * A function that receives updates from a [Store] when an action is dispatched.
     *
     * @param S The type of state.
     */
    public fun interface Subscriber<S> {
        /**
         * A function that receives updates from a [Store] when an action is dispatched.
         *
         * @param newState The new state after the most recent action dispatched.
         */
        operator fun invoke(newState: S)
    }

    /**
     * Used for synchronously reading state from a [Store].
     *
     * Returns the current state from a [Store].
     */
    public val state: S

    /**
     * Add a [Subscriber] whose function will receive a call after an action is dispatched.
     * Returns a [Subscription] where [Subscription.invoke] removes the added [Subscriber] from the [Store].
     *
     * @param subscriber A [Subscriber] whose function will receive a call after an action has dispatched.
     *
     * @return A [Subscription] where invoke() removes the added [Subscriber] from the [Store].
     */
    fun subscribe(subscriber: Subscriber<S>): Subscription

    /**
     * Replaces the [Reducer] used by the [Store].
     *
     * - Replaces the [Store]'s [Reducer] functionality with [nextReducer].
     * - Dispatches a [StoreAction.ReplaceReducer] action to update the [Store]'s state using the replaced [Reducer].
     *
     * @param nextReducer The replacement [Reducer] to be used by the [Store].
     */
    fun replaceReducer(nextReducer: Reducer<S>): Unit
}
