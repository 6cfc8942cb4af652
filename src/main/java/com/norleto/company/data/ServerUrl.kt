/*
 * Turns a server address typed by a user into an API base URL that always ends in /api/v1/, or
 * returns null when the address is blank or cannot be parsed.
 */
package com.norleto.company.data

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object ServerUrl {
    fun normalize(input: String): String? {
        val trimmed = input.trim()
        if (trimmed.isBlank()) return null

        val candidate = if ("://" in trimmed) {
            trimmed
        } else {
            // Local and private network hosts are reached over plain http
            val scheme = if (
                trimmed.lowercase().startsWith("localhost")
                || trimmed.lowercase().startsWith("127.")
                || trimmed.lowercase().startsWith("10.")
                || trimmed.lowercase().startsWith("192.168.")
                || Regex("^172\\.(1[6-9]|2[0-9]|3[01])\\.").containsMatchIn(trimmed.lowercase())
            ) "http" else "https"
            "$scheme://$trimmed"
        }

        // Schemes other than http and https are rejected.
        val parsed = candidate.toHttpUrlOrNull() ?: return null
        if (parsed.scheme !in setOf("http", "https")) return null

        val path = parsed.encodedPath.trimEnd('/')
        val apiPath = when {
            path.endsWith("/api/v1") -> path
            path.endsWith("/api") -> "$path/v1"
            path.isBlank() || path == "/" -> "/api/v1"
            else -> "$path/api/v1"
        }
        // The query and fragment are dropped.
        return parsed.newBuilder()
            .encodedPath("$apiPath/")
            .query(null)
            .fragment(null)
            .build()
            .toString()
    }
}
