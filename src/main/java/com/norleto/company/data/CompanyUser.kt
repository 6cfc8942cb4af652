/*
 * Holds a user's identity, role, platform role read from the JSON key platform_role, company
 * summary and a map of permission flags.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class CompanyUser(
    val id: Long,
    val name: String,
    val email: String,
    val role: String? = null,
    @SerializedName("platform_role") val platformRole: String? = null,
    val company: CompanySummary? = null,
    val permissions: Map<String, Boolean> = emptyMap()
)
