/*
 * Describes an event both as a row in the saferevent table and as JSON, holding its address,
 * coordinates, schedule and opening state.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.models.HoursResponse
import com.google.gson.annotations.SerializedName

/**
 * Only id, startsAt and endsAt have no defaults, so a caller building an event in Kotlin must pass
 * them. Latitude and longitude stay strings, and openingHours is a HoursResponse that Room stores
 * through a type converter. eventType drives routing in AlertLevelActivity, where the value inside
 * always leads to the main screen.
 */
@Entity(tableName = "saferevent")
class SaferEvent (
    @PrimaryKey val id: Int,
    @SerializedName("name") val name: String = "",
    @SerializedName("picture_url") val pictureUrl: String? = null,
    val description: String? = null,
    @SerializedName("plan_url") val planUrl: String? = null,
    @SerializedName("event_type") val eventType: String? = null,
    @SerializedName("address_line1") val addressLine1: String? = null,
    @SerializedName("address_line2") val addressLine2: String? = null,
    @SerializedName("postal_code") val postalCode: String? = null,
    @SerializedName("city") val city: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    @SerializedName("manager_phone") val managerPhone: String? = null,
    @SerializedName("starts_at") val startsAt: String,
    @SerializedName("ends_at") val endsAt: String,
    @SerializedName("opening_hours") val openingHours: HoursResponse? = null,
    @SerializedName("opening_status") val openingStatus: String? = null,
    @SerializedName("exceptional_closing_message") val exceptionalClosingMessage: String? = null
)
