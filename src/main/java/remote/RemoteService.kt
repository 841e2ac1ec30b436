/*
 * Retrofit description of the participant API. Each suspend function maps to one HTTP call
 * relative to the base URL chosen in RetrofitProvider and returns the raw Response, so callers
 * check the status code and body themselves. Bodies are written and read by the Gson converter set
 * up there. The help-request calls take no id in either path or query.
 */
package remote

import app.models.ChatResponse
import app.models.ChatStatus
import app.network2.AuthResponse
import app.network2.EmptyResponse
import app.network2.EventsResponse
import app.network2.HelpRequestBody
import app.network2.ParticipantRequest
import app.network2.SafeZonesResponse
import app.network2.ScheduleSource
import app.network2.UserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteService {

    @POST("participant/auth")
    suspend fun login(@Body loginData: ParticipantRequest): Response<AuthResponse>

    @PUT("participant/profile")
    suspend fun updateProfile(@Body userData: UserResponse): Response<UserResponse>

    @GET("participant/profile")
    suspend fun getProfile(): Response<UserResponse>

    @GET("participant/configuration")
    suspend fun getConfiguration(): Response<ScheduleSource>

    @GET("events/{eventId}/safe_zones")
    suspend fun getSafeZones(@Path("eventId") id: Int): Response<SafeZonesResponse>

    @GET("events")
    suspend fun getEvents(): Response<EventsResponse>

    /* Alert */

    @POST("participant/help_requests")
    suspend fun createHelpRequest(@Body alertData: HelpRequestBody): Response<EmptyResponse>

    /**
     * Same body type as create; PUT rather than POST selects the update.
     */
    @PUT("participant/help_requests")
    suspend fun updateHelpRequest(@Body alertData: HelpRequestBody): Response<EmptyResponse>

    @DELETE("participant/help_requests")
    suspend fun deleteHelpRequest(): Response<EmptyResponse>

    @GET("participant/help_requests/messages")
    suspend fun getHelpRequestMessages(): Response<ChatResponse>

    /**
     * The message goes in the URL query string, not the body, so Retrofit URL-encodes it.
     */
    @POST("participant/help_requests/message")
    suspend fun sendHelpMessage(@Query("message") message: String): Response<ChatStatus>
}
