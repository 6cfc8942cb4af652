/*
 * Menu product as Gson reads it, with the keys "is_active" and "product_type" mapped; productType
 * may be null.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class MenuProduct(
    val id: Long,
    val name: String,
    val price: Double = 0.0,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("product_type") val productType: String? = null
)
