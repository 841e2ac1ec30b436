/*
 * Checks the start of the app under Robolectric: the App from the manifest starts Koin with
 * AppModule, every listed class resolves from it, and the launcher screen shows the events the
 * server returns. A missing Koin definition fails here on get rather than later in a screen.
 */
package com.velrolio.participants

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.AppModule
import app.repository.ChatLocalDataSource
import app.repository.ChatRemoteDataSource
import app.repository.EventLocalDataSource
import app.repository.SettingsLocalDataSource
import app.repository.UserDataSource
import app.repository.ZoneDataSource
import app.viewmodel.AlertViewModel
import app.viewmodel.ChatViewModel
import app.viewmodel.EventViewModel
import app.viewmodel.PartnerViewModel
import app.viewmodel.UserViewModel
import app.viewmodel.ZoneViewModel
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import remote.RemoteService

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTestSupport() {

    @Test
    fun appStartsKoinAndOpensTheLauncherWithItsList() {
        val koin = GlobalContext.get()
        // getModule() must hand back the same module as appModule.
        assertEquals(listOf(AppModule.getModule()), listOf(AppModule.appModule))
        // koin.get throws when no definition exists, so each class listed here has to be declared
        // in the module.
        listOf(Database::class, RemoteService::class, ChatRemoteDataSource::class, ChatLocalDataSource::class,
            EventLocalDataSource::class, SettingsLocalDataSource::class, UserDataSource::class, ZoneDataSource::class,
            AlertViewModel::class, ChatViewModel::class, EventViewModel::class, PartnerViewModel::class,
            UserViewModel::class, ZoneViewModel::class).forEach { assertNotNull(koin.get<Any>(it)) }

        val activity = Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_list_events)
        // Two rows come back from the server; the list is then laid out at 1080×1920 before its
        // first row is read.
        idleUntil { list.childCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("Course du Lac", list.getChildAt(0).findViewById<TextView>(R.id.title_event).text)
    }
}
