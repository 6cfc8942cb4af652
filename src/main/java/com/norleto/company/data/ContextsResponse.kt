/*
 * Pairs a list of company contexts with the current membership id, if any.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class ContextsResponse(
    @SerializedName("current_membership_id") val currentMembershipId: Long? = null,
    val data: List<CompanyContext> = emptyList()
)
