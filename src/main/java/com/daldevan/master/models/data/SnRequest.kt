/*
 * Carries a single sn string as a request body, nothing else.
 */
package com.daldevan.master.models.data

data class SnRequest(val sn: String)
