/*
 * The main screen: its bottom navigation opens the alert flow or the profile screen, App.themeId
 * picks the item to open first, the back card closes (and the SDK with it), and the current event
 * is watched so that SaferEventDialog tells when the service is not running.
 */
package com.velrolio.participants.ui.navigation_engine

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.prefs.Prefs
import app.prefs.SaferEventDialog
import app.safer.Navigation
import app.ui.binding.NavigationEngineBinding
import app.viewmodel.EventViewModel
import com.velrolio.participants.App
import com.velrolio.participants.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class NavigationEngineActivity : AppCompatActivity() {
    private lateinit var binding: NavigationEngineBinding
    private val eventViewModel: EventViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NavigationEngineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Returning false leaves the first item checked, so a tap on it comes as a reselection.
        binding.navView.setOnItemSelectedListener { openItem(it); false }
        binding.navView.setOnItemReselectedListener { openItem(it) }
        // Used once, so coming back to this screen does not open the same item again.
        App.themeId?.let {
            App.themeId = null
            binding.navView.selectedItemId = it
        }
        binding.backSdk.setOnClickListener {
            finish()
            App.closeSdk()
        }

        SaferEventDialog.observeEvent(Prefs.eventId, this, this, eventViewModel)
    }

    private fun openItem(item: MenuItem) {
        when (item.itemId) {
            R.id.navigation_alert -> Navigation.openAlertSecurityVerification(this)
            R.id.navigation_profile -> Navigation.openCompleteProfile(this)
        }
    }
}
