/*
 * Delivery user on an order, with a required id and an optional name.
 */
package com.norleto.company.data

data class OrderDeliveryUser(
    val id: Long,
    val name: String? = null
)
