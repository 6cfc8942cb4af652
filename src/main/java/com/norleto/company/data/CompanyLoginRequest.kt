/*
 * Gson serializes this login body, and device_name defaults to android-company unless a caller
 * overrides it.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class CompanyLoginRequest(
    val email: String,
    val password: String,
    @SerializedName("device_name") val deviceName: String = "android-company"
)
