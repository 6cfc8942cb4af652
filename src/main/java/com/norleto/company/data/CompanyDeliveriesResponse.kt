/*
 * Gson wrapper for the deliveries endpoint, holding a list of CompanyOrder entries.
 */
package com.norleto.company.data

data class CompanyDeliveriesResponse(val orders: List<CompanyOrder> = emptyList())
