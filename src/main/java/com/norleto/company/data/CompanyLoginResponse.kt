/*
 * Login reply that maps the JSON access_token key and the returned user.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class CompanyLoginResponse(
    @SerializedName("access_token") val accessToken: String,
    val user: CompanyUser
)
