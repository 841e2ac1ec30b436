/*
 * Declares an empty Room entity mapped to the partnerCategory table.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "partnerCategory")
class PartnerCategory {
    @PrimaryKey
    var id: Int = 0
}
