/*
 * Lets the user pick a zone from a spinner filled from the view model's zone list, then opens that
 * zone by id and closes. onCreate wires the buttons and calls setupZoneSpinner. Each time the
 * observed zone data changes, populateZones refills both the shared zonesList and the
 * zoneIdsByName map and installs a new adapter. A spinner selection stores only the zone name, and
 * confirming turns that name back into an id through the map. Two further buttons open the dialer
 * with a fixed number.
 */
package com.velrolio.participants.ui.alertrecap

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import app.network.Resource
import app.network.Resource.Status
import app.prefs.Prefs
import app.prefs.StringResourceLookup
import app.safer.Navigation
import app.ui.binding.AlertRecapZoneBinding
import app.viewmodel.ZoneViewModel
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.models.SaferZone
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlertRecapZoneActivity : AppCompatActivity() {
    /**
     * Read once when the activity is constructed, and passed to getZones to fetch that event's
     * zones.
     */
    private val eventId = Prefs.eventId

    private val viewModel: ZoneViewModel by viewModel()

    /**
     * Stays empty until the spinner reports a selection, so confirming before then finds no id and
     * does nothing.
     */
    private var selectedZoneName: String = ""
    /**
     * Filled by populateZones. If two zones share a name, the later zone's id overwrites the
     * earlier one, so confirm opens the last zone with that name.
     */
    private val zoneIdsByName = HashMap<String, Int>()
    private lateinit var binding: AlertRecapZoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertRecapZoneBinding.inflate(layoutInflater)

        setContentView(binding.root)
        this.supportActionBar?.hide()

        setupZoneSpinner()
        binding.closeCard.setOnClickListener {
            onCloseClick(it)
        }
        // The text variant key selects which string resource is shown
        binding.textSaferAlertZone.text =
            StringResourceLookup.lookupString(
                this,
                App.applicationType,
                mapOf(0 to R.string.alert_zone_main_text1, 1 to R.string.alert_zone_main_text1_bis)
            )
        binding.validateZone.setOnClickListener {
            onConfirmClick(it)
        }
        binding.button15Layout.setOnClickListener {
            onCallEmergencyClick(it)
        }

        binding.button18Layout.setOnClickListener {
            onCallFireServiceClick(it)
        }
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun setupZoneSpinner() {
        val zonesList = ArrayList<String>()
        // The observer can fire several times, for example loading and then success. Every success
        // emission rebuilds the list and the adapter.
        viewModel.getZones(eventId).observe(this) {
            populateZones(zonesList, this, it)
        }
        binding.openListZone.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // zonesList is the same list object the adapter displays, so the spinner position
                // indexes straight into it.
                val selectedZone: String = zonesList[position]
                 setSelectedZone(selectedZone)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Navigation and finish happen only when the stored name maps to an id; otherwise the tap
        // has no effect.
        zoneIdsByName[selectedZoneName]?.also {
            Navigation.openAlertRecapForZone(this, it)
            finish()
        }
    }

    private fun onCallEmergencyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val phoneNumber = "15"
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to start
        // the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        startActivity(intent)
    }
    private fun onCallFireServiceClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val phoneNumber = "18"
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        startActivity(intent)
    }
    fun setSelectedZone(zoneName: String) {
        selectedZoneName = zoneName
    }

    private fun populateZones(zonesList: java.util.ArrayList<String>, activity: AlertRecapZoneActivity, resource: Resource<*>) {
        Logger.d(resource)
        when (resource.status) {
            Status.SUCCESS -> {
                @Suppress("UNCHECKED_CAST")
                val zones = resource.data as List<SaferZone>? ?: return
                // Both collections are cleared first so that repeated success emissions don't
                // duplicate entries.
                zonesList.clear()
                activity.zoneIdsByName.clear()
                zones.forEach { zone ->
                    zonesList.add(zone.name)
                    activity.zoneIdsByName[zone.name] = zone.id
                }
                val adapter =
                    ArrayAdapter(activity, android.R.layout.simple_spinner_item, zonesList)
                adapter.setDropDownViewResource(R.layout.spinner_custom_row)
                activity.binding.openListZone.adapter = adapter
            }

            Status.ERROR -> {
                Log.e("error:", resource.toString())
            }

            Status.LOADING -> {
            }
        }
    }

}
