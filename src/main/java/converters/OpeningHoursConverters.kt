/*
 * Room converters that store a HoursResponse as a JSON string column and read it back; @JvmStatic
 * gives Room static methods on this object.
 */
package converters

import androidx.room.TypeConverter
import app.models.HoursResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object OpeningHoursConverters {
    @TypeConverter
    @JvmStatic
    fun fromJson(value: String?): HoursResponse? {
        val type = object : TypeToken<HoursResponse?>() {}.type
        return Gson().fromJson<HoursResponse>(value, type)
    }

    @TypeConverter
    @JvmStatic
    fun toJson(value: HoursResponse?): String {
        return Gson().toJson(value)
    }
}
