/*
 * Gson model of one company membership, mapping snake_case JSON keys onto camelCase properties.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class CompanyContext(
    @SerializedName("membership_id") val membershipId: Long,
    val role: String,
    @SerializedName("role_label") val roleLabel: String,
    val status: String,
    val company: CompanySummary
)
