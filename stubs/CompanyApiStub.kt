// Stand-in for the company API (the platform server under /api/v1/), which can't be had here: a small
// HTTP server on 127.0.0.1 that serves the calls of CompanyApi on in-memory data loaded from
// stubs/seed.json. The tests start it in-process; the README's command starts it alone.
package com.norleto.company.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class CompanyApiStub(port: Int = 0) {
    class Session(val user: JsonObject, var membership: JsonObject?)
    private class Fail(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val seed = JsonParser.parseString(File("stubs/seed.json").readText()).asJsonObject
    private val statuses = listOf("pending", "preparing", "ready", "out_for_delivery", "delivered", "cancelled")
    val tokens = ConcurrentHashMap<String, Session>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port get() = server.address.port

    init {
        server.createContext("/api/v1/", ::handle)
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try { 200 to route(exchange) } catch (fail: Fail) { fail.code to mapOf("message" to fail.message) }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Any {
        val path = exchange.requestURI.path.removePrefix("/api/v1/company/")
        val text = exchange.requestBody.reader().readText()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        if (exchange.requestMethod == "POST" && path == "login") return login(body)
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val session = token?.let(tokens::get) ?: throw Fail(401, "Unauthenticated.")
        val id = Regex("\\d+").find(path)?.value?.toLong()
        return when ("${exchange.requestMethod} ${path.replace(Regex("\\d+"), "{id}")}") {
            "GET me" -> mapOf("user" to user(session))
            "GET contexts" -> mapOf("current_membership_id" to session.membership?.get("id"), "data" to memberships(session).map {
                mapOf("membership_id" to it["id"], "role" to it["role"], "role_label" to roleLabel(it.str("role")), "status" to it["status"], "company" to company(it))
            })
            "POST contexts/{id}/activate" -> {
                session.membership = memberships(session).find { it.long("id") == id } ?: throw Fail(404, "Membership not found.")
                mapOf("membership_id" to id, "company" to company(session.membership))
            }
            "GET dashboard" -> dashboard(session)
            "GET orders" -> mapOf("orders" to mapOf("data" to orders(session, "orders"), "current_page" to 1))
            "GET kitchen/orders" -> mapOf("orders" to mapOf("data" to orders(session, "kitchen", "pending", "preparing"), "current_page" to 1))
            "GET deliveries" -> mapOf("orders" to orders(session, "deliveries", "ready", "out_for_delivery"))
            "PATCH orders/{id}/status" -> updateStatus(session, id!!, body)
            "POST logout" -> mapOf("revoked" to (tokens.remove(token) != null))
            else -> throw Fail(404, "Not found.")
        }
    }

    private fun login(body: JsonObject): Any {
        val user = rows("users").find { it.str("email") == body.str("email") && it.str("password") == body.str("password") }
            ?: throw Fail(401, "Invalid credentials.")
        val session = Session(user, rows("memberships").find { it.long("user_id") == user.long("id") && it.str("status") == "active" })
        val token = UUID.randomUUID().toString()
        tokens[token] = session
        return mapOf("access_token" to token, "user" to user(session))
    }

    private fun user(session: Session) = mapOf(
        "id" to session.user["id"], "name" to session.user["name"], "email" to session.user["email"],
        "role" to session.membership?.get("role"), "platform_role" to session.user["platform_role"],
        "company" to company(session.membership), "permissions" to permissions(session).associateWith { true },
    )

    private fun dashboard(session: Session): Any {
        val lists = listOf("companies", "plans", "menu", "products_without_category", "customers", "team", "promotions", "print_agents")
            .associateWith { emptyList<Any>() }
        val company = company(session.membership)
            ?: return mapOf("dashboard" to lists + mapOf(
                "scope" to "master", "title" to "Gestão da plataforma", "companies" to rows("companies"), "plans" to rows("plans"),
                "metrics" to listOf(metric("Empresas", rows("companies").size), metric("Planos", rows("plans").size)),
            ), "operation" to mapOf("segment" to "food", "labels" to emptyMap<String, String>()))
        val orders = companyRows(session, "orders")
        val products = companyRows(session, "products")
        val delivered = orders.filter { it.str("status") == "delivered" }
        return mapOf("dashboard" to lists + mapOf(
            "scope" to "company", "title" to company.str("name"), "company" to company,
            "metrics" to listOf(
                metric("Pedidos", orders.size),
                metric("Em andamento", orders.count { it.str("status") !in listOf("delivered", "cancelled") }),
                metric("Faturamento", "R$ %.2f".format(delivered.sumOf { it["total"].asDouble })),
            ),
            "menu" to companyRows(session, "categories").map { category ->
                category.deepCopy().apply { add("products", gson.toJsonTree(products.filter { it.str("category_id") == category.str("id") })) }
            },
            "products_without_category" to products.filter { it.str("category_id") == null },
            "customers" to companyRows(session, "customers").map { customer ->
                val own = orders.filter { it.getAsJsonObject("customer").long("id") == customer.long("id") }
                customer.deepCopy().apply {
                    addProperty("orders_count", own.size)
                    addProperty("total_spent", own.sumOf { it["total"].asDouble })
                }
            },
            "team" to companyRows(session, "memberships").map { membership ->
                val member = rows("users").first { it.long("id") == membership.long("user_id") }
                mapOf("id" to member["id"], "name" to member["name"], "email" to member["email"], "phone" to member["phone"],
                    "role" to membership["role"], "role_label" to roleLabel(membership.str("role")), "status" to membership["status"])
            },
            "promotions" to companyRows(session, "promotions"),
            "print_agents" to companyRows(session, "print_agents"),
        ), "operation" to mapOf("segment" to company["segment"], "labels" to company["labels"]))
    }

    private fun orders(session: Session, permission: String, vararg only: String): List<JsonObject> {
        if (permission !in permissions(session)) throw Fail(403, "Forbidden.")
        return companyRows(session, "orders")
            .filter { only.isEmpty() || it.str("status") in only }
            .map { it.deepCopy().apply { remove("delivery_code") } }
    }

    private fun updateStatus(session: Session, id: Long, body: JsonObject): Any {
        val order = companyRows(session, "orders").find { it.long("id") == id } ?: throw Fail(404, "Order not found.")
        val status = body.str("status")
        if (status !in statuses) throw Fail(422, "Unknown status.")
        if (status == "delivered" && body.str("delivery_code") != order.str("delivery_code")) throw Fail(422, "Wrong delivery code.")
        order.addProperty("status", status)
        return mapOf("id" to id, "status" to status)
    }

    private fun metric(label: String, value: Any) = mapOf("label" to label, "value" to value.toString())
    private fun rows(name: String) = seed.getAsJsonArray(name).map { it.asJsonObject }
    private fun companyRows(session: Session, name: String) =
        rows(name).filter { it.long("company_id") == session.membership?.long("company_id") }
    private fun company(membership: JsonObject?) = membership?.let { m -> rows("companies").first { it.long("id") == m.long("company_id") } }
    private fun memberships(session: Session) = rows("memberships").filter { it.long("user_id") == session.user.long("id") }
    private fun role(key: String?) = key?.let { seed.getAsJsonObject("roles").getAsJsonObject(it) }
    private fun roleLabel(key: String?) = role(key)?.str("label")
    private fun permissions(session: Session) =
        role(session.membership?.str("role") ?: session.user.str("platform_role"))?.getAsJsonArray("permissions")?.map { it.asString }.orEmpty()

    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.long(key: String) = get(key).asLong
}

fun main(args: Array<String>) {
    val stub = CompanyApiStub(args.firstOrNull()?.toInt() ?: 8080)
    println("Company API stand-in on http://127.0.0.1:${stub.port}/api/v1/ (host field: 127.0.0.1:${stub.port})")
}
