/*
 * Reads and writes typed settings in a Jetpack DataStore of preferences through the companion
 * object's accessors and properties. Every read or write blocks the calling thread with
 * runBlocking until DataStore answers. The store is found through App.appContext; while that is
 * null, writes are dropped and reads fall back to the placeholder, then to a type default.
 */
package app.prefs

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velrolio.participants.App
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class Prefs {

    companion object Store {
        fun getString(key: String, placeholder: String?): String {
            return readString(key, placeholder)
        }

        fun getBoolean(key: String, placeholder: Boolean?): Boolean {
            return readBoolean(key, placeholder)
        }

        var token: String
            get() = getString("token", "token")
            set(value) = saveString("token", value)
        var checkPhone: Boolean
            get() = getBoolean("checkPhone", false)
            set(value) = saveBoolean("checkPhone", value)
        var referentNumber: String
            get() = getString("referent_number", "")
            set(value) = saveString("referent_number", value)
        var alertLevel: Int
            get() = getInt("alert_level", 0)
            set(value) = saveInt("alert_level", value)
        /**
         * Read-only here: yields 1 until some other code stores "event_id".
         */
        val eventId: Int
            get() = getInt("event_id", 1)

        fun getInt(key: String, placeholder: Int?): Int {
            return readInt(key, placeholder)
        }

        /**
         * A null value removes the key, so the next read falls back to its placeholder.
         */
        fun saveString(key: String, data: String?) {
            runBlocking {
                storeOrNull()?.edit {
                    val prefKey = stringPreferencesKey(key)
                    if (data != null) {
                        it[prefKey] = data
                    } else {
                        it.remove(prefKey)
                    }
                }
            }
        }

        fun saveBoolean(key: String, data: Boolean) {
            runBlocking {
                storeOrNull()?.edit { it[booleanPreferencesKey(key)] = data }
            }
        }

        fun saveInt(key: String, data: Int) {
            runBlocking {
                storeOrNull()?.edit { it[intPreferencesKey(key)] = data }
            }
        }

        /**
         * Null when App.appContext is null, which turns every save into a no-op.
         */
        private fun storeOrNull() =
            App.appContext?.let {
                App.dataStoreFor(it)
            }

        /**
         * Reads take only the current snapshot via first(), not later updates.
         */
        private fun dataOrNull() = storeOrNull()?.data

        /**
         * Fallback order is stored value, then placeholder, then key name; with no store it is
         * placeholder, then "". For example, readString("referent_number", null) with nothing
         * stored gives "referent_number", but with no context it gives "".
         */
        private fun readString(key: String, placeholder: String?): String {
            val data = runBlocking {
                stringPreferencesKey(key).let { prefKey ->
                    // Without a stored value or placeholder the key name itself is returned
                    dataOrNull()?.map { it[prefKey] ?: placeholder ?: key }?.first()
                        ?: placeholder
                }
            }
            return data ?: ""
        }

        /**
         * Same order as readString, ending in false, so a missing store and a missing key read
         * alike.
         */
        private fun readBoolean(key: String, placeholder: Boolean?): Boolean {
            val data = runBlocking {
                booleanPreferencesKey(key).let { prefKey ->
                    dataOrNull()?.map { it[prefKey] ?: placeholder ?: false }?.first()
                        ?: placeholder
                }
            }
            return data ?: false
        }

        /**
         * Ends in 0 instead, so an unset "alert_level" reads 0.
         */
        private fun readInt(key: String, placeholder: Int?): Int {
            val data = runBlocking {
                intPreferencesKey(key).let { prefKey ->
                    dataOrNull()?.map { it[prefKey] ?: placeholder ?: 0 }?.first()
                        ?: placeholder
                }
            }
            return data ?: 0
        }

        /**
         * Stored under "phone", not "checkPhone", so the checkPhone property does not see this
         * value.
         */
        fun setPhone(value: Boolean) {
            saveBoolean("phone", value)
        }
    }
}
