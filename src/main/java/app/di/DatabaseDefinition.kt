/*
 * Builds the Room Database for Koin from the Android context registered in the scope.
 */
package app.di

import androidx.room.Room
import com.velrolio.participants.data.local.Database
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DatabaseDefinition {
  /**
   * androidContext must be registered when Koin starts. Where no migration path exists, Room drops
   * and recreates the tables, so locally stored rows are lost.
   */
  val create: (Scope, ParametersHolder) -> Database = { scope, _ ->
      Room.databaseBuilder(
              scope.androidContext(),
              Database::class.java,
              "northwind_participant.db"
          )
          .fallbackToDestructiveMigration()
          .build()
  }
}
