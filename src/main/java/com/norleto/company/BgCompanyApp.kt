/*
 * Compose UI of the company app: a login form until the ViewModel's state has a session, then a
 * drawer screen whose body is a column of cards built from that same state. State comes in only
 * through viewModel.state, collected as Compose state, and goes out only through ViewModel calls
 * (updateHost, login, refresh, activateContext, updateOrderStatus), so every change reaches the
 * screen as a new state. The open section is a local string id shared with the drawer; rows()
 * turns that id and the state into ListRow cards, and order() adds a status button to kitchen and
 * delivery cards.
 */
package com.norleto.company

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.norleto.company.data.CompanyOrder
import com.norleto.company.data.MenuProduct
import com.norleto.company.ui.AdminOrange
import com.norleto.company.ui.AdminSection
import com.norleto.company.ui.CompanyDrawerContent
import com.norleto.company.ui.CompanyUiState
import com.norleto.company.ui.CompanyViewModel

import kotlinx.coroutines.launch

/**
 * Drawer sections in drawer order. The code here reads only id, label and permission: the id is
 * what selected holds and rows() switches on, and the permission is the key looked up in the
 * user's permission map.
 */
private val sections = listOf(
    AdminSection("dashboard", "Painel", "home", "dashboard"),
    AdminSection("orders", "Pedidos", "list", "orders"),
    AdminSection("kitchen", "Cozinha", "build", "kitchen"),
    AdminSection("deliveries", "Entregas", "place", "deliveries"),
    AdminSection("menu", "Cardápio", "cart", "menu"),
    AdminSection("customers", "Clientes", "person", "customers"),
    AdminSection("team", "Equipe", "face", "team"),
    AdminSection("promotions", "Promoções", "star", "promotions"),
    AdminSection("print_agents", "Impressoras", "settings", "print_agents"),
    AdminSection("companies", "Empresas", "account", "companies"),
    AdminSection("plans", "Planos", "date", "plans"),
)

/**
 * Portuguese label of each order status; order() shows the raw status for one not listed here, and
 * every value of nextStatus is a key, so a button text never reads null.
 */
private val statusLabels = mapOf(
    "pending" to "Pendente", "preparing" to "Em preparo", "ready" to "Pronto",
    "out_for_delivery" to "Saiu para entrega", "delivered" to "Entregue", "cancelled" to "Cancelado",
)

// Each status leads to the next one of this flow; cancelled and delivered lead nowhere.
private val nextStatus = listOf("pending", "preparing", "ready", "out_for_delivery", "delivered").zipWithNext().toMap()

/** One card of a screen: a bold title, its non-blank lines and an optional action below them. */
private class ListRow(val title: String, vararg lines: Any?, val action: (@Composable () -> Unit)? = null) {
    // Nulls and blank texts are dropped and other values go through toString, e.g. lines ("Ana",
    // null, " ", 3) become ["Ana", "3"].
    val lines = lines.mapNotNull { it?.toString()?.takeIf(String::isNotBlank) }
}

@Composable
fun BgCompanyApp(viewModel: CompanyViewModel = viewModel()) {
    // collectAsState turns the StateFlow into Compose state, so each new value recomposes this
    // tree and picks the screen again; losing the session brings the login form back.
    val state by viewModel.state.collectAsState()
    MaterialTheme(colorScheme = lightColorScheme(primary = AdminOrange)) {
        if (state.hasSession) CompanyScreen(state, viewModel) else LoginScreen(state, viewModel)
    }
}

@Composable
private fun LoginScreen(state: CompanyUiState, viewModel: CompanyViewModel) {
    // Email and password live only in this composable and are lost when it leaves composition,
    // while the host lives in the ViewModel state and is written through updateHost.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("NORLETO", fontWeight = FontWeight.Black, letterSpacing = 1.sp, color = AdminOrange)
        Text("Acesso da empresa", fontSize = 22.sp, fontWeight = FontWeight.Black)
        OutlinedTextField(state.host, viewModel::updateHost, Modifier.fillMaxWidth(), label = { Text("Host do servidor") }, singleLine = true)
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("E-mail") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Senha") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        // Disabled while a request is loading, so a second login can't start before the first one
        // ends.
        Button({ viewModel.login(email, password) }, Modifier.fillMaxWidth(), enabled = !state.loading) { Text("Entrar") }
        Status(state)
    }
}

