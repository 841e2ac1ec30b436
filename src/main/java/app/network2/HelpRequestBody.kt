/*
 * Wraps an AlertRequest under "help_request" as the outer object of the help request.
 */
package app.network2

import com.google.gson.annotations.SerializedName

class HelpRequestBody(@SerializedName("help_request") val alertData: AlertRequest)
