/*
 * Application class whose companion object holds process-wide settings shared with the SDK entry
 * point. When the platform creates it, onCreate records the context, silences Logger, starts Koin
 * with AppModule and installs the default font through ViewPump. When embedded, setup instead
 * receives the host context and either adds AppModule to a Koin instance the host already started
 * or starts a new one. It then stores the close callback.
 */
package com.velrolio.participants

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.multidex.MultiDexApplication
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import app.di.AppModule
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.mp.KoinPlatformTools

class App : MultiDexApplication() {

    companion object AppState{

        var applicationType: Int = 0

        var isSdk = false;
        var apiKey: String? = null;
        /**
         * Replaced only through setup; until then it is a no-op.
         */
        var closeSdk: () -> Unit = {}
            private set
        var appContext: Context? = null ;
        var themeId: Int? = null

        var sdkEnabled: Boolean = true;

        var debugMode: Boolean = true;

        var useRctEnv: Boolean = false;

        private var instance: App? = null

        /**
         * preferencesDataStore keeps one DataStore named safer per process, and dataStoreFor
         * exposes it to code outside this companion.
         */
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "safer")

        fun dataStoreFor(context: Context): DataStore<Preferences> = context.dataStore

        /**
         * Whether the welcome screen may still start the reminder service and open the profile
         * editor; true until used.
         */
        var notificationsEnabled: Boolean = true
        var navEngineEnabled: Boolean = true
    }

    private fun initLogger() {
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            // Returning false drops every message sent through Logger.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    private fun initFonts() {

        // Inflated views get Cabin-Regular from the assets unless they set the fontPath attribute.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            // Default font used throughout the application
                            .setDefaultFontPath("fonts/Cabin-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }


    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        this.initLogger()
        // Resolves to the member startKoin below, with the application as Koin's Android context.
        startKoin(this)
        this.initFonts()


    }

    fun setup(context: Context, containKoin: Boolean, givenCloseSdk : () -> Unit): Unit {
        appContext = context
        // Koin refuses a second start, so a host that already runs Koin must pass containKoin true
        // to have the modules loaded into its instance.
        if (containKoin) {
            this.loadKoinModules()
        } else {
            this.startKoin(context = context)
        }
        Log.d("SDK_SAFER", "setup Koin is done")
        closeSdk = givenCloseSdk;
        Log.d("SDK_SAFER", "setup close is done")

    }

    fun startKoin(context: Context) {
        startKoin {
            androidContext(context)
            modules(AppModule.getModule())
        }
    }

    fun loadKoinModules() {
        Log.d("SDK_SAFER", "Koin context : "+ KoinPlatformTools.defaultContext());
        // The one-argument call binds to Koin's top-level loadKoinModules, not to this member.
        loadKoinModules(AppModule.getModule())
    }
}
