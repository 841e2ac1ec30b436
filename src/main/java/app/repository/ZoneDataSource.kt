/*
 * Fetches safe zones for one event through safeApiCall and keeps zones in the database through the
 * zone DAO. Reads return LiveData for observers. saveZones is a plain, non-suspending call, and
 * nothing here saves fetched zones automatically.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.network.Resource
import app.network.SafeApiCaller
import app.network2.SafeZonesResponse
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferZone
import remote.RemoteService

/**
 * Remote zones are fetched by event id, but local reads cover all stored zones.
 */
class ZoneDataSource(
    private val database: Database,
    val remoteService: RemoteService
) : SafeApiCaller() {

    /**
     * The response is only returned, and a caller must pass its zones to saveZones to keep them.
     */
    suspend fun fetchZones(eventId: Int): Resource<SafeZonesResponse> {
        return safeApiCall { remoteService.getSafeZones(eventId) }
    }

    fun getZones(): LiveData<List<SaferZone>> {
        return database.zoneDao().getAllZones()
    }

    /**
     * The id selects one stored zone, not an event.
     */
    fun getZone(id: Int): LiveData<SaferZone> {
        return database.zoneDao().getZoneById(id)
    }

    fun saveZones(saferZones: List<SaferZone>) {
        database.zoneDao().insertZones(saferZones)
    }

}
