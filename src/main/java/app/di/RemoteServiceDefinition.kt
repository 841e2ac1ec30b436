/*
 * Supplies RemoteService from RetrofitProvider. It reads nothing from the scope or the parameters,
 * so it needs no other binding.
 */
package app.di

import remote.RemoteService
import remote.RetrofitProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoteServiceDefinition {
  val create: (Scope, ParametersHolder) -> RemoteService = { _, _ ->
      RetrofitProvider.provideRemoteService(true)
  }
}
