/*
 * Exposes events to the UI. getEvents feeds the repository's local query, remote fetch and save
 * into networkBoundResource, and getEvent reads one stored event by id as LiveData.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.network.networkBoundResource
import app.repository.EventLocalDataSource
import com.velrolio.participants.models.SaferEvent

class EventViewModel(val eventRepository: EventLocalDataSource) : ViewModel() {
	/**
	 * Set to true once a fetched event list has been saved by getEvents; nothing in this class
	 * resets it.
	 */
	var upserted = false

	fun getEvents(): LiveData<Resource<List<SaferEvent>?>> = networkBoundResource(
		query = { eventRepository.getEvents() },
		fetch = {
			eventRepository.fetchEvents()
		},
		saveFetchResult = {
			val events = it.events
			Log.e("EVENT_VIEW_MODEL", "We save events : " + events.joinToString(";") { event -> event?.name ?: "null" })
			eventRepository.saveEvents(events)
			Log.e("EVENT_VIEW_MODEL", "Upsert")
			upserted = true
		}
	)

	fun getEvent(eventId: Int): LiveData<SaferEvent> {
		return eventRepository.getEvent(eventId)
	}
}
