/*
 * Lets Room store a ChatAuthor as a single JSON string column and read it back, using a new Gson
 * on each call.
 */
package converters

import androidx.room.TypeConverter
import app.models.ChatAuthor
import com.google.gson.Gson

class JsonTypeConverter {
    @TypeConverter
    fun toJson(data: ChatAuthor?): String? {
        return Gson().toJson(data)
    }

    @TypeConverter
    fun fromJson(data: String?): ChatAuthor? {
        return Gson().fromJson(data, ChatAuthor::class.java)
    }
}
