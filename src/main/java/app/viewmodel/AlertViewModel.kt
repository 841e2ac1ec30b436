package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.Resource
import app.network.networkOnlyResource
import app.network2.EmptyResponse
import app.network2.HelpRequestBody
import app.repository.ChatRemoteDataSource
import kotlinx.coroutines.Dispatchers

class AlertViewModel constructor(val alertRepository: ChatRemoteDataSource) : ViewModel() {

    /**
     * The result is printed to standard output once the call completes, and the LiveData carries
     * the Resource.
     */
    fun sendAlert(alertData: HelpRequestBody): LiveData<Resource<EmptyResponse>> {
        return networkOnlyResource(
            fetch = { alertRepository.createHelpRequest(alertData) },
            saveFetchResult = { System.out.print(it) }
        )
    }

    /**
     * The block runs on the IO dispatcher when the LiveData gains an active observer, and emits
     * the single Resource from updateHelpRequest.
     */
    fun observeAlert(alertData: HelpRequestBody): LiveData<Resource<EmptyResponse>> = liveData(Dispatchers.IO) {
        val response = alertRepository.updateHelpRequest(alertData)
        emit(response)
    }

    /**
     * Ends the help request through the same network-only path as sendAlert.
     */
    fun cancelAlert(): LiveData<Resource<EmptyResponse>> =
        networkOnlyResource(fetch = { alertRepository.deleteHelpRequest() }, saveFetchResult = { System.out.print(it) })

}
