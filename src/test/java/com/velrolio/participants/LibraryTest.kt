/*
 * Tests the entry points a host app calls on SaferLibrary: the refusal without a context,
 * createInstance with its API key and launch callback, setupUser with an image, the two launch
 * calls, and createInstance starting Koin itself when the host has none.
 */
package com.velrolio.participants

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import app.viewmodel.EventViewModel
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryTest : AppTestSupport() {

    @Test
    fun hostCreatesSetsUpAndLaunchesTheLibrary() {
        // The static context is reset through reflection so both calls below meet a null context
        // and throw the same message.
        SaferLibrary::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, null)
        val noContext = "[SAFERLIBRARY] context is null : you must provide a valid context.\n"
        assertEquals(noContext, assertThrows(Exception::class.java) { SaferLibrary().setupUser("0633") }.message)
        assertEquals(noContext, assertThrows(Exception::class.java) { SaferLibrary().createInstance(null, specificApiKey = "k") }.message)

        var launched: Activity? = null
        // containKoin = true uses the Koin the App already started; onLaunch gets the first
        // activity once it is created.
        SaferLibrary().createInstance(app, containKoin = true, isFirstActivity = true, specificApiKey = "host-key", onLaunch = { launched = it })
        assertEquals("host-key", App.apiKey)
        SaferLibrary().setupUser("0633", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Ana")
        // The 8×8 bitmap is stored as a JPEG data URI.
        assertTrue(SaferLibrary.image!!.startsWith("data:image/jpeg;base64,"))

        SaferLibrary().launchInstance()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeSecondActivity::class.java.name, intent.component!!.className)
        // The library starts its screen from the application context, which needs NEW_TASK;
        // CLEAR_TOP comes with it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags)
        assertFalse(SaferLibrary.directToAlert)
        SaferLibrary().launchInstanceDirectToAlert()
        assertTrue(SaferLibrary.directToAlert)

        val welcome = Robolectric.buildActivity(WelcomeSecondActivity::class.java, intent).setup().get()
        // Building the welcome screen from the launch intent is what fires onLaunch with that same
        // instance.
        assertSame(welcome, launched)
    }

    @Test
    fun withoutAHostKoinTheLibraryStartsItsOwn() {
        // Koin is stopped first so createInstance with containKoin = false has to start its own;
        // EventViewModel then resolves from it.
        stopKoin()
        SaferLibrary().createInstance(app, containKoin = false, specificApiKey = "k")
        assertNotNull(GlobalContext.get().get<EventViewModel>(EventViewModel::class))
    }
}
