/*
 * Gson-parsed opening hours under "hours", one DaySchedule per entry. The list may be null.
 */
package app.models

import com.google.gson.annotations.SerializedName

class HoursResponse(@SerializedName("hours") val hours: List<DaySchedule>?)
