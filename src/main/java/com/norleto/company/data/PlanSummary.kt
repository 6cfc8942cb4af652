/*
 * Plan summary with a price and a nullable value read from "billing_cycle"; the Kotlin default for
 * status is "active".
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class PlanSummary(
    val id: Long,
    val name: String,
    val price: Double = 0.0,
    @SerializedName("billing_cycle") val billingCycle: String? = null,
    val status: String = "active"
)
