/*
 * Segment defaults to food, and labels default to an empty map when not supplied.
 */
package com.norleto.company.data

data class CompanyOperation(
    val segment: String = "food",
    val labels: Map<String, String> = emptyMap()
)
