/*
 * Holds an error code, its message and the throwable that caused it, if any.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response

data class ErrorBean(
        var errorCode: String,
        var errorMsg: String,
        var throwable: Throwable?
)
