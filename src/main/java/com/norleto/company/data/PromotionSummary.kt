/*
 * Promotion summary with a required id and name; status and type may be null.
 */
package com.norleto.company.data

data class PromotionSummary(
    val id: Long,
    val name: String,
    val status: String? = null,
    val type: String? = null
)
