/*
 * Company-side endpoints as suspend Retrofit calls, each returning a raw Response so callers check
 * status and body themselves. Paths are relative, and ApiClient's interceptor moves them under the
 * session's base URL.
 */
package com.norleto.company.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface CompanyApi {
    @POST("company/login")
    suspend fun login(@Body request: CompanyLoginRequest): Response<CompanyLoginResponse>

    @GET("company/me")
    suspend fun me(): Response<CompanyMeResponse>

    @GET("company/contexts")
    suspend fun contexts(): Response<ContextsResponse>

    @POST("company/logout")
    suspend fun logout(): Response<Unit>

    /**
     * The membership id fills the path segment, and the reply is read as an untyped map.
     */
    @POST("company/contexts/{membership}/activate")
    suspend fun activateContext(@Path("membership") membershipId: Long): Response<Map<String, Any>>

    @GET("company/dashboard")
    suspend fun dashboard(): Response<CompanyDashboardResponse>

    @GET("company/kitchen/orders")
    suspend fun kitchenOrders(): Response<KitchenOrdersResponse>

    @GET("company/deliveries")
    suspend fun deliveries(): Response<CompanyDeliveriesResponse>

    @GET("company/orders")
    suspend fun orders(): Response<CompanyOrdersResponse>

    /**
     * The order id goes into the path, and the new status is sent in the PATCH body.
     */
    @PATCH("company/orders/{order}/status")
    suspend fun updateOrderStatus(
        @Path("order") orderId: Long,
        @Body request: OrderStatusRequest,
    ): Response<Map<String, Any>>
}
