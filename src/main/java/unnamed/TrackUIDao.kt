/*
 * Room access to track_ui: insert returns the row id, getAll orders by id.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface TrackUIDao {
    @Insert
    fun insert(entity: TrackUIEntity): Long

    @Query("SELECT * FROM track_ui ORDER BY id")
    fun getAll(): List<TrackUIEntity>
}
