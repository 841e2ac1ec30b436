/*
 * Declares one Koin module that registers eight shared singletons and six view models, each built
 * by a matching definition object that receives the resolving scope and the injection parameters.
 */
package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {

    val appModule: Module = module {
        // Koin builds each single on first request and reuses that instance afterwards.
        single { DatabaseDefinition.create(this, it) }
        single { RemoteServiceDefinition.create(this, it) }
        single { ChatRemoteDataSourceDefinition.create(this, it) }
        single { ChatLocalDataSourceDefinition.create(this, it) }
        single { EventLocalDataSourceDefinition.create(this, it) }
        single { SettingsLocalDataSourceDefinition.create(this, it) }
        single { UserDataSourceDefinition.create(this, it) }
        single { ZoneDataSourceDefinition.create(this, it) }
        // A viewModel entry gives each ViewModel owner its own instance instead of one shared
        // object.
        viewModel { AlertViewModelDefinition.create(this, it) }
        viewModel { ChatViewModelDefinition.create(this, it) }
        viewModel { EventViewModelDefinition.create(this, it) }
        viewModel { PartnerViewModelDefinition.create(this, it) }
        viewModel { UserViewModelDefinition.create(this, it) }
        viewModel { ZoneViewModelDefinition.create(this, it) }
    }

    fun getModule(): Module = appModule
}
