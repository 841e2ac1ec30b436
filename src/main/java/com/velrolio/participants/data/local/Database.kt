/*
 * Declares the Room database over six entity tables, registers converters for column types Room
 * cannot store directly, and exposes DAOs for users, zones, events and chat messages. Room
 * generates the class that implements these abstract accessors.
 */
package com.velrolio.participants.data.local

import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.dao.ChatMessageDao
import app.dao.SaferEventDao
import app.dao.SaferUserDao
import app.dao.SaferZoneDao
import com.velrolio.participants.models.ChatMessage
import com.velrolio.participants.models.PartnerCategory
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferPartner
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.models.SaferZone
import converters.JsonTypeConverter
import converters.OpeningHoursConverters

/**
 * Room compares version 17 with the version of the stored database, so any entity change needs
 * this number raised; exportSchema false means no schema file is written at build time.
 */
@androidx.room.Database(
        entities = [
            SaferZone::class,
            SaferUser::class,
            SaferEvent::class,
            SaferPartner::class,
            PartnerCategory::class,
            ChatMessage::class],
        version = 17,
        exportSchema = false
)
@TypeConverters(OpeningHoursConverters::class, JsonTypeConverter::class)
abstract class Database : RoomDatabase() {
    abstract fun userDao() : SaferUserDao
    abstract fun zoneDao() : SaferZoneDao
    abstract fun eventDao() : SaferEventDao
    abstract fun messageDao() : ChatMessageDao
}
