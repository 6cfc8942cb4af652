/*
 * Gson model of the dashboard payload. Only scope and title lack Kotlin defaults, and every
 * section list defaults to empty when built in code.
 */
package com.norleto.company.data

import com.google.gson.annotations.SerializedName

data class CompanyDashboard(
    val scope: String,
    val title: String,
    val metrics: List<DashboardMetric> = emptyList(),
    val company: DashboardCompany? = null,
    val companies: List<MasterCompanySummary> = emptyList(),
    val plans: List<PlanSummary> = emptyList(),
    val menu: List<MenuCategory> = emptyList(),
    @SerializedName("products_without_category") val productsWithoutCategory: List<MenuProduct> = emptyList(),
    val customers: List<CustomerSummary> = emptyList(),
    val team: List<TeamMember> = emptyList(),
    val promotions: List<PromotionSummary> = emptyList(),
    @SerializedName("print_agents") val printAgents: List<PrintAgentSummary> = emptyList()
)
