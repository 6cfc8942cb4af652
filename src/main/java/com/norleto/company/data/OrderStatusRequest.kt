/*
 * Body for an order status change; deliveryCode goes out under "delivery_code" and may be null.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class OrderStatusRequest(
    val status: String,
    @SerializedName("delivery_code") val deliveryCode: String? = null
)
