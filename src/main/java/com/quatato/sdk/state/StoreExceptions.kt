/*
 * Thrown by createStore when dispatch, subscribe or unsubscribe comes while a reducer runs.
 */
package com.quatato.sdk.state

import com.quatato.sdk.QuatatoException

class IllegalReducerDispatchException : QuatatoException(StoreCode.REDUCER_DISPATCH)

class IllegalSubscribeError : QuatatoException(StoreCode.REDUCER_SUBSCRIBE)

class IllegalUnsubscribeError : QuatatoException(StoreCode.REDUCER_UNSUBSCRIBE)
