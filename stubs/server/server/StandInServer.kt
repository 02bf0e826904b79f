// Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
// holds its data in memory, filled from a JSON seed file, and answers the paths the app requests.
// Started by the tests and by the start command (stubs/phone/run --seed FILE); see README.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * The seed is a JSON object: "config" (the app's config) and collections of items, each an array:
 * "catalogs" (with "parent", "0" for the root ones), "contents" (articles, with "catid"),
 * "components" (with "catid"). Replies are {"state": true, "data": ...}; lists are pages of
 * {"meta": [...], "paging": {"currentPage", "lastPage", "total"}}.
 */
class StandInServer(seed: String) {
    private val data: JsonObject = JsonParser.parseString(seed).asJsonObject
    private val routes = mutableMapOf<String, (Map<String, String>) -> JsonElement?>()
    private var http: HttpServer? = null

    init {
        routes["/app/config"] = { data.getAsJsonObject("config") ?: JsonObject() }
        routes["/navigate/child"] = { q ->
            val meta = JsonArray()
            if (q["self"] == "1") find("catalogs", mapOf("catid" to q["id"])).forEach { meta.add(it) }
            find("catalogs", mapOf("parent" to q["id"])).forEach { meta.add(it) }
            JsonObject().apply { add("meta", meta) }
        }
        routes["/content/list"] = { q ->
            page(find("contents", mapOf("catid" to q["catid"])), q).apply {
                val components = JsonArray()
                if (page(q) == 1) find("components", mapOf("catid" to q["catid"])).forEach { components.add(it) }
                add("component", components)
            }
        }
    }

    /** The items of a collection whose fields have the given values (a null value matches all). */
    fun find(collection: String, filters: Map<String, String?>): List<JsonObject> =
        (data.getAsJsonArray(collection) ?: JsonArray()).map { it.asJsonObject }.filter { item ->
            filters.all { (field, value) -> value == null || item.get(field)?.takeIf { !it.isJsonNull }?.asString == value }
        }

    private fun page(q: Map<String, String>) = q["page"]?.toIntOrNull() ?: 1

    /** One page of the items: "page" (from 1) and "pagesize" from the query. */
    private fun page(items: List<JsonObject>, q: Map<String, String>): JsonObject {
        val size = (q["pagesize"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
        val page = page(q)
        val meta = JsonArray()
        items.drop((page - 1) * size).take(size).forEach { meta.add(it) }
        val paging = JsonObject().apply {
            addProperty("currentPage", page)
            addProperty("lastPage", maxOf(1, (items.size + size - 1) / size))
            addProperty("total", items.size)
        }
        return JsonObject().apply {
            add("meta", meta)
            add("paging", paging)
        }
    }

    fun start(port: Int): StandInServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val query = mutableMapOf<String, String>()
        val form = if (exchange.requestMethod == "POST") exchange.requestBody.readBytes().decodeToString() else ""
        listOfNotNull(exchange.requestURI.rawQuery, form).joinToString("&").split("&").filter { "=" in it }.forEach {
            val (key, value) = it.split("=", limit = 2)
            query[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        val route = routes[exchange.requestURI.path]
        val result = try {
            route?.invoke(query)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val reply = JsonObject()
        reply.addProperty("state", result != null)
        if (result != null) reply.add("data", result) else reply.addProperty("message", "not found")
        val body = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (route == null) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
