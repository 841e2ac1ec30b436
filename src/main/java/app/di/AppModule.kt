package app.di

import com.velrolio.participants.data.local.Database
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
import remote.RemoteService
import org.koin.dsl.module

/**
 * Koin module wiring: every get() is resolved by type from these definitions when the instance is
 * first requested, so declaration order here does not matter.
 */
object AppModule {

     val appModule = module {
        // single definitions are created once per Koin container and shared, so every data source
        // that needs RemoteService or Database gets the same instance.
        single<RemoteService> {
            RemoteService()
        }
        single<Database> {
            Database(get())
        }
        single<EventLocalDataSource> {
            EventLocalDataSource(get())
        }
        single<UserDataSource> {
            UserDataSource(get())
        }
        single<ZoneDataSource> {
            ZoneDataSource(get())
        }
        single<SettingsLocalDataSource> {
            SettingsLocalDataSource(get())
        }
        single<ChatRemoteDataSource> {
            ChatRemoteDataSource(get())
        }
        single<ChatLocalDataSource> {
            ChatLocalDataSource(get())
        }
        // factory builds a new view model on every request; none is cached by this module.
        factory<EventViewModel> {
            EventViewModel(get())
        }
        factory<UserViewModel> {
            UserViewModel(get())
        }
        factory<ZoneViewModel> {
            ZoneViewModel(get())
        }
        factory<AlertViewModel> {
            AlertViewModel(get())
        }
        factory<PartnerViewModel> {
            PartnerViewModel(get())
        }
        factory<ChatViewModel> {
            ChatViewModel(get())
        }
    }
}
