/*
 * Tests the chat screen against StubServer end to end, then the row view holder and the adapter
 * alone. The end-to-end test creates a help request as the participant, posts a manager reply
 * through the server's manager route, opens the chat and waits for the poll to show it before
 * sending a reply of its own.
 */
package com.velrolio.participants

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatAdapter
import app.chat.ui.ChatMessageViewHolder
import app.models.ChatAuthor
import com.velrolio.participants.models.ChatMessage
import com.velrolio.participants.ui.chat.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTestSupport() {

    /**
     * The id is also the author id and the seconds of the timestamp: id 1 gives
     * 2026-01-01T10:00:01.000Z.
     */
    private fun message(id: Long, type: String, isMe: Boolean) =
        ChatMessage(id, "2026-01-01T10:00:0$id.000Z", 1, "message $id", ChatAuthor("$id", type, "Ana", "", isMe))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun chatShowsTheManagersReplyAndSendsMine() {
        val token = register(eventId = 1)
        // The manager message goes in the query string, URL-encoded (%20 is a space), to the id of
        // the one request just created.
        http("POST", "participant/help_requests", """{"help_request":{"alert_level":1,"safe_zone_id":12}}""", token)
        http("POST", "manager/help_requests/${server.helpRequests.values.single()["id"].asInt}/message?message=On%20arrive")
        val controller = Robolectric.buildActivity(ChatActivity::class.java).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_chat)
        // One row appears once the first poll brings the manager's message.
        idleUntil { list.adapter!!.itemCount == 1 }

        screen.findViewById<EditText>(R.id.input_message).setText("Merci")
        screen.findViewById<View>(R.id.btn_send_button).performClick()
        // The count reaches 2 only after the send succeeds and the refresh that follows it.
        idleUntil { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The manager's row shows the author's name with its type in parentheses.
        assertEquals("Équipe Safer (manager)", list.getChildAt(0).text(R.id.is_other_name))
        assertEquals("On arrive", list.getChildAt(0).text(R.id.is_other_message))
        assertEquals("Merci", list.getChildAt(1).text(R.id.is_me_message))
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.layout_is_other).visibility)

        screen.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(screen.isFinishing)
        // Paused before being destroyed so onPause removes the queued poll.
        controller.pause().destroy()
    }

    @Test
    fun messagesAreDrawnOnTheirAuthorsSide() {
        val row = LayoutInflater.from(app).inflate(R.layout.item_chat_message, FrameLayout(app), false)
        val holder = ChatMessageViewHolder(row)
        // isMe shows only the me layout; another participant shows only the other layout with the
        // plain name, and a manager adds " (manager)" to it.
        holder.bind(message(1, "participant", isMe = true))
        assertEquals(View.VISIBLE to View.GONE, row.findViewById<View>(R.id.layout_is_me).visibility to row.findViewById<View>(R.id.layout_is_other).visibility)
        holder.bind(message(2, "participant", isMe = false))
        assertEquals(View.GONE to View.VISIBLE, row.findViewById<View>(R.id.layout_is_me).visibility to row.findViewById<View>(R.id.layout_is_other).visibility)
        assertEquals("Ana", row.text(R.id.is_other_name))
        holder.bind(message(3, "manager", isMe = false))
        assertEquals("Ana (manager)", row.text(R.id.is_other_name))
    }

    @Test
    fun aNullListKeepsTheMessages() {
        val adapter = ChatAdapter()
        adapter.setMessages(mutableListOf(message(1, "manager", false)))
        // A null list is ignored, so the one message stays.
        adapter.setMessages(null)
        assertEquals(1, adapter.itemCount)
    }
}
