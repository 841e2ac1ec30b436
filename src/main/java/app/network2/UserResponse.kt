/*
 * Gson-parsed reply holding the participant as a SaferUser under "participant".
 */
package app.network2

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferUser

class UserResponse(@SerializedName("participant") val saferUser: SaferUser)
