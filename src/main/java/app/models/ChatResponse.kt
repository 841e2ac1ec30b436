/*
 * Gson-parsed chat reply carrying the messages list and two integer refresh rates, one for idle.
 */
package app.models

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.ChatMessage

data class ChatResponse(
    @SerializedName("refresh_rate_idle") val refreshRateIdle: Int,
    @SerializedName("refresh_rate") val refreshRate: Int,
    @SerializedName("messages") val messages: MutableList<ChatMessage>
)
