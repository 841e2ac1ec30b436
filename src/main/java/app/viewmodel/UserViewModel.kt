/*
 * Drives user account flows over a UserDataSource. login, saveUser and fetchUser go through
 * networkOnlyResource, and refreshUser pairs the stored user with a profile fetch through
 * networkBoundResource. Except in fetchUser, each fetched response is written back to the
 * repository in saveFetchResult.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.network.networkBoundResource
import app.network.networkOnlyResource
import app.network2.AuthResponse
import app.network2.ParticipantRequest
import app.network2.ScheduleSource
import app.network2.UserResponse
import app.prefs.Prefs
import app.repository.UserDataSource
import com.velrolio.participants.models.SaferUser

class UserViewModel(val userRepository: UserDataSource) : ViewModel() {

	fun fetchUser(): LiveData<Resource<ScheduleSource>> = networkOnlyResource(
		fetch = { userRepository.fetchUser() },
		saveFetchResult = {
			it.getSchedule()
		}
	)

	/**
	 * The token is saved before the participant, and both come from the same AuthResponse.
	 */
	fun login(loginData: ParticipantRequest): LiveData<Resource<AuthResponse>> = networkOnlyResource(
		fetch = { userRepository.login(loginData) },
		saveFetchResult = {
			userRepository.saveToken(it.token)
			userRepository.saveUser(it.participant)
		}
	)

	fun saveUser(user: UserResponse): LiveData<Resource<UserResponse>> = networkOnlyResource(
		fetch = { userRepository.updateUser(user) },
		saveFetchResult = {
			userRepository.saveUser(it.saferUser)
		}
	)

	/**
	 * The "refreshed" flag is set in Prefs only when completed is true, and only after a fetched
	 * profile has been saved.
	 */
	fun refreshUser(completed: Boolean): LiveData<Resource<SaferUser?>> = networkBoundResource(
		query = { userRepository.getUser() },
		fetch = { userRepository.getProfile() },
		saveFetchResult = {
			val user = it.saferUser
			userRepository.saveUser(user)
			if(completed)
				Prefs.saveBoolean("refreshed", true)
		}
	)

	fun logout() {
		userRepository.clearUser()
	}
}
