/*
 * Gson deserializer that turns timestamp strings into Dates, trying two patterns in order and
 * giving null when neither parses.
 */
package network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateDeserializer : JsonDeserializer<Date> {

    private fun parseDate(date: String, format: String): Date? {
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        // GMT matters only for the first pattern, whose Z is a literal; the second reads the zone
        // from a numeric offset such as +0200.
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        return try {
            formatter.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    override fun deserialize(element: JsonElement, type: Type?, jsonDeserializationContext: JsonDeserializationContext?): Date? {
        val date = element.asString
        var d = parseDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // Tried only when the first pattern fails, e.g. for a string ending in an offset instead
        // of a trailing Z.
        if (d == null) d = parseDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        return d
    }
}
