/*
 * Holds an immutable snapshot of what the company screens show: the session flag, host, user,
 * dashboard data and three order lists, plus loading, error and message fields. Every field has a
 * default, so a new CompanyUiState() is an empty signed-out state.
 */
package com.norleto.company.ui

import com.norleto.company.data.CompanyContext
import com.norleto.company.data.CompanyDashboard
import com.norleto.company.data.CompanyOperation
import com.norleto.company.data.CompanyOrder
import com.norleto.company.data.CompanyUser
import com.norleto.company.data.DashboardMetric

/**
 * The loading, error and message fields are independent, so nothing here keeps them from being set
 * at the same time.
 */
data class CompanyUiState(
    val hasSession: Boolean = false,
    val host: String = "",
    val user: CompanyUser? = null,
    val metrics: List<DashboardMetric> = emptyList(),
    val dashboard: CompanyDashboard? = null,
    val operation: CompanyOperation = CompanyOperation(),
    val contexts: List<CompanyContext> = emptyList(),
    val orders: List<CompanyOrder> = emptyList(),
    val kitchenOrders: List<CompanyOrder> = emptyList(),
    val deliveries: List<CompanyOrder> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)
