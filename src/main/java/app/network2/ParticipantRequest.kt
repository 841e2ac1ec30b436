/*
 * Wraps ParticipantDetails under the "participant" key as the outer request object.
 */
package app.network2

import com.google.gson.annotations.SerializedName

class ParticipantRequest(@SerializedName("participant") private val user: ParticipantDetails)
