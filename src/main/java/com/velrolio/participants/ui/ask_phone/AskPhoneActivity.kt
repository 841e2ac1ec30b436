/*
 * Explains why the phone number matters; validate opens the profile screen and back closes.
 */
package com.velrolio.participants.ui.ask_phone

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.safer.Navigation
import app.ui.binding.AskPhoneBinding

class AskPhoneActivity : AppCompatActivity() {
    private lateinit var binding: AskPhoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AskPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.validateAskPhone.setOnClickListener { Navigation.openCompleteProfile(this) }
        binding.backAskPhone.setOnClickListener { finish() }
    }
}
