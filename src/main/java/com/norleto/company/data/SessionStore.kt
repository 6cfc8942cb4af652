/*
 * Keeps the access token and the API base URL in private shared preferences, so both survive
 * restarts.
 */
package com.norleto.company.data

import android.content.Context
import androidx.core.content.edit

class SessionStore(context: Context) {
    private val preferences = context.getSharedPreferences("company_session", Context.MODE_PRIVATE)

    var token: String?
        get() = preferences.getString("access_token", null)
        set(value) = preferences.edit {
            // A null or blank token removes the key instead of storing an empty value.
            if (value.isNullOrBlank()) remove("access_token") else putString("access_token", value)
        }

    /**
     * The setter stores the value as given, and the getter normalizes it on each read, falling
     * back to the default when parsing fails.
     */
    var apiBaseUrl: String
        get() = preferences.getString("api_base_url", "https://server.example/api/v1/")
            ?.let(ServerUrl::normalize)
            ?: "https://server.example/api/v1/"
        set(value) = preferences.edit { putString("api_base_url", value) }
}
