/*
 * Describes entries of an admin menu and picks a Material icon for each one. A section carries an
 * id, a label, a symbol key and a permission string. The icon extension resolves the symbol on
 * every access, so an unknown key shows the info icon instead of failing.
 */
package com.norleto.company.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

data class AdminSection(val id: String, val label: String, val symbol: String, val permission: String)

/**
 * The match is exact and case-sensitive: "cart" gives ShoppingCart, but "Cart" or "calendar" falls
 * through to Info.
 */
val AdminSection.icon: ImageVector
    get() = when (symbol) {
        "home" -> Icons.Filled.Home
        "list" -> Icons.AutoMirrored.Filled.List
        "build" -> Icons.Filled.Build
        "place" -> Icons.Filled.Place
        "cart" -> Icons.Filled.ShoppingCart
        "person" -> Icons.Filled.Person
        "face" -> Icons.Filled.Face
        "star" -> Icons.Filled.Star
        "settings" -> Icons.Filled.Settings
        "account" -> Icons.Filled.AccountBox
        "date" -> Icons.Filled.DateRange
        else -> Icons.Filled.Info
    }
