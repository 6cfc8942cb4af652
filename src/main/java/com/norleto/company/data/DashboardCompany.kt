/*
 * Describes a company for a dashboard, with trade name, public catalog URL, contact details,
 * location, status and plan.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

/**
 * The status is "active" when the constructor is not given one.
 */
data class DashboardCompany(
    val id: Long,
    val name: String,
    @SerializedName("trade_name") val tradeName: String? = null,
    @SerializedName("public_catalog_url") val publicCatalogUrl: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val city: String? = null,
    val state: String? = null,
    val status: String = "active",
    val plan: String? = null
)
