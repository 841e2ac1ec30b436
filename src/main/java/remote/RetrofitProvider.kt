/*
 * Builds the RemoteService the app calls. provideRemoteService assembles the pieces: a logging
 * interceptor, an OkHttp client carrying it and the auth header interceptor, a Gson set up for the
 * API's dates and snake_case names, and a Retrofit instance that binds them to the interface. Each
 * call builds a fresh client and Gson.
 */
package remote

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velrolio.participants.App
import network.AuthHeaderInterceptor
import network.DateDeserializer
import network.DateSerializer
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

object RetrofitProvider {
    fun provideRemoteService(isDebug: Boolean): RemoteService =
        createRemoteService(
                createHttpClient(createLoggingInterceptor(isDebug)),
                createGson()
        )

    private fun createRemoteService(okHttpClient: OkHttpClient, gson: Gson): RemoteService {
        // The system property safer.api.url points the app at another server, such as the stand-in
        // on this machine; otherwise true picks staging and false the live base URL. All end with
        // a slash, which Retrofit requires.
        val baseUrl = System.getProperty("safer.api.url")
            ?: if (App.useRctEnv) "https://api.staging.example/v1/" else "https://api.live.example/v1/"
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RemoteService::class.java)
    }

    private fun createHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
            OkHttpClient.Builder()
                    .addInterceptor(AuthHeaderInterceptor())
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build()

    private fun createGson(): Gson =
            GsonBuilder().setLenient()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

    private fun createLoggingInterceptor(isDebug: Boolean) =
            HttpLoggingInterceptor().apply {
                // BODY logs request and response headers and bodies in debug builds; NONE logs
                // nothing.
                level = if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                // keep credentials out of the logs
                redactHeader("X-Safer-Token")
                redactHeader("X-Safer-Api-Key")
            }
}
