/*
 * Creates, updates and deletes a help request on RemoteService. Each call is wrapped in the
 * inherited safeApiCall and yields a Resource<EmptyResponse>, so only the outcome matters to
 * callers.
 */
package app.repository

import app.network.Resource
import app.network.SafeApiCaller
import app.network2.EmptyResponse
import app.network2.HelpRequestBody
import remote.RemoteService

class ChatRemoteDataSource(val remoteService: RemoteService) : SafeApiCaller() {
    suspend fun createHelpRequest(helpRequest: HelpRequestBody): Resource<EmptyResponse> {
        return safeApiCall { remoteService.createHelpRequest(helpRequest) }
    }

    suspend fun updateHelpRequest(helpRequest: HelpRequestBody): Resource<EmptyResponse> {
        return safeApiCall { remoteService.updateHelpRequest(helpRequest) }
    }

    /**
     * Unlike create and update, this passes no body or id to the service.
     */
    suspend fun deleteHelpRequest(): Resource<EmptyResponse> {
        return safeApiCall { remoteService.deleteHelpRequest() }
    }
}
