/*
 * Builds a PartnerViewModel for Koin, backed by the scope's unqualified SettingsLocalDataSource
 * binding. Any parameters passed to the definition are ignored.
 */
package app.di

import app.repository.SettingsLocalDataSource
import app.viewmodel.PartnerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PartnerViewModelDefinition {
  val create: (Scope, ParametersHolder) -> PartnerViewModel = { scope, _ ->
      PartnerViewModel(scope.get(SettingsLocalDataSource::class, null, null))
  }
}
