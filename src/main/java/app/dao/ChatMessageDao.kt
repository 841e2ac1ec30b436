/*
 * Room DAO over chat_messages: a batch insert that replaces on key conflict, a full read, a full
 * clear, and a query for the highest chatId.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velrolio.participants.models.ChatMessage

@Dao
interface ChatMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(chatMessages: List<ChatMessage>)

    /**
     * Nullable because SQL MAX over an empty table yields NULL.
     */
    @Query("SELECT MAX(chatId) FROM chat_messages")
    fun getMaxChatId(): Int?

    @Query("SELECT * FROM chat_messages")
    fun getAllMessages(): List<ChatMessage>


    @Query("DELETE FROM chat_messages")
    fun clearMessages()
}
