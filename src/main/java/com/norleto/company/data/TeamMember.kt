/*
 * Holds one team member record read from JSON through Gson, with the role_label key mapped to
 * roleLabel.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class TeamMember(
    val id: Long,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val role: String,
    @SerializedName("role_label") val roleLabel: String? = null,
    val status: String = "active",
)
