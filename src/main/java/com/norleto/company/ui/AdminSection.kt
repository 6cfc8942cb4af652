package com.norleto.company.ui

private data class AdminSection(val id: String, val label: String, val symbol: String, val permission: String)
