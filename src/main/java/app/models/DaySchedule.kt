/*
 * One day of opening hours: the day name and its slots, which may be null.
 */
package app.models

import com.google.gson.annotations.SerializedName

class DaySchedule(
    @SerializedName("day") val day: String,
    @SerializedName("openings") val openings: List<TimeSlot>?
)
