/*
 * Builds a UserViewModel for Koin from the scope's unqualified UserDataSource binding. Definition
 * parameters are ignored.
 */
package app.di

import app.repository.UserDataSource
import app.viewmodel.UserViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserViewModelDefinition {
  val create: (Scope, ParametersHolder) -> UserViewModel = { scope, _ ->
      UserViewModel(scope.get(UserDataSource::class, null, null))
  }
}
