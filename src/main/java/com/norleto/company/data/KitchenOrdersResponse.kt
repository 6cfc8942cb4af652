/*
 * Wraps one PaginatedOrders value, which is built with its no-argument constructor when not
 * passed.
 */
package com.norleto.company.data

data class KitchenOrdersResponse(
    val orders: PaginatedOrders = PaginatedOrders()
)
