/*
 * Participant fields sent to the server. Only current_event_id is non-null. All are private, so
 * other Kotlin code can set them but not read them, while Gson reads them by reflection.
 */
package app.network2

import com.google.gson.annotations.SerializedName

class ParticipantDetails(
    @SerializedName("phone") private val phone: String?,
    @SerializedName("current_event_id") private val current_event_id: Int,
    @SerializedName("profile_image") private val profile_image: String?,
    @SerializedName("username") private val username: String?
)
