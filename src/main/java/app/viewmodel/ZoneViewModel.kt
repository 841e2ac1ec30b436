package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.network.networkBoundResource
import app.repository.ZoneDataSource
import com.velrolio.participants.models.SaferZone

class ZoneViewModel(val zoneRepository: ZoneDataSource) : ViewModel() {
	/**
	 * Only the fetch uses eventId. The local query returns all saved zones regardless of it.
	 */
	fun getZones(eventId: Int): LiveData<Resource<List<SaferZone>?>> = networkBoundResource(
		query = { zoneRepository.getZones() },
		fetch = { zoneRepository.fetchZones(eventId) },
		saveFetchResult = { zoneRepository.saveZones(it.safeZones) }
	)

	/**
	 * A local read only. It returns null until the zone has been saved by getZones.
	 */
	fun getZone(zoneId: Int): LiveData<SaferZone> {
		return zoneRepository.getZone(zoneId)
	}
}
