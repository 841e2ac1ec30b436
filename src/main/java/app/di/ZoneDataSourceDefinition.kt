/*
 * Builds a ZoneDataSource for Koin from the scope's Database and RemoteService bindings, both
 * resolved without a qualifier or parameters.
 */
package app.di

import app.repository.ZoneDataSource
import com.velrolio.participants.data.local.Database
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.RemoteService

internal object ZoneDataSourceDefinition {
  /**
   * Both bindings must be registered in the resolving scope, or the get calls throw.
   */
  val create: (Scope, ParametersHolder) -> ZoneDataSource = { scope, _ ->
      ZoneDataSource(
          scope.get(Database::class, null, null),
          scope.get(RemoteService::class, null, null)
      )
  }
}
