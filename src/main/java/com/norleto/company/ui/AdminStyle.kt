package com.norleto.company.ui

import androidx.compose.ui.graphics.Color
import com.norleto.company.data.CompanyUser

val AdminOrange = Color(0xFFF97316)

/**
 * Portuguese label of the user's role; the platform role admin_master comes first, and a missing
 * user gets an empty label.
 */
fun CompanyUser?.roleLabel(): String = when {
    this == null -> ""
    platformRole == "admin_master" -> "Administrador master"
    else -> when (role) {
        "owner" -> "Proprietário"
        "manager" -> "Gerente"
        "kitchen" -> "Cozinha"
        "delivery" -> "Entregador"
        else -> role.orEmpty()
    }
}
