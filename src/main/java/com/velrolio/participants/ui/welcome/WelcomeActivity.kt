/*
 * Shows a festival picker and, once a festival is chosen, stores its event id and image in Prefs
 * and opens either the main screen or the profile screen. onCreate initializes App when needed,
 * sets up the window and calls observeModels, which ties the festival LiveData and the spinner to
 * one shared list. The festival callback fills that list and the name-keyed maps that proceed later
 * reads. The navigated and loaded flags keep the screen from navigating twice and are cleared in
 * onRestart. The companion handlers take the activity as an argument and reach its private state
 * through it.
 */
package com.velrolio.participants.ui.welcome

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker
import androidx.core.content.PermissionChecker.PERMISSION_GRANTED
import androidx.lifecycle.lifecycleScope
import app.network.Resource
import app.network2.UserResponse
import app.prefs.Prefs
import app.prefs.SaferEventDialog
import app.safer.Navigation.Navigator
import app.ui.binding.WelcomeBinding
import app.viewmodel.EventViewModel
import app.viewmodel.UserViewModel
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.utils.NotificationIntentService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeActivity : AppCompatActivity() {
	private lateinit var activityWelcomeBinding: WelcomeBinding
	private val eventViewModel: EventViewModel by viewModel()
	private val userViewModel: UserViewModel by viewModel()
	/**
	 * An empty string means nothing is chosen, and proceed then shows a toast instead of
	 * navigating.
	 */
	private var selectedFestival: String = ""
	/**
	 * Set just before leaving the screen, so later festival callbacks do not call proceed a second
	 * time.
	 */
	private var navigated: Boolean = false
	private var loaded: Boolean = false
	/**
	 * Read again in onCreate when App had no context yet, so proceed sees the stored token once
	 * App.appContext is set.
	 */
	private var token: String = Prefs.token
	/**
	 * Keyed by festival name: if two events share a name, the one that comes later in the list
	 * wins.
	 */
	private val eventIds: HashMap<String, Int> = HashMap()
	private val eventImages: HashMap<String, String> = HashMap()

	companion object {
		private fun onConfigResult(resource: Resource<Any>) {
			Logger.d(resource)
			when (resource.status) {
				Resource.Status.SUCCESS -> Log.d("CONFIG", "config saved")
				Resource.Status.ERROR -> Unit
				Resource.Status.LOADING -> Unit
			}
		}

		// The festivals list is the same instance the spinner listener indexes, so it is cleared
		// and refilled in place rather than replaced.
		private fun onFestivalsLoaded(activity: WelcomeActivity, festivals: ArrayList<String>, resource: Resource<Any>) {
			Logger.d(resource)
			@Suppress("UNCHECKED_CAST") when (resource.status) {
				Resource.Status.SUCCESS -> {
					(resource.data as List<SaferEvent>?)?.let { events ->
						festivals.clear()
						activity.eventIds.clear()
						events.forEach {
							festivals.add(it.name)
							activity.eventIds[it.name] = it.id
							activity.eventImages[it.name] = it.pictureUrl ?: ""
						}
						when {
							// The placeholder has no entry in eventIds, so picking it selects
							// nothing and proceed asks for a choice.
							festivals.isEmpty() -> festivals.add(activity.getString(R.string.welcome_no_festival))
							// A single festival is selected and opened right away
							App.isSdk && festivals.size == 1 -> {
								activity.selectedFestival = festivals.first()
								// Opens the single festival automatically only while no token is
								// stored and nothing has navigated yet.
								if (Prefs.token == "token" && !activity.navigated) {
									activity.proceed()
								}
							}
						}
						ArrayAdapter(activity, android.R.layout.simple_spinner_item, festivals).also { adapter ->
							adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
							activity.activityWelcomeBinding.openListFestival.adapter = adapter
						}
						Log.d("welcome", activity.activityWelcomeBinding.openListFestival.isScrollContainer.toString())
						Log.d("welcome", activity.activityWelcomeBinding.openListFestival.height.toString())
					}
				}
				Resource.Status.ERROR -> {
					Log.e("error:", resource.toString())
					// On error, navigation still goes ahead if a token is stored and a festival
					// was already chosen.
					if (Prefs.token != "token" && !activity.navigated && activity.selectedFestival.isNotBlank()) {
						activity.proceed()
					}
				}
				Resource.Status.LOADING -> Unit
			}
		}

		private fun onUserLoaded(activity: WelcomeActivity, resource: Resource<Any>) {
			Logger.d(resource)
			@Suppress("UNCHECKED_CAST") when (resource.status) {
				Resource.Status.SUCCESS -> (resource.data as SaferUser?)?.let { user->
					user.currentEventId = Prefs.getInt("event_id", user.currentEventId)
					activity.lifecycleScope.launch {activity.userViewModel.userRepository.updateUser(UserResponse(user))}
					activity.loaded=true
					// Runs only while a user is awaited and none is saved. A blank festival ends
					// the wait, starts the notification service once (the flag is cleared first)
					// and may open the nav engine. Otherwise the wait continues, and loading is
					// cleared either way.
					if (Prefs.checkPhone&&App.themeId==null) {
						if (user.username.isNullOrBlank()) {
							Prefs.checkPhone=false
							if (App.notificationsEnabled) {
								App.notificationsEnabled=false
								NotificationIntentService.startNotificationService(activity)
							}
							Log.d("coucou", "go nav engine")
							if (App.navEngineEnabled) {Navigator.openNavigationEngine(activity)}
						} else Prefs.checkPhone=true
						Prefs.saveBoolean("loading", false)
					}
				}
				Resource.Status.ERROR -> {
					Logger.d(resource.message)
					resource.message?.let {
						when {
							// Unauthorized: drop the token and log in again
							it.contains("401") -> {
								Prefs.saveString("token", null)
								activity.lifecycleScope.launch(Dispatchers.IO) {activity.userViewModel.logout()}
								Navigator.openCompleteProfile(activity)
							}
						}
					}
				}
				Resource.Status.LOADING -> Unit
			}
		}

		private fun dismissDialog(di: DialogInterface, i: Int) {di.dismiss()}
		private fun runOnConfirm(function: () -> Unit, di: DialogInterface, i: Int) {function()}
		private fun onContinueClicked(activity: WelcomeActivity, v: View) {activity.proceed()}
		private fun onExitClicked(activity: WelcomeActivity, v: View) {activity.showExitDialog(App.closeSdk)}
	}

	/**
	 * Without a stored token this goes straight to the profile screen. With one it starts
	 * observing the user with onUserLoaded and then opens the main screen. In both cases navigated
	 * is set before navigating.
	 */
	private fun proceed() {if (selectedFestival == "") Toast.makeText(this, getString(R.string.no_selected_item), Toast.LENGTH_SHORT).show() else {
		eventIds[selectedFestival]?.let {Prefs.saveInt("event_id", it)}
		eventImages[selectedFestival]?.let {Prefs.saveString("festival", it)}
		if (token != "token") {
			// Observed with this activity as lifecycle owner, so onUserLoaded keeps running only
			// while the activity's lifecycle is active.
			userViewModel.refreshUser(true).observe(this) {resource -> onUserLoaded(this@WelcomeActivity, resource as Resource<Any>)}
			navigated = true
			Navigator.openNavigationEngine(this@WelcomeActivity)
		} else {
			navigated = true
			Navigator.openCompleteProfile(this@WelcomeActivity)
		}
	}}

	/**
	 * The neutral button only dismisses the dialog, while the positive button runs functionClose.
	 */
	private fun showExitDialog(functionClose: () -> Unit) {
		AlertDialog.Builder(this).create().apply {
			setMessage("Êtes-vous sûr.e de vouloir quitter Lumivo ?")
			setButton(DialogInterface.BUTTON_NEUTRAL, "Non") {di, i -> dismissDialog(di, i)}
			setButton(DialogInterface.BUTTON_POSITIVE, "Oui") {di, i -> runOnConfirm(functionClose, di, i)}
			show()
		}
	}

	var isLoaded: Boolean
		get() = loaded
		set(s) {loaded = s}

	fun setSelectedFestival(value: String) {
		selectedFestival = value
	}

	/**
	 * One list backs both the adapter built in onFestivalsLoaded and the selection lookup below,
	 * so their positions match.
	 */
	private fun observeModels() {
		val festivals: ArrayList<String> = ArrayList()

		userViewModel.fetchUser().observe(this) {
			resource -> onConfigResult(resource as Resource<Any>)
		}
		eventViewModel.getEvents().observe(this) {
				resource -> onFestivalsLoaded(this, festivals, resource as Resource<Any>)
		}

		activityWelcomeBinding.openListFestival.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
			override fun onNothingSelected(parent: AdapterView<*>?) {}
			override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
				setSelectedFestival(festivals[position].takeIf { eventIds.containsKey(it) } ?: "")
			}
		}
	}

	/**
	 * Clearing both flags lets a returning user proceed again and re-enables automatic opening.
	 */
	override fun onRestart() {
		navigated = false
		loaded = false
		super.onRestart()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A null appContext means App has not been set up yet in this process.
		if (App.appContext==null) {
			App.appContext = applicationContext
			token = Prefs.token
		}
		activityWelcomeBinding = WelcomeBinding.inflate(layoutInflater)
		setContentView(activityWelcomeBinding.root)
		supportActionBar?.hide()
		SaferEventDialog.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		// API 30 and above use setDecorFitsSystemWindows, and older versions fall back to the
		// deprecated layout flags for the same edge-to-edge layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			window.setDecorFitsSystemWindows(false)
		} else {
			@Suppress("DEPRECATION")
			window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		}
		observeModels()
		activityWelcomeBinding.follow.setOnClickListener {v -> onContinueClicked(this, v)}

		if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED)
			Log.e("FINE_LOCATION", "Granted")
		else
			requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)

		// The exit button is shown only in single-festival mode and is hidden otherwise.
		if (App.isSdk) {activityWelcomeBinding.backSdkMain.setOnClickListener {v -> onExitClicked(this, v)}}
		else {activityWelcomeBinding.backSdkMain.visibility = View.GONE}

		// Called last, so the callback receives a fully set-up activity.
		SaferLibrary.codeOnLaunch.invoke(this)
	}
}
