/*
 * Builds a ChatViewModel for Koin from the scope's unqualified ChatLocalDataSource binding. Any
 * parameters passed to the definition are ignored.
 */
package app.di

import app.repository.ChatLocalDataSource
import app.viewmodel.ChatViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatViewModelDefinition {
  val create: (Scope, ParametersHolder) -> ChatViewModel = { scope, _ ->
      ChatViewModel(scope.get(ChatLocalDataSource::class, null, null))
  }
}
