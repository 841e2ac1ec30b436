/*
 * Writes one String into the app's preferences DataStore under the key name, inside a single
 * suspending edit.
 */
package app.prefs

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velrolio.participants.App
import kotlinx.coroutines.CoroutineScope

class StringPrefSaver(val name: String, val value: String?) {
	suspend operator fun invoke(scope: CoroutineScope) {
		var key = stringPreferencesKey(name)
		// Returns without writing when App.appContext or App.dataStoreFor yields null;
		// StringPrefSaver("theme", null) stores "theme" under key "theme".
		App.appContext?.let { appCont ->
			App.dataStoreFor(appCont)?.let { dataStore ->
				dataStore.edit {
					// a missing value is stored as the key name itself
					it.set(key, value ?: name)
				}
			}
		}
	}
}
