/*
 * Gson-parsed authentication reply: a token string and the participant it belongs to as a
 * SaferUser.
 */
package app.network2

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferUser

class AuthResponse(
    @SerializedName("token") val token: String,
    @SerializedName("participant") val participant: SaferUser
)
