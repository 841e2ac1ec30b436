package app.repository

import app.network.Resource
import app.network.SafeApiCaller
import app.network2.EmptyResponse
import app.network2.HelpRequestBody
import remote.RemoteService

/**
 * Each method wraps one RemoteService call in safeApiCall and hands back the Resource it produces
 * unchanged.
 */
class ChatRemoteDataSource(val remoteService: RemoteService) : SafeApiCaller() {
    suspend fun postMessage(helpRequest: HelpRequestBody): Resource<EmptyResponse> {
        // Sends the given body to createHelpRequest; the response body is EmptyResponse.
        return safeApiCall { remoteService.createHelpRequest(helpRequest) }
    }

    suspend fun sendMessage(helpRequest: HelpRequestBody): Resource<EmptyResponse> {
        return safeApiCall { remoteService.updateHelpRequest(helpRequest) }
    }

    suspend fun fetchChats(): Resource<EmptyResponse> {
        return safeApiCall { remoteService.deleteHelpRequest() }
    }
}
