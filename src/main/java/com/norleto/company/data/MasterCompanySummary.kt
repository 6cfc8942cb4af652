/*
 * Summarizes a company by name, trade name, city and state, with a status that is "active" when
 * the constructor is not given one.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class MasterCompanySummary(
    val id: Long,
    val name: String,
    @SerializedName("trade_name") val tradeName: String? = null,
    val city: String? = null,
    val state: String? = null,
    val status: String = "active"
)
