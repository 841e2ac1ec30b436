/*
 * Entry facade for a host app that embeds the library. createInstance must run first: it copies
 * configuration into App's companion, runs App.setup for Koin and the close callback, and only
 * then marks canLaunchInstance. setupUser needs the context stored there and keeps the user's
 * phone, pseudo and image. launchInstance and launchInstanceDirectToAlert hand off to
 * WelcomeLauncher.
 */
package com.velrolio.participants

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import app.prefs.SaferEventDialog
import app.safer.WelcomeLauncher

class SaferLibrary {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Application? = null


        @SuppressLint("StaticFieldLeak")
        var context: Context? = null
            private set

        @SuppressLint("StaticFieldLeak")
        var codeOnLaunch: (Activity) -> Unit = {}
            private set


        @SuppressLint("StaticFieldLeak")
        var canLaunchInstance = false
            private set

        @SuppressLint("StaticFieldLeak")
        var isFirstActivity = false
            private set


        @SuppressLint("StaticFieldLeak")
        var pseudo: String? = null
            private set

        @SuppressLint("StaticFieldLeak")
        var image: String? = null
            private set

        @SuppressLint("StaticFieldLeak")
        var phone: String? = null
            private set

        @SuppressLint("StaticFieldLeak")
        var directToAlert: Boolean = false
    }


    fun createInstance(
        context: Context?,
        containKoin: Boolean = false,
        isSdk: Boolean = true,
        closeSdk: () -> Unit = {},
        isFirstActivity: Boolean = false,
        specificApiKey: String,
        useRctEnv: Boolean = false,
        onLaunch: (Activity) -> Unit = {},
        applicationType: Int = 0,
    ) {
        if (context != null) {
            // Constructed directly, so only setup runs on it, not the platform onCreate.
            val app = App()

            // applicationType and useRctEnv are set before setup loads the Koin modules, while
            // isSdk and apiKey are set after it.
            App.applicationType = applicationType
            SaferLibrary.context = context
            App.useRctEnv = useRctEnv
            app.setup(context, containKoin, closeSdk);
            App.isSdk = isSdk;
            App.apiKey = specificApiKey;
            codeOnLaunch = onLaunch
            SaferLibrary.isFirstActivity = isFirstActivity
            // Set last, so it stays false if setup throws.
            canLaunchInstance = true

        } else {
            // With a null context nothing is recorded before the throw.
            throw Exception("[SAFERLIBRARY] context is null : you must provide a valid context.\n")
        }
    }

    @Throws(Exception::class)
    fun setupUser(phone: String? = null, image: Bitmap? = null, pseudo: String? = null) {
        // Requires createInstance to have stored a context first.
        if (context != null) {
            SaferLibrary.pseudo = pseudo
            // A null image keeps any earlier image, while a null phone or pseudo overwrites the
            // stored value.
            if (image != null) {
                SaferLibrary.image = SaferEventDialog.toDataUrl(image)
            }
            SaferLibrary.phone = phone
        }
        else{
            throw Exception("[SAFERLIBRARY] context is null : you must provide a valid context.\n")
        }
    }

    fun launchInstance() {
        WelcomeLauncher().launchWelcome()
    }

    fun launchInstanceDirectToAlert(){
        WelcomeLauncher().launchWelcomeDirectToAlert()
    }


}
