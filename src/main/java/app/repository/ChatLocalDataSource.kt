/*
 * Stores chat messages locally through the message DAO and reaches the help-request chat endpoints
 * of RemoteService. Each network call goes through the inherited safeApiCall, so callers get a
 * Resource instead of the raw response. Saving fetched messages is left to the caller.
 */
package app.repository

import app.models.ChatResponse
import app.models.ChatStatus
import app.network.Resource
import app.network.SafeApiCaller
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.ChatMessage
import remote.RemoteService

class ChatLocalDataSource(private val database: Database, val remoteService: RemoteService) : SafeApiCaller() {
    fun saveMessages(chatMessages: List<ChatMessage>) {
        database.messageDao().insertMessages(chatMessages)
    }

    /**
     * Null while no message is stored, as the DAO returns it.
     */
    fun getMaxChatId(): Int? {
        return database.messageDao().getMaxChatId()
    }

    fun getMessages(): List<ChatMessage> {
        return database.messageDao().getAllMessages()
    }

    fun clearMessages() {
        database.messageDao().clearMessages()
    }

    /**
     * This only returns the remote response. Its messages reach the database only if a caller
     * passes them to saveMessages.
     */
    suspend fun fetchRemoteChats(): Resource<ChatResponse> {
        return safeApiCall { remoteService.getHelpRequestMessages() }
    }

    suspend fun sendMessage(message: String): Resource<ChatStatus> {
        return safeApiCall { remoteService.sendHelpMessage(message) }
    }
}
