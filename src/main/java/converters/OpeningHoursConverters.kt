package converters

import androidx.room.TypeConverter
import app.models.OpeningHours
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object OpeningHoursConverters {
    @TypeConverter
    @JvmStatic
    fun fromJson3(value: String?): OpeningHours? {
        // The TypeToken keeps the nullable target type; a null column value parses to null.
        val type = object : TypeToken<OpeningHours?>() {}.type
        return Gson().fromJson<OpeningHours>(value, type)
    }

    @TypeConverter
    @JvmStatic
    fun toJson3(value: OpeningHours?): String {
        return Gson().toJson(value)
    }
}
