/*
 * One order mapped from snake_case JSON keys; every field except id and status has a null, zero or
 * empty default.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class CompanyOrder(
    val id: Long,
    @SerializedName("order_number") val orderNumber: String? = null,
    val status: String,
    val total: Double = 0.0,
    val customer: OrderCustomer? = null,
    val items: List<CompanyOrderItem> = emptyList(),
    @SerializedName("payment_method") val paymentMethod: String? = null,
    @SerializedName("payment_status") val paymentStatus: String? = null,
    @SerializedName("delivery_fee") val deliveryFee: Double = 0.0,
    @SerializedName("delivery_address") val deliveryAddress: Map<String, Any>? = null,
    @SerializedName("delivery_user") val deliveryUser: OrderDeliveryUser? = null
)
