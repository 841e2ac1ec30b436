package app.network2

import app.models.HoursResponse
import com.google.gson.annotations.SerializedName

/**
 * Configuration body: the opening hours of the participant's current event under "schedule".
 */
class ScheduleSource(@SerializedName("schedule") private val schedule: HoursResponse? = null) {

    fun getSchedule(): HoursResponse? {
        return schedule
    }

}
