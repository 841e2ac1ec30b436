/*
 * Shows a verification screen with two buttons. Cancel just finishes the screen. Accept checks
 * the location permissions and whether a location provider is on. It then routes to the safety
 * check or to the location settings, and finishes in either case.
 */
package com.velrolio.participants.ui.alertsecurityverification

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.ui.binding.SecurityVerificationBinding
import app.prefs.SaferEventDialog
import app.safer.Navigation

class AlertSecurityVerificationActivity : AppCompatActivity() {
    private lateinit var binding: SecurityVerificationBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SecurityVerificationBinding.inflate(layoutInflater)

        setContentView(binding.root)
        this.supportActionBar?.hide()

        SaferEventDialog.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // This button runs the permission and provider checks in proceedWithVerification.
        binding.acceptSecurityVerification.setOnClickListener {
            onVerifyClick(it)
        }
        // This button only finishes the screen, through onCloseClick.
        binding.cancelSecurityVerification.setOnClickListener {
            onCloseClick(it)
        }
    }
    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        closeScreen()
    }
    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns true when either the GPS or the network provider is on, so network-only location
        // is enough.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private fun hasLocationPermission(): Boolean {
        // Both coarse and fine location must be granted. If only coarse is granted, the check
        // returns false and the user is sent to location settings.
        return ActivityCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
    }

    private fun onVerifyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        proceedWithVerification()
    }
    fun closeScreen() {
        finish()
    }

    fun proceedWithVerification() {
        // The permission check runs first. Because && short-circuits, the providers are queried
        // only after both permissions are held.
        if (hasLocationPermission() && isLocationEnabled()) {
            Navigation.openAlertLevel(this)
        } else {
            Navigation.openLocationSettings(this)
        }
        // Runs after either branch, so this screen never stays behind the opened one.
        finish()
    }
}
