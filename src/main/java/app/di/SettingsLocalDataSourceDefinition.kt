/*
 * Builds a SettingsLocalDataSource for Koin from the scope's Database and RemoteService bindings,
 * both resolved without a qualifier or parameters.
 */
package app.di

import app.repository.SettingsLocalDataSource
import com.velrolio.participants.data.local.Database
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.RemoteService

internal object SettingsLocalDataSourceDefinition {
  /**
   * Both bindings must be registered in the resolving scope, or either get call throws at creation
   * time.
   */
  val create: (Scope, ParametersHolder) -> SettingsLocalDataSource = { scope, _ ->
      SettingsLocalDataSource(
          scope.get(Database::class, null, null),
          scope.get(RemoteService::class, null, null)
      )
  }
}
