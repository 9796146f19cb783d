/*
 * Builds TrackUIDatabase in memory, inserts one entity through its DAO, and expects getAll to
 * return it with the id insert handed back.
 */
package com.ralrolio.room.database

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.TrackUIEntity

@RunWith(RobolectricTestRunner::class)
class TrackUIDatabaseTest {
    @Test
    fun x9_roomBuildsDatabaseAndHandsOutDao() {
        // Main-thread queries are allowed because the test calls the DAO directly on the test
        // thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TrackUIDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getTaskDao()
        val id = dao.insert(TrackUIEntity(pageId = "feed", event = "home_view", time = 5L))
        assertEquals(listOf(TrackUIEntity(id, "feed", "home_view", 5L)), dao.getAll())
        db.close()
    }
}
