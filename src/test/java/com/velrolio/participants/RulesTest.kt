/*
 * Checks shared rules under Robolectric: the headers AuthHeaderInterceptor adds, and what
 * networkOnlyResource and networkBoundResource emit. It also covers Prefs defaults and deletion,
 * and SaferEventDialog's bitmap helpers. headersSent runs a real OkHttp call whose last
 * interceptor captures the outgoing request and answers it locally. emitted collects the first two
 * values a resource publishes.
 */
package com.velrolio.participants

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.Resource
import app.network.networkBoundResource
import app.network.networkOnlyResource
import app.prefs.Prefs
import app.prefs.SaferEventDialog
import network.AuthHeaderInterceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class RulesTest : AppTestSupport() {

    private fun headersSent(): Request {
        var sent: Request? = null
        // Interceptors run in the order they were added, so the second one sees the request after
        // AuthHeaderInterceptor has changed it. Because it answers with a built 200 instead of
        // calling proceed, nothing connects to 127.0.0.1.
        OkHttpClient.Builder().addInterceptor(AuthHeaderInterceptor()).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
        }.build().newCall(Request.Builder().url("http://127.0.0.1/").build()).execute()
        // The capturing interceptor runs inside execute(), so sent is already set here.
        return sent!!
    }

    @Test
    fun headersCarryTheApiKeyAndTheStoredToken() {
        App.apiKey = "host-key"
        assertEquals("host-key", headersSent().header("X-Safer-Api-Key"))
        // While the stored token still reads its default, "token", the token header is expected to
        // be left out.
        assertNull(headersSent().header("X-Safer-Token"))
        Prefs.token = "abc"
        // Once a token is stored, it is sent along with the platform header "android".
        assertEquals("abc" to "android", headersSent().let { it.header("X-Safer-Token") to it.header("X-App-Platform") })
    }

    private fun <T> emitted(live: LiveData<Resource<T>>): List<Resource<T>> {
        val seen = mutableListOf<Resource<T>>()
        // observeForever receives values without a lifecycle owner.
        live.observeForever { seen += it }
        // The first value is LOADING and the second is the outcome, so the test waits for two.
        idleUntil { seen.size == 2 }
        return seen
    }

    @Test
    fun resourcesEmitLoadingThenTheSavedResultOrTheError() {
        var saved: String? = null
        val only = emitted(networkOnlyResource(fetch = { Resource.success("x", "") }, saveFetchResult = { saved = it }))
        assertEquals(listOf(Resource.Status.LOADING, Resource.Status.SUCCESS), only.map { it.status })
        // The success carries the fetched "x", and saveFetchResult received that same value.
        assertEquals("x" to "x", only[1].data to saved)

        val bound = emitted(networkBoundResource(query = { MutableLiveData(listOf(1, 2)) },
            fetch = { Resource.success("x", "") }, saveFetchResult = { saved = "bound" }))
        // The bound resource's data comes from the query, [1, 2], not from the fetch, and the save
        // still ran.
        assertEquals(listOf(1, 2) to "bound", bound[1].data to saved)

        val failed = emitted(networkBoundResource(query = { MutableLiveData(listOf(1)) },
            fetch = { Resource.error<String>("boom") }, saveFetchResult = { saved = "never" }))
        // A failed fetch gives ERROR with the fetch's own message.
        assertEquals(Resource.Status.ERROR to "boom", failed[1].status to failed[1].message)
        // saveFetchResult was not called on failure, so saved keeps "bound" from the previous
        // case.
        assertEquals("bound", saved)
    }

    @Test
    fun prefsReadThePlaceholderTheStoredValueAndDeleteOnNull() {
        // On a fresh store, token reads "token", and a key read with a null default gives back its
        // own name, "festival".
        assertEquals("token", Prefs.token)
        assertEquals("festival", Prefs.getString("festival", null))
        // eventId defaults to 1 and alertLevel to 0.
        assertEquals(1 to 0, Prefs.eventId to Prefs.alertLevel)
        Prefs.saveString("festival", "Lumières")
        Prefs.saveInt("event_id", 2)
        assertEquals("Lumières" to 2, Prefs.getString("festival", "none") to Prefs.eventId)
        // Saving null deletes the key, so the given default "none" is returned instead.
        Prefs.saveString("festival", null)
        assertEquals("none", Prefs.getString("festival", "none"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun picturesAreScaledMaskedAndEncoded() {
        val picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        // A 400×300 picture scaled to width 200 keeps its 4:3 ratio and becomes 150 tall. Scaling
        // to height 150 likewise gives width 200.
        assertEquals(200 to 150, SaferEventDialog.scaleToWidth(picture, 200).let { it.width to it.height })
        assertEquals(200 to 150, SaferEventDialog.scaleToHeight(picture, 150).let { it.width to it.height })
        val mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // The result takes the mask's size, 100×100, not the picture's.
        assertEquals(100 to 100, SaferEventDialog.maskBitmap(picture, mask).let { it.width to it.height })
        val wider = Bitmap.createBitmap(110, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        mask.eraseColor(Color.BLACK)
        // A red 110×100 picture under an opaque black mask is expected to keep its red at (50,
        // 95), near the bottom centre.
        assertEquals(Color.RED, SaferEventDialog.maskBitmap(wider, mask).getPixel(50, 95))
        // The encoded picture is a JPEG data URL.
        assertTrue(SaferEventDialog.toDataUrl(picture)!!.startsWith("data:image/jpeg;base64,"))
    }
}
