/*
 * Builds an EventViewModel for Koin from the scope's unqualified EventLocalDataSource binding. Any
 * parameters passed to the definition are ignored.
 */
package app.di

import app.repository.EventLocalDataSource
import app.viewmodel.EventViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventViewModelDefinition {
  val create: (Scope, ParametersHolder) -> EventViewModel = { scope, _ ->
      EventViewModel(scope.get(EventLocalDataSource::class, null, null))
  }
}
