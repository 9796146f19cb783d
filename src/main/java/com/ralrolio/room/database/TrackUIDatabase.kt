/*
 * Defines a Room database with a single TrackUIEntity table at schema version 1, whose DAO
 * implementation Room generates.
 */
package com.ralrolio.room.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.TrackUIDao
import unnamed.TrackUIEntity

@Database(entities = [TrackUIEntity::class], version = 1, exportSchema = false)
abstract class TrackUIDatabase : RoomDatabase() {

    private val taskDaoLazy = lazy {
        getTaskDao()
    }

    /**
     * Room generates the body of this getter at build time.
     */
    abstract fun getTaskDao(): TrackUIDao

}
