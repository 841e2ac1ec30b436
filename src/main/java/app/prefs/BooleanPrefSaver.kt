/*
 * Writes one Boolean into the app's preferences DataStore under the key name, inside a single
 * suspending edit.
 */
package app.prefs

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.velrolio.participants.App
import kotlinx.coroutines.CoroutineScope

class BooleanPrefSaver(val name: String, val value: Boolean) {
	suspend operator fun invoke(scope: CoroutineScope) {
		var key = booleanPreferencesKey(name)
		// Returns without writing when App.appContext or App.dataStoreFor yields null.
		App.appContext?.let { appCont ->
			App.dataStoreFor(appCont)?.let { dataStore ->
				dataStore.edit {
					it.set(key, value)
				}
			}
		}
	}
}
