/*
 * Builds an AlertViewModel for Koin from the scope's unqualified ChatRemoteDataSource binding. Any
 * parameters passed to the definition are ignored.
 */
package app.di

import app.repository.ChatRemoteDataSource
import app.viewmodel.AlertViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AlertViewModelDefinition {
  val create: (Scope, ParametersHolder) -> AlertViewModel = { scope, _ ->
      AlertViewModel(scope.get(ChatRemoteDataSource::class, null, null))
  }
}
