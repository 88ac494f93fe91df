/*
 * Holds a base URL string and a list of strings, each defaulted.
 */
package com.daldevan.master.models.data

data class FaqConfig(
    val baseUrl: String = "https://docs.example/",
    val show: List<String> = emptyList()
)
