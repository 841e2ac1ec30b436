/*
 * Declares an empty Room entity mapped to the partnerCategory table.
 */
package com.velrolio.participants.models

import androidx.room.Entity

@Entity(tableName = "partnerCategory")
class PartnerCategory {
}
