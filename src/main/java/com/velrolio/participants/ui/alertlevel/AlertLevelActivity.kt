/*
 * Lets the user pick one of three alert levels, saves the choice through Prefs, and then routes
 * onward by the current event. Each level button stores its number and subscribes to the event
 * LiveData from EventViewModel. When an event arrives, routeByEvent opens either the location
 * screen or the main screen, based on event type, granted location permissions and enabled
 * location providers, and the activity finishes.
 */
package com.velrolio.participants.ui.alertlevel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.prefs.Prefs
import app.safer.Navigation
import app.ui.binding.AlertLevelBinding
import app.viewmodel.EventViewModel
import com.velrolio.participants.models.SaferEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlertLevelActivity : AppCompatActivity() {

    private lateinit var binding: AlertLevelBinding
    private val viewModel: EventViewModel by viewModel()

    /**
     * Read once when the activity is constructed, before onCreate, so a later change to the stored
     * event_id does not reach this instance.
     */
    private val eventId = Prefs.eventId

    /**
     * Each call adds another observer tied to this activity's lifecycle, and routeByEvent runs for
     * every emitted value; the activity finishes only then, since finishing first would drop the
     * observer before the event arrives.
     */
    private fun observeEvent() = viewModel.getEvent(eventId).observe(this) { event ->
        routeByEvent(event)
        finish()
    }

    /**
     * Both coarse and fine location must be granted; if either is denied, routing falls back to
     * the main screen.
     */
    private fun hasLocationPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * One enabled source is enough: GPS off with network on still counts as location enabled.
     */
    private fun isLocationEnabled(): Boolean {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Stores level 1 before observing the event; the other two handlers differ only in the stored
     * number.
     */
    private fun onAlertOneClicked(view: View) {
        Prefs.alertLevel = 1
        observeEvent()
    }

    private fun onAlertTwoClicked(view: View) {
        Prefs.alertLevel = 2
        observeEvent()
    }

    private fun onAlertThreeClicked(view: View) {
        Prefs.alertLevel = 3
        observeEvent()
    }

    /**
     * A null event opens nothing. For an event whose eventType is null or, for example, outside,
     * the location screen opens only when both permissions are granted and a provider is on.
     */
    private fun routeByEvent(event: SaferEvent?) {
        event?.let {
            // Inside events and missing location access lead to the zone choice
            if (it.eventType != "inside") {
                if (!hasLocationPermission() || !isLocationEnabled()) {
                    Navigation.openAlertRecapZone(this)
                } else {
                    Navigation.openAlertRecap(this)
                }
            } else {
                Navigation.openAlertRecapZone(this)
            }
        }
    }

    /**
     * The binding is inflated before setContentView, and each of the three level views forwards
     * its click to the handler for its level.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertLevelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.level1.setOnClickListener {
            onAlertOneClicked(it)
        }
        binding.level2.setOnClickListener {
            onAlertTwoClicked(it)
        }
        binding.level3.setOnClickListener {
            onAlertThreeClicked(it)
        }
    }

}
