/*
 * Room DAO for saferevent rows, observed as LiveData, where replaceEvents clears the table and
 * reinserts the given list inside one transaction.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.velrolio.participants.models.SaferEvent

@Dao
interface SaferEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvents(saferEvent: List<SaferEvent>)

    @Query("SELECT * FROM saferevent")
    fun getAllEvents(): LiveData<List<SaferEvent>>

    @Query("SELECT * FROM saferevent WHERE id = :id ")
    fun getEventById(id: Int): LiveData<SaferEvent>

    @Query("DELETE FROM saferevent")
    fun deleteAllEvents()

    /**
     * The delete and the insert commit together, so observers never see the emptied table in
     * between.
     */
    @Transaction
    fun replaceEvents(saferEvent: List<SaferEvent>) {
        deleteAllEvents()
        // An empty list just leaves the table cleared.
        if (saferEvent.isNotEmpty())
            insertEvents(saferEvent)
    }
}
