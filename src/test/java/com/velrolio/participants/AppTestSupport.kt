package com.velrolio.participants

import android.app.Activity
import android.os.Looper
import app.prefs.Prefs
import app.repository.EventLocalDataSource
import com.velrolio.participants.data.local.Database
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import androidx.datastore.preferences.core.edit
import com.velrolio.participants.models.SaferEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/**
 * Starts the stand-in server on a free port, points the app at it and clears the stored
 * preferences before each test; stops Koin (started by the manifest's App) and the server after.
 */
abstract class AppTestSupport {
    lateinit var server: StubServer
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() {
        server = StubServer()
        System.setProperty("safer.api.url", "http://127.0.0.1:${server.start(0)}/v1/")
        runBlocking { App.dataStoreFor(app).edit { it.clear() } }
        App.isSdk = false
        App.useRctEnv = false
        App.themeId = null
        App.applicationType = 0
        App.notificationsEnabled = true
        App.navEngineEnabled = true
        SaferLibrary.directToAlert = false
    }

    @After
    fun stopServer() {
        stopKoin()
        runCatching { server.stop() }
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    fun idleUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /** The class names of the activities the given one started, oldest first. */
    fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList().reversed()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Calls the stand-in over HTTP and returns the reply's text. */
    fun http(method: String, path: String, body: String? = null, token: String? = null): String {
        val connection = URL(System.getProperty("safer.api.url") + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("X-Safer-Token", it) }
        body?.let { connection.doOutput = true; connection.outputStream.use { out -> out.write(it.toByteArray()) } }
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).reader().readText()
    }

    /** Registers a participant on the stand-in, stores the token and saves the event as the app does. */
    fun register(eventId: Int, username: String = "Zoé"): String {
        onIo { koinGet<EventLocalDataSource>().saveEvents(listOf(event(eventId))) }
        val reply = http("POST", "participant/auth", """{"participant":{"phone":"0611","current_event_id":$eventId,"username":"$username"}}""")
        val token = JsonParser.parseString(reply).asJsonObject["token"].asString
        Prefs.token = token
        Prefs.saveInt("event_id", eventId)
        return token
    }

    fun countUsers(): Int {
        var count = 0
        onIo { count = koinGet<Database>().query("SELECT * FROM saferuser", null).count }
        return count
    }

    /** Room refuses the main thread: runs the block on another one. */
    fun onIo(block: () -> Unit) = Thread(block).run { start(); join() }

    inline fun <reified T> koinGet(): T = GlobalContext.get().get(T::class)

    fun event(id: Int = 1, type: String = "inside", status: String = "open", starts: String = "2020-01-01T00:00:00.000Z",
              ends: String = "2099-01-01T00:00:00.000Z", hours: app.models.HoursResponse? = null, message: String? = null) =
        SaferEvent(id, "Event $id", eventType = type, startsAt = starts, endsAt = ends, openingHours = hours,
            openingStatus = status, exceptionalClosingMessage = message, latitude = "45.9", longitude = "6.13")
}
