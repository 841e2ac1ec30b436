/*
 * Network methods return a Resource built by safeApiCall, while getUser, saveUser and clearUser
 * act on the database directly and are not suspending. Login and profile results are not stored
 * here, so callers move them into saveUser or saveToken themselves.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.network.Resource
import app.network.SafeApiCaller
import app.network2.AuthResponse
import app.network2.ParticipantRequest
import app.network2.ScheduleSource
import app.network2.UserResponse
import app.prefs.Prefs
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferUser
import remote.RemoteService

/**
 * Combines RemoteService calls, the userDao table and the token in Prefs.
 */
class UserDataSource(
    private val database: Database,
    val remoteService: RemoteService
) : SafeApiCaller() {

    /**
     * The AuthResponse is only returned, and any token in it must be passed to saveToken by the
     * caller.
     */
    suspend fun login(participant: ParticipantRequest): Resource<AuthResponse> {
        return safeApiCall { remoteService.login(participant) }
    }

    /**
     * This calls the configuration endpoint and yields a ScheduleSource, not a user record.
     */
    suspend fun fetchUser(): Resource<ScheduleSource> {
        return safeApiCall { remoteService.getConfiguration() }
    }

    /**
     * The same UserResponse type is sent as the body and returned as the result.
     */
    suspend fun updateUser(participant: UserResponse): Resource<UserResponse> {
        return safeApiCall { remoteService.updateProfile(participant) }
    }

    suspend fun getProfile(): Resource<UserResponse> {
        return safeApiCall { remoteService.getProfile() }
    }

    /**
     * The LiveData value type allows null, so observers must handle the case of no user.
     */
    fun getUser(): LiveData<SaferUser?> {
        return database.userDao().getUser()
    }

    fun clearUser() {
        database.userDao().deleteUser()
    }

    fun saveUser(saferUser: SaferUser) {
        database.userDao().insertUser(saferUser)
    }

    /**
     * The token is written to Prefs, not to the database.
     */
    fun saveToken(token: String) {
        Prefs.token = token
    }

}
