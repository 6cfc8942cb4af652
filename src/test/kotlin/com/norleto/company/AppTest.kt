/*
 * Runs the app's flows in Robolectric through the Compose test rule, against a CompanyApiStub HTTP
 * server that each test instance starts on a free port and stops afterwards. Tests type into the
 * login form via signIn, move between sections with open, and wait for texts instead of asserting
 * at once, because the screen changes only after the ViewModel's requests return. The factory
 * reset rule runs before the activity rule, so the launched activity builds a fresh ViewModel.
 */
package com.norleto.company

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.test.core.app.ActivityScenario
import com.norleto.company.stub.CompanyApiStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each job run from MainActivity as its users run it, against the stand-in server in stubs/. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppTest {
    // AndroidViewModelFactory keeps the first Application in a static field, which outlives
    // Robolectric's per-test Application: forget it, so each test's ViewModel gets its own.
    @get:Rule(order = 0) val freshViewModelFactory = object : ExternalResource() {
        // The static field is found by name through reflection and cleared with a null receiver.
        override fun before() = AndroidViewModelFactory::class.java.getDeclaredField("_instance").run {
            isAccessible = true
            set(null, null)
        }
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Port 0 lets the system pick a free port; JUnit makes a new instance per test, so each test
     * gets its own server and freshly loaded data.
     */
    private val stub = CompanyApiStub()

    @After fun stopStub() = stub.stop()

    /**
     * Polls for up to 10 s; substring matches part of a node's text.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntilAtLeastOneExists(hasText(text, substring), 10_000)

    private fun waitGone(text: String) = rule.waitUntilDoesNotExist(hasText(text), 10_000)

    /**
     * The host field already holds the ViewModel's host, so it is replaced, while email and
     * password start empty and are typed into; the default host has no scheme.
     */
    private fun signIn(email: String, password: String = "senha123", host: String = "127.0.0.1:${stub.port}") {
        rule.onNodeWithText("Host do servidor").performTextReplacement(host)
        rule.onNodeWithText("E-mail").performTextInput(email)
        rule.onNodeWithText("Senha").performTextInput(password)
        rule.onNodeWithText("Entrar").performClick()
    }

    /**
     * A section's name can also be the top bar title, so the clickable node selects the drawer
     * entry.
     */
    private fun open(section: String) {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNode(hasText(section) and hasClickAction()).performClick()
    }

    @Test fun startsOnTheLoginScreenWithTheAppsLabelAndTheme() {
        rule.onNodeWithText("Entrar").assertExists()
        val info = rule.activity.applicationInfo
        assertEquals(R.string.app_name, info.labelRes)
        assertEquals("Norleto Empresa", rule.activity.getString(R.string.app_name))
        assertEquals(R.style.Theme_EmpresaOperacao, info.theme)
    }

    @Test fun aHostWithTheApiPathIsNormalizedAndKept() {
        // A host ending in /api is expected to become the .../api/v1/ base and to be shown in the
        // host field after signing out.
        signIn("ana@norleto.test", host = "127.0.0.1:${stub.port}/api")
        waitFor("Pedidos: 6")
        open("Sair")
        waitFor("http://127.0.0.1:${stub.port}/api/v1/")
    }

    @Test fun aSavedSessionOpensTheCompanyAtStart() {
        signIn("ana@norleto.test")
        waitFor("Pedidos: 6")
        // Closing the first activity and launching a new one checks that the session outlives the
        // activity: the dashboard appears with no login.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Pedidos: 6")
            rule.onNodeWithText("Entrar").assertDoesNotExist()
        }
    }

    @Test fun aTokenTheServerNoLongerKnowsGoesBackToLogin() {
        signIn("ana@norleto.test")
        waitFor("Pedidos: 6")
        // Forgetting all tokens makes the next request unauthenticated, and the refresh is
        // expected to end on the login form.
        stub.tokens.clear()
        rule.onNodeWithContentDescription("Atualizar").performClick()
        waitFor("Entrar")
    }

    @Test fun aServerThatStopsAnsweringShowsAnError() {
        signIn("ana@norleto.test")
        waitFor("Pedidos: 6")
        stub.stop()
        rule.onNodeWithContentDescription("Atualizar").performClick()
        waitFor("Falha ao carregar a empresa. Confira o host do servidor.")
    }

    @Test fun signsInAndShowsTheDashboard() {
        signIn("ana@norleto.test")
        waitFor("Cantina Boa Mesa")
        waitFor("Pedidos: 6")
        waitFor("Faturamento: R$ 30.00", substring = true)
        waitFor("Boa Mesa Alimentos Ltda")
        waitFor("Recife / PE")
        waitFor("Gerente")
    }

    @Test fun ordersListsTheCompanysOrders() {
        signIn("ana@norleto.test")
        waitFor("Pedidos: 6")
        open("Pedidos")
        waitFor("Pedido #1001 · Pendente")
        waitFor("2 × X-Burger (sem cebola)")
        waitFor("Pedido #1006 · Cancelado")
    }

    @Test fun kitchenMovesAnOrderToItsNextStatus() {
        signIn("caio@norleto.test")
        waitFor("Pedidos: 6")
        open("Cozinha")
        waitFor("Pedido #1001 · Pendente")
        // The kitchen list is expected to hold only pending and preparing orders, so the ready
        // #1003 is absent; onNodeWithText needs exactly one match, so exactly one pending order
        // may show the button.
        rule.onNodeWithText("Pedido #1003 · Pronto").assertDoesNotExist()
        rule.onNodeWithText("Marcar como Em preparo").performClick()
        waitFor("Pedido #1001 · Em preparo")
        waitFor("Operação atualizada com sucesso.")
    }

    @Test fun deliveryNeedsTheOrdersDeliveryCode() {
        signIn("duda@norleto.test")
        waitFor("Pedidos: 6")
        open("Entregas")
        waitFor("Pedido #1003 · Pronto")
        waitFor("Rua das Flores, 10, Boa Vista")
        waitFor("Entregador: Duda Reis")
        // Cards can lie below the visible part of the scrolling column, so they are scrolled to
        // first; a wrong code is expected to give the 422 error.
        rule.onNodeWithText("Código de entrega").performScrollTo().performTextInput("0000")
        rule.onNodeWithText("Marcar como Entregue").performScrollTo().performClick()
        waitFor("Não foi possível atualizar esta operação (422).")
        rule.onNodeWithText("Código de entrega").performTextReplacement("5566")
        rule.onNodeWithText("Marcar como Entregue").performClick()
        // Once delivered, #1004 leaves the deliveries list while the ready #1003 stays.
        waitGone("Pedido #1004 · Saiu para entrega")
        waitFor("Pedido #1003 · Pronto")
    }

    @Test fun switchesCompanyAndTakesItsLabels() {
        signIn("ana@norleto.test")
        waitFor("Farmácia Vida")
        // Only the other company's context has the switch button; afterwards the metrics, section
        // labels and allowed sections are expected to follow the new company.
        rule.onNodeWithText("Alternar para esta empresa").performScrollTo().performClick()
        waitFor("Empresa alterada.")
        waitFor("Pedidos: 1")
        open("Separação")
        waitFor("Pedido #2001 · Pendente")
        rule.onNodeWithText("Equipe").assertDoesNotExist()
    }

    @Test fun companyListsShowTheirData() {
        signIn("ana@norleto.test")
        waitFor("Pedidos: 6")
        open("Cardápio")
        waitFor("Lanches")
        waitFor("Combo do dia")
        open("Clientes")
        waitFor("3 pedidos")
        open("Equipe")
        waitFor("Caio Lima")
        open("Promoções")
        waitFor("Frete grátis na sexta")
        open("Impressoras")
        waitFor("Impressora da cozinha")
    }

    @Test fun masterAdminSeesCompaniesAndPlans() {
        signIn("marta@norleto.test")
        waitFor("Empresas: 2")
        open("Empresas")
        waitFor("Vida Drogaria ME")
        open("Planos")
        waitFor("R$ 99.90", substring = true)
    }

    @Test fun drawerShowsOnlyAllowedSectionsAndSignsOut() {
        signIn("caio@norleto.test")
        waitFor("Pedidos: 6")
        rule.onNodeWithContentDescription("Menu").performClick()
        // hasClickAction tells the drawer entry from other texts; Clientes must not exist
        // anywhere, in the drawer or the body.
        rule.onNode(hasText("Cozinha") and hasClickAction()).assertExists()
        rule.onNodeWithText("Clientes").assertDoesNotExist()
        rule.onNodeWithText("Sair").performClick()
        waitFor("Entrar")
    }

    @Test fun loginReportsEachError() {
        rule.onNodeWithText("Entrar").performClick()
        waitFor("Informe e-mail e senha.")
        signIn("ana@norleto.test", host = "ftp://host.example")
        waitFor("Informe um host válido, como https://host.example")
        // Typed after signIn's password, x makes it senha123x, so the credentials are wrong while
        // email and host are valid.
        rule.onNodeWithText("Senha").performTextInput("x")
        rule.onNodeWithText("Host do servidor").performTextReplacement("127.0.0.1:${stub.port}")
        rule.onNodeWithText("Entrar").performClick()
        waitFor("Credenciais invalidas ou empresa sem acesso.")
        // Port 1 is expected to refuse the connection, giving the connection error instead of the
        // credentials one.
        rule.onNodeWithText("Host do servidor").performTextReplacement("127.0.0.1:1")
        rule.onNodeWithText("Entrar").performClick()
        waitFor("Não foi possível conectar ao host configurado.")
    }
}
