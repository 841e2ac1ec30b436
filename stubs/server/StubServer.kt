/*
 * Stand-in for the participants' REST server that remote.RemoteService calls, which can't be had
 * here: the same endpoints under /v1/, on 127.0.0.1, with the events and zones of data.json and the
 * participants, help requests and messages kept in memory. One extra route, for trying the chat,
 * lets a manager answer a help request: POST /v1/manager/help_requests/{id}/message?message=...
 * Start it alone as the README says (server.StubServerKt PORT).
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class StubServer(dataFile: File = File("stubs/server/data.json")) {
    private val gson = Gson()
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val events = data.getAsJsonArray("events")
    private val zones = data.getAsJsonObject("safe_zones")
    internal val participants = HashMap<String, JsonObject>()
    /** The open help request of each participant, by participant id. */
    internal val helpRequests = HashMap<Int, JsonObject>()
    private var nextId = 1
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    private lateinit var http: HttpServer

    /** Starts on the given port (0: a free one) and returns the port. */
    fun start(port: Int): Int {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/v1/") { handle(it) }
        http.start()
        return http.address.port
    }

    fun stop() = http.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val text = exchange.requestBody.reader().readText()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val path = exchange.requestURI.path.removePrefix("/v1/")
        val (code, reply) = route(exchange.requestMethod, path, query, body, exchange.requestHeaders.getFirst("X-Safer-Token"))
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, query: Map<String, String>, body: JsonObject, token: String?): Pair<Int, JsonElement> {
        if (method == "GET" && path == "events") return ok("events", events)
        Regex("events/(\\d+)/safe_zones").matchEntire(path)?.let {
            val eventZones = zones[it.groupValues[1]] ?: return error(404, "not_found")
            return ok("safe_zones", eventZones)
        }
        if (method == "POST" && path == "participant/auth") return login(body.getAsJsonObject("participant"))
        Regex("manager/help_requests/(\\d+)/message").matchEntire(path)?.let {
            val request = helpRequests.values.find { r -> r["id"].asInt == it.groupValues[1].toInt() }
                ?: return error(404, "not_found")
            return addMessage(request, "manager", "0", "Équipe Safer", query["message"] ?: "")
        }
        if (!path.startsWith("participant/")) return error(404, "not_found")
        val participant = participants[token] ?: return error(401, "unauthorized")
        val participantId = participant["id"].asInt
        val request = helpRequests[participantId]
        return when ("$method ${path.removePrefix("participant/")}") {
            "GET profile" -> ok("participant", participant)
            "PUT profile" -> {
                body.getAsJsonObject("participant")?.entrySet()?.forEach { (key, value) ->
                    if (key in listOf("username", "phone", "profile_image", "current_event_id") && !value.isJsonNull) participant.add(key, value)
                }
                ok("participant", participant)
            }
            "GET configuration" -> ok("schedule", event(participant["current_event_id"].asInt)?.get("opening_hours") ?: JsonObject())
            "POST help_requests" -> saveHelpRequest(participant, request ?: JsonObject().apply {
                addProperty("id", nextId++)
                addProperty("participant_id", participantId)
                add("messages", JsonArray())
            }, body.getAsJsonObject("help_request"))
            "PUT help_requests" -> if (request == null) error(404, "not_found") else saveHelpRequest(participant, request, body.getAsJsonObject("help_request"))
            "DELETE help_requests" -> if (helpRequests.remove(participantId) == null) error(404, "not_found") else 200 to JsonObject()
            "GET help_requests/messages" -> if (request == null) error(404, "not_found") else 200 to JsonObject().apply {
                addProperty("refresh_rate_idle", 30)
                addProperty("refresh_rate", 5)
                add("messages", JsonArray().apply {
                    request.getAsJsonArray("messages").forEach { m ->
                        val message = m.deepCopy().asJsonObject
                        val author = message.getAsJsonObject("author")
                        author.addProperty("is_me", author["type"].asString == "participant" && author["id"].asString == "$participantId")
                        add(message)
                    }
                })
            }
            "POST help_requests/message" -> if (request == null) error(404, "not_found")
                else addMessage(request, "participant", "$participantId", participant["username"].asString, query["message"] ?: "")
            else -> error(404, "not_found")
        }
    }

    private fun login(details: JsonObject?): Pair<Int, JsonElement> {
        fun text(key: String) = details?.get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
        val participant = JsonObject().apply {
            addProperty("id", nextId++)
            addProperty("username", text("username"))
            addProperty("phone", text("phone"))
            addProperty("profile_image", text("profile_image"))
            add("muted_at", null)
            addProperty("current_event_id", details?.get("current_event_id")?.asInt ?: 0)
        }
        val token = UUID.randomUUID().toString()
        participants[token] = participant
        return 200 to JsonObject().apply {
            addProperty("token", token)
            add("participant", participant)
        }
    }

    /** Copies the alert into the request and keeps it open, unless its location is over 5 km from the event. */
    private fun saveHelpRequest(participant: JsonObject, request: JsonObject, alert: JsonObject?): Pair<Int, JsonElement> {
        val event = event(participant["current_event_id"].asInt)
        val latitude = alert?.get("latitude")?.takeUnless { it.isJsonNull }?.asDouble
        val longitude = alert?.get("longitude")?.takeUnless { it.isJsonNull }?.asDouble
        val eventLatitude = event?.get("latitude")?.takeUnless { it.isJsonNull }?.asString?.toDouble()
        val eventLongitude = event?.get("longitude")?.takeUnless { it.isJsonNull }?.asString?.toDouble()
        if (latitude != null && longitude != null && eventLatitude != null && eventLongitude != null &&
            distanceKm(latitude, longitude, eventLatitude, eventLongitude) > 5.0) {
            return error(422, "too_far_away")
        }
        alert?.entrySet()?.forEach { (key, value) -> request.add(key, value) }
        helpRequests[participant["id"].asInt] = request
        return 200 to JsonObject()
    }

    private fun addMessage(request: JsonObject, type: String, authorId: String, name: String, text: String): Pair<Int, JsonElement> {
        request.getAsJsonArray("messages").add(JsonObject().apply {
            addProperty("id", nextId++)
            addProperty("created_at", dateFormat.format(Instant.now()))
            addProperty("help_request_id", request["id"].asInt)
            addProperty("message", text)
            add("author", JsonObject().apply {
                addProperty("id", authorId)
                addProperty("type", type)
                addProperty("full_name", name)
                addProperty("picture_url", "")
            })
        })
        return ok("enabled", gson.toJsonTree(true))
    }

    private fun event(id: Int) = events.map { it.asJsonObject }.find { it["id"].asInt == id }

    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    private fun ok(key: String, value: JsonElement) = 200 to JsonObject().apply { add(key, value) }

    private fun error(code: Int, name: String) = code to JsonObject().apply { addProperty("code", name) }
}

fun main(args: Array<String>) {
    val port = StubServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stand-in server on http://127.0.0.1:$port/v1/")
}
