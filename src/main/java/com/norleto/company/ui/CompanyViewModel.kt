/*
 * Keeps the company app's screen state in one StateFlow, fed by the session store and the API
 * client. Login checks the input and commits the host through changeServer, then stores the token
 * and calls refresh. refresh loads the profile, dashboard and contexts in parallel, then
 * loadRoleModules fetches only the order lists the user's permissions allow. Status updates and
 * context switches call refresh when they succeed. Logout and a 401 on the profile both rebuild
 * the state through clearSession, while most other updates copy the current state so untouched
 * fields survive.
 */
package com.norleto.company.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.norleto.company.data.ApiClient
import com.norleto.company.data.CompanyLoginRequest
import com.norleto.company.data.CompanyOperation
import com.norleto.company.data.CompanyUser
import com.norleto.company.data.OrderStatusRequest
import com.norleto.company.data.ServerUrl
import com.norleto.company.data.SessionStore
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CompanyViewModel(application: Application) : AndroidViewModel(application) {
    private val session = SessionStore(application)
    private val api = ApiClient.create(application)
    /**
     * The session counts as present when the stored token is non-blank, and the host field starts
     * from the stored base URL.
     */
    private val _state = MutableStateFlow(
        CompanyUiState(
            hasSession = session.token.isNullOrBlank().not(),
            host = session.apiBaseUrl,
        )
    )
    val state: StateFlow<CompanyUiState> = _state
    init {
        // With a stored token, data loads as soon as the view model is built, without a new login.
        if (_state.value.hasSession) refresh()
    }

    fun login(email: String, password: String) {
        if (email.isBlank() || password.isBlank()) {
            _state.update { it.copy(error = "Informe e-mail e senha.") }
            return
        }
        // An invalid host sets an error and stops the login. A host that differs from the stored
        // one first clears the token and resets the state.
        if (!changeServer()) return
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            runCatching { api.login(CompanyLoginRequest(email.trim(), password)) }
                .onSuccess { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        // The token is stored before refresh is launched.
                        session.token = body.accessToken
                        _state.update { it.copy(loading = false, hasSession = true, user = body.user) }
                        refresh()
                    } else _state.update { it.copy(loading = false, error = "Credenciais invalidas ou empresa sem acesso.") }
                }
                .onFailure { _state.update { it.copy(loading = false, error = "Não foi possível conectar ao host configurado.") } }
        }
    }

    fun updateHost(host: String) { _state.update { it.copy(host = host, error = null) } }

    /**
     * The default argument reads the host currently in the state at the time of the call.
     */
    fun changeServer(host: String = _state.value.host): Boolean {
        val normalized = ServerUrl.normalize(host)
        if (normalized == null) {
            _state.update { it.copy(error = "Informe um host válido, como https://host.example") }
            return false
        }
        val changed = normalized != session.apiBaseUrl
        session.apiBaseUrl = normalized
        if (changed) session.token = null
        _state.update {
            if (changed) CompanyUiState(host = normalized)
            else it.copy(host = normalized, error = null)
        }
        return true
    }

    fun refresh() {
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            // The three requests run concurrently. If any of them throws, coroutineScope cancels
            // the others and the whole result goes to onFailure.
            runCatching { coroutineScope {
                val me = async { api.me() }
                val dashboard = async { api.dashboard() }
                val contexts = async { api.contexts() }
                Triple(me.await(), dashboard.await(), contexts.await())
            } }.onSuccess { (me, dashboard, contexts) ->
                // An unauthorized profile request means the stored token is no longer valid
                if (me.code() == 401) return@onSuccess clearSession()
                // If the profile body is missing for any other reason, the previously known user
                // is kept.
                val user = me.body()?.user ?: _state.value.user
                _state.update { it.copy(user = user, metrics = dashboard.body()?.dashboard?.metrics.orEmpty(), dashboard = dashboard.body()?.dashboard, operation = dashboard.body()?.operation ?: CompanyOperation(), contexts = contexts.body()?.data.orEmpty(), loading = false) }
                // loading is already false here, so the role lists can arrive after the spinner
                // has ended.
                loadRoleModules(user)
            }.onFailure { _state.update { it.copy(loading = false, error = "Falha ao carregar a empresa. Confira o host do servidor.") } }
        }
    }

    private fun loadRoleModules(user: CompanyUser?) {
        if (user == null) return
        viewModelScope.launch {
            runCatching {
                // These calls run one after another. A throw in any of them discards all three
                // lists, keeps the old ones and shows the exception message.
                Triple(
                    if (user.permissions["orders"] == true) api.orders().body()?.orders?.data.orEmpty() else emptyList(),
                    if (user.permissions["kitchen"] == true) api.kitchenOrders().body()?.orders?.data.orEmpty() else emptyList(),
                    if (user.permissions["deliveries"] == true) api.deliveries().body()?.orders.orEmpty() else emptyList(),
                )
            }.onSuccess { (orders, kitchen, deliveries) -> _state.update { it.copy(orders = orders, kitchenOrders = kitchen, deliveries = deliveries) } }
            .onFailure { error -> _state.update { it.copy(error = error.message ?: "Falha ao carregar os modulos permitidos.") } }
        }
    }

    fun updateOrderStatus(orderId: Long, status: String, deliveryCode: String? = null) {
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null, message = null) }
            runCatching { api.updateOrderStatus(orderId, OrderStatusRequest(status, deliveryCode)) }
                .onSuccess { response ->
                    if (response.isSuccessful) { _state.update { it.copy(message = "Operação atualizada com sucesso.") }; refresh() }
                    else _state.update { it.copy(loading = false, error = "Não foi possível atualizar esta operação (${response.code()}).") }
                }
                .onFailure { _state.update { it.copy(loading = false, error = "Falha ao atualizar a operação.") } }
        }
    }

    fun activateContext(membershipId: Long) {
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            runCatching { api.activateContext(membershipId) }
                .onSuccess { response ->
                    if (response.isSuccessful) { _state.update { it.copy(message = "Empresa alterada.") }; refresh() }
                    else _state.update { it.copy(loading = false, error = "Não foi possível alterar a empresa.") }
                }
                .onFailure { _state.update { it.copy(loading = false, error = "Falha ao alterar o vínculo.") } }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The server's answer is ignored, so the local session is cleared even when the
            // request fails.
            runCatching { api.logout() }
            clearSession()
        }
    }

    private fun clearSession() {
        session.token = null
        // The state is replaced outright rather than copied, so only the stored host carries over.
        _state.value = CompanyUiState(host = session.apiBaseUrl)
    }
}