@Composable
private fun Status(state: CompanyUiState) = Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
    if (state.loading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = AdminOrange)
    state.message?.let { Text(it, color = Color(0xFF15803D)) }
    state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CompanyScreen(state: CompanyUiState, viewModel: CompanyViewModel) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Starts on the dashboard; the drawer content gets it with the scope and drawer state, and the
    // title and rows() read it. Remembered without a key, it resets only when this screen leaves
    // composition, e.g. after signing out and back in.
    val selected = remember { mutableStateOf("dashboard") }
    // A section stays only if the user's permission map holds true for its key; a null user, a
    // missing key or false drop it. Its label is then replaced by the operation's label for the
    // same id, e.g. labels {kitchen=X} show the kitchen entry as X.
    val allowed = sections
        .filter { state.user?.permissions?.get(it.permission) == true }
        .map { it.copy(label = state.operation.labels[it.id] ?: it.label) }
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = Color(0xFF18181B)) {
                with(CompanyDrawerContent(allowed, selected, scope, drawerState, viewModel, state.user)) { Content() }
            }
        },
        drawerState = drawerState
    ) {
        // The title is the selected section's label among the allowed ones, empty when the
        // selected id is not allowed; the menu button launches a coroutine because
        // drawerState.open() suspends.
        Scaffold(topBar = {
            TopAppBar(
                title = { Text(allowed.find { it.id == selected.value }?.label.orEmpty(), fontWeight = FontWeight.Black) },
                navigationIcon = { IconButton({ scope.launch { drawerState.open() } }) { Icon(Icons.Filled.Menu, "Menu") } },
                actions = { IconButton(viewModel::refresh) { Icon(Icons.Filled.Refresh, "Atualizar") } }
            )
        }) { padding ->
            Column(
                Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Status(state)
                // Cards are rebuilt from the state on every recomposition and all composed at once
                // inside the scrolling column; a card's action sits under its lines.
                rows(selected.value, state, viewModel).forEach { row ->
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(row.title, fontWeight = FontWeight.Black)
                            row.lines.forEach { Text(it) }
                            row.action?.invoke()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Digits and decimal separator follow String.format's default locale, e.g. 30.0 gives "R$ 30.00"
 * where that locale uses a point.
 */
private fun money(value: Double) = "R$ %.2f".format(value)

private fun rows(section: String, state: CompanyUiState, viewModel: CompanyViewModel): List<ListRow> {
    // Order lists return before the dashboard check, so they show even without a dashboard; the
    // orders section passes no ViewModel and so gets no buttons, and only deliveries show the
    // address and courier lines.
    when (section) {
        "orders" -> return state.orders.map { order(it, null) }
        "kitchen" -> return state.kitchenOrders.map { order(it, viewModel) }
        "deliveries" -> return state.deliveries.map { order(it, viewModel, delivery = true) }
    }
    // Every other section needs the dashboard and shows nothing while it is null.
    val dashboard = state.dashboard ?: return emptyList()
    // Dashboard: a card of the title plus one "label: value" line per metric, the company card
    // when there is one, then one card per context; the context whose company id matches the
    // user's company gets no switch button.
    return when (section) {
        "dashboard" -> listOfNotNull(
            ListRow(dashboard.title, *state.metrics.map { "${it.label}: ${it.value}" }.toTypedArray()),
            dashboard.company?.run {
                // this.state is the company's field; a bare state would be the CompanyUiState
                // parameter, since locals win over the run receiver's members. City and state join
                // as e.g. "Recife / PE"; with both null the line is empty and ListRow drops it.
                ListRow(name, tradeName, phone, email, listOfNotNull(city, this.state).joinToString(" / "), plan?.let { "Plano $it" }, status, publicCatalogUrl)
            },
        ) + state.contexts.map { context ->
            ListRow(context.company.name, context.roleLabel, context.status,
                action = if (context.company.id == state.user?.company?.id) null else {
                    { Button({ viewModel.activateContext(context.membershipId) }) { Text("Alternar para esta empresa") } }
                })
        }
        "menu" -> dashboard.menu.flatMap { category ->
            listOf(ListRow(category.name, if (category.isActive) "Categoria ativa" else "Categoria inativa")) + category.products.map(::product)
        } + dashboard.productsWithoutCategory.map(::product)
        "customers" -> dashboard.customers.map { ListRow(it.name, it.phone, "${it.ordersCount} pedidos", money(it.totalSpent)) }
        "team" -> dashboard.team.map { ListRow(it.name, it.roleLabel ?: it.role, it.email, it.phone, it.status) }
        "promotions" -> dashboard.promotions.map { ListRow(it.name, it.type, it.status) }
        "print_agents" -> dashboard.printAgents.map { ListRow(it.name, it.status, it.lastSeenAt?.let { seen -> "Visto em $seen" }) }
        "companies" -> dashboard.companies.map { ListRow(it.name, it.tradeName, listOfNotNull(it.city, it.state).joinToString(" / "), it.status) }
        "plans" -> dashboard.plans.map { ListRow(it.name, money(it.price), it.billingCycle, it.status) }
        else -> emptyList()
    }
}

/**
 * Shared by categorized and uncategorized products; the menu puts each category's header card
 * before its products and the uncategorized ones last.
 */
private fun product(product: MenuProduct) =
    ListRow(product.name, money(product.price), product.productType, if (product.isActive) "Ativo" else "Inativo")

/** An order's card; with a ViewModel it gets the action that moves it to its next status. */
private fun order(order: CompanyOrder, viewModel: CompanyViewModel?, delivery: Boolean = false) = ListRow(
    "Pedido #${order.orderNumber ?: order.id} · ${statusLabels[order.status] ?: order.status}",
    order.customer?.name,
    *order.items.map { item -> "${item.quantity} × ${item.name}" + item.notes?.let { " ($it)" }.orEmpty() }.toTypedArray(),
    "Total ${money(order.total)}",
    listOfNotNull(order.paymentMethod, order.paymentStatus).joinToString(" · "),
    order.deliveryAddress?.takeIf { delivery }?.values?.joinToString(", "),
    order.deliveryUser?.name?.takeIf { delivery }?.let { "Entregador: $it" },
    action = viewModel?.let { model ->
        nextStatus[order.status]?.let { next ->
            {
                // remember is allowed here because ListRow.action has a composable type; keyed on
                // order.id, a typed code stays with its order and restarts when another order
                // takes this card's place.
                var code by remember(order.id) { mutableStateOf("") }
                // The field appears only when the next step is delivered, that is, for an order
                // out for delivery.
                if (next == "delivered") {
                    OutlinedTextField(code, { code = it }, Modifier.fillMaxWidth(), label = { Text("Código de entrega") }, singleLine = true)
                }
                // A blank code is sent as null, which every step but delivery does, since only
                // delivery shows the field; e.g. a pending order sends (id, "preparing", null)
                // under "Marcar como Em preparo".
                Button({ model.updateOrderStatus(order.id, next, code.ifBlank { null }) }) { Text("Marcar como ${statusLabels[next]}") }
            }
        }
    },
)
