/*
 * Gson-parsed reply listing SaferEvent items under the "events" key.
 */
package app.network2

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferEvent

class EventsResponse(@SerializedName("events") val events: List<SaferEvent>)
