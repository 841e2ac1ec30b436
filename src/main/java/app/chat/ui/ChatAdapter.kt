/*
 * Shows chat messages in a RecyclerView. Each row is inflated from the chat message layout and
 * handed to a ChatMessageViewHolder, which fills it from the message at that position. setMessages
 * swaps in a new list and redraws every row.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrolio.participants.R
import com.velrolio.participants.models.ChatMessage

class ChatAdapter : RecyclerView.Adapter<ChatMessageViewHolder>() {

    private var messages: MutableList<ChatMessage> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
        return ChatMessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChatMessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun getItemCount(): Int = messages.size

    fun setMessages(items: MutableList<ChatMessage>?) {
        // A null list keeps the current messages but still redraws them all. A non-null list is
        // kept by reference, not copied.
        if (items != null) messages = items
        notifyDataSetChanged()
    }
}
