// Stand-in for the login server: HTTP on loopback, users in memory, ids from 1.
package loginserver

import com.sun.net.httpserver.HttpServer
import java.net.*

class LoginServer(port: Int) {
    private val users = mutableListOf<MutableMap<String, String>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange ->
            val form = exchange.requestBody.reader().readText().split("&").associate { pair ->
                "$pair=".split("=").map { URLDecoder.decode(it, "UTF-8") }.let { (key, value) -> key to value }
            }
            val (status, body) = answer(exchange.requestURI.path, form)
            exchange.sendResponseHeaders(status, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
    }

    private fun answer(path: String, form: Map<String, String>): Pair<Int, String> {
        val needed = when (path) {
            "/signup/insert" -> listOf("type", "firstName", "lastName", "email")
            "/signup/barcode" -> listOf("company", "lastName")
            else -> listOf("appUserId", "password")
        }
        needed.firstOrNull { form[it].isNullOrBlank() }?.let { return 400 to "The $it is missing." }
        val id = form["appUserId"] ?: "${users.size + 1}"
        if (path == "/password") {
            val user = id.toIntOrNull()?.let { users.getOrNull(it - 1) } ?: return 404 to "No user $id."
            user["password"] = form.getValue("password")
        } else {
            val same = if (path == "/signup/insert") listOf("email") else needed
            if (users.any { user -> same.all { user[it].equals(form[it], true) } }) return 409 to "Already signed up."
            users += form.toMutableMap()
        }
        return 200 to """{"appUserId":$id}"""
    }

    fun password(appUserId: Int) = users[appUserId - 1]["password"]

    fun start() = server.start()

    fun stop() = server.stop(0)
}
