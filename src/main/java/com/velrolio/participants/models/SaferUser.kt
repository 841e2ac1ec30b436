/*
 * Stores a user row in the saferuser table, keyed by id; only mutedAt may be null.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "saferuser")
class SaferUser (
    @PrimaryKey val id: Int,
    var username: String,
    var phone: String,
    var profileImage: String,
    val mutedAt: String?,
    var currentEventId : Int
)
