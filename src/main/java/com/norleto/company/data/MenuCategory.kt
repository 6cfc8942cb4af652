/*
 * Menu category as Gson reads it, holding its products, with the activity flag taken from the
 * "is_active" key.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class MenuCategory(
    val id: Long,
    val name: String,
    @SerializedName("is_active") val isActive: Boolean = true,
    val products: List<MenuProduct> = emptyList()
)
