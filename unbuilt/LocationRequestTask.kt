/*
 * Sends an alert carrying the latest known coordinates and reacts to the result. run refreshes
 * latitude and longitude from the activity when location is enabled, builds the request, stores a
 * new LiveData and observer on the activity and observes forever. The observer reports success
 * through onAlertSent, hands timeouts to retryAlert, and on any other error hides progress,
 * navigates home and finishes the activity.
 */
package com.velrolio.participants.ui.alertrecap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.network.Resource
import app.network2.AlertRequest
import app.network2.EmptyResponse
import app.network2.HelpRequestBody
import app.safer.Navigation
import com.orhanobut.logger.Logger

internal class LocationRequestTask(private val activity: AlertRecapActivity) : Runnable {
    private class ResultObserver(private val activity: AlertRecapActivity) : Observer<Any> {
        fun handleResult(result: Resource<EmptyResponse>) {
            Logger.d(result)
            when (result.status) {
                // Success with null data is ignored, leaving the observer attached for a later
                // emission.
                Resource.Status.SUCCESS -> if (result.data != null) {
                    activity.onAlertSent()
                    activity.livedata.removeObserver(activity.observerLiveData)
                }

                // Timeouts are retried; any other error ends the flow and goes home.
                Resource.Status.ERROR -> if (result.message?.contains("timed out") == true || result.message?.contains(
                        "timeout"
                    ) == true
                ) activity.retryAlert() else {
                    // This branch also covers errors whose message is null, since both contains
                    // checks then yield null rather than true.
                    activity.hideProgress()
                    activity.livedata.removeObserver(activity.observerLiveData)
                    Navigation.instance.navigateHome(activity)
                    activity.finish()
                }

                else -> {}
            }
        }

        override fun onChanged(t: Any) {
            // The unchecked cast assumes the LiveData only emits Resource<EmptyResponse>; anything
            // else throws ClassCastException.
            handleResult(t as Resource<EmptyResponse>)
        }
    }

    override fun run() {
        if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        // A null lastLocation keeps the previous coordinates instead of clearing them; with
        // location disabled the stored values are sent unchanged.
        if (activity.isLocationEnabled) {
            val location = activity.lastLocation
            activity.longitude = if (location != null) location.longitude else activity.longitude
            activity.latitude = if (location != null) location.latitude else activity.latitude
        }
        // The safe zone slot is null here because this request locates the user by coordinates.
        val request = AlertRequest(
            activity.alertLevel,
            activity.latitude,
            activity.longitude,
            null,
            activity.requestedFor
        )
        activity.livedata = activity.alertViewModel.observeAlert(HelpRequestBody(request))
        activity.observerLiveData = ResultObserver(activity)
        // observeForever is not tied to the lifecycle, so the observer is removed only on success
        // with data or a non-timeout error; a timeout leaves it attached while retryAlert runs.
        activity.livedata.observeForever(activity.observerLiveData)
    }
}
