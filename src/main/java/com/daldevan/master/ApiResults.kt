/*
 * Reads a backend call's kotlin.Result from Java, where it arrives boxed (from a LiveData): whether
 * it succeeded, its value, its error.
 */
package com.daldevan.master

object ApiResults {
    @JvmStatic
    fun isSuccess(result: Any?): Boolean = (result as Result<*>).isSuccess

    @JvmStatic
    fun value(result: Any?): Any? = (result as Result<*>).getOrNull()

    @JvmStatic
    fun error(result: Any?): Throwable? = (result as Result<*>).exceptionOrNull()
}
