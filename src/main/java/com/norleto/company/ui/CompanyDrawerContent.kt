/*
 * Renders the body of the navigation drawer for the admin area. It has a header with brand, role
 * heading, company name and role label, then a scrollable list of sections, then a logout button.
 * Tapping a section writes its id into the shared selected state and closes the drawer through the
 * given scope. Content is declared as a ColumnScope extension, so it can only be called from
 * inside a column.
 */
package com.norleto.company.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norleto.company.data.CompanyUser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every dependency the drawer needs, so Content takes no parameters. The selected state is
 * shared with the caller, which reads the same id.
 */
class CompanyDrawerContent(
    private val sections: List<AdminSection>,
    private val selected: MutableState<String>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val viewModel: CompanyViewModel,
    private val user: CompanyUser?
) {
    @Composable
    fun ColumnScope.Content() {
        Column(Modifier.width(300.dp).fillMaxSize()) {
            Column(Modifier.fillMaxWidth().padding(22.dp)) {
                Text("NORLETO", fontWeight = FontWeight.Black, letterSpacing = 1.sp, color = AdminOrange)
                // Only the exact role string "admin_master" shows ADMIN MASTER. A null user or any
                // other role shows EMPRESA.
                Text(if (user?.platformRole == "admin_master") "ADMIN MASTER" else "EMPRESA", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
                // Falls back to the platform-management text when the user or their company is
                // null.
                Text(user?.company?.name ?: "Gestão da plataforma", color = Color(0xFFA1A1AA), modifier = Modifier.padding(top = 5.dp))
                // roleLabel is called on a nullable user, so it must be an extension that accepts
                // a null receiver.
                Text(user.roleLabel(), color = Color(0xFFFDBA74), style = MaterialTheme.typography.labelMedium)
            }
            HorizontalDivider(color = Color.White.copy(alpha = .10f))
            // weight(1f) gives the list the height left over after the header, which keeps the
            // logout button pinned below it.
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Section ids serve as item keys, so they must be unique. LazyColumn rejects
                // duplicate keys.
                items(sections, key = { it.id }) { section ->
                    val active = selected.value == section.id
                    // An item is active when its id equals the stored one. For example, a stored
                    // "users" highlights only the section with id "users". The click stores the id
                    // first and then launches the suspending close, because close cannot run
                    // inside the click callback directly.
                    NavigationDrawerItem(
                        selected = active,
                        onClick = {
                            selected.value = section.id
                            scope.launch { drawerState.close() }
                        },
                        label = { Text(section.label, fontWeight = if (active) FontWeight.Black else FontWeight.Medium) },
                        icon = { Icon(section.icon, contentDescription = null) },
                        colors = NavigationDrawerItemDefaults.colors(
                            selectedContainerColor = Color(0xFFFFE9C7),
                            selectedTextColor = Color(0xFF402500),
                            selectedIconColor = AdminOrange
                        ),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            // Logout goes straight to the view model, and the drawer is not closed here.
            TextButton(
                onClick = viewModel::logout,
                modifier = Modifier.fillMaxWidth().padding(12.dp)
            ) {
                Text("Sair", color = Color.White)
            }
        }
    }
}
