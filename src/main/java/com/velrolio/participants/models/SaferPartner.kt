/*
 * Declares an empty Room entity mapped to the saferpartner table.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "saferpartner")
class SaferPartner {
    @PrimaryKey
    var id: Int = 0
}
