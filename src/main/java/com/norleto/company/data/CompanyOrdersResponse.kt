/*
 * Holds the paged orders under an orders key, defaulting to PaginatedOrders().
 */
package com.norleto.company.data

data class CompanyOrdersResponse(
    val orders: PaginatedOrders = PaginatedOrders()
)
