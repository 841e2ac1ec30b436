/*
 * One opening as start and end strings, both defaulting to empty when constructed directly.
 */
package app.models

import com.google.gson.annotations.SerializedName

class TimeSlot(
    @SerializedName("start") val start: String = "",
    @SerializedName("end") val end: String = ""
)
