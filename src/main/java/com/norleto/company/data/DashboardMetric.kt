/*
 * Holds one dashboard figure: a label, an untyped value and an optional tone.
 */
package com.norleto.company.data

data class DashboardMetric(
    val label: String,
    val value: Any? = null,
    val tone: String? = null
)
