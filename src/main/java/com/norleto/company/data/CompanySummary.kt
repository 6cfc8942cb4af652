/*
 * Minimal company record of id, name and status, all three required.
 */
package com.norleto.company.data

data class CompanySummary(val id: Long, val name: String, val status: String)
