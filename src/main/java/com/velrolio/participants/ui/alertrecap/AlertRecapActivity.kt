/*
 * Shows the recap screen after a participant raises an alert, sends that alert to the server and
 * keeps resending it every ten seconds while the server accepts it. onCreate reads the alert level
 * and an optional zone id and styles the level badge. It then takes either the zone path
 * (sendZoneAlert plus startZoneTimeout) or the location path (sendLocationAlert, which starts
 * startTimeout once the first reply arrives). Each resend round detaches the previous round's
 * observer through alertObserver and alertLiveData, so only the newest request drives the next
 * step. A failed resend ends the loop with showPhoneConnectionDialog, which also posts a
 * notification, and the cancel dialog closes the screen once cancelAlert answers.
 */
package com.velrolio.participants.ui.alertrecap

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.network.Resource
import app.network2.AlertRequest
import app.network2.EmptyResponse
import app.network2.HelpRequestBody
import app.prefs.Prefs
import app.prefs.SaferEventDialog
import app.prefs.StringResourceLookup
import app.safer.Navigation
import app.ui.binding.AlertRecapBinding
import app.viewmodel.AlertViewModel
import app.viewmodel.ChatViewModel
import app.viewmodel.EventViewModel
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlertRecapActivity : AppCompatActivity() {
    private val alertViewModel by viewModel<AlertViewModel>()
    private val chatViewModel by viewModel<ChatViewModel>()
    private val eventViewModel by viewModel<EventViewModel>()
    private val eventId = Prefs.eventId
    var longitude: Double = 0.0
    var latitude: Double = 0.0
    /**
     * Value sent to say for whom help is asked; only updateRequestedFor changes it, and it always
     * holds one of the two "requested_for_..." strings.
     */
    var requestedFor: String = "requested_for_me"
        private set
    private val ioScope = CoroutineScope(Job() + Dispatchers.IO)
    private var emergencyNumber = Prefs.referentNumber
    /**
     * Read once from Prefs when the activity is built; onCreate uses it for the badge (1, 2 or 3,
     * anything else hides the badge) and every AlertRequest carries it.
     */
    var alertLevel = Prefs.alertLevel
        private set
    private lateinit var locationManager: LocationManager
    lateinit var notificationManager: NotificationManager
    lateinit var notificationChannel: NotificationChannel
    lateinit var builder: Notification.Builder
    private val channelId = "i.apps.notifications"
    private val channelName = "safer notification"
    private val defaultTitle = "Safer"
    private var eventMessage: String = "Safer"
    private val finishedText = "Votre demande est désormais finie"
    /**
     * Observer and LiveData of the most recent resend; the next round removes this observer before
     * subscribing a new one, so an earlier request's reply can't start an extra loop.
     */
    private var alertObserver: Observer<Resource<EmptyResponse?>>? = null
    private var alertLiveData: LiveData<Resource<EmptyResponse>>? = null
    /**
     * Holds only the latest delay thread; each round overwrites it.
     */
    private var timeoutThread: Thread? = null

    private lateinit var binding: AlertRecapBinding

    /**
     * Maps the checked radio button's label to the requestedFor value and swaps the question panel
     * for the completed panel. When nothing is checked the id is NO_ID and nothing changes, so the
     * question stays visible.
     */
    private fun updateRequestedFor() {
        val selectedId: Int = binding.complementaryAlert.radioGroupSelect.checkedRadioButtonId
        if (selectedId != View.NO_ID) {
            val radioButton = findViewById<RadioButton>(selectedId)
            val selectedText = radioButton.text.toString()
            // Matching is done on the displayed text against the string resources; a label
            // matching neither falls back to "requested_for_me".
            when (selectedText) {
                getString(R.string.alert_for_me) -> {
                    requestedFor = "requested_for_me"
                    binding.complementaryAlertComplete.radioResult.text = getString(R.string.alert_for_me)
                }
                getString(R.string.alert_for_someone_else) -> {
                    requestedFor = "requested_for_someone_else"
                    binding.complementaryAlertComplete.radioResult.text = getString(R.string.alert_for_someone_else)
                }
                else -> {
                    requestedFor = "requested_for_me"
                    binding.complementaryAlertComplete.radioResult.text = getString(R.string.alert_for_me)
                }
            }
            binding.complementaryAlert.rootLayout.visibility = View.GONE
            binding.complementaryAlertComplete.rootLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Sends one zone-based alert with no coordinates; the reply is only logged, because
     * startZoneTimeout, started right after this in onCreate, handles the resends and failures.
     */
    private fun sendZoneAlert(zoneId: Int) {
        val alertBody = AlertRequest(alertLevel, null, null, safe_zone_id = zoneId, requested_for = requestedFor)
        alertViewModel.sendAlert(HelpRequestBody(alertBody)).observe(this) {
            Logger.d(it)
        }
    }

    /**
     * Coordinates are refreshed only when both location permissions are held and some provider has
     * a fix; otherwise the last values stay, which are 0.0 on the first call.
     */
    private fun sendLocationAlert() {
        if (hasLocationPermission()) {
            val bestLocation = findBestLocation()
            longitude = bestLocation?.longitude ?: longitude
            latitude = bestLocation?.latitude ?: latitude
        }

        val alertBody = AlertRequest(alertLevel, latitude, longitude, null, requested_for = requestedFor)

        alertViewModel.sendAlert(HelpRequestBody(alertBody)).observe(this) {
            // LOADING and any other status fall through to the empty branch, so only final results
            // pick a path.
            when (it.status) {
                Resource.Status.ERROR -> {
                    Logger.d("ALERT", "message ${it.message}")
                    Logger.d("ALERT", "data ${it.data}")
                    // The server's error text decides the path: "too_far_away" means outside the
                    // operating zone and ends the screen via home, a timeout text shows the
                    // connection dialog, and any other error, like a success, still starts the
                    // resend loop.
                    if (it.message?.contains("too_far_away") == true) {
                        val dialog: AlertDialog = AlertDialog.Builder(this).create()
                        dialog.setMessage("Selon votre position, vous ne semblez pas être présent.e sur la zone sur laquelle Safer opère. Vous devez sélectionner le lieu dans lequel vous êtes ou en cas d'urgence appelez les services de police : 17")
                        dialog.setButton(
                            AlertDialog.BUTTON_NEUTRAL,
                            "OK"
                        ) { dialogInterface, _ ->
                            Navigation.openNavigationEngine(this)
                            dialogInterface.dismiss()
                            this.finish()
                        }
                        dialog.show()
                    } else if (it.message?.contains("timed out") == true || it.message?.contains("timeout") == true) {
                        showPhoneConnectionDialog()
                    } else {
                        startTimeout()
                    }
                }
                Resource.Status.SUCCESS -> {
                    startTimeout()
                }
                else -> {}
            }
            Logger.d(it)
        }
    }

    /**
     * Confirms cancellation; on "Oui" it waits for cancelAlert to reach ERROR or SUCCESS, so a
     * LOADING emission keeps the dialog open, and either final result closes the screen.
     */
    private fun showCancelDialog() {
        val dialog: AlertDialog = AlertDialog.Builder(this).create()
        dialog.setMessage("Êtes vous sur de vouloir annuler votre demande d'assistance ?")
        dialog.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            "Non"
        ) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "Oui"
        ) { dialogInterface, _ ->
                alertViewModel.cancelAlert().observe(this) {
                    Logger.d(it)
                    if (it.status == Resource.Status.ERROR || it.status == Resource.Status.SUCCESS)
                    {
                        dialogInterface.dismiss()
                        finish()
                    }
                }
        }
        dialog.show()
    }

    // Resends the location alert after a delay and keeps retrying on success
    private fun startTimeout() {
        // The wait runs on a plain background thread; the request and the observer are set up back
        // on the UI thread, where LiveData.observe must be called. Example: a success at 0 s sends
        // again at 10 s, that success at 11 s schedules 21 s, and so on until an ERROR reply.
        timeoutThread = Thread {
            try {
                Thread.sleep(10000L)
            } catch (e: InterruptedException) {
                return@Thread
            }
            runOnUiThread {
                if (hasLocationPermission()) {
                    val bestLocation = findBestLocation()
                    longitude = bestLocation?.longitude ?: longitude
                    latitude = bestLocation?.latitude ?: latitude
                }
                // Detaching the previous round's observer keeps a single active observer, so one
                // reply starts at most one next round.
                alertObserver?.let { observer -> alertLiveData?.removeObserver(observer) }
                val observer = Observer<Resource<EmptyResponse?>> { resource ->
                    when (resource.status) {
                        Resource.Status.ERROR -> showPhoneConnectionDialog()
                        Resource.Status.SUCCESS -> startTimeout()
                        else -> {}
                    }
                }
                alertObserver = observer
                val liveData = alertViewModel.sendAlert(
                    HelpRequestBody(AlertRequest(alertLevel, latitude, longitude, null, requested_for = requestedFor))
                )
                alertLiveData = liveData
                liveData.observe(this, observer)
            }
        }
        timeoutThread!!.start()
    }

    // Resends the zone alert after a delay and keeps retrying on success
    private fun startZoneTimeout(zoneId: Int) {
        // Same loop as startTimeout but with a fixed zone id and no coordinates, so location is
        // never read; an ERROR reply shows the connection dialog and stops the chain.
        timeoutThread = Thread {
            try {
                Thread.sleep(10000L)
            } catch (e: InterruptedException) {
                return@Thread
            }
            runOnUiThread {
                alertObserver?.let { observer -> alertLiveData?.removeObserver(observer) }
                val observer = Observer<Resource<EmptyResponse?>> { resource ->
                    when (resource.status) {
                        Resource.Status.ERROR -> showPhoneConnectionDialog()
                        Resource.Status.SUCCESS -> startZoneTimeout(zoneId)
                        else -> {}
                    }
                }
                alertObserver = observer
                val liveData = alertViewModel.sendAlert(
                    HelpRequestBody(AlertRequest(alertLevel, null, null, safe_zone_id = zoneId, requested_for = requestedFor))
                )
                alertLiveData = liveData
                liveData.observe(this, observer)
            }
        }
        timeoutThread!!.start()
    }

    /**
     * Callers check hasLocationPermission first, hence the suppressed lint warning. Only enabled
     * providers are asked, and only for their cached last fix, so no new position request is made.
     */
    @SuppressLint("MissingPermission")
    private fun findBestLocation(): Location? {
        locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers: List<String> = locationManager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {
            val l = locationManager.getLastKnownLocation(provider) ?: continue
            // Android's accuracy is an estimated radius in meters, so smaller wins: a GPS fix at 8
            // m beats a network fix at 40 m. The result is null when no provider has a cached fix.
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                bestLocation = l
            }
        }
        return bestLocation
    }

    /**
     * Both coarse and fine must be granted; with only coarse granted this returns false and the
     * stored coordinates are reused.
     */
    private fun hasLocationPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun showPhoneConnectionDialog() {
        // Reads the number again from Prefs rather than using the field, so a number changed after
        // the screen opened is still used here.
        val emergencyNumber = Prefs.referentNumber
        // The emergency sentence is appended only for a non-blank number; with a blank one the
        // message keeps just the connection sentence.
        val messageText = "Votre téléphone semble rencontrer des difficultés pour se connecter à Safer. ${
            if (emergencyNumber.isNotBlank()) { 
                "En cas d’urgence, contactez ce numéro : $emergencyNumber"
            } else { 
                "" 
            }
        }"
        // The same text goes out as a notification so the user sees it even when this screen isn't
        // in front.
        showNotificationWithTitle(text = messageText)
        val dialog: AlertDialog = AlertDialog.Builder(this).create()
        dialog.setMessage(messageText)

        dialog.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            "OK"
        ) { dialogInterface, _ ->
            Navigation.openNavigationEngine(this)
            dialogInterface.dismiss()
            this.finish()
        }
        // The call button exists only when there is a number to dial; ACTION_DIAL opens the dialer
        // with the number filled in and does not place the call itself.
        if (emergencyNumber.isNotBlank()) {
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                "Appeler le responsable"
            ) { dialogInterface, _ ->
                val intent =
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:${emergencyNumber}"))

                startActivity(intent)
                dialogInterface.dismiss()
                finish()
            }
        }

        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertRecapBinding.inflate(layoutInflater)
        setContentView(binding.root)


        supportActionBar?.hide()
        SaferEventDialog.setWindowFlags(
            window,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        binding.cancelAlert.setOnClickListener { showCancelDialog() }

        binding.complementaryAlert.validateRadioGroup.setOnClickListener {
            updateRequestedFor()
        }

        // The recap text is chosen by App.applicationType from a map of keys 0 and 1 to string
        // resources.
        binding.textSaferAlertRecap.text = StringResourceLookup.lookupString(
            context = this,
            id = App.applicationType,
            mapOf(
                0 to R.string.alert_recap_description,
                1 to R.string.alert_recap_description_bis
            )
        )

        // The event name is kept in eventMessage; the alert is sent without waiting for it.
        eventViewModel.getEvent(eventId).observe(this) {
            eventMessage = it.name
        }

        // Chat state held by the chat view model is cleared each time this screen opens.
        chatViewModel.clearChat()

        // Levels 1 to 3 each get their own label followed by the complementary text, plus their
        // own tint. For example, level 2 reads as the level-2 label, a space, then the
        // complementary label, tinted with the warning color.
        if (alertLevel == 1) {
            binding.alertLevel.text =
                "${applicationContext.getText(R.string.alert_level_1)} ${applicationContext.getText(
                    R.string.alert_level_complementary
                )}"
            binding.alertLevel.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_warning)
        }
        else if (alertLevel == 2) {
            binding.alertLevel.text =
                "${applicationContext.getText(R.string.alert_level_2)} ${applicationContext.getText(
                    R.string.alert_level_complementary
                )}"
            binding.alertLevel.backgroundTintList = ContextCompat.getColorStateList(this, R.color.warning)
        }
        else if (alertLevel == 3) {
            binding.alertLevel.text =
                "${applicationContext.getText(R.string.alert_level_3)} ${applicationContext.getText(
                    R.string.alert_level_complementary
                )}"
            binding.alertLevel.backgroundTintList = ContextCompat.getColorStateList(this, R.color.secondary)
        }
        else {
            binding.alertLevel.visibility = View.GONE
        }

        // A missing zone_id extra reads as 0, so 0 means location-based. The zone path starts its
        // resend loop at once instead of after the first reply.
        val zoneId = intent.getIntExtra("zone_id", 0)
        if (zoneId != 0) {
            sendZoneAlert(zoneId)
            startZoneTimeout(zoneId)
        } else {
            sendLocationAlert()
        }

        binding.btnChat.setOnClickListener {
            Navigation.openChat(this)
        }
    }

    /**
     * Back goes through the cancel confirmation instead of closing the screen directly.
     */
    override fun onBackPressed() {
        showCancelDialog()
    }

    /**
     * Stops a pending resend, so no request is sent again once the screen is closed.
     */
    override fun onDestroy() {
        timeoutThread?.interrupt()
        super.onDestroy()
    }

    /**
     * Posts the fixed "request finished" text under the default title.
     */
    fun showDefaultNotification() {
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // On Android 8.0 and later the channel is registered first; creating a channel whose id
        // already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(
                notificationChannel
            )

            builder = Notification.Builder(
                this,
                channelId
            )
                .setContentTitle(defaultTitle)
                .setContentText(finishedText)
                .setSmallIcon(R.drawable.safer_placeholder)

        } else {

            // Below Android 8.0 there are no channels, nor a Builder that takes one.
            @Suppress("DEPRECATION")
            builder = Notification.Builder(this)
                .setContentTitle(defaultTitle)
                .setContentText(finishedText)
                .setSmallIcon(R.drawable.safer_placeholder)

        }

        // The fixed id 12345 is shared with showNotificationWithTitle, so each notification
        // replaces the previous one instead of stacking.
        notificationManager.notify(12345, builder.build())
    }

    /**
     * A null title falls back to "Safer"; otherwise this follows showDefaultNotification with the
     * caller's text.
     */
    fun showNotificationWithTitle(title: String? = null, text: String ) {
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val notificationTitle: String = title ?: defaultTitle

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(
                notificationChannel
            )

            builder = Notification.Builder(
                this,
                channelId
            )
                .setContentTitle(notificationTitle)
                .setContentText(text)
                .setSmallIcon(R.drawable.safer_placeholder)

        } else {

            // Below Android 8.0 there are no channels, nor a Builder that takes one.
            @Suppress("DEPRECATION")
            builder = Notification.Builder(this)
                .setContentTitle(notificationTitle)
                .setContentText(text)
                .setSmallIcon(R.drawable.safer_placeholder)

        }

        // Same id 12345 as the finished notification, so the connection warning and the finished
        // message overwrite each other.
        notificationManager.notify(12345, builder.build())
    }
}
