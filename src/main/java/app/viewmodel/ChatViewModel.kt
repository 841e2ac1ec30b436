/*
 * Wraps a local chat data source for the chat screen. refreshChat fetches remote chats and, on
 * success, applies the server's refresh intervals, replaces the in-memory message list and
 * persists the messages. observeMessages reads stored messages on the IO dispatcher, while
 * getMessages returns the in-memory list.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.models.ChatResponse
import app.models.ChatStatus
import app.network.Resource
import app.network.networkOnlyResource
import app.repository.ChatLocalDataSource
import com.velrolio.participants.models.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ChatViewModel constructor(private val chatRepository: ChatLocalDataSource) : ViewModel() {
    /**
     * Defaults are 60 s idle refresh and 10 s refresh while active, until refreshChat overwrites
     * them from the server response.
     */
    private var idleRefreshRateMs: Long = 60000L
    private var refreshRateMs: Long = 10000L
    /**
     * Only refreshChat refills this list; getMessages hands out this same list rather than a copy.
     */
    private val messages: MutableList<ChatMessage> = mutableListOf()

    fun getChatRepository(): ChatLocalDataSource = chatRepository

    fun setIdleRefreshRateMs(rate: Long) {
        idleRefreshRateMs = rate
    }

    fun getRefreshRateMs() = refreshRateMs

    fun setRefreshRateMs(rate: Long) {
        refreshRateMs = rate
    }

    fun getMessages(): List<ChatMessage> = messages

    /**
     * Server rates are seconds, so refreshRate 5 becomes 5000 ms; the memory list is sorted by
     * createdAt, while saveMessages receives the response order.
     */
    fun refreshChat(): LiveData<Resource<ChatResponse>> {
        // The lambda's last expression, fetchRemoteChats, supplies the value passed to
        // saveFetchResult.
        return networkOnlyResource(fetch = {
            chatRepository.getMaxChatId()
            chatRepository.fetchRemoteChats()
        }, saveFetchResult = {
            setIdleRefreshRateMs(it.refreshRateIdle * 1000L)
            setRefreshRateMs(it.refreshRate * 1000L)
            messages.clear()
            messages.addAll(it.messages.sortedBy { it.createdAt })
            chatRepository.saveMessages(it.messages)
        })
    }

    fun sendMessage(message: String): LiveData<Resource<ChatStatus>> {
        return networkOnlyResource(fetch = { chatRepository.sendMessage(message) }, saveFetchResult = {})
    }

    fun observeMessages(): LiveData<List<ChatMessage>> = liveData(Dispatchers.IO) {
        val messages = chatRepository.getMessages()
        emit(messages)
    }

    fun clearChat() {
        // This fresh scope is not tied to the ViewModel, so clearing the ViewModel never cancels
        // the deletion.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            chatRepository.clearMessages()
        }
    }

}
