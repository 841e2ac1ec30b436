/*
 * Room DAO for saferuser: an insert that replaces on conflict, a LiveData read of one row, and a
 * delete of every row.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velrolio.participants.models.SaferUser

@Dao
interface SaferUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(saferUser: SaferUser)

    /**
     * Emits null while the table is empty.
     */
    @Query("SELECT * FROM saferuser LIMIT 1")
    fun getUser(): LiveData<SaferUser?>

    @Query("DELETE FROM saferuser")
    fun deleteUser()
}
