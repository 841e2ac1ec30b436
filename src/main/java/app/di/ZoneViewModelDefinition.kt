/*
 * Builds a ZoneViewModel for Koin from the scope's unqualified ZoneDataSource binding. Definition
 * parameters are ignored.
 */
package app.di

import app.repository.ZoneDataSource
import app.viewmodel.ZoneViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZoneViewModelDefinition {
  val create: (Scope, ParametersHolder) -> ZoneViewModel = { scope, _ ->
      ZoneViewModel(scope.get(ZoneDataSource::class, null, null))
  }
}
