/*
 * Adds platform, OS release and API key headers to every outgoing request, plus the participant
 * token header when Prefs holds one, then passes the request on down the OkHttp chain.
 */
package network

import android.os.Build
import app.prefs.Prefs
import com.velrolio.participants.App
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        /* Get Saved auth token */
        val token = Prefs.token

        /* Construct a new request with the original headers and the auth header added */
        val builder = if (token != "token") {
            // Any saved value other than the literal "token" is sent as X-Safer-Token; a null
            // App.apiKey sends an empty key header rather than none.
            chain.request().newBuilder()
                .addHeader("X-App-Platform", "android")
                .addHeader("X-App-OS", Build.VERSION.RELEASE)
                .addHeader("X-Safer-Token", token)
                .addHeader("X-Safer-Api-Key", App.apiKey ?: "")
        } else {
            chain.request().newBuilder()
                .addHeader("X-App-Platform", "android")
                .addHeader("X-App-OS", Build.VERSION.RELEASE)
                .addHeader("X-Safer-Api-Key", App.apiKey ?: "")
        }

        return chain.proceed(builder.build())
    }
}
