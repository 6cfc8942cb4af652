/*
 * Summarizes a customer by name, optional phone, order count and total spent, the last two read
 * from snake_case JSON keys.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class CustomerSummary(
    val id: Long,
    val name: String,
    val phone: String? = null,
    @SerializedName("orders_count") val ordersCount: Int = 0,
    @SerializedName("total_spent") val totalSpent: Double = 0.0
)
