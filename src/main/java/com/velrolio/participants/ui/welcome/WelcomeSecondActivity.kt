/*
 * Shows a one-column list of events from the events view model, stores the picked event in
 * preferences, and then routes the user onward. With a stored token, picking an event loads the
 * user and opens the main screen; without one it registers the user or opens registration. The
 * observers set up in onCreate feed onEventsLoaded, which fills the name-to-id and name-to-image
 * maps that handleEventSelection reads, so a pick only stores an id after a successful load. The
 * pendingNavigation and autoSelectDone flags are cleared in onRestart, and pendingNavigation stops
 * the automatic paths from navigating a second time.
 */
package com.velrolio.participants.ui.welcome

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.events.EventAdapter
import app.network.Resource
import app.network2.ParticipantDetails
import app.network2.ParticipantRequest
import app.network2.UserResponse
import app.prefs.Prefs
import app.prefs.SaferEventDialog
import app.safer.Navigation.Navigator
import app.ui.binding.Welcome2Binding
import app.viewmodel.EventViewModel
import app.viewmodel.UserViewModel
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.utils.NotificationIntentService
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeSecondActivity : AppCompatActivity() {
    private lateinit var binding: Welcome2Binding
    /**
     * Supplies the event list.
     */
    private val eventViewModel by viewModel<EventViewModel>()
    /**
     * The UserViewModel loads the user, saves the config and registers new users.
     */
    private val userViewModel by viewModel<UserViewModel>()
    /**
     * Holds a name, not an id: eventIds and eventImages are keyed by name, so two events with the
     * same name keep whichever came last in the list.
     */
    var selectedEventName = ""
    /**
     * Set to true just before navigating away, which blocks the auto-select path and the
     * error-retry path from calling handleEventSelection again.
     */
    private var pendingNavigation = false
    var autoSelectDone = false
    /**
     * Read when the object is built and read again in onCreate only when App had no context yet;
     * the value "token" (none stored) sends a pick down the registration path.
     */
    private var token = Prefs.token

    private val eventIds = HashMap<String, Int>()
    private val eventImages = HashMap<String, String>()

    /**
     * Clearing both flags turns the automatic selection paths back on after the activity returns
     * from being stopped.
     */
    override fun onRestart() {
        pendingNavigation = false
        autoSelectDone = false
        super.onRestart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (App.appContext == null) {
            App.appContext = applicationContext
            token = Prefs.token
        }
        binding = Welcome2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        SaferEventDialog.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Observers are registered before eventAdapter is assigned; LiveData delivers values only
        // once the activity is started, after onCreate ends, so onEventsLoaded always finds the
        // adapter set.
        observeViewModels()

        eventAdapter = EventAdapter { event ->
            selectedEventName = event.name
            handleEventSelection()
        }
        val recyclerListEvents = binding.recyclerViewListEvents
        recyclerListEvents.adapter = eventAdapter
        // A span count of 1 gives a plain single-column list.
        recyclerListEvents.layoutManager = GridLayoutManager(this, 1)

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) {
            Log.e("FINE_LOCATION", "Granted")
        } else {
            // The request is asynchronous, and events load and selection work whatever the user
            // answers.
            this.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        }

        if (App.isSdk) {
            binding.backSdkMain.setOnClickListener { showExitDialog(App.closeSdk) }
        } else {
            binding.backSdkMain.visibility = View.GONE
        }

        // Lets the host library act on this activity once its views and observers are in place.
        SaferLibrary.codeOnLaunch.invoke(this)
    }

    /**
     * An empty name or the placeholder name only shows a toast; any other name stores its id and
     * image and then takes the token branch.
     */
    private fun handleEventSelection() {
        when {
            selectedEventName == "" -> Toast.makeText(this, getString(R.string.no_selected_item), Toast.LENGTH_SHORT).show()
            selectedEventName == getString(R.string.welcome_no_festival) -> Toast.makeText(this, getString(R.string.welcome_no_festival), Toast.LENGTH_SHORT).show()
            else -> {
                // A name missing from the maps leaves the previously stored event_id and image as
                // they were.
                eventIds[selectedEventName]?.run { Prefs.saveInt("event_id", this) }
                eventImages[selectedEventName]?.run { Prefs.saveString("event_image", this) }

                if (token != "token") {
                    userViewModel.refreshUser(true).observe(this, ::onUserLoaded)
                    // Navigation starts at once, without waiting for onUserLoaded, which keeps
                    // running while this activity is alive.
                    pendingNavigation = true
                    Navigator.openNavigationEngine(this)
                } else {
                    if (SaferLibrary.phone != null) {
                        // Missing image, phone or pseudo become empty strings, and event_id
                        // defaults to 0; navigation waits for onRegistrationResult.
                        registerUser(SaferLibrary.image ?: "", Prefs.getInt("event_id", 0), SaferLibrary.phone ?: "", SaferLibrary.pseudo ?: "")
                    } else {
                        pendingNavigation = true
                        Navigator.openCompleteProfile(this)
                    }
                }

            }
        }
    }

    private fun registerUser(img: String, eventId: Int, phone: String, pseudo: String) {
        userViewModel.login(ParticipantRequest(ParticipantDetails(phone, eventId, img, pseudo))).observe(this, ::onRegistrationResult)
    }

    /**
     * Only a success navigates; an error or loading state leaves the user on the list to pick
     * again.
     */
    private fun onRegistrationResult(result: Resource<*>) {
        when (result.status) {
            Resource.Status.SUCCESS -> Navigator.openNavigationEngine(this)
            Resource.Status.ERROR -> Unit
            Resource.Status.LOADING -> Unit
        }
    }

    private fun observeViewModels() {
        // Shared by every delivery of the events observer and reused to hold the placeholder
        // entry.
        val festivals = ArrayList<SaferEvent>()
        userViewModel.fetchUser().observe(this, ::onConfigResult)
        eventViewModel.getEvents().observe(this) {
            Logger.d(it)
            when (it.status) {
                Resource.Status.SUCCESS -> onEventsLoaded(it.data, festivals)

                Resource.Status.ERROR -> {
                    Log.e("error:", it.toString())
                    // Retries the remembered pick only when a session exists, no navigation is in
                    // flight and a name was already chosen.
                    if (Prefs.token != "token" && !pendingNavigation && selectedEventName.isNotBlank()) {
                        handleEventSelection()
                    }
                }

                else -> Unit
            }
        }
    }

    private fun onEventsLoaded(eventList: List<SaferEvent>?, festivals: ArrayList<SaferEvent>) {
        eventList?.let {
            festivals.clear()
            eventIds.clear()
            eventImages.clear()
            for (e in eventList) {
                eventIds[e.name] = e.id
                eventImages[e.name] = e.pictureUrl ?: ""
            }

            // An empty list shows one placeholder with id 0, named welcome_no_festival and
            // expiring two days from now; handleEventSelection treats that name as a toast-only
            // choice.
            if (eventList.isEmpty()) {
                val currentTime = LocalDateTime.now().toString()
                val expireTime = LocalDateTime.now().plusDays(2).toString()
                festivals.add(
                    SaferEvent(
                        0,
                        getString(R.string.welcome_no_festival),
                        endsAt = expireTime,
                        startsAt = currentTime,
                        openingStatus = "unknown"
                    )
                )
            }

            // Auto-select the only event when there is exactly one.
            if (App.isSdk && eventList.size == 1) {
                // Example: the SDK receives [A], so A is selected; with no session and
                // nothing pending, handleEventSelection stores A's id and navigates. With a
                // session, the list is only shown.
                selectedEventName = eventList.first().name
                if (Prefs.token == "token" && !pendingNavigation) {
                    handleEventSelection()
                }
            }

            // Real events are shown sorted by name; the placeholder list is shown only when the
            // server list is empty.
            eventAdapter.submitList(if (eventList.isEmpty()) festivals else eventList.sortedWith(compareBy<SaferEvent> { event -> event.name }))
            eventAdapter.notifyDataSetChanged()

        }
    }

    private fun onUserLoaded(result: Resource<SaferUser?>) {
        Logger.d(result)
        when (result.status) {
            Resource.Status.SUCCESS -> {
                result.data?.let { user ->
                    user.currentEventId = Prefs.getInt("event_id", user.currentEventId)
                    lifecycleScope.launch { userViewModel.userRepository.updateUser(UserResponse(user)) }

                    // A user without a pseudo gets the notification service and the profile editor.
                    if (Prefs.checkPhone && App.themeId == null) {
                        // With a pseudo, the pending flag stays true, so the check repeats on the
                        // next user load; without one it is cleared first, so the service and the
                        // editor are triggered at most once per pending check.
                        if (!user.username.isNullOrBlank()) Prefs.checkPhone = true else run {
                            Prefs.checkPhone = false
                            if (App.notificationsEnabled && !App.isSdk) {
                                App.notificationsEnabled = false
                                NotificationIntentService.startNotificationService(this)
                            }
                            if (App.navEngineEnabled && !App.isSdk) {
                                Navigator.openAskPhone(this)
                            }
                        }
                        // Runs after either branch whenever the pending check applied.
                        Prefs.saveBoolean("first_start", false)
                    }
                }
            }

            Resource.Status.ERROR -> {
                Logger.d(result.message)
                // A 401 is detected only by searching the error message text; any other error is
                // just logged.
                if (result.message?.contains("401") == true) {
                    lifecycleScope.launch(Dispatchers.IO) { userViewModel.logout() }
                }
            }

            Resource.Status.LOADING -> Unit
        }
    }

    /**
     * Logs the result of saving the configuration.
     */
    private fun onConfigResult(result: Resource<*>) {
        Logger.d(result)
        when (result.status) {
            Resource.Status.SUCCESS -> Log.d("SAFER", "Config saved")
            Resource.Status.ERROR -> Unit
            Resource.Status.LOADING -> Unit
        }
    }

    /**
     * The neutral button only dismisses; the positive button runs the close function passed in,
     * which onCreate takes from App.closeSdk.
     */
    private fun showExitDialog(functionClose: () -> Unit) {
        val dialog: AlertDialog = AlertDialog.Builder(this).create()
        dialog.setMessage("\u00cates-vous s\u00fbr.e de vouloir quitter Safer ?")
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Non") { di: DialogInterface, _: Int -> di.dismiss() }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Oui") { _: DialogInterface, _: Int -> run { functionClose() } }
        dialog.show()
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var eventAdapter: EventAdapter
}
