/*
 * Customer attached to an order; its id, name and phone may each be null.
 */
package com.norleto.company.data

data class OrderCustomer(
    val id: Long? = null,
    val name: String? = null,
    val phone: String? = null
)
