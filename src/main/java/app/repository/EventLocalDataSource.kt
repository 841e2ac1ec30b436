/*
 * Fetches events from RemoteService and stores and reads them through the event DAO. fetchEvents
 * only returns a Resource, so a caller must pass its events to saveEvents before getEvents or
 * getEvent can return them.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.network.Resource
import app.network.SafeApiCaller
import app.network2.EventsResponse
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferEvent
import remote.RemoteService

class EventLocalDataSource(
    private val database: Database,
    val remoteService: RemoteService) : SafeApiCaller() {

    suspend fun fetchEvents(): Resource<EventsResponse> {
        return safeApiCall { remoteService.getEvents() }
    }

    fun getEvents(): LiveData<List<SaferEvent>> {
        return database.eventDao().getAllEvents()
    }

    /**
     * The id selects the stored event, not a remote one.
     */
    fun getEvent(id: Int): LiveData<SaferEvent> {
        return database.eventDao().getEventById(id)
    }

    fun saveEvents(saferEvents: List<SaferEvent>) {
        database.eventDao().insertEvents(saferEvents)
    }
}
