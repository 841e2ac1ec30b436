/*
 * Resends an alert that carries a safe zone id in place of coordinates, then watches the result.
 * run builds the request, stores a fresh LiveData and observer on the activity and observes
 * forever. On success with data the observer reports the zone through onRetrySent, and on error it
 * hides progress and goes home. It detaches itself through those activity fields, so they must
 * still hold this task's pair when a result arrives.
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

internal class AlertRetryTask(
    private val activity: AlertRecapActivity,
    private val safeZoneId: Int
) : Runnable {
    private class RetryResultObserver(
        private val activity: AlertRecapActivity,
        private val safeZoneId: Int
    ) : Observer<Any> {
        fun handleResult(result: Resource<EmptyResponse>) {
            Logger.d(result)
            when (result.status) {
                // A success with null data is ignored and the observer stays attached, waiting for
                // a later emission.
                Resource.Status.SUCCESS -> if (result.data != null) {
                    activity.onRetrySent(safeZoneId)
                    activity.livedata.removeObserver(activity.observerLiveData)
                }

                Resource.Status.ERROR -> {
                    activity.hideProgress()
                    activity.livedata.removeObserver(activity.observerLiveData)
                    Navigation.instance.navigateHome(activity)
                    activity.finish()
                }

                else -> {}
            }
        }

        override fun onChanged(t: Any) {
            // The unchecked cast assumes every emission is a Resource<EmptyResponse>; any other
            // value throws ClassCastException.
            handleResult(t as Resource<EmptyResponse>)
        }

    }

    override fun run() {
        // Nothing is sent once the activity is destroyed.
        if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val request = AlertRequest(
            activity.alertLevel,
            null,
            null,
            safeZoneId,
            activity.requestedFor
        )
        // These fields are overwritten before observing, replacing any earlier pair the activity
        // held.
        activity.livedata = activity.alertViewModel.observeAlert(HelpRequestBody(request))
        activity.observerLiveData = RetryResultObserver(activity, safeZoneId)
        activity.livedata.observeForever(activity.observerLiveData)
    }

}
