/*
 * Dashboard reply pairing the dashboard with an operation, defaulting to CompanyOperation().
 */
package com.norleto.company.data

data class CompanyDashboardResponse(
    val dashboard: CompanyDashboard,
    val operation: CompanyOperation = CompanyOperation()
)
