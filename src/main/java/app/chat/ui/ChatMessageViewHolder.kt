/*
 * Fills one chat row from a ChatMessage. bind stores the message and picks one of two layouts by
 * whether the author is the current user, hiding the other layout so a recycled row never shows
 * both. Messages from others also show the author's name, tagged when the author type is
 * "manager", and a circle-cropped avatar loaded with Glide.
 */
package app.chat.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velrolio.participants.R
import com.velrolio.participants.models.ChatMessage

class ChatMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val otherLayout: ConstraintLayout = itemView.findViewById(R.id.layout_is_other)
    private val meLayout: ConstraintLayout = itemView.findViewById(R.id.layout_is_me)
    private val meMessage: TextView = itemView.findViewById(R.id.is_me_message)
    private val otherMessage: TextView = itemView.findViewById(R.id.is_other_message)
    private val otherName: TextView = itemView.findViewById(R.id.is_other_name)
    private val avatar: ImageView = itemView.findViewById(R.id.author_avatar)

    /**
     * Set by bind. showMeMessage and showOtherMessage read it with !!, so they must only run after
     * bind.
     */
    private var message: ChatMessage? = null

    fun bind(chatMessage: ChatMessage) {
        message = chatMessage
        if (chatMessage.author.isMe) showMeMessage()
        else showOtherMessage()
    }

    fun showMeMessage() {
        otherLayout.visibility = View.GONE
        meLayout.visibility = View.VISIBLE
        meMessage.text = message!!.message
    }

    fun showOtherMessage() {
        meLayout.visibility = View.GONE
        otherLayout.visibility = View.VISIBLE
        otherMessage.text = message!!.message
        // Example: fullName X with type "manager" shows as "X (" + the chat_manager string + ")".
        // Any other type shows just X.
        if (message!!.author.type == "manager") {
            otherName.text = message!!.author.fullName + " (" + itemView.context.resources.getString(R.string.chat_manager) + ")"
        } else  {
            otherName.text = message!!.author.fullName
        }
        Glide.with(itemView.context)
            .load(message!!.author.pictureUrl)
            .circleCrop()
            .into(avatar)
    }
}
