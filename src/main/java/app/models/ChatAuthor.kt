/*
 * Chat message author parsed by Gson from keys such as "full_name". isMe picks which layout the
 * message uses.
 */
package app.models

import com.google.gson.annotations.SerializedName

data class ChatAuthor(
    @SerializedName("id") val authorId: String,
    @SerializedName("type") val type: String,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("picture_url") val pictureUrl: String,
    @SerializedName("is_me") val isMe: Boolean
)
