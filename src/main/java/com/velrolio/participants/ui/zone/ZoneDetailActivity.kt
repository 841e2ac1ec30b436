/*
 * Shows one zone's details in a full-screen activity that slides in from the bottom. The zone id
 * comes from the intent, and ZoneViewModel's LiveData fills the image, name and HTML description.
 * EventViewModel's LiveData for the stored event wires the plan button to open the event's
 * plan URL. The close button finishes the activity, and finish() plays the slide-out animation.
 */
package com.velrolio.participants.ui.zone

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.prefs.Prefs
import app.prefs.SaferEventDialog
import app.prefs.ZoneCatalog
import app.ui.binding.ZoneDetailBinding
import app.viewmodel.EventViewModel
import app.viewmodel.ZoneViewModel
import com.bumptech.glide.Glide
import com.velrolio.participants.R
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferZone
import org.koin.androidx.viewmodel.ext.android.viewModel

class ZoneDetailActivity : AppCompatActivity() {

    /**
     * Read once when the activity is constructed, so a later change to the stored event has no
     * effect until the activity is recreated.
     */
    private val eventId: Int = Prefs.eventId

    private var zones: List<SaferZone> = ArrayList()
    /**
     * Assigned first in onCreate, before any observer or listener that reads it is registered.
     */
    private lateinit var activityZoneDetailBinding: ZoneDetailBinding

    /**
     * Lazy Koin delegate, scoped to this activity's ViewModelStore and first created when onCreate
     * calls it.
     */
    private val zoneViewModel by viewModel<ZoneViewModel>()
    private val eventViewModel by viewModel<EventViewModel>()

    private fun showZone(activity: ZoneDetailActivity, zone: SaferZone?) {
        // A null emission leaves the views as they were.
        if (zone != null) {
            Glide.with(activity).load(zone.pictureUrl).into(activityZoneDetailBinding.zoneImage)
            activityZoneDetailBinding.zoneName.text = zone.name
            // On API 24 and later, compact mode plus these separators gives divs, headings, lists
            // and list items a single line break each.
            activityZoneDetailBinding.zoneDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    zone.description,
                    Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                )
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(zone.description)
            }
        }
    }

    private fun openEventLink(event: SaferEvent, activity: ZoneDetailActivity, view: View) {
        // The URL is parsed as is, and the system picks the handler for ACTION_VIEW.
        val openPlan = Intent(Intent.ACTION_VIEW, Uri.parse(event.planUrl))
        activity.startActivity(openPlan)
    }

    private fun bindEventLink(activity: ZoneDetailActivity, event: SaferEvent?) {
        // Until a non-null event arrives, the plan button has no listener; each later emission
        // replaces the previous listener.
        if (event != null) {
            activityZoneDetailBinding.festivalPlan.setOnClickListener { openEventLink(event, activity, it) }
        }
    }

    private fun onCloseClicked(activity: ZoneDetailActivity, view: View) {
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityZoneDetailBinding = ZoneDetailBinding.inflate(layoutInflater)
        setContentView(activityZoneDetailBinding.rootLayout)
        supportActionBar?.hide()

        SaferEventDialog.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        // The new screen slides up from the bottom while the previous one stays still.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move)

        zones = ZoneCatalog.sampleZones()
        // A missing extra gives 0, which is passed to getZone unchanged.
        val zoneId = intent.getIntExtra("zone_id", 0)
        // Observing with this activity as the LifecycleOwner delivers updates only while started
        // and removes the observer on destroy.
        zoneViewModel.getZone(zoneId).observe(this) {
            showZone(this, it)
        }

        eventViewModel.getEvent(eventId).observe(this) {
            bindEventLink(this, it)
        }

        activityZoneDetailBinding.closeBtn.setOnClickListener {
            onCloseClicked(this, it)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so every close path, not only the close button, plays the
        // slide-down exit.
        overridePendingTransition(R.anim.no_move, R.anim.slide_out_bottom)
    }
}
