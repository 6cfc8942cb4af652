/*
 * Print agent summary with a required status; lastSeenAt is read from "last_seen_at" and may be
 * null.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class PrintAgentSummary(
    val id: Long,
    val name: String,
    val status: String,
    @SerializedName("last_seen_at") val lastSeenAt: String? = null
)
