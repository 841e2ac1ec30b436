/*
 * Builds a ChatRemoteDataSource for Koin around the scope's unqualified RemoteService binding. Any
 * parameters passed to the definition are ignored.
 */
package app.di

import app.repository.ChatRemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.RemoteService

internal object ChatRemoteDataSourceDefinition {
  val create: (Scope, ParametersHolder) -> ChatRemoteDataSource = { scope, _ ->
      ChatRemoteDataSource(
          scope.get(RemoteService::class, null, null)
      )
  }
}
