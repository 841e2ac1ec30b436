/*
 * Maps a chat message both to the chat_messages table, keyed by the server id, and to JSON through
 * Gson names such as created_at.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.models.ChatAuthor
import com.google.gson.annotations.SerializedName

/**
 * requestId may be null, so a message need not belong to a help request; author is a ChatAuthor,
 * which Room can only store through one of the database's type converters.
 */
@Entity(tableName = "chat_messages")
 data class ChatMessage(
     @PrimaryKey
     @SerializedName("id")
     val chatId: Long,
     @SerializedName("created_at")
     val createdAt: String,
     @SerializedName("help_request_id")
     val requestId: Long?,
    @SerializedName("message")
    val message: String,
    @SerializedName("author")
    val author: ChatAuthor
)
