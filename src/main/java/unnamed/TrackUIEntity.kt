package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One tracked UI event. */
@Entity(tableName = "track_ui")
data class TrackUIEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val pageId: String,
    val event: String,
    val time: Long,
)
