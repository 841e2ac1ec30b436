package network

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateSerializer : JsonSerializer<Date> {
    override fun serialize(date: Date, type: Type, jsonSerializationContext: JsonSerializationContext?): JsonElement {
        // Z is a literal here, so output is always UTC with milliseconds, matching the first
        // format the deserializer tries; Locale.US keeps the digits ASCII whatever the device.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // Java maps the id "utc" to UTC, so the literal Z is correct.
        formatter.timeZone = TimeZone.getTimeZone("utc")
        return JsonPrimitive(formatter.format(date))
    }
}
