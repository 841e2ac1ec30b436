/*
 * Declares an empty Room entity mapped to the saferpartner table.
 */
package com.velrolio.participants.models

import androidx.room.Entity

@Entity(tableName = "saferpartner")
class SaferPartner {
}
