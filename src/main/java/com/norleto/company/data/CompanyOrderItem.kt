/*
 * One order line; quantity defaults to 1 and notes may be null.
 */
package com.norleto.company.data

data class CompanyOrderItem(
    val name: String,
    val quantity: Int = 1,
    val notes: String? = null
)
