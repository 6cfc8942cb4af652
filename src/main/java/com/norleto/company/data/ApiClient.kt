/*
 * Builds the CompanyApi client, where every call's final URL and auth are decided per request from
 * SessionStore. Retrofit first resolves each endpoint against a fixed base. The interceptor then
 * moves the path onto the stored base URL, keeps the query and adds the Accept and bearer headers.
 */
package com.norleto.company.data

import android.content.Context
import com.norleto.company.BuildConfig
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    fun create(context: Context): CompanyApi {
        val store = SessionStore(context)
        val logging = HttpLoggingInterceptor().apply {
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
        }
        // Redirects each request to the base URL stored in the session and adds the auth headers.
        val interceptor = Interceptor { chain ->
            val original = chain.request()
            val configuredBaseUrl = store.apiBaseUrl.toHttpUrlOrNull()
            // Example: /api/v1/company/me becomes company/me, which resolves under the stored
            // base. The stored base needs a trailing slash, or its last segment is replaced.
            val relativePath = original.url.encodedPath.removePrefix("/api/v1/")
            val targetUrl = configuredBaseUrl
                ?.resolve(relativePath)
                ?.newBuilder()
                ?.encodedQuery(original.url.encodedQuery)
                ?.build()
            val request = original.newBuilder().apply {
                // If the stored base URL fails to parse, the request keeps its original URL.
                if (targetUrl != null) url(targetUrl)
                addHeader("Accept", "application/json")
                store.token?.takeIf { it.isNotBlank() }?.let { addHeader("Authorization", "Bearer $it") }
            }.build()
            chain.proceed(request)
        }
        // The interceptor is added before logging, so the log shows the rewritten URL and headers.
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(logging)
            .build()
        return Retrofit.Builder()
            .baseUrl("https://placeholder.example/api/v1/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CompanyApi::class.java)
    }
}
