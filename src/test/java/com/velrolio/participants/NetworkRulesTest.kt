/*
 * Runs on the plain JVM with no Android runtime. An anonymous subclass exposes safeApiCall, and
 * the test compares the Resource it returns for successful, empty, error and throwing calls. It
 * then calls DateDeserializer and DateSerializer directly to pin the exact texts they read and
 * write.
 */
package com.velrolio.participants

import app.network.Resource
import app.network.SafeApiCaller
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.runBlocking
import network.DateDeserializer
import network.DateSerializer
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Response
import java.util.Date
import java.util.Locale

/** Plain JVM rules: safeApiCall's results and the date formats. */
class NetworkRulesTest {
    /**
     * safeApiCall is reached by subclassing SafeApiCaller, and runBlocking lets each assertion
     * take the suspended result synchronously.
     */
    private val caller = object : SafeApiCaller() {
        fun <T> call(response: () -> Response<T>) = runBlocking { safeApiCall { response() } }
    }
    /**
     * The prefix ends with a space. Failures built from a status code add one more space before
     * the code, giving "reason:  200 OK". A thrown exception's message follows directly, giving
     * "reason: down".
     */
    private val prefix = "Network call has failed for a following reason: "

    @Test
    fun safeApiCallResults() {
        assertEquals(Resource.success("ok", ""), caller.call { Response.success("ok") })
        // A 200 response whose body is null still counts as an error, and its message carries the
        // code and status text.
        assertEquals(Resource.error<String>("$prefix 200 OK"), caller.call { Response.success<String>(null) })
        // For an error response, the message ends with the body's "code" field; a body without
        // one, such as "{}", gives "null".
        assertEquals("$prefix 422 Response.error() too_far_away",
            caller.call { Response.error<String>(422, """{"code":"too_far_away"}""".toResponseBody()) }.message)
        assertEquals("$prefix 404 Response.error() null", caller.call { Response.error<String>(404, "{}".toResponseBody()) }.message)
        assertEquals("${prefix}down", caller.call<String> { throw IllegalStateException("down") }.message)
    }

    @Test
    fun datesReadBothFormsAndWriteUtc() {
        // The deserializer is called with a null context, so it must not need one.
        val read = { text: String -> DateDeserializer().deserialize(JsonPrimitive(text), Date::class.java, null) }
        // 1577934245678 ms is 2020-01-02 03:04:05.678 UTC.
        assertEquals(Date(1577934245678), read("2020-01-02T03:04:05.678Z"))
        // A +0100 offset is one hour ahead of UTC, so the same wall time is 3600000 ms earlier.
        assertEquals(Date(1577934245678 - 3600000), read("2020-01-02T03:04:05.678+0100"))
        // Text that matches neither form gives null rather than throwing.
        assertNull(read("2 janvier"))
        val device = Locale.getDefault()
        try {
            // The written text must not depend on the default locale. Arabic (Egypt) is a locale
            // whose default formatting can use other digits.
            for (locale in listOf(device, Locale("ar", "EG"))) {
                Locale.setDefault(locale)
                assertEquals(JsonPrimitive("2020-01-02T03:04:05.678Z"), DateSerializer().serialize(Date(1577934245678), Date::class.java, null))
            }
        } finally {
            // Restores the device locale so that later tests in the same JVM see it unchanged.
            Locale.setDefault(device)
        }
    }
}
