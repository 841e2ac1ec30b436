/*
 * Gson-parsed error reply holding only a nullable "code" string.
 */
package app.network2

import com.google.gson.annotations.SerializedName

class ErrorResponse(
    @SerializedName("code") val code: String?
)
