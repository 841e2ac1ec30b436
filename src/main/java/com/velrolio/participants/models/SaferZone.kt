/*
 * Maps a zone to the saferzone table and to JSON; only picture_url may be null.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity (tableName = "saferzone")
class SaferZone (
    @PrimaryKey @SerializedName("id") val id: Int,
    val name: String,
    val description: String,
    @SerializedName("picture_url") val pictureUrl: String?
)
