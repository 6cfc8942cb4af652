/*
 * One page of orders, read from the keys "data" and "current_page"; the Kotlin defaults are no
 * orders and page 1.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class PaginatedOrders(
    val data: List<CompanyOrder> = emptyList(),
    @SerializedName("current_page") val currentPage: Int = 1
)
