/*
 * Wraps the single user object returned under a top-level user key.
 */
package com.norleto.company.data

data class CompanyMeResponse(val user: CompanyUser)
