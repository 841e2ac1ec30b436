/*
 * Chat of the open help request: shows the saved messages, then the server's, and polls the server
 * every getRefreshRateMs() while the screen is shown; the send button posts the typed message.
 */
package com.velrolio.participants.ui.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ui.ChatAdapter
import app.network.Resource
import app.ui.binding.ChatBinding
import app.viewmodel.ChatViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The poll runnable and the observers below need the activity's lifecycle, so this screen only
 * works while it is started; the handler and runnable hold no state of their own beyond the
 * pending post.
 */
class ChatActivity : AppCompatActivity() {
    private lateinit var binding: ChatBinding
    private val chatViewModel: ChatViewModel by viewModel()
    private val chatAdapter = ChatAdapter()
    /**
     * Bound to the main looper so each poll runs on the main thread, where observe() must be
     * called.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run reschedules itself, and the delay is read from getRefreshRateMs() at every run, so
     * a new rate applies from the next tick.
     */
    private val poll = object : Runnable {
        override fun run() {
            refreshChat()
            handler.postDelayed(this, chatViewModel.getRefreshRateMs())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.recyclerChat.layoutManager = LinearLayoutManager(this)
        binding.recyclerChat.adapter = chatAdapter
        // The adapter gets a mutable copy of each emitted list.
        chatViewModel.observeMessages().observe(this) { chatAdapter.setMessages(it.toMutableList()) }

        binding.btnSendButton.setOnClickListener { sendMessage() }
        binding.backBtn.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Posted with no delay, so the first refresh happens right away on resume and the next
        // ones every refresh rate after.
        handler.post(poll)
    }

    override fun onPause() {
        // Removed before super.onPause so no poll stays queued while the screen is hidden; without
        // it the runnable would keep posting itself.
        handler.removeCallbacks(poll)
        super.onPause()
    }

    private fun refreshChat() {
        // On SUCCESS the adapter is reloaded from getMessages() rather than from the response's
        // data.
        chatViewModel.refreshChat().observe(this) {
            if (it.status == Resource.Status.SUCCESS) {
                chatAdapter.setMessages(chatViewModel.getMessages().toMutableList())
            }
        }
    }

    private fun sendMessage() {
        val message = binding.inputMessage.text.toString()
        // Empty or whitespace-only input sends nothing.
        if (message.isBlank()) return
        chatViewModel.sendMessage(message).observe(this) {
            if (it.status == Resource.Status.SUCCESS) {
                // The input is cleared only once the server confirms, so a failed send keeps the
                // typed text; refreshChat then pulls the posted message into the list.
                binding.inputMessage.setText("")
                refreshChat()
            }
        }
    }
}
