package app.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.network2.ErrorResponse

import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

abstract class SafeApiCaller {
    protected suspend fun <T> safeApiCall(call: suspend () -> Response<T>): Resource<T> {
        try {
            val response = call()
            // A successful response with a null body falls through to the generic error result
            // below.
            if (response.isSuccessful) {
                val body = response.body()

                body?.let {
                    return Resource.success(it, "")
                }

            } else {
                // When an error body exists it is parsed and the method returns early, so the
                // generic error below is skipped.
                response.errorBody()?.let {
                    val gson = Gson()

                    // The error body is parsed as an ErrorResponse to include its code in the message
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    var errorResponse: ErrorResponse? = runCatching { gson.fromJson<ErrorResponse>(it.charStream(), type) }.getOrNull()

                    // For example "404 Not Found" followed by the parsed code, or the text null
                    // when parsing gave nothing or the body is no JSON.
                    return errorResult(" ${response.code()} ${response.message()} ${errorResponse?.code}")
                }


            }

            return errorResult(" ${response.code()} ${response.message()}")
        } catch (e: Exception) {
            // A cancelled caller is no network failure: the cancellation goes on up.
            if (e is CancellationException) throw e
            val errorMessage = e.message ?: e.toString()
            return errorResult(errorMessage)
        }
    }

    private fun <T> errorResult(message: String): Resource<T> {
        // Every message gets this fixed prefix, and the error never carries data.
        return Resource.error("Network call has failed for a following reason: $message")
    }
}
