/*
 * Room DAO for saferzone rows, read as LiveData, where replaceZones swaps the whole table contents
 * in one transaction.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.velrolio.participants.models.SaferZone

@Dao
interface SaferZoneDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertZones(saferZone: List<SaferZone>)

    @Query("SELECT * FROM saferzone")
    fun getAllZones(): LiveData<List<SaferZone>>

    @Query("SELECT * FROM saferzone WHERE id = :id ")
    fun getZoneById(id: Int): LiveData<SaferZone>

    @Query("DELETE FROM saferzone")
    fun deleteAllZones()

    /**
     * The delete and the insert commit together, so observers of getAllZones never see an empty
     * table mid-replace; an empty list leaves the table cleared.
     */
    @Transaction
    fun replaceZones(saferZones: List<SaferZone>) {
        deleteAllZones()
        insertZones(saferZones)
    }
}
