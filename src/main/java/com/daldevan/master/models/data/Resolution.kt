/*
 * Groups a named display size: width, height and a dpi value.
 */
package com.daldevan.master.models.data

data class Resolution(
    val name: String,
    val width: Int,
    val height: Int,
    val dpi: Int
)
