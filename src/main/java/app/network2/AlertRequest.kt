/*
 * Body of a help alert: a level defaulting to 0, optional latitude and longitude, an optional safe
 * zone id, and whom it is for, defaulting to "requested_for_me".
 */
package app.network2

import com.google.gson.annotations.SerializedName

class AlertRequest(
    @SerializedName("alert_level") val alert_level: Int = 0,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("safe_zone_id") val safe_zone_id: Int?,
    @SerializedName("requested_for") val requested_for: String = "requested_for_me"
)
